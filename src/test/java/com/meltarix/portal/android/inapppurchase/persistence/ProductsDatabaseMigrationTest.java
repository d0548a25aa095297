/*
 * Builds a version-5 products database by hand with raw SQLite, holding one Product row, then
 * opens it with ProductsDatabase.create so the migration to the current schema runs. The row is
 * then read back through the DAO. The values show the column mapping: the old productId becomes
 * cocosId, originalSkuJson becomes productId, and the skus JSON becomes the productIds list.
 */
package com.meltarix.portal.android.inapppurchase.persistence;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.android.inapppurchase.persistence.entities.ProductEntity;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductsDatabaseMigrationTest {

    @Test
    public void version5ProductsKeepTheirRowsWithTheSkuColumnRenamed() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Uses the same file ProductsDatabase opens, so the migration runs on exactly this data.
        File file = context.getDatabasePath(ProductsDatabase.DATABASE_NAME);
        // The databases directory may not exist yet in a fresh Robolectric app.
        file.getParentFile().mkdirs();
        try (SQLiteDatabase v5 = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            v5.execSQL("CREATE TABLE `Product` (`productId` TEXT NOT NULL, `image` TEXT NOT NULL, `skus` TEXT NOT NULL,"
                    + " `price` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL,"
                    + " `subscriptionPeriod` TEXT NOT NULL, `freeTrialPeriod` TEXT NOT NULL,"
                    + " `hidePurchaseButton` INTEGER NOT NULL, `crownType` TEXT NOT NULL, `originalSkuJson` TEXT NOT NULL,"
                    + " `moduleType` TEXT, `contractUrl` TEXT, `priceAmountMicros` INTEGER NOT NULL,"
                    + " PRIMARY KEY(`productId`))");
            // Highlight and EntryPoint are created empty, so the whole version-5 schema is present
            // for the migration.
            v5.execSQL("CREATE TABLE `Highlight` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cocosId` TEXT NOT NULL,"
                    + " `moduleType` TEXT NOT NULL, `text` TEXT NOT NULL, `isPro` INTEGER NOT NULL)");
            v5.execSQL("CREATE TABLE `EntryPoint` (`moduleType` TEXT NOT NULL, `name` TEXT NOT NULL,"
                    + " `products` TEXT NOT NULL, `bestseller` TEXT NOT NULL, `special` TEXT, `preSelected` TEXT NOT NULL,"
                    + " `campaign` TEXT NOT NULL, `variant` TEXT, PRIMARY KEY(`moduleType`, `name`))");
            // The fourteen values follow column order, and skus is stored as a JSON array string.
            v5.execSQL("INSERT INTO `Product` VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{"pro",
                    "pro", "[\"cloud.pro.monthly\",\"cloud.pro.monthly.b\"]", "4,99 €", "Cloud Pro", "1 TB", "P1M", "",
                    0, "NONE", "cloud.pro.monthly", "CLOUD", null, 4_990_000L});
            // Setting the user version to 5 makes the database open as an old version that needs
            // migrating, not as a new file.
            v5.setVersion(5);
        }

        ProductsDatabase database = ProductsDatabase.create(context);
        List<ProductEntity> products = Executors.newSingleThreadExecutor()
                .submit(() -> database.productsDao().getProducts(Arrays.asList("pro"))).get();
        database.close();

        assertEquals(1, products.size());
        ProductEntity pro = products.get(0);
        assertEquals("pro", pro.cocosId);
        assertEquals("cloud.pro.monthly", pro.productId);
        // The JSON array text comes back as a list in its original order.
        assertEquals(Arrays.asList("cloud.pro.monthly", "cloud.pro.monthly.b"), pro.productIds);
        assertEquals("4,99 €", pro.productPrice);
        assertEquals(4_990_000L, pro.priceAmountMicro);
    }
}
