/*
 * Shifts each pager page against its position, so the neighbours of the current card show at its
 * sides.
 */
package com.meltarix.portal.android.inapppurchase.ui

import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2

/**
 * Moves the neighbour pages towards the current one, so that [offset] px of each peeks in at the
 * sides with [pageMargin] px between the cards. The cards are inset by offset + pageMargin.
 */
class ProductPageMarginTransformer(private val pageMargin: Int, private val offset: Int) : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        // position is 0 for the current page and 1 for the next. With offset 24 and pageMargin 8,
        // the next page is pulled back 56 px; after its 32 px inset, 24 px stay in view with an 8
        // px gap. RTL mirrors the shift and vertical pagers shift along Y.
        val translation = -(2 * offset + pageMargin) * position
        val viewPager = page.parent?.parent as? ViewPager2
        if (viewPager?.orientation == ViewPager2.ORIENTATION_VERTICAL) {
            page.translationY = translation
        } else if (viewPager != null && ViewCompat.getLayoutDirection(viewPager) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            page.translationX = -translation
        } else {
            page.translationX = translation
        }
    }
}
