/*
 * Shows purchasable products in a horizontally paged carousel and hands a result code back to the
 * caller when the flow ends. The caller builds the launch Intent with newInstance, which stores
 * the entry data under "entry_point_data". onCreate reads that data back, subscribes to the
 * InAppPurchaseViewModel LiveData, sets up the toolbar and pager, and then starts billing and
 * product loading. Product state flows from the view model into ProductDataAdapter, and page
 * selection flows back into viewModel.selectedPage. Purchase clicks reach the view model through
 * ProductCallback, and its events either finish the activity with a result or show a snackbar.
 */
package com.meltarix.portal.android.inapppurchase.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.android.inapppurchase.R
import com.meltarix.portal.android.inapppurchase.data.EntryPointIntentData
import com.meltarix.portal.android.inapppurchase.tracking.TrackAction
import com.meltarix.portal.android.looksui.LooksTheme
import timber.log.Timber
import java.lang.ref.WeakReference

class InAppPurchaseActivity : AppCompatActivity(), ProductCallback {

    /**
     * Set only from the launch Intent extras in onCreate; onPurchaseClick and setupToolbar read it
     * later and assume it is set.
     */
    private lateinit var entryPointIntentData: EntryPointIntentData
    private lateinit var productsAdapter: ProductDataAdapter

    internal val viewModel by viewModels<InAppPurchaseViewModel>()

    /**
     * Resolved lazily on first access, so these views are only looked up after setContentView has
     * run.
     */
    private val pager by lazy { findViewById<ViewPager2>(R.id.viewPager) }
    private val toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private val toolbarTitle by lazy { findViewById<TextView>(R.id.toolbar_title) }
    private val toolbarSubtitle by lazy { findViewById<TextView>(R.id.toolbar_subtitle) }
    private val pagerIndicator by lazy { findViewById<ComposeView>(R.id.viewPagerIndicator) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_app_purchase)

        // extract data from startup intent
        intent.extras?.also { bundle ->
            entryPointIntentData = bundle.getParcelable<EntryPointIntentData>("entry_point_data")
                ?: throw IllegalArgumentException("Entry point intent data must be provided")
        }

        // An empty account id ends the activity with an error result before any adapter or
        // observer exists, so nothing below runs.
        if (entryPointIntentData.obfuscatedAccountId.isEmpty()) {
            Timber.d("ObfuscatedAccountId should not be empty")
            setResult(InAppPurchaseActivityResult.ERROR_OBFUSCATED_USER_ID_EMPTY.value)
            finish()
            return
        }

        val brandName = entryPointIntentData.brandName
        val isLandscape = isLandscape()

        productsAdapter = ProductDataAdapter(this, brandName, isLandscape)

        with(viewModel) {
            // Each emission replaces the adapter content and publishes the product count to the
            // view model's pageCount.
            products.observe(this@InAppPurchaseActivity) { state ->
                val productDataList = state.productDataList

                // adjust our viewpagers offsetLimit to number of items or the normal limit
                val offsetLimit = if (productDataList.size in 1..5) {
                    productDataList.size
                } else {
                    5
                }
                pager.offscreenPageLimit = offsetLimit

                productsAdapter.setProducts(state.isPlaceHolderData, productDataList)
                pageCount.value = productDataList.size

                // Jumps to the preselected product only on a fresh start, so a recreated activity
                // keeps its restored page.
                if (savedInstanceState == null) {
                    pager.setCurrentItem(productDataList.indexOfFirst { it.preselected }, false)
                }

                // Reapplies the page transformer to the pages already laid out after the data
                // changes.
                pager.requestTransform()
            }

            closeActivity.observe(this@InAppPurchaseActivity) {
                // The emitted value carries the result code that is returned to the caller.
                setResult(it.value)
                finish()
            }

            errorNoProductsLiveData.observe(this@InAppPurchaseActivity) {
                setResult(InAppPurchaseActivityResult.ERROR_NO_PRODUCTS.value)
                finish()
            }

            purchaseSuccessLiveData.observe(this@InAppPurchaseActivity) {
                onPurchaseSuccess()
            }

            alreadyPurchasedLiveData.observe(this@InAppPurchaseActivity) {
                onItemAlreadyPurchased()
            }

            purchaseErrorLiveData.observe(this@InAppPurchaseActivity) {
                onPurchaseError(it)
            }
        }

        setupToolbar()
        setupPager()

        // Uses the application context so the billing client is not bound to this activity
        // instance.
        viewModel.initBillingClient(applicationContext)
        viewModel.loadProducts(
            entryPointIntentData.entryPointId,
            entryPointIntentData.activeProductId,
            entryPointIntentData.campaign,
            entryPointIntentData.variant,
            savedInstanceState == null
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button is tracked as the same exit action as a back press.
        return if (item.itemId == android.R.id.home) {
            viewModel.track(TrackAction.ACTION_EXIT)
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        viewModel.track(TrackAction.ACTION_EXIT)
        super.onBackPressed()
    }

    override fun onPurchaseClick(productId: String) {
        // The activity is passed weakly, so the view model can launch the purchase flow without
        // keeping the activity alive.
        viewModel.onPurchaseClicked(WeakReference(this), productId, entryPointIntentData.obfuscatedAccountId)
    }

    override fun onOpenContractClick(url: String) {
        // FLAG_ACTIVITY_NO_HISTORY keeps the opened contract page off the back stack once the user
        // leaves it.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY))
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)

        toolbarTitle.text = getString(R.string.iap_premium_upgrade)
        toolbarSubtitle.text = getString(R.string.iap_toolbar_subtitle, entryPointIntentData.displayName)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    private fun setupPager() {
        pager.adapter = productsAdapter
        // supply horizontal margin between pages. Only visible when next page is peeking to the left/right
        pager.clipToPadding = false
        pager.clipChildren = false

        val pageMargin = resources.getDimensionPixelOffset(R.dimen.pageMargin)
        val offset = resources.getDimensionPixelOffset(R.dimen.offset)

        // The margin and offset dimensions decide how far adjacent pages sit from the current page
        // and how much of them shows.
        pager.setPageTransformer(ProductPageMarginTransformer(pageMargin, offset))

        pager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // The selection is stored in the view model before the landing-page view is
                    // tracked and the adapter is told which product is current.
                    viewModel.selectedPage.value = position
                    viewModel.track(TrackAction.VIEW_LANDING_PAGE)
                    productsAdapter.onProductSelected(position)
                }
            }
        )

        // The page indicator is drawn with Compose inside LooksTheme.
        pagerIndicator.setContent {
            LooksTheme {
                PagerIndicatorContent(activity = this)
            }
        }
    }

    private fun showSnackBar(text: String) =
        Snackbar.make(findViewById(R.id.viewPagerIndicator), text, Snackbar.LENGTH_SHORT)
            .also { styleSnackBar(it) }
            .show()

    private fun styleSnackBar(snackBar: Snackbar) {
        val snackBarView = snackBar.view
        val textView = snackBarView.findViewById<TextView>(R.id.snackbar_text)
        val actionView = snackBarView.findViewById<TextView>(R.id.snackbar_action)
        textView.setTextColor(Color.WHITE)
        textView.maxLines = 4
        val outValue = TypedValue()
        // resolveRefs is true, so outValue.data holds the resolved colour value and not a resource
        // reference.
        theme.resolveAttribute(R.attr.colorSecondary, outValue, true)
        actionView.setTextColor(outValue.data)
    }

    private fun isLandscape(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    private fun onPurchaseSuccess() {
        // These handlers act only while the activity is at least STARTED, so events that arrive in
        // the background are dropped here.
        if (isStarted()) {
            setResult(InAppPurchaseActivityResult.PURCHASE_SUCCESS.value)
            finish()
        }
    }

    private fun onItemAlreadyPurchased() {
        if (isStarted()) {
            showSnackBar(getString(R.string.iap_error_already_purchased))
        }
    }

    private fun onPurchaseError(errorCode: Int) {
        if (isStarted()) {
            showSnackBar(getString(R.string.iap_error_purchasing, errorCode))
        }
    }

    private fun isStarted(): Boolean {
        return lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context, entryPointIntentData: EntryPointIntentData): Intent {
            // Builds the only extras layout that onCreate accepts.
            val arguments = bundleOf(
                "entry_point_data" to entryPointIntentData,
            )
            return Intent(context, InAppPurchaseActivity::class.java).also {
                it.putExtras(arguments)
            }
        }
    }
}
