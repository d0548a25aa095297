/*
 * Feeds the product pager. setProducts swaps the list and the placeholder flag and redraws every
 * page. onProductSelected only changes a Compose state that every bound card reads, so a new
 * selection recomposes the cards without rebinding them. Each inflated card gets equal start and
 * end padding of offset plus pageMargin, and every bind gives its ComposeView a ProductCard inside
 * LooksTheme.
 */
package com.meltarix.portal.android.inapppurchase.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.inapppurchase.R
import com.meltarix.portal.android.inapppurchase.data.ProductData
import com.meltarix.portal.android.looksui.LooksTheme

/**
 * Pages of the product pager, one card per product (or placeholder cards while loading). Each card
 * is inset by offset + pageMargin so that ProductPageMarginTransformer can let the neighbours peek.
 */
class ProductDataAdapter(
    private val callback: ProductCallback,
    private val brandName: String?,
    private val isLandscape: Boolean
) : RecyclerView.Adapter<ProductDataAdapter.ProductViewHolder>() {

    private var products: List<ProductData> = emptyList()
    private var isPlaceHolderData = false

    // Compose state, so a selection change recomposes the cards without an adapter notification.
    private val selectedPosition = mutableStateOf(0)

    @SuppressLint("NotifyDataSetChanged")
    fun setProducts(isPlaceHolderData: Boolean, products: List<ProductData>) {
        this.isPlaceHolderData = isPlaceHolderData
        this.products = products
        // Every page is redrawn, with no diff, because the items and the placeholder flag can
        // change together.
        notifyDataSetChanged()
    }

    fun onProductSelected(position: Int) {
        selectedPosition.value = position
    }

    override fun getItemCount(): Int = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.product_card, parent, false)
        val resources = parent.resources
        // With offset 24 px and pageMargin 8 px, each side is padded by 32 px, the inset the page
        // transformer counts on.
        val inset = resources.getDimensionPixelOffset(R.dimen.offset) + resources.getDimensionPixelOffset(R.dimen.pageMargin)
        view.setPaddingRelative(inset, view.paddingTop, inset, view.paddingBottom)
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = products[position]
        // Copied into a local so the composition keeps this bind's flag; the selection, by
        // contrast, is read live from selectedPosition on each recomposition.
        val placeholder = isPlaceHolderData
        holder.composeView.setContent {
            LooksTheme {
                ProductCard(
                    product = product,
                    placeholder = placeholder,
                    brandName = brandName,
                    isLandscape = isLandscape,
                    selected = selectedPosition.value == position,
                    callback = callback
                )
            }
        }
    }

    class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val composeView: ComposeView = ViewCompat.requireViewById(view, R.id.compose_view)
    }
}
