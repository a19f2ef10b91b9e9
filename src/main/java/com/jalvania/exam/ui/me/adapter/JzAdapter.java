/*
 * Binds each video entry to a guanzhu_item row: Glide loads the cover into the image, and the
 * title and play count fill the two texts. Views are found once per inflated row and kept in a
 * ViewHolder set as the row's tag, so recycled rows skip the lookups.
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
import com.jalvania.exam.model.TeachFamilyModel;
import com.privara.wisdom.R;

import java.util.List;

/**
 * The home page's family-video grid: cover, title and play count of each video, in the video look
 * of guanzhu_item (start icon shown, play-count icon).
 */
public class JzAdapter extends BaseAdapter {
    private List<TeachFamilyModel.DataEntity> datas;
    private Context context;

    public JzAdapter(List<TeachFamilyModel.DataEntity> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be set before data arrives.
        return datas == null ? 0 : datas.size();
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
        // Only a new row is inflated and searched; a recycled row brings its holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.guanzhu_item, parent, false);
            holder = new ViewHolder();
            holder.ivCover = (ImageView) convertView.findViewById(R.id.iv_guanzhu);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvLooknum = (TextView) convertView.findViewById(R.id.tv_looknum);
            holder.ivKaishi = (ImageView) convertView.findViewById(R.id.iv_kaishi);
            holder.ivLooknum = (ImageView) convertView.findViewById(R.id.iv_looknum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TeachFamilyModel.DataEntity video = datas.get(position);
        // SOURCE keeps the original download on disk, dontAnimate stops a recycled row from fading
        // in a new image, and paic shows until the cover loads.
        Glide.with(context).load(video.getTitleimg()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.paic).dontAnimate().into(holder.ivCover);
        holder.tvTitle.setText(video.getTitle());
        holder.tvLooknum.setText(video.getLooknum());
        // Set on every bind, so each row shows the start icon and play-count icon whatever
        // guanzhu_item defaults to.
        holder.ivKaishi.setVisibility(View.VISIBLE);
        holder.ivLooknum.setImageResource(R.drawable.icon_bofangliang);
        return convertView;
    }

    /**
     * Fields are filled once at inflation and read on every later bind of the same row.
     */
    static class ViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvLooknum;
        ImageView ivKaishi;
        ImageView ivLooknum;
    }
}
