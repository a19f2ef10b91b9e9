/*
 * Lists articles from a caller-supplied list of ArticleListModel.ArticleDataBean, showing a
 * rounded title image, title, author name, reply count and view count on each row. getView reuses
 * rows through the ViewHolder kept in each view's tag and refills every field. It also uses the
 * row's position to pick which of the two divider views to show.
 */
package com.jalvania.exam.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalvania.exam.model.ArticleListModel;

import java.util.List;

public class OthersAdapter extends BaseAdapter {
    private List<ArticleListModel.ArticleDataBean> datas;
    private Context context;

    public OthersAdapter(List<ArticleListModel.ArticleDataBean> datas, Context context) {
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
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false applies the layout's own params
            // without adding the view now; the ListView attaches it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.others_item, parent, false);
            holder = new ViewHolder();
            holder.ivTitleimage = (RoundedImageView) convertView.findViewById(R.id.iv_titleimage);
            holder.tvOtherTitle = (TextView) convertView.findViewById(R.id.tv_otherstitle);
            holder.tvTeachername = (TextView) convertView.findViewById(R.id.tv_teachername);
            holder.tvLooknum = (TextView) convertView.findViewById(R.id.tv_looknum);
            holder.tvPinglunnum = (TextView) convertView.findViewById(R.id.tv_pinglunnum);
            holder.xian = convertView.findViewById(R.id.xian);
            holder.xian2 = convertView.findViewById(R.id.xian2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The paic placeholder shows until the image loads, and the source image is cached on
        // disk.
        Glide.with(context)
                .load(datas.get(position).getTitleimg())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade()
                .dontAnimate().placeholder(R.drawable.paic).into(holder.ivTitleimage);
        holder.tvOtherTitle.setText(datas.get(position).getTitle());
        holder.tvTeachername.setText(datas.get(position).getUname());
        holder.tvPinglunnum.setText(datas.get(position).getReplynum());
        holder.tvLooknum.setText(datas.get(position).getLooknum());
        // Both dividers are reset first, because a recycled row may carry another position's
        // settings. Example with 5 items: rows 0 to 3 show only xian, and row 4 shows only xian2.
        holder.xian.setVisibility(View.GONE);
        holder.xian2.setVisibility(View.GONE);
        if (getCount() - 1 == position) {
            holder.xian.setVisibility(View.GONE);
            holder.xian2.setVisibility(View.VISIBLE);
        } else {
            holder.xian.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class ViewHolder {
        RoundedImageView ivTitleimage;
        TextView tvOtherTitle;
        TextView tvTeachername;
        TextView tvLooknum;
        TextView tvPinglunnum;
        View xian;
        View xian2;
    }
}
