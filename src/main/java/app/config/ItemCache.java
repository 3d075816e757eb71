/*
 * Keeps a single process-wide pair of item lists, created eagerly. The getters return the live
 * lists, so all callers share and change the same instances.
 */
package app.config;

import java.util.ArrayList;

import model.Item;

public class ItemCache {

    private static final ItemCache INSTANCE = new ItemCache();
    private ArrayList<Item> primaryItems = new ArrayList<>();
    private ArrayList<Item> secondaryItems = new ArrayList<>();

    private ItemCache() {
    }

    public static ItemCache getInstance() {
        return INSTANCE;
    }

    public ArrayList<Item> getSecondaryItems() {
        return secondaryItems;
    }

    public ArrayList<Item> getPrimaryItems() {
        return primaryItems;
    }
}
