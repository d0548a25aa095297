/*
 * Drives InAppPurchaseActivity under Robolectric, with products from the StubServer config and
 * StandInPlayBilling. The tests check the cards shown, the contract link, and a failed purchase
 * reported to the host tracker. They also check an approved purchase that is then owned, and the
 * early exits for an entry point with no products or an empty account id. Every wait polls the
 * main looper while real time passes for the background threads.
 */
package com.meltarix.portal.android.inapppurchase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.meltarix.portal.android.inapppurchase.R;
import com.meltarix.portal.android.inapppurchase.billing.BillingClientProvider;
import com.meltarix.portal.android.inapppurchase.billing.standin.StandInPlayBilling;
import com.meltarix.portal.android.inapppurchase.data.EntryPointIntentData;
import com.meltarix.portal.android.onlinestorage.StandIn;
import com.meltarix.portal.android.onlinestorage.application.modules.FileHostTracker;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The upgrade screen on the app's IAP graph; its products come from the stand-in config server and billing. */
@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseActivityTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        StandIn.server();
        System.setProperty(BillingClientProvider.STAND_IN_PROPERTY, StandInPlayBilling.class.getName());
        System.setProperty(StandInPlayBilling.CATALOGUE_PROPERTY, "stubs/billing/catalogue.json");
        // The reset matters because a purchase approved in one test would otherwise leave the
        // product owned in another.
        StandInPlayBilling.reset();
    }

    @Test
    public void entryPointShowsItsProductCardsAndABuyEndsInThePurchaseErrorSnackbar() {
        InAppPurchaseActivity activity = open("upgrade", "acc-7");
        InAppPurchaseViewModel viewModel = new ViewModelProvider(activity).get(InAppPurchaseViewModel.class);
        // Waits until the view model's products are no longer placeholder data.
        waitFor(() -> !viewModel.getProducts().getValue().isPlaceHolderData());
        // Extra main-looper time lets the pager and its indicator finish layout before their sizes
        // are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The action bar title stays empty; the entry point title and account line are shown in
        // the toolbar's own text views.
        assertEquals("", String.valueOf(activity.getSupportActionBar().getTitle()));
        assertEquals("Premium upgrade", text(activity.findViewById(R.id.toolbar_title)));
        assertEquals("for anna.schmidt@example.com", text(activity.findViewById(R.id.toolbar_subtitle)));
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getItemCount());
        // With two cards, the pager starts on the second one, pro, the preselected product.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((ViewGroup) pager.getChildAt(0)).getChildCount() > 0);
        assertTrue(activity.findViewById(R.id.viewPagerIndicator).getHeight() > 0);
        activity.onOpenContractClick(viewModel.getProducts().getValue().getProductDataList().get(0).getContractUrl());
        Intent contract = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contract.getAction());
        assertEquals("https://cloud.example.invalid/contract/basic", contract.getDataString());
        // The contract link is opened with a view intent carrying only the no-history flag.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, contract.getFlags());

        // No purchase was approved in this test, so billing fails it with error 3 and the screen
        // stays open.
        activity.onPurchaseClick("cloud.pro.monthly");
        waitFor(() -> shows(activity.getWindow().getDecorView(), "The purchase could not be completed (error 3)."));
        assertFalse(activity.isFinishing());
        // The host's IapActionTracker got the failure: it reaches the Brain batch the host sends.
        FileHostTracker hostTracker =
                (FileHostTracker) ComponentProvider.getApplicationComponent().getHostApi().getHostTracker();
        // Forces a send on every poll until a logged request carries this failure's campaign,
        // counts, variant and error type.
        waitFor(() -> {
            hostTracker.forceSend();
            return StandIn.server().log().stream().anyMatch(line -> line.contains(
                    "n=iap.api.error") && line.contains("campaign=spring&count=2%7C2&uivariant=pro&errtype=3"));
        });
    }

    @Test
    public void approvedPurchaseSucceedsAndIsThenOwned() {
        InAppPurchaseActivity first = open("upgrade", "acc-7");
        waitFor(() -> !new ViewModelProvider(first).get(InAppPurchaseViewModel.class).getProducts().getValue()
                .isPlaceHolderData());
        // Only the next purchase is approved, so the second attempt below is rejected as already
        // owned.
        StandInPlayBilling.approveNextPurchase();
        first.onPurchaseClick("cloud.pro.monthly");
        waitFor(first::isFinishing);
        assertEquals(InAppPurchaseActivityResult.PURCHASE_SUCCESS.getValue(), shadowOf(first).getResultCode());

        InAppPurchaseActivity second = open("upgrade", "acc-7");
        waitFor(() -> !new ViewModelProvider(second).get(InAppPurchaseViewModel.class).getProducts().getValue()
                .isPlaceHolderData());
        second.onPurchaseClick("cloud.pro.monthly");
        // The first purchase now counts as owned, so a message is shown instead of finishing.
        waitFor(() -> shows(second.getWindow().getDecorView(), "You already own this product."));
        assertFalse(second.isFinishing());
    }

    @Test
    public void startsWithoutProductsOrAccountIdCloseWithTheirResults() {
        // "retired" names only a product whose SKU Play does not sell.
        InAppPurchaseActivity noAccount = open("retired", "");
        // noAccount is only checked after the wait for noProducts, and its main-looper tasks run
        // during that wait too.
        InAppPurchaseActivity noProducts = open("retired", "acc-7");
        waitFor(noProducts::isFinishing);
        assertEquals(InAppPurchaseActivityResult.ERROR_NO_PRODUCTS.getValue(), shadowOf(noProducts).getResultCode());

        assertTrue(noAccount.isFinishing());
        assertEquals(InAppPurchaseActivityResult.ERROR_OBFUSCATED_USER_ID_EMPTY.getValue(),
                shadowOf(noAccount).getResultCode());
    }

    /**
     * Builds the launch intent with newInstance and takes the activity through the full setup
     * lifecycle.
     */
    private InAppPurchaseActivity open(String entryPoint, String accountId) {
        return Robolectric.buildActivity(InAppPurchaseActivity.class, InAppPurchaseActivity.newInstance(context,
                new EntryPointIntentData(entryPoint, accountId, "anna.schmidt@example.com", "Cloud", null, null, null)))
                .setup().get();
    }

    /**
     * Polls for up to 20 s. Each round advances the main looper by 50 ms and sleeps 20 ms of real
     * time for the background threads. A final assert gives a message on timeout.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Searches the view tree depth-first for a TextView showing exactly this text, with it and its
     * ancestors visible; this is how snackbar text is found.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
