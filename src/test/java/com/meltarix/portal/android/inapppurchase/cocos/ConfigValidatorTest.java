/*
 * Checks ConfigValidator against configured products and PlayStoreData built in memory. The tests
 * cover which products survive, which Play id each product is offered with, and how price, period
 * and trial come from Play's pricing phases. They also cover when the whole call throws.
 * ProductDetails are built from hand-written JSON, so each test fixes the exact phases Play
 * returns. Entry points are checked on their own against a given set of valid product ids.
 */
package com.meltarix.portal.android.inapppurchase.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.android.billingclient.api.ProductDetails;
import com.meltarix.portal.android.inapppurchase.billing.PlayStoreData;
import com.meltarix.portal.android.inapppurchase.cocos.entities.CocosEntryPoints;
import com.meltarix.portal.android.inapppurchase.cocos.entities.CocosProduct;
import com.meltarix.portal.android.inapppurchase.cocos.entities.PlayStoreDetail;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class ConfigValidatorTest {

    /**
     * The free detail that FreeProductsProvider returns for the id "free", which lists no Play
     * ids.
     */
    private static final PlayStoreDetail FREE = new PlayStoreDetail("", "Free plan", "Free", "0 €", "", "", 0L);

    private final ConfigValidator validator =
            new ConfigValidator(new FreeProductsProvider(Collections.singletonMap("free", FREE)));

    @Test
    public void eachProductIsOfferedWithItsFirstUnownedPlayIdAndUnsoldIdsAreDropped() throws Exception {
        // pro lists pro.a, which is owned, then pro.b, so pro.b is offered. gone.a is not in the
        // catalogue, so gone is dropped. basic.old is not sold, so it is removed from basic's ids,
        // leaving only basic.a.
        Map<String, ProductUnion> products = validator.filterOutAndValidateProducts(Arrays.asList(
                        product("pro", "pro.a", "pro.b"), product("gone", "gone.a"),
                        product("basic", "basic.old", "basic.a"), product("free")),
                new PlayStoreData(Arrays.asList(monthly("pro.a", "4,99 €"), monthly("pro.b", "4,99 €"),
                        monthly("basic.a", "1,99 €")), Collections.singletonList("pro.a")));

        assertEquals(Set.of("pro", "basic", "free"), products.keySet());
        assertEquals("pro.b", products.get("pro").getPlayStoreDetail().getProductId());
        assertEquals(Collections.singletonList("basic.a"), products.get("basic").getCocosProduct().getProductIds());
        assertEquals("1,99 €", products.get("basic").getPlayStoreDetail().getPrice());
        // The paying phase's billing period becomes the subscription period. With only one phase
        // there is no trial, so the trial period is an empty string.
        assertEquals("P1M", products.get("basic").getPlayStoreDetail().getSubscriptionPeriod());
        assertEquals("", products.get("basic").getPlayStoreDetail().getFreeTrialPeriod());
        assertEquals(FREE, products.get("free").getPlayStoreDetail());
    }

    @Test
    public void productsThatCannotBeSoldConsistentlyFailTheDocument() throws Exception {
        // pro.a and pro.b have different prices (4,99 € and 5,99 €), and basic.a is already owned.
        PlayStoreData play = new PlayStoreData(Arrays.asList(monthly("pro.a", "4,99 €"), monthly("pro.b", "5,99 €"),
                monthly("basic.a", "1,99 €")), Collections.singletonList("basic.a"));

        // Different prices across one product's Play ids make the whole call throw instead of only
        // dropping that product.
        assertThrows(IllegalStateException.class, () -> validator.filterOutAndValidateProducts(
                Collections.singletonList(product("pro", "pro.a", "pro.b")), play));
        // A product with no Play ids that the free provider does not know has no price, which also
        // throws.
        assertThrows(IllegalStateException.class, () -> validator.filterOutAndValidateProducts(
                Collections.singletonList(product("unpriced")), play));
        // When every Play id of a product is owned, a dedicated exception is thrown instead.
        assertThrows(NoAvailableProductIdException.class, () -> validator.filterOutAndValidateProducts(
                Collections.singletonList(product("basic", "basic.a")), play));
    }

    @Test
    public void aFreeTrialPhaseGivesTheTrialPeriodAndTheFollowingPhaseThePrice() throws Exception {
        // The first phase is a seven-day phase priced at 0 for one billing cycle. It is followed
        // by the monthly 2,99 € phase.
        ProductDetails trial = details("trial.a", "{\"billingPeriod\":\"P7D\",\"formattedPrice\":\"0,00 €\","
                + "\"priceAmountMicros\":0,\"priceCurrencyCode\":\"EUR\",\"recurrenceMode\":2,\"billingCycleCount\":1},"
                + phase("2,99 €"));
        PlayStoreDetail detail = validator.filterOutAndValidateProducts(Collections.singletonList(product("t", "trial.a")),
                new PlayStoreData(Collections.singletonList(trial), Collections.emptyList())).get("t").getPlayStoreDetail();

        assertEquals("P7D", detail.getFreeTrialPeriod());
        assertEquals("2,99 €", detail.getPrice());
        assertEquals("P1M", detail.getSubscriptionPeriod());
        // Micros come from the paying phase: phase() turns "2,99 €" into 299 × 10 000 = 2 990 000.
        assertEquals(2_990_000L, detail.getPriceAmountMicros());
    }

    @Test
    public void entryPointsNeedProductsThatAllPassedValidation() {
        // upgrade has every product in the valid set. empty lists no products. mixed names gone,
        // which is outside the set.
        List<CocosEntryPoints> kept = validator.filterOutInvalidEntryPoints(Arrays.asList(
                        entryPoint("upgrade", "basic", "pro"), entryPoint("empty"), entryPoint("mixed", "pro", "gone")),
                Set.of("basic", "pro"));

        assertEquals(1, kept.size());
        assertEquals("upgrade", kept.get(0).getName());
    }

    /**
     * Builds a CocosProduct whose Play ids are tried in the order given.
     */
    private static CocosProduct product(String id, String... skus) {
        return new CocosProduct(id, Arrays.asList(skus), id, Collections.emptyList(), null);
    }

    private static CocosEntryPoints entryPoint(String name, String... products) {
        // An entry point with no products gets an empty string for the two fields filled from its
        // first product.
        String first = products.length > 0 ? products[0] : "";
        return new CocosEntryPoints(name, Arrays.asList(products), first, null, first, "c", null);
    }

    /**
     * Builds one monthly EUR pricing phase. Micros are the price's digits times 10 000, so "4,99
     * €" gives 499 × 10 000 = 4 990 000.
     */
    private static String phase(String price) {
        return "{\"billingPeriod\":\"P1M\",\"formattedPrice\":\"" + price + "\",\"priceAmountMicros\":"
                + Long.parseLong(price.replaceAll("\\D", "")) * 10_000 + ",\"priceCurrencyCode\":\"EUR\","
                + "\"recurrenceMode\":1,\"billingCycleCount\":0}";
    }

    private static ProductDetails monthly(String id, String price) throws Exception {
        return details(id, phase(price));
    }

    // Play builds ProductDetails only from its JSON answer (package-private constructor).
    private static ProductDetails details(String id, String phases) throws Exception {
        Constructor<ProductDetails> constructor = ProductDetails.class.getDeclaredConstructor(String.class);
        constructor.setAccessible(true);
        // The JSON holds one subscription offer with the given phases; its offer token is "t-"
        // followed by the product id.
        return constructor.newInstance("{\"productId\":\"" + id + "\",\"type\":\"subs\",\"title\":\"Cloud\","
                + "\"name\":\"Cloud\",\"description\":\"Storage\",\"subscriptionOfferDetails\":[{\"basePlanId\":\"m\","
                + "\"offerIdToken\":\"t-" + id + "\",\"offerTags\":[],\"pricingPhases\":[" + phases + "]}]}");
    }
}
