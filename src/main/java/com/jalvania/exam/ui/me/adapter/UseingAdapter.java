/*
 * Turns a list of ServiceEntity items into rows of the useing_item layout showing title, summary,
 * charge, purchase time, image and a divider. getView inflates a row only when none is recycled,
 * stores its ViewHolder in the row's tag, and refills the same views for each position it is asked
 * about. The list is shared with CustomAdapter through super(datas) and indexed here directly.
 */
package com.jalvania.exam.ui.me.adapter;

import android.content.Context;
import android.text.TextUtils;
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

import java.util.ArrayList;

public class UseingAdapter extends CustomAdapter {
    private ArrayList<ServiceEntity> datas;
    private Context context;

    public UseingAdapter(ArrayList<ServiceEntity> datas, Context context) {
        super(datas);
        this.datas = datas;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row brings its holder in its tag, so inflation and view lookup happen only
        // once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.useing_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleTv.setText(datas.get(position).getTitle());
        holder.depictTv.setText(datas.get(position).getSummary());
        // An empty or null charge leaves the text blank instead of showing a lone 元; a charge of
        // 12 shows 12元, and setting the empty text also clears a value left on a recycled row.
        String charge=datas.get(position).getCharge();
        if (!TextUtils.isEmpty(charge)){
            holder.chargeTv.setText(charge+"元");
        } else {
            holder.chargeTv.setText("");
        }
        // The purchase time is shown as the raw string from the entity.
        holder.timeTv.setText(datas.get(position).getBuytime());

        // Loads the image URL into the row's ImageView, center-cropped and with source data cached
        // on disk; a new request on the reused ImageView replaces the earlier one.
        Glide.with(context)
                .load(datas.get(position).getImg())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.iv);

        // Only the last position shows the divider; with 3 items only position 2 is VISIBLE, and
        // the else branch resets recycled rows that had it shown.
        if (position == datas.size() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The six row views are bound by ButterKnife from the annotated ids as the holder is
     * constructed.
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
        @Bind(R.id.time_tv)
        TextView timeTv;
        @Bind(R.id.divider)
        View divider;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
