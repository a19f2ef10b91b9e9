/*
 * Fills the activity list with rows showing a title image, a title and a reply count. Rows are
 * recycled through a ViewHolder kept in each row's tag, and the list is read live from the caller,
 * so refills show after notifyDataSetChanged.
 */
package com.jalvania.exam.ui.main.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvania.exam.model.ActivitiesEntity;
import com.privara.wisdom.R;

import java.util.ArrayList;

/**
 * The activity list's rows: title image, title and reply count. The list is kept by reference;
 * the fragments refill it and call notifyDataSetChanged.
 */
public class Activities1Adapter extends BaseAdapter {
    private ArrayList<ActivitiesEntity> datas;
    private Context context;

    public Activities1Adapter(ArrayList<ActivitiesEntity> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // On the first inflate, the holder caches the row's three child views and is stored as the
        // row's tag, so a recycled row skips the findViewById lookups.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activities_item, parent, false);
            holder = new ViewHolder();
            holder.ivTitleimage = (ImageView) convertView.findViewById(R.id.iv_titleimage);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvPinglunnum = (TextView) convertView.findViewById(R.id.tv_pinglunnum);
            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder set when it was inflated, since this
            // adapter has a single row layout.
            holder = (ViewHolder) convertView.getTag();
        }
        ActivitiesEntity entity = datas.get(position);
        // DiskCacheStrategy.SOURCE keeps the downloaded original on disk. The placeholder covers a
        // recycled row's old image while the new one loads, and dontAnimate sets it without a
        // crossfade.
        Glide.with(context).load(entity.getTitleimg()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.paic).dontAnimate().into(holder.ivTitleimage);
        holder.tvTitle.setText(entity.getTitle());
        holder.tvPinglunnum.setText(entity.getReplynum());
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; one instance per inflated row.
     */
    static class ViewHolder {
        ImageView ivTitleimage;
        TextView tvTitle;
        TextView tvPinglunnum;
    }
}
