/*
 * Binds each search result to an adapter_search_article_item row: Glide loads the cover, and the
 * title and view count fill the texts. The views are found once per inflated row and kept in a
 * ViewHolder stored as the row's tag.
 */
package com.jalvania.exam.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvania.exam.model.ArticleSearch;

import java.util.List;

/**
 * Rows of the article search: cover image, title and view count.
 */
public class SearchArticleAdapter extends BaseAdapter {
    private List<ArticleSearch.ArticleDataEntity> datas;
    private Context context;

    public SearchArticleAdapter(List<ArticleSearch.ArticleDataEntity> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list is read directly, so it has to be set, even if empty, before the adapter is
        // attached.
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
        // New rows are inflated and their views cached; recycled rows reuse the holder from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_search_article_item, parent, false);
            holder = new ViewHolder();
            holder.ivTitleimg = (ImageView) convertView.findViewById(R.id.iv_search_titleimg);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_search_title);
            holder.tvLooknum = (TextView) convertView.findViewById(R.id.tv_search_looknum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ArticleSearch.ArticleDataEntity item = datas.get(position);
        // SOURCE caches the original image on disk, dontAnimate avoids a fade on reused rows, and
        // paic shows until the cover loads.
        Glide.with(context).load(item.getTitleimg()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate().placeholder(R.drawable.paic).into(holder.ivTitleimg);
        holder.tvTitle.setText(item.getTitle());
        holder.tvLooknum.setText(item.getLooknum());
        return convertView;
    }

    /**
     * Fields are filled once per inflated row and read on each later bind.
     */
    static class ViewHolder {
        ImageView ivTitleimg;
        TextView tvTitle;
        TextView tvLooknum;
    }
}
