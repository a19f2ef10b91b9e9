/*
 * Binds recommended items into fm_item rows showing a cover, a title and a subtitle. Views are
 * looked up on every bind, and the list is read live from the caller.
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
import com.jalvania.exam.model.RecommendEntity;
import com.privara.wisdom.R;

import java.util.List;

/**
 * Rows of recommended FM items in FmListActivity's track row (fm_item): cover, title and subtitle.
 * FmListActivity only declares a field of this type; its list uses its own TracksAdapter.
 */
public class FmAdapter extends BaseAdapter {
    /**
     * The caller's list, not copied; must not be null.
     */
    private List<RecommendEntity> datas;
    private Context context;

    public FmAdapter(List<RecommendEntity> datas, Context context) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fm_item, parent, false);
        }
        // Fetched once and used for all three fields.
        RecommendEntity item = datas.get(position);
        ((TextView) convertView.findViewById(R.id.trackname)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.intro)).setText(item.getSubtitle());
        // Unlike the adapters that show images with Glide.placeholder, no placeholder is given
        // here; Glide still cancels any earlier load on a recycled row's image view.
        Glide.with(context).load(item.getTitleimg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate()
                .into((ImageView) convertView.findViewById(R.id.imageview));
        return convertView;
    }
}
