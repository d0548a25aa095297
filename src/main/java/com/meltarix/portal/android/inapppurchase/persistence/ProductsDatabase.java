/*
 * Opens the schema version 6 Room database behind ProductsDao and stores list columns as JSON text
 * through StringListConverter. create registers the 5 to 6 migration. Room drops and rebuilds the
 * tables for any other version gap, which loses only cached data.
 */
package com.meltarix.portal.android.inapppurchase.persistence;

import android.content.Context;

import androidx.room.Database;
import androidx.room.RenameColumn;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.AutoMigrationSpec;

import com.meltarix.portal.android.inapppurchase.persistence.entities.EntryPointEntity;
import com.meltarix.portal.android.inapppurchase.persistence.entities.HighlightEntity;
import com.meltarix.portal.android.inapppurchase.persistence.entities.ProductEntity;

/**
 * Local cache of the validated IAP configuration. The 5 -> 6 step is the checked-in
 * ProductsDatabase_AutoMigration_5_6_Impl, registered as a plain migration (no autoMigrations here,
 * so Room does not generate a second copy of it).
 */
@Database(entities = {ProductEntity.class, HighlightEntity.class, EntryPointEntity.class}, version = 6,
        exportSchema = false)
@TypeConverters(StringListConverter.class)
public abstract class ProductsDatabase extends RoomDatabase {

    static final String DATABASE_NAME = "iap_products.db";

    public abstract ProductsDao productsDao();

    public static ProductsDatabase create(Context context) {
        // Using the application context keeps the database from holding a short-lived activity or
        // service that was passed in.
        return Room.databaseBuilder(context.getApplicationContext(), ProductsDatabase.class, DATABASE_NAME)
                .addMigrations(new ProductsDatabase_AutoMigration_5_6_Impl())
                // Versions before 5 have no migration; the cache is filled again by the next download.
                .fallbackToDestructiveMigration()
                .build();
    }

    // Declares the Product column rename, from originalSkuJson to playStoreProductId, in the form
    // Room's auto-migration specs take.
    @RenameColumn(tableName = "Product", fromColumnName = "originalSkuJson", toColumnName = "playStoreProductId")
    public static class RenameSkuColumnInProductsTableMigration implements AutoMigrationSpec {
    }
}
