/*
 * Binds the caller's ArticleListEntity list to R.layout.article_item rows and reuses recycled rows
 * through a ViewHolder kept as the row's tag. The show flag is read on every bind, so after
 * setShow the caller must call notifyDataSetChanged for rows already on screen to change. When
 * show is true, Glide loads the title image with paic as the placeholder.
 */
package com.jalvania.exam.ui.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvania.exam.model.ArticleListEntity;
import com.privara.wisdom.R;

import java.util.ArrayList;

/**
 * Article rows: title image, title, subtitle and view count. setShow(false) leaves the image out
 * (the compact rows of a result page). The list is kept by reference; callers add to it and call
 * notifyDataSetChanged.
 */
public class ArticleAdapter extends BaseAdapter {
    private ArrayList<ArticleListEntity> datas;
    private Context context;
    /**
     * Defaults to true, so rows show the image until setShow(false).
     */
    private boolean show = true;

    public ArticleAdapter(ArrayList<ArticleListEntity> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    public int getCount() {
        // datas must not be null, since it is read here without a guard.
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
        // A row is inflated and its views are looked up only on first use. Recycled rows reuse the
        // holder from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.article_item, parent, false);
            holder = new ViewHolder();
            holder.ivTitleimage = (ImageView) convertView.findViewById(R.id.iv_titleimage);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvSubtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
            holder.tvLooknum = (TextView) convertView.findViewById(R.id.tv_looknum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ArticleListEntity article = datas.get(position);
        // Visibility is set on each bind, in both directions, so a recycled row never keeps the
        // state from an earlier bind.
        holder.ivTitleimage.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // SOURCE keeps the downloaded original image in Glide's disk cache.
            Glide.with(context).load(article.getTitleimg()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.paic).dontAnimate().into(holder.ivTitleimage);
        }
        holder.tvTitle.setText(article.getTitle());
        holder.tvSubtitle.setText(article.getSubtitle());
        holder.tvLooknum.setText(article.getLooknum());
        return convertView;
    }

    static class ViewHolder {
        ImageView ivTitleimage;
        TextView tvTitle;
        TextView tvSubtitle;
        TextView tvLooknum;
    }
}
