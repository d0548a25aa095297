/*
 * Sets each cell's grid offsets from its adapter position alone.
 */
package com.meltarix.portal.android.onlinestorage.application.pinlock.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps between the cells of a grid: horizontalSpacing between columns, verticalSpacing
 * between rows, none at the outer edges.
 */
class ItemSpaceDecoration(
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int,
    private val spanCount: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        // The left and right insets of every column add up to the same amount, so all columns keep
        // equal width. For example, with spacing 30 and span 3, column 0 gets 0/20, column 1 gets
        // 10/10 and column 2 gets 20/0, which leaves 30 between neighbours.
        outRect.left = column * horizontalSpacing / spanCount
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
        if (position >= spanCount) {
            outRect.top = verticalSpacing
        }
    }
}
