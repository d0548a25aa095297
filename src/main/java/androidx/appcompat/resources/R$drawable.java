/*
 * Exposes a drawable resource identifier as a compile-time int constant, inlined wherever
 * referenced.
 */
package androidx.appcompat.resources;

public final class R$drawable {
    
    
    public static final int abc_vector_test = 2131230864;
}
