/*
 * Shows a list of Album items as rows of the zzzs_item layout with cover image, title and play
 * count, limited to the first three albums. getView inflates a row once, caches its views in a
 * ViewHolder kept in the row's tag, and refills them per position from the list.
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

public class ZzzsAdapter extends BaseAdapter{
    /**
     * Albums are read by position; getCount decides how many of them are shown.
     */
    private List<Album> datas;
    private Context context;

    public  ZzzsAdapter(Context context,List<Album> datas){
        this.datas=datas;
        this.context=context;
    }

    public ZzzsAdapter(Context context) {
        this.context=context;
    }


    @Override
    public int getCount() {
        // Caps the row count at three: 2 albums give 2 rows, 7 albums give 3, so only positions 0
        // to 2 are ever requested.
        return datas.size()<=3?datas.size():3;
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
            // Inflated against the parent without attaching, so the list's layout params apply;
            // the three views are found once and stored in the holder.
            convertView= LayoutInflater.from(context).inflate(R.layout.zzzs_item,parent,false);
            holder=new ViewHolder();
            holder.ivTopimage = (RoundedImageView) convertView.findViewById(R.id.iv_topimage);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvLooknum = (TextView) convertView.findViewById(R.id.tv_looknum);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        // Loads the medium-size cover into the rounded image with source data cached on disk; paic
        // is shown only if the load fails, and dontAnimate is set before crossFade.
        Glide.with(context)
                .load(datas.get(position).getCoverUrlMiddle())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error( R.drawable.paic)
                .dontAnimate()
                .crossFade()
                .into(holder.ivTopimage);
        holder.tvTitle.setText(datas.get(position).getAlbumTitle());
        // The play count number is turned into text by concatenating it with an empty string, so
        // 1500 shows as 1500.
        holder.tvLooknum.setText(""+datas.get(position).getPlayCount());
        return convertView;
    }

    static class ViewHolder {
        RoundedImageView ivTopimage;
        TextView tvTitle;
        TextView tvLooknum;
    }

}
