/*
 * Wraps a class name as a map key, so value equality decides which presenter is found.
 */
package com.meltarix.portal.android.onlinestorage.mvp;

/**
 * Key of a presenter kept by the presenter provider.
 */
public final class PresenterId {

    private final String id;

    private PresenterId(String id) {
        this.id = id;
    }

    public static PresenterId fromClass(Class<?> clazz) {
        // getName gives the binary name, so ids made from the same class are equal and share a
        // hash.
        return new PresenterId(clazz.getName());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PresenterId && id.equals(((PresenterId) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
