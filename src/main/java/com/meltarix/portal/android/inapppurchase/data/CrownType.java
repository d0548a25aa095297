/*
 * Because crowns are stored by name, renaming a constant breaks rows already saved.
 */
package com.meltarix.portal.android.inapppurchase.data;

/**
 * Crown badge of a product card. Stored by name in the `crownType` column (Java, so that Room's
 * processor reads it without Kotlin metadata).
 */
public enum CrownType {
    NONE,
    BESTSELLER,
    SPECIAL
}
