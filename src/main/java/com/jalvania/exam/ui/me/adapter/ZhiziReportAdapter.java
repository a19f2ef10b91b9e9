/*
 * Shows a list of ReportListModel entries as single-line rows whose text is each entry's dateline.
 * The list can be swapped with refreshData, which notifies the attached view so that getCount and
 * getView read the new list.
 */
package com.jalvania.exam.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.jalvania.exam.model.ReportListModel;

import java.util.List;

/**
 * 智子报告列表
 */
public class ZhiziReportAdapter extends BaseAdapter {
    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<ReportListModel> models;

    public ZhiziReportAdapter(Context mContext, List<ReportListModel> models) {
        this.mContext = mContext;
        this.models = models;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so the view asks for no rows before any data
        // arrives.
        return models != null && !models.isEmpty() ? models.size() : 0;
    }

    /**
     * Replaces the list reference rather than copying items, then notifies observers so the view
     * redraws from the new list; passing null shows an empty list.
     */
    public void refreshData(List<ReportListModel> models){
        this.models=models;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Returns the model itself, and the item id is simply its position.
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mvHolder;
        if (convertView == null) {
            // Inflated without a parent, so the row gets no layout params from the list when
            // inflated; the title view is looked up once and cached in the tag.
            convertView = mLayoutInflater.inflate(
                    R.layout.list_item_zhizi_report, null);
            mvHolder = new ViewHolder();
            mvHolder.mTextView = (TextView) convertView
                    .findViewById(R.id.zhizi_report_title);
            convertView.setTag(mvHolder);

        } else {
            mvHolder = (ViewHolder) convertView.getTag();
        }

        // Each row's only content is the entry's dateline text.
        mvHolder.mTextView.setText(models.get(position)
                .getDateline());
        return convertView;
    }

    class ViewHolder {
        TextView mTextView;
    }
}
