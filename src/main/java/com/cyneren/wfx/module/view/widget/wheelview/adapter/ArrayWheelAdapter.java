package com.cyneren.wfx.module.view.widget.wheelview.adapter;

import android.content.Context;

/**
 * The items of a wheel, from an array; each shows its toString().
 */
public class ArrayWheelAdapter<T> {
    private final T[] items;

    /**
     * context is not kept; the array is held as given, so later changes to it show in the wheel.
     */
    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        // A null array counts as zero items, so every index then reads as outside.
        return items == null ? 0 : items.length;
    }

    /** The item's text, or null outside the items. */
    public CharSequence getItemText(int index) {
        // A null item gives null text, just like an index outside the array, so callers need only
        // one null check.
        if (index < 0 || index >= getItemsCount() || items[index] == null) {
            return null;
        }
        T item = items[index];
        return item instanceof CharSequence ? (CharSequence) item : item.toString();
    }
}
