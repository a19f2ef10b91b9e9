/*
 * Shows every Album in the list as a row of the zzzsfmlist_item layout with cover image, title,
 * play count and a separator line. getView inflates a row once, caches its views in a ViewHolder
 * held in the row's tag, and refills them per position; the separator is hidden on the last row
 * only.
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
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

public class ZzzsFmListAdapter extends BaseAdapter{
    private List<Album> datas;
    private Context context;

    public ZzzsFmListAdapter(Context context, List<Album> datas){
        this.datas=datas;
        this.context=context;
    }

    public ZzzsFmListAdapter(Context context) {
        this.context=context;
    }


    @Override
    public int getCount() {
        // Every album in the list becomes a row, with no cap.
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
        if (convertView==null){
            // The image is found under iv_titleimage in this layout; the views are looked up only
            // when a row is first inflated.
            convertView= LayoutInflater.from(context).inflate(R.layout.zzzsfmlist_item,parent,false);
            holder=new ViewHolder();
            holder.ivTopimage = (RoundedImageView) convertView.findViewById(R.id.iv_titleimage);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvLooknum = (TextView) convertView.findViewById(R.id.tv_looknum);
            holder.xian= convertView.findViewById(R.id.xian);
            holder.xian2= convertView.findViewById(R.id.xian2);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        // Loads the medium-size cover into the rounded image, caching source data on disk and
        // showing paic while the load is pending.
        Glide.with(context)
                .load(datas.get(position).getCoverUrlMiddle())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder( R.drawable.paic)
                .dontAnimate()
                .crossFade()
                .into(holder.ivTopimage);
        holder.tvTitle.setText(datas.get(position).getAlbumTitle());
        // The play count is converted to text by joining it to an empty string.
        holder.tvLooknum.setText(""+datas.get(position).getPlayCount());
        // The separator is first hidden and then shown for every position but the last: with 4
        // albums, positions 0 to 2 show it and position 3 does not, and the reset ensures a
        // recycled row does not keep an older state.
        holder.xian.setVisibility(View.GONE);
        if (position!=datas.size()-1){
            holder.xian.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the row's looked-up views so recycled rows skip findViewById; xian2 is looked up but
     * never changed in getView.
     */
    static class ViewHolder {
        RoundedImageView ivTopimage;
        TextView tvTitle;
        TextView tvLooknum;
        View xian;
        View xian2;
    }

}
