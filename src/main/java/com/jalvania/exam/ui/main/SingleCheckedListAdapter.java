package com.jalvania.exam.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privara.wisdom.R;

/**
 * One list of ValuePicker: a column of names with one checked row, shown in green. The left list
 * (category names) also marks the checked row with a white background against grey; the right
 * list (topic names of the checked category) keeps a plain background.
 */
public class SingleCheckedListAdapter extends BaseAdapter {
    private static final int GREY = 0xFFF2F2F2;

    private Context context;
    private String[] names;
    private boolean right;
    private int checkedPosition = -1;
    private View checkedView;

    /** The left list, showing names. */
    public SingleCheckedListAdapter(Context context, String[] names) {
        this.context = context;
        this.names = names;
    }

    /** The right list (right = true), empty until setData. */
    public SingleCheckedListAdapter(Context context, boolean right) {
        this.context = context;
        this.right = right;
    }

    /** Replaces the names (null shows none) and clears the check. */
    public void setData(String[] names) {
        this.names = names;
        checkedPosition = -1;
        checkedView = null;
        notifyDataSetChanged();
    }

    public void setCheckedPosition(int position) {
        checkedPosition = position;
        notifyDataSetChanged();
    }

    /** Marks the tapped row at once and unmarks the row marked before. */
    public void setCheckedView(View view) {
        if (checkedView != null && checkedView != view) {
            mark(checkedView, false);
        }
        checkedView = view;
        mark(view, true);
    }

    @Override
    public int getCount() {
        return names == null ? 0 : names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.single_checked_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(names[position]);
        mark(convertView, position == checkedPosition);
        if (position == checkedPosition) {
            checkedView = convertView;
        }
        return convertView;
    }

    private void mark(View row, boolean checked) {
        TextView name = (TextView) row.findViewById(R.id.tv_name);
        name.setTextColor(context.getResources().getColor(checked ? R.color.common_green : R.color.common_black_text));
        if (!right) {
            row.setBackgroundColor(checked ? 0xFFFFFFFF : GREY);
        }
    }
}
