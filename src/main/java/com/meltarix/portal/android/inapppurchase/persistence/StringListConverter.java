/*
 * Lets Room keep a List<String> column as one JSON array string: fromList writes ["a","b"], and
 * toList reads it back into a new ArrayList in the same order. Text that is not a JSON array
 * throws IllegalStateException naming the stored value, so a bad row fails the query rather than
 * turning into an empty list.
 */
package com.meltarix.portal.android.inapppurchase.persistence;

import androidx.room.TypeConverter;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a list of ids as a JSON array in one TEXT column.
 */
public final class StringListConverter {

    private StringListConverter() {
    }

    @TypeConverter
    public static String fromList(List<String> values) {
        return new JSONArray(values).toString();
    }

    @TypeConverter
    public static List<String> toList(String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<String> values = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                values.add(array.getString(i));
            }
            return values;
        } catch (JSONException e) {
            throw new IllegalStateException("Stored id list is not a JSON array: " + json, e);
        }
    }
}
