/*
 * Feeds a wheel from an array: the count is the array length and each slot's text is its element's
 * toString.
 */
package com.jalvania.exam;

import android.content.Context;

/**
 * Wheel adapter over an array; each item shows its toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public String getItemText(int index) {
        // Out-of-range indexes and null elements give null, which the base adapter then shows as
        // empty text.
        if (index < 0 || index >= items.length || items[index] == null) {
            return null;
        }
        return items[index].toString();
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
