/*
 * Draws one product page of the purchase pager from a ProductData. While loading it shows grey
 * bars; otherwise it shows the details and the purchase part side by side in landscape, or stacked
 * in one scrolling column. periodText and trialDays read ISO-8601 periods through one shared regex
 * and feed the price line, the buy button, the trial conditions and the legal text. Taps leave
 * through ProductCallback: the buy button passes the Play product id, and the contract link passes
 * its URL.
 */
package com.meltarix.portal.android.inapppurchase.ui

import android.content.res.Resources
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.meltarix.portal.android.inapppurchase.R
import com.meltarix.portal.android.inapppurchase.data.CrownType
import com.meltarix.portal.android.inapppurchase.data.ProductData
import com.meltarix.portal.android.looksui.LocalLooksColors

/**
 * One shape serves both the shadow and the background, so both follow the same rounded corners.
 */
private val CardShape = RoundedCornerShape(12.dp)

/**
 * One page of the product pager: crown and active badges, title, price, pros and cons, the buy
 * button (with the free trial when there is one), the legal text and the contract link.
 * Placeholder pages show grey bars while the products load.
 */
@Composable
internal fun ProductCard(
    product: ProductData,
    placeholder: Boolean,
    brandName: String?,
    isLandscape: Boolean,
    selected: Boolean,
    callback: ProductCallback
) {
    val colors = LocalLooksColors.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = 8.dp)
            .shadow(if (selected) 8.dp else 2.dp, CardShape)
            .background(colors.surface, CardShape)
    ) {
        if (placeholder) {
            Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Draws four bars at fixed width fractions; the product data is ignored while
                // placeholder is true.
                listOf(0.6f, 0.9f, 0.4f, 0.8f).forEach { fraction ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(fraction)
                            .height(16.dp)
                            .background(colors.onSurface.copy(alpha = 0.1f), RoundedCornerShape(4.dp))
                    )
                }
            }
        } else if (isLandscape) {
            Row(modifier = Modifier.fillMaxSize().padding(16.dp)) {
                // Each half gets its own scroll state, so the details and the purchase part scroll
                // independently.
                Column(modifier = Modifier.weight(1f).verticalScroll(rememberScrollState())) {
                    ProductDetails(product)
                }
                Spacer(modifier = Modifier.width(16.dp))
                Column(modifier = Modifier.weight(1f).verticalScroll(rememberScrollState())) {
                    PurchaseSection(product, brandName, callback)
                }
            }
        } else {
            // Portrait puts both parts in one scroll, so a long pros list pushes the buy button
            // down instead of clipping it.
            Column(modifier = Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState())) {
                ProductDetails(product)
                Spacer(modifier = Modifier.height(16.dp))
                PurchaseSection(product, brandName, callback)
            }
        }
    }
}

@Composable
private fun LooksText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = LocalLooksColors.current.onSurface,
    fontSize: TextUnit = 14.sp,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null
) {
    // Plain BasicText with a style built from the arguments. Without a colour it uses onSurface at
    // 14 sp.
    BasicText(
        text = text,
        modifier = modifier,
        style = TextStyle(color = color, fontSize = fontSize, fontWeight = fontWeight, textAlign = textAlign)
    )
}

@Composable
private fun ColumnScope.ProductDetails(product: ProductData) {
    val resources = LocalContext.current.resources
    val colors = LocalLooksColors.current
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Every crown type except NONE shows the crown. SPECIAL gets the special label, and every
        // other type gets the bestseller label.
        if (product.crownType != CrownType.NONE) {
            Image(
                painter = painterResource(R.drawable.ic_upsell_crown),
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
            LooksText(
                text = resources.getString(
                    if (product.crownType == CrownType.SPECIAL) R.string.iap_special else R.string.iap_bestseller
                ),
                color = colors.secondary,
                fontWeight = FontWeight.Bold
            )
        }
        // The active label appears only for the active product, for which PurchaseSection also
        // hides the buy button.
        if (product.active) {
            LooksText(text = resources.getString(R.string.iap_active), color = colors.primary, fontWeight = FontWeight.Bold)
        }
    }
    LooksText(text = product.title, fontSize = 20.sp, fontWeight = FontWeight.Medium)
    LooksText(text = product.description)
    LooksText(
        text = resources.getString(R.string.iap_no_trial_price, product.price, periodText(resources, product.billingPeriod)),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(vertical = 8.dp)
    )
    // Pros get a check mark and cons a cross, each in list order.
    product.pros.forEach { LooksText(text = "\u2713 $it") }
    product.cons.forEach { LooksText(text = "\u2717 $it") }
}

@Composable
private fun ColumnScope.PurchaseSection(product: ProductData, brandName: String?, callback: ProductCallback) {
    val resources = LocalContext.current.resources
    val colors = LocalLooksColors.current
    val period = periodText(resources, product.billingPeriod)
    val trialDays = trialDays(product.freeTrialPeriod)
    // The buy button shows only for a purchasable product that is not already active. The legal
    // text below shows either way.
    if (product.purchasable && !product.active) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.primary, RoundedCornerShape(24.dp))
                .clickable(role = Role.Button) { callback.onPurchaseClick(product.productId) }
                .padding(vertical = 12.dp, horizontal = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            LooksText(
                text = if (trialDays > 0) {
                    resources.getQuantityString(R.plurals.iap_free_trial_button, trialDays, trialDays)
                } else {
                    resources.getString(R.string.iap_no_trial_price, product.price, period)
                },
                color = colors.onPrimary,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
        // The trial conditions line appears only under a trial button.
        if (trialDays > 0) {
            LooksText(
                text = resources.getString(R.string.iap_free_trial_conditions, product.price, period),
                fontSize = 12.sp,
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 4.dp)
            )
        }
    }
    // Without a brand name, the legal text uses the product title.
    val name = brandName ?: product.title
    LooksText(
        text = if (trialDays > 0) {
            resources.getString(R.string.iap_legal_text_with_test_period, name, trialDays, product.price, period)
        } else {
            resources.getString(R.string.iap_legal_text_without_test_period, name, product.price, period)
        },
        fontSize = 12.sp,
        modifier = Modifier.padding(top = 8.dp)
    )
    val contractUrl = product.contractUrl
    if (!contractUrl.isNullOrEmpty()) {
        val textBefore = resources.getString(R.string.iap_contract_download_pt1)
        val linkText = resources.getString(R.string.iap_contract_download_pt2_link)
        // The link offsets come from the string lengths. With a 10-character first part and an
        // 8-character link, taps at offsets 10 to 17 open the contract, and taps on the rest of
        // the text do nothing.
        val linkStart = textBefore.length
        val linkEnd = linkStart + linkText.length
        val contractText = buildAnnotatedString {
            append(textBefore)
            withStyle(SpanStyle(color = colors.primary, textDecoration = TextDecoration.Underline)) {
                append(linkText)
            }
            append(resources.getString(R.string.iap_contract_download_pt3))
        }
        ClickableText(
            text = contractText,
            style = TextStyle(color = colors.onSurface, fontSize = 12.sp),
            modifier = Modifier.padding(top = 8.dp),
            onClick = { offset ->
                if (offset in linkStart until linkEnd) {
                    callback.onOpenContractClick(contractUrl)
                }
            }
        )
    }
}

/**
 * Captures years, months, weeks and days, each optional. Callers use matchEntire, so a period with
 * a time part such as PT12H does not match.
 */
private val ISO_PERIOD = Regex("P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?")

/**
 * "month", "3 months", "week", "2 weeks" or "year" for an ISO-8601 billing period such as P1M.
 */
internal fun periodText(resources: Resources, isoPeriod: String): String {
    // Unmatched groups give empty text and read as 0, as do digits too large for Int. A string
    // that does not match is returned unchanged.
    val parts = ISO_PERIOD.matchEntire(isoPeriod)?.groupValues?.drop(1)?.map { it.toIntOrNull() ?: 0 }
        ?: return isoPeriod
    // Years fold into months: P1Y is 12 and shows the year text, P2Y shows 24 months, and P1Y1M
    // shows 13 months.
    val months = parts[0] * 12 + parts[1]
    // Weeks fold into days, so P2W and P14D both give the text for 2 weeks.
    val days = parts[2] * 7 + parts[3]
    return when {
        months == 12 && days == 0 -> resources.getString(R.string.iap_year)
        months == 1 && days == 0 -> resources.getString(R.string.iap_month)
        months > 1 && days == 0 -> resources.getString(R.string.iap_months, months)
        months == 0 && days == 7 -> resources.getString(R.string.iap_week)
        // Mixed or odd periods fall through to the raw string: P1M1W gives months 1 and days 7,
        // and P3D gives 3 days, and neither matches a branch.
        months == 0 && days > 0 && days % 7 == 0 -> resources.getString(R.string.iap_weeks, days / 7)
        else -> isoPeriod
    }
}

/**
 * Length of an ISO-8601 trial period in days (a month counted as 30); 0 when there is no trial.
 */
internal fun trialDays(isoPeriod: String): Int {
    // A string the regex does not match, including any period with a time part, counts as no
    // trial.
    val parts = ISO_PERIOD.matchEntire(isoPeriod)?.groupValues?.drop(1)?.map { it.toIntOrNull() ?: 0 } ?: return 0
    // P1M gives 30, P1Y gives 365, P2W gives 14 and P3D gives 3.
    return parts[0] * 365 + parts[1] * 30 + parts[2] * 7 + parts[3]
}
