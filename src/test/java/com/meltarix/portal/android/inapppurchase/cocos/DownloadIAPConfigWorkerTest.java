/*
 * Runs the IAP config download end to end under Robolectric. The StubServer from StandIn answers
 * the config request, and StandInPlayBilling answers Play queries from a catalogue file; both are
 * selected through system properties. The test checks that enqueueing twice keeps a single unique
 * work and runs the worker directly. It then reads back through ProductsRepo what was stored for
 * the "upgrade" and "retired" entry points.
 */
package com.meltarix.portal.android.inapppurchase.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.meltarix.portal.android.inapppurchase.ProductsRepo;
import com.meltarix.portal.android.inapppurchase.billing.BillingClientProvider;
import com.meltarix.portal.android.inapppurchase.billing.standin.StandInPlayBilling;
import com.meltarix.portal.android.inapppurchase.data.CrownType;
import com.meltarix.portal.android.inapppurchase.data.ProductData;
import com.meltarix.portal.android.inapppurchase.ui.InAppPurchaseViewModelFactory;
import com.meltarix.portal.android.onlinestorage.StandIn;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's IAP graph (built at start from the file module's IAPConfig) and the worker the main screen enqueues. */
@RunWith(RobolectricTestRunner.class)
public class DownloadIAPConfigWorkerTest {

    @Before
    public void setUp() {
        // Starts the shared server, if it is not running yet, and sets its endpoint property
        // before the app reads it.
        StandIn.server();
        System.setProperty(BillingClientProvider.STAND_IN_PROPERTY, StandInPlayBilling.class.getName());
        System.setProperty(StandInPlayBilling.CATALOGUE_PROPERTY, "stubs/billing/catalogue.json");
        // Clears StandInPlayBilling's state so nothing from an earlier test carries over.
        StandInPlayBilling.reset();
    }

    @Test
    public void workerStoresTheValidatedProductsOfTheConfigDocument() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Records how many log lines exist already, so the later check only looks at requests made
        // by this run.
        int requests = StandIn.server().log().size();
        new DownloadIAPConfigWorker.Enqueuer(context).enqueue();
        new DownloadIAPConfigWorker.Enqueuer(context).enqueue();
        // A second enqueue under the same unique name still leaves exactly one WorkInfo.
        assertEquals(1, WorkManager.getInstance(context)
                .getWorkInfosForUniqueWork(DownloadIAPConfigWorker.WORK_NAME).get().size());

        // Run as WorkManager does; its scheduler waits for a validated network, which Robolectric does not offer.
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(context);
        Configuration configuration = workManager.getConfiguration();
        // The worker is built by the configured factory with empty input data and run attempt 0,
        // using WorkManager's own executors.
        ListenableWorker worker = configuration.getWorkerFactory().createWorkerWithDefaultFallback(context,
                DownloadIAPConfigWorker.class.getName(), new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                        Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, configuration.getExecutor(),
                        workManager.getWorkTaskExecutor(), configuration.getWorkerFactory(), null, null));
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get(30, TimeUnit.SECONDS));
        // Only requests logged after the saved count are searched for the CLOUD config fetch.
        assertTrue(StandIn.server().log().stream().skip(requests).anyMatch(line -> line.startsWith("GET /config/iap/CLOUD")));

        ProductsRepo repo = new InAppPurchaseViewModelFactory().productsRepo;
        // The repo call runs on a separate thread, and its result is awaited.
        ProductsRepo.EntryPointProducts upgrade = Executors.newSingleThreadExecutor()
                .submit(() -> repo.getEntryPointProducts("upgrade", null)).get();
        assertEquals("spring", upgrade.getCampaign());
        List<ProductData> cards = upgrade.getProducts();
        assertEquals(2, cards.size());
        // Cards follow the entry point's product order: basic first, then pro.
        ProductData basic = cards.get(0);
        ProductData pro = cards.get(1);
        assertEquals("basic", basic.getCocosId());
        assertEquals("Cloud Basic", basic.getTitle());
        assertEquals(Arrays.asList("100 GB storage"), basic.getPros());
        assertEquals(Arrays.asList("No file versions"), basic.getCons());
        assertEquals("https://cloud.example.invalid/contract/basic", basic.getContractUrl());
        assertEquals("cloud.pro.monthly", pro.getProductId());
        assertEquals("4,99 €", pro.getPrice());
        assertEquals("P1M", pro.getBillingPeriod());
        // pro carries the bestseller crown and is the card marked as preselected.
        assertEquals(CrownType.BESTSELLER, pro.getCrownType());
        assertTrue(pro.getPreselected());
        // "retired" offers a product whose SKU Play does not sell: the validator drops it.
        assertNull(Executors.newSingleThreadExecutor().submit(() -> repo.getEntryPointProducts("retired", null)).get());
    }
}
