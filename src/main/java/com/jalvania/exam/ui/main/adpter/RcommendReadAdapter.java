/*
 * Shows a "recommended for you" list. Each row has a rounded cover image, a trimmed title and a
 * view count. Divider lines are switched so the last row shows a different divider from the
 * others. The list is fixed in the constructor and read directly by every adapter method.
 */
package com.jalvania.exam.ui.main.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalvania.exam.model.RecommendEntity;
import com.jalvania.exam.utils.GlideRoundTransform;

import java.util.ArrayList;

/*为你推荐适配器*/
public class RcommendReadAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<RecommendEntity> datas;

    /**
     * datas must not be null, because getCount calls size on it without a check.
     */
    public RcommendReadAdapter(ArrayList<RecommendEntity> datas, Context context) {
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

    /**
     * Binds one recommendation row, reusing the holder kept in the view tag for recycled rows.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.others_item, null);
            holder = new ViewHolder();
            holder.tvLooknum = (TextView) view.findViewById(R.id.tv_looknum);
            holder.xian = view.findViewById(R.id.xian);
            holder.xian2 = view.findViewById(R.id.xian2);
            holder.ivTitleimage = (RoundedImageView) view.findViewById(R.id.iv_titleimage);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_otherstitle);
            holder.tvPinglunnum = (TextView) view.findViewById(R.id.tv_pinglunnum);
            holder.tvTeacherName = (TextView) view.findViewById(R.id.tv_teachername);
            holder.xian = view.findViewById(R.id.xian);
            holder.xian2 = view.findViewById(R.id.xian2);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The cover is drawn with GlideRoundTransform at radius 3.0F. The placeholder shows until
        // the image loads or when loading fails.
        Glide.with(context).load(datas.get(position).getTitleimg()).transform(new BitmapTransformation[]{new GlideRoundTransform(context, 3.0F, true)}).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.paic).into(holder.ivTitleimage);
        // The title is trimmed before display, so a null title throws here.
        holder.tvTitle.setText(datas.get(position).getTitle().trim());//标题
        holder.tvLooknum.setText(datas.get(position).getLooknum());
        // Both dividers are hidden first so a recycled view never keeps the previous row's divider
        // state.
        holder.xian.setVisibility(View.GONE);
        holder.xian2.setVisibility(View.GONE);
        // With four items, position 3 shows only xian2, while positions 0 to 2 show only xian.
        if (getCount() - 1 == position) {
            holder.xian.setVisibility(View.GONE);
            holder.xian2.setVisibility(View.VISIBLE);
        } else {
            holder.xian.setVisibility(View.VISIBLE);
        }
        return view;
    }

    static class ViewHolder {
        private RoundedImageView ivTitleimage;
        private TextView tvTitle, tvPinglunnum, tvTeacherName, tvLooknum;
        private View xian, xian2;
    }
}
