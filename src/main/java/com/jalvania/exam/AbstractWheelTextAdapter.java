package com.jalvania.exam;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvania.exam.wheel.WheelViewAdapter;

/**
 * Base wheel adapter that shows each item as text. Subclasses give the count and getItemText(index).
 * An item is inflated from the item resource when one is set (the text goes into the view with the
 * item text resource id, or into the root when it is a TextView); otherwise a plain centered TextView
 * is made.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    private static final int DEFAULT_TEXT_SIZE = 18;
    private static final int DEFAULT_TEXT_COLOR = 0xFF333333;
    private static final int DEFAULT_PADDING_DP = 8;

    private Context context;
    private LayoutInflater inflater;
    private int itemResource;
    private int itemTextResource;
    // Appended to the text shown for each item (not to getItemText).
    private String label;
    private DataSetObservable observable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = cachedView;
        if (view == null) {
            if (itemResource != 0) {
                view = inflater.inflate(itemResource, parent, false);
            } else {
                view = newTextView();
            }
        }
        TextView textView = null;
        if (itemTextResource != 0) {
            textView = (TextView) view.findViewById(itemTextResource);
        } else if (view instanceof TextView) {
            textView = (TextView) view;
        }
        if (textView != null) {
            String text = getItemText(index);
            if (text == null) {
                text = "";
            }
            if (label != null) {
                text = text + label;
            }
            textView.setText(text);
        }
        return view;
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    private TextView newTextView() {
        TextView view = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_PADDING_DP,
                context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setMaxLines(1);
        return view;
    }
}
