/*
 * Moves the products database from schema 5 to 6 by rebuilding the Product table. A new table is
 * created, rows are copied across with originalSkuJson landing in playStoreProductId, the old
 * table is dropped and the new one takes its name, then the spec's post-migrate hook runs.
 */
package com.meltarix.portal.android.inapppurchase.persistence;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

// AutoMigration (from: 5, to: 6)
class ProductsDatabase_AutoMigration_5_6_Impl extends Migration {
   private final AutoMigrationSpec callback = new ProductsDatabase.RenameSkuColumnInProductsTableMigration();

   public ProductsDatabase_AutoMigration_5_6_Impl() {
      super(5, 6);
   }

   @Override
   public void migrate(final SupportSQLiteDatabase db) {
      db.execSQL("CREATE TABLE IF NOT EXISTS `_new_Product` (`productId` TEXT NOT NULL, `image` TEXT NOT NULL, `skus` TEXT NOT NULL, `price` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `subscriptionPeriod` TEXT NOT NULL, `freeTrialPeriod` TEXT NOT NULL, `hidePurchaseButton` INTEGER NOT NULL, `crownType` TEXT NOT NULL, `playStoreProductId` TEXT NOT NULL, `moduleType` TEXT, `contractUrl` TEXT, `priceAmountMicros` INTEGER NOT NULL, PRIMARY KEY(`productId`))");
      // Values are matched by position, so the SELECT list must stay in the same order as the
      // INSERT list; only originalSkuJson changes name, and every other column keeps it.
      db.execSQL("INSERT INTO `_new_Product` (`productId`,`image`,`skus`,`price`,`title`,`description`,`subscriptionPeriod`,`freeTrialPeriod`,`hidePurchaseButton`,`crownType`,`playStoreProductId`,`moduleType`,`contractUrl`,`priceAmountMicros`) SELECT `productId`,`image`,`skus`,`price`,`title`,`description`,`subscriptionPeriod`,`freeTrialPeriod`,`hidePurchaseButton`,`crownType`,`originalSkuJson`,`moduleType`,`contractUrl`,`priceAmountMicros` FROM `Product`");
      db.execSQL("DROP TABLE `Product`");
      db.execSQL("ALTER TABLE `_new_Product` RENAME TO `Product`");

      // Runs after the rename, so the hook sees the finished Product table.
      callback.onPostMigrate(db);
   }
}
