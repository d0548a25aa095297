/*
 * Reads and replaces the cached IAP configuration held in three Room tables, where every row
 * carries a module type. The three queries look up an entry point by name, its products by CoCos
 * id, and a product's highlights by CoCos id and module type. replaceModuleData swaps one module
 * type's rows for a new download in a single transaction, so an exception part-way through rolls
 * back to the old rows.
 */
package com.meltarix.portal.android.inapppurchase.persistence;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.meltarix.portal.android.inapppurchase.persistence.entities.EntryPointEntity;
import com.meltarix.portal.android.inapppurchase.persistence.entities.HighlightEntity;
import com.meltarix.portal.android.inapppurchase.persistence.entities.ProductEntity;

import java.util.List;

@Dao
public abstract class ProductsDao {

    /**
     * The filter is on name only, while the key is module type plus name. Room returns null when
     * no row matches, and LIMIT 1 keeps a single row.
     */
    @Query("SELECT * FROM EntryPoint WHERE name = :name LIMIT 1")
    public abstract EntryPointEntity getEntryPoint(String name);

    /**
     * There is no ORDER BY, so the rows need not come back in the order of cocosIds.
     */
    @Query("SELECT * FROM Product WHERE productId IN (:cocosIds)")
    public abstract List<ProductEntity> getProducts(List<String> cocosIds);

    @Query("SELECT * FROM Highlight WHERE cocosId = :cocosId AND moduleType = :moduleType ORDER BY id")
    public abstract List<HighlightEntity> getHighlights(String cocosId, String moduleType);

    @Query("DELETE FROM Product WHERE moduleType = :moduleType")
    public abstract void deleteProducts(String moduleType);

    @Query("DELETE FROM Highlight WHERE moduleType = :moduleType")
    public abstract void deleteHighlights(String moduleType);

    @Query("DELETE FROM EntryPoint WHERE moduleType = :moduleType")
    public abstract void deleteEntryPoints(String moduleType);

    /**
     * REPLACE means a CoCos id that repeats in the list, or one still stored under another module
     * type, overwrites the stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertProducts(List<ProductEntity> products);

    @Insert
    public abstract void insertHighlights(List<HighlightEntity> highlights);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertEntryPoints(List<EntryPointEntity> entryPoints);

    /**
     * Replaces everything stored for one module type by the result of one config download.
     */
    @Transaction
    public void replaceModuleData(String moduleType, List<ProductEntity> products, List<HighlightEntity> highlights,
            List<EntryPointEntity> entryPoints) {
        // The deletes run before the inserts so the new rows are not removed. Highlights have no
        // natural key, so without deleteHighlights each download would add another copy of them.
        deleteProducts(moduleType);
        deleteHighlights(moduleType);
        deleteEntryPoints(moduleType);
        insertProducts(products);
        insertHighlights(highlights);
        insertEntryPoints(entryPoints);
    }
}
