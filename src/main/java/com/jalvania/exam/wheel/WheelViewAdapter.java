package com.jalvania.exam.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface.
 */
public interface WheelViewAdapter {
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered
     * @param observer the object to unregister
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Get a View that displays the data at the specified position in the data set. 
     * @param index the position of the item whose view we want.
     * @param cachedView the old view to reuse, if possible. 
     * @param parent the parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position. 
     * If the cached view is not null, and the adapter is able to convert it 
     * to proper view, it will be returned, otherwise the adapter will create new view. 
     * Returned value should not be null.
     * @throws IllegalStateException if this item required view 
     * that cannot be reused and falls out of elements count.  
     */
    View getItem(int index, View cachedView, ViewGroup parent);
    
    /**
     * Get count of corresponding views
     * @return the views count
     */
    int getItemsCount();
    
    /**
     * Get view that represents an empty wheel item.
     * If the cached view is not null, and the adapter is able to convert it 
     * to proper view, it will be returned, otherwise the adapter will create new view.
     * @param cachedView the old view to reuse, if possible.
     * @param parent the parent that this view will eventually be attached to
     * @return A View that represents an empty wheel item. Or null if an empty item is not supported.
     */
    View getEmptyItem(View cachedView, ViewGroup parent);
    
    /**
     * Get the text associated with specified item. It may be used by 
     * default list filtering feature.
     * @param index the item position
     * @return text associated with specified item (may be null)
     */
    String getItemText(int index);
}
