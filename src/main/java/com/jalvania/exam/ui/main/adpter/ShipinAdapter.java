/*
 * Fills video lists with rows showing a cover, a title and a view count, recycled through a
 * ViewHolder. One flag decides whether each row shows the spacer at its top; it is read on every
 * bind, so all rows follow the current setting.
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
import com.jalvania.exam.model.ShipinEntity;
import com.privara.wisdom.R;

import java.util.ArrayList;

/**
 * Video rows: cover, title and play count. setShowtop(true) puts a gap above each row (the full
 * video list); false leaves it out (the video section of a result page). The list is kept by
 * reference; callers add to it and call notifyDataSetChanged.
 */
public class ShipinAdapter extends BaseAdapter {
    private ArrayList<ShipinEntity> datas;
    private Context context;
    /**
     * False by default, so rows have no top gap until setShowtop(true).
     */
    private boolean showtop;

    public ShipinAdapter(ArrayList<ShipinEntity> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    /**
     * This does not call notifyDataSetChanged, so rows already drawn keep the old gap until they
     * are rebound; set it before the list is shown.
     */
    public void setShowtop(boolean showtop) {
        this.showtop = showtop;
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
        ViewHolder holder;
        // New rows cache their four child views in a holder stored as the tag; recycled rows read
        // it back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shipin_item, parent, false);
            holder = new ViewHolder();
            holder.topView = convertView.findViewById(R.id.top_view);
            holder.ivTitleimage = (ImageView) convertView.findViewById(R.id.iv_titleimage);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvLooknum = (TextView) convertView.findViewById(R.id.tv_looknum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShipinEntity video = datas.get(position);
        // Set on every bind, because a recycled row would otherwise keep whatever visibility its
        // last use left.
        holder.topView.setVisibility(showtop ? View.VISIBLE : View.GONE);
        // SOURCE caches the original download on disk; the placeholder hides a recycled row's
        // previous cover while the new one loads.
        Glide.with(context).load(video.getTitleimg()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.paic).dontAnimate().into(holder.ivTitleimage);
        holder.tvTitle.setText(video.getTitle());
        holder.tvLooknum.setText(video.getLooknum());
        return convertView;
    }

    /**
     * Static, holding no adapter reference; one per inflated row.
     */
    static class ViewHolder {
        View topView;
        ImageView ivTitleimage;
        TextView tvTitle;
        TextView tvLooknum;
    }
}
