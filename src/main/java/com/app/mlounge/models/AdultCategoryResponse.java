/*
 * Gson target for the category list. categories stays null when the payload lacks the key, so
 * callers must check it before reading the first entry.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The category names, {"categories":["..."]}; the first one is the default category.
 */
public class AdultCategoryResponse {
    @SerializedName("categories")
    private List<String> categories;

    public List<String> getCategories() { return categories; }
}
