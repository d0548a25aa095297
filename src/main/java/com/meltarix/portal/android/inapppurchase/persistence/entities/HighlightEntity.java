/*
 * Maps one Highlight row, linked to its product by cocosId and deleted together with its module
 * type by ProductsDao. Pass 0 as id on insert so Room generates one. getHighlights sorts by that
 * id, and isPro tells pros from cons.
 */
package com.meltarix.portal.android.inapppurchase.persistence.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One pro or con line of a product card, in the language chosen at download time.
 */
@Entity(tableName = "Highlight")
public class HighlightEntity {

    @PrimaryKey(autoGenerate = true)
    public final long id;

    @NonNull
    public final String cocosId;

    @NonNull
    public final String moduleType;

    @NonNull
    public final String text;

    public final boolean isPro;

    public HighlightEntity(long id, @NonNull String cocosId, @NonNull String moduleType, @NonNull String text,
            boolean isPro) {
        this.id = id;
        this.cocosId = cocosId;
        this.moduleType = moduleType;
        this.text = text;
        this.isPro = isPro;
    }
}
