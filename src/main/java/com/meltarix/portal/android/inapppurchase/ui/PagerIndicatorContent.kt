/*
 * Reads pageCount and selectedPage from the activity's view model and draws a centred row of dots
 * under the product pager. A private extension turns each LiveData into Compose state, observed
 * with the activity as lifecycle owner, so every value the screen posts recomposes the row.
 */
package com.meltarix.portal.android.inapppurchase.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.meltarix.portal.android.looksui.LocalLooksColors

/**
 * One dot per product page, the selected one in the primary colour; nothing for a single page.
 */
@Composable
fun PagerIndicatorContent(activity: InAppPurchaseActivity) {
    // Until the pager reports a count this is 0, so no dots are drawn.
    val pageCount = activity.viewModel.pageCount.observeAsState(activity).value ?: 0
    // selectedPage counts from 0 like the repeat index. With pageCount 3 and selectedPage 1, the
    // middle dot gets the primary colour and the others a faded onSurface.
    val selectedPage = activity.viewModel.selectedPage.observeAsState(activity).value ?: 0
    if (pageCount <= 1) {
        return
    }
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.Center
    ) {
        repeat(pageCount) { page ->
            val colors = LocalLooksColors.current
            val color = if (page == selectedPage) colors.primary else colors.onSurface.copy(alpha = 0.25f)
            Box(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(color)
            )
        }
    }
}

@Composable
private fun <T> LiveData<T>.observeAsState(owner: LifecycleOwner): State<T?> {
    // The state is seeded with the current value so the first frame already shows it.
    // remember(this) makes a fresh state if a different LiveData is passed.
    val state = remember(this) { mutableStateOf(value) }
    // The observer gets values only while the owner is at least started. onDispose removes it when
    // the call leaves composition or its keys change, so observers do not pile up.
    DisposableEffect(this, owner) {
        val observer = Observer<T> { state.value = it }
        observe(owner, observer)
        onDispose { removeObserver(observer) }
    }
    return state
}
