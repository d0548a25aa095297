// Stand-in for Google Play's billing service, which cannot run here (Robolectric, no Play Store).
// BillingClientProvider uses it only when the setting names this class (system property
// iap.billing.standin or string resource iap_billing_stand_in). It answers product-detail queries
// for the requested ids from a catalogue file (Play's own ProductDetails JSON), owns nothing, and
// answers every purchase as not made (BILLING_UNAVAILABLE). Only a test's own call to
// approveNextPurchase() lets the next purchase succeed.
package com.meltarix.portal.android.inapppurchase.billing.standin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.meltarix.portal.android.inapppurchase.billing.PlayBilling;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class StandInPlayBilling implements PlayBilling {

    /** Path of the catalogue file; without it, billing_catalogue.json in the app's files dir. */
    public static final String CATALOGUE_PROPERTY = "iap.billing.catalogue";
    public static final String CATALOGUE_FILE = "billing_catalogue.json";

    // Shared by all instances of the process, as Play's purchase records are.
    private static final List<Purchase> OWNED = new CopyOnWriteArrayList<>();
    private static final AtomicBoolean APPROVE_NEXT = new AtomicBoolean();

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public StandInPlayBilling(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.context = context;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** Test hook: the next launched purchase succeeds, and its product is owned from then on. */
    public static void approveNextPurchase() {
        APPROVE_NEXT.set(true);
    }

    /** Test hook: forgets purchases and a pending approval. */
    public static void reset() {
        OWNED.clear();
        APPROVE_NEXT.set(false);
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        // Calls back OK at once on the caller's thread, whereas Play's BillingClient first binds
        // to the Play service and reports setup later.
        listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    @Override
    public void queryProductDetails(List<String> productIds, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        try {
            JSONArray catalogue = readCatalogue();
            for (int i = 0; i < catalogue.length(); i++) {
                JSONObject product = catalogue.getJSONObject(i);
                // Only catalogue entries of type subs are returned, and the listener is called
                // synchronously; Play's client answers asynchronously and can also return in-app
                // products.
                if (productIds.contains(product.optString("productId")) && "subs".equals(product.optString("type"))) {
                    details.add(newProductDetails(product.toString()));
                }
            }
        } catch (IOException | JSONException | ReflectiveOperationException e) {
            listener.onProductDetailsResponse(result(BillingResponseCode.ERROR, "Catalogue unreadable: " + e),
                    Collections.emptyList());
            return;
        }
        listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details);
    }

    @Override
    public void queryPurchases(PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), new ArrayList<>(OWNED));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, ProductDetails productDetails, String offerToken,
            String obfuscatedAccountId) {
        String productId = productDetails.getProductId();
        for (Purchase purchase : OWNED) {
            if (purchase.getProducts().contains(productId)) {
                return result(BillingResponseCode.ITEM_ALREADY_OWNED, "Already owned: " + productId);
            }
        }
        if (!APPROVE_NEXT.getAndSet(false)) {
            return result(BillingResponseCode.BILLING_UNAVAILABLE, "Play Store stand-in: no purchase is made");
        }
        Purchase purchase;
        try {
            purchase = newPurchase(productId, obfuscatedAccountId, UUID.randomUUID().toString(), false);
        } catch (JSONException e) {
            return result(BillingResponseCode.ERROR, e.toString());
        }
        OWNED.add(purchase);
        // Play reports the outcome of a launched flow later, on the main thread.
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""),
                Collections.singletonList(purchase)));
        return result(BillingResponseCode.OK, "");
    }

    @Override
    public void acknowledgePurchase(String purchaseToken, AcknowledgePurchaseResponseListener listener) {
        for (Purchase purchase : OWNED) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                try {
                    Purchase acknowledged = newPurchase(purchase.getProducts().get(0),
                            purchase.getAccountIdentifiers() == null ? ""
                                    : purchase.getAccountIdentifiers().getObfuscatedAccountId(),
                            purchaseToken, true);
                    OWNED.set(OWNED.indexOf(purchase), acknowledged);
                } catch (JSONException e) {
                    listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ERROR, e.toString()));
                    return;
                }
                listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
                return;
            }
        }
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token"));
    }

    /**
     * Empty here, whereas Play's client closes its connection to the Play service.
     */
    @Override
    public void endConnection() {
    }

    private JSONArray readCatalogue() throws IOException, JSONException {
        String path = System.getProperty(CATALOGUE_PROPERTY);
        File file = path != null ? new File(path) : new File(context.getFilesDir(), CATALOGUE_FILE);
        if (!file.exists()) {
            return new JSONArray();
        }
        return new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    // ProductDetails has only its package-private JSON constructor, the one Play's answers go through.
    private static ProductDetails newProductDetails(String json) throws ReflectiveOperationException {
        Constructor<ProductDetails> constructor = ProductDetails.class.getDeclaredConstructor(String.class);
        constructor.setAccessible(true);
        return constructor.newInstance(json);
    }

    private Purchase newPurchase(String productId, String obfuscatedAccountId, String token, boolean acknowledged)
            throws JSONException {
        JSONObject json = new JSONObject()
                .put("orderId", "GPA.STANDIN-" + token)
                .put("packageName", context.getPackageName())
                .put("productId", productId)
                .put("productIds", new JSONArray().put(productId))
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("purchaseToken", token)
                .put("obfuscatedAccountId", obfuscatedAccountId)
                .put("acknowledged", acknowledged)
                .put("autoRenewing", true);
        // The signature is always empty, whereas purchases from Play carry a signature over this
        // JSON.
        return new Purchase(json.toString(), "");
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }
}
