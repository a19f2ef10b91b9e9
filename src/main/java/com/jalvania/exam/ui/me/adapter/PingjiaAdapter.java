/*
 * Turns a list of ServiceEntity items into rows of the pingjia_item layout, each showing a title,
 * summary, charge, image and a divider. getView inflates a row once, keeps a ViewHolder in the
 * row's tag, and on later calls reuses that holder to refill the views for the new position. The
 * same list object is handed to CustomAdapter through super(datas) and read here by position, so
 * both work on the same items.
 */
package com.jalvania.exam.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvania.exam.adapter.CustomAdapter;
import com.jalvania.exam.model.ServiceEntity;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;

public class PingjiaAdapter extends CustomAdapter {
    private ArrayList<ServiceEntity> datas;
    private Context context;

    public PingjiaAdapter(ArrayList<ServiceEntity> datas, Context context) {
        super(datas);
        this.datas = datas;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and bound; a recycled row already carries its holder in its
        // tag, which avoids repeated view lookups while scrolling.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pingjia_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleTv.setText(datas.get(position).getTitle());
        holder.depictTv.setText(datas.get(position).getSummary());
        // The charge is joined to the 元 suffix without any check, so a charge of 30 reads 30元.
        holder.chargeTv.setText(datas.get(position).getCharge() + "元");

        // Glide loads the image URL into the row's ImageView, cropped to fill it and with the
        // source data cached on disk; since the target is the reused ImageView, a new request
        // replaces one left from the row's previous position.
        Glide.with(context)
                .load(datas.get(position).getImg())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.iv);

        // Only the last row shows the divider: with 5 items, position 4 gets VISIBLE and positions
        // 0 to 3 get GONE, and the else branch matters because a recycled row may still be showing
        // it.
        if (position == datas.size() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // A new click listener is set on each call, replacing the one from the row's earlier
        // position.
        holder.pingjiaTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.shortshow(context,"hello");
            }
        });

        return convertView;
    }

    /**
     * Holds the six row views, which ButterKnife fills from the annotated ids when the holder is
     * built.
     */
    static class ViewHolder {
        @Bind(R.id.title_tv)
        TextView titleTv;
        @Bind(R.id.iv)
        ImageView iv;
        @Bind(R.id.depict_tv)
        TextView depictTv;
        @Bind(R.id.charge_tv)
        TextView chargeTv;
        @Bind(R.id.pingjia_tv)
        TextView pingjiaTv;
        @Bind(R.id.divider)
        View divider;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
