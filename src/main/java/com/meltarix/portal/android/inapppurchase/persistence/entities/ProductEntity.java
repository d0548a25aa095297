/*
 * Maps one Product row whose field names mostly differ from their columns. @ColumnInfo ties each
 * field to its column, so SQL in ProductsDao must use the column names: the field named productId
 * is not the productId column, and the cocosId field is. The bestSeller field is read and written
 * as the hidePurchaseButton column. productIds goes through StringListConverter into the skus
 * column as a JSON array. All fields are final and filled by the constructor, both when inserting
 * and when Room reads rows.
 */
package com.meltarix.portal.android.inapppurchase.persistence.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.meltarix.portal.android.inapppurchase.data.CrownType;

import java.util.List;

/**
 * One validated product. The table is the version 6 `Product` table of the 5 -> 6 migration: the
 * primary key `productId` holds the CoCos id, `playStoreProductId` the Play product id.
 */
@Entity(tableName = "Product")
public class ProductEntity {

    /**
     * As the primary key, one CoCos id holds at most one row across all module types.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "productId")
    public final String cocosId;

    @NonNull
    @ColumnInfo(name = "image")
    public final String productImage;

    @NonNull
    @ColumnInfo(name = "skus")
    public final List<String> productIds;

    @NonNull
    @ColumnInfo(name = "price")
    public final String productPrice;

    @NonNull
    @ColumnInfo(name = "title")
    public final String productTitle;

    @NonNull
    @ColumnInfo(name = "description")
    public final String productDescription;

    @NonNull
    @ColumnInfo(name = "subscriptionPeriod")
    public final String productBilledFrequency;

    @NonNull
    @ColumnInfo(name = "freeTrialPeriod")
    public final String productTrialPeriodFrequency;

    @ColumnInfo(name = "hidePurchaseButton")
    public final boolean bestSeller;

    @NonNull
    @ColumnInfo(name = "crownType")
    public final CrownType crownType;

    @NonNull
    @ColumnInfo(name = "playStoreProductId")
    public final String productId;

    /**
     * deleteProducts never removes a row whose moduleType is null, because SQL equality never
     * matches NULL. Only a REPLACE insert with the same CoCos id overwrites such a row.
     */
    @Nullable
    @ColumnInfo(name = "moduleType")
    public final String moduleType;

    @Nullable
    @ColumnInfo(name = "contractUrl")
    public final String contractURL;

    @ColumnInfo(name = "priceAmountMicros")
    public final long priceAmountMicro;

    public ProductEntity(@NonNull String cocosId, @NonNull String productImage, @NonNull List<String> productIds,
            @NonNull String productPrice, @NonNull String productTitle, @NonNull String productDescription,
            @NonNull String productBilledFrequency, @NonNull String productTrialPeriodFrequency, boolean bestSeller,
            @NonNull CrownType crownType, @NonNull String productId, @Nullable String moduleType,
            @Nullable String contractURL, long priceAmountMicro) {
        this.cocosId = cocosId;
        this.productImage = productImage;
        this.productIds = productIds;
        this.productPrice = productPrice;
        this.productTitle = productTitle;
        this.productDescription = productDescription;
        this.productBilledFrequency = productBilledFrequency;
        this.productTrialPeriodFrequency = productTrialPeriodFrequency;
        this.bestSeller = bestSeller;
        this.crownType = crownType;
        this.productId = productId;
        this.moduleType = moduleType;
        this.contractURL = contractURL;
        this.priceAmountMicro = priceAmountMicro;
    }
}
