/*
 * Maps one EntryPoint row, keyed by module type plus name so each module type can hold its own
 * entry point of the same name. The fields are final and set through the constructor, which Room
 * also uses to build rows from query results. products is stored through StringListConverter as a
 * JSON array of CoCos ids, and its order is the order the screen shows them in.
 */
package com.meltarix.portal.android.inapppurchase.persistence.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;

import java.util.List;

/**
 * A validated CoCos entry point: which products the purchase screen shows for it, in order, and
 * which of them carry a crown or are selected first.
 */
@Entity(tableName = "EntryPoint", primaryKeys = {"moduleType", "name"})
public class EntryPointEntity {

    @NonNull
    public final String moduleType;

    @NonNull
    public final String name;

    @NonNull
    public final List<String> products;

    @NonNull
    public final String bestseller;

    @Nullable
    public final String special;

    @NonNull
    public final String preSelected;

    @NonNull
    public final String campaign;

    @Nullable
    public final String variant;

    public EntryPointEntity(@NonNull String moduleType, @NonNull String name, @NonNull List<String> products,
            @NonNull String bestseller, @Nullable String special, @NonNull String preSelected,
            @NonNull String campaign, @Nullable String variant) {
        this.moduleType = moduleType;
        this.name = name;
        this.products = products;
        this.bestseller = bestseller;
        this.special = special;
        this.preSelected = preSelected;
        this.campaign = campaign;
        this.variant = variant;
    }
}
