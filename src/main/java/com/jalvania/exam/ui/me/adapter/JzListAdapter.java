/*
 * Binds each video entry to a guanzhu_item row: Glide loads the cover, and the title and play
 * count fill the texts. It looks the views up again on every bind rather than keeping a holder, so
 * only the inflation is saved on a recycled row.
 */
package com.jalvania.exam.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvania.exam.model.VideoListModel;
import com.privara.wisdom.R;

import java.util.List;

/**
 * JzActivity's rows: each family video's cover, title and play count, in the same video row as
 * the home page's JzAdapter.
 */
public class JzListAdapter extends BaseAdapter {
    private List<VideoListModel.DataEntity> datas;
    private Context context;

    public JzListAdapter(List<VideoListModel.DataEntity> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Unlike JzAdapter, a null list is not treated as empty here.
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
        // Only a missing row is inflated; a recycled row is rebound in place.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.guanzhu_item, parent, false);
        }
        VideoListModel.DataEntity video = datas.get(position);
        // SOURCE keeps the original on disk, dontAnimate avoids a fade on reused rows, and paic
        // shows while loading.
        Glide.with(context).load(video.getTitleimg()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.paic).dontAnimate().into((ImageView) convertView.findViewById(R.id.iv_guanzhu));
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(video.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_looknum)).setText(video.getLooknum());
        // Set on each bind so every row shows the start icon and play-count icon regardless of the
        // layout's default.
        convertView.findViewById(R.id.iv_kaishi).setVisibility(View.VISIBLE);
        ((ImageView) convertView.findViewById(R.id.iv_looknum)).setImageResource(R.drawable.icon_bofangliang);
        return convertView;
    }
}
