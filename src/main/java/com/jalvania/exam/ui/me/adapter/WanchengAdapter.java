/*
 * Fills each row of a finished-services list from one ServiceEntity, reusing recycled rows and
 * loading the cover with Glide.
 */
package com.jalvania.exam.ui.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvania.exam.adapter.CustomAdapter;
import com.jalvania.exam.model.ServiceEntity;
import com.privara.wisdom.R;

import java.util.ArrayList;

/**
 * Rows of the finished services (WanchengFragment), in UseingAdapter's row: title, cover, summary,
 * charge and purchase time; the divider shows under the last row only.
 */
public class WanchengAdapter extends CustomAdapter {
    private ArrayList<ServiceEntity> datas;
    private Context context;

    /**
     * The same list goes to the superclass and is kept here, so getView reads its entries by
     * position.
     */
    public WanchengAdapter(ArrayList<ServiceEntity> datas, Context context) {
        super(datas);
        this.datas = datas;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.useing_item, parent, false);
        }
        // The charge shows empty when the entity's charge is null or empty, otherwise with 元
        // appended, e.g. "30" becomes "30元".
        ServiceEntity entity = datas.get(position);
        ((TextView) convertView.findViewById(R.id.title_tv)).setText(entity.getTitle());
        ((TextView) convertView.findViewById(R.id.depict_tv)).setText(entity.getSummary());
        ((TextView) convertView.findViewById(R.id.charge_tv)).setText(TextUtils.isEmpty(entity.getCharge()) ? "" : entity.getCharge() + "元");
        ((TextView) convertView.findViewById(R.id.time_tv)).setText(entity.getBuytime());
        // SOURCE disk caching keeps the downloaded original, so a centre crop for another view
        // size is redone from disk.
        Glide.with(context).load(entity.getImg()).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) convertView.findViewById(R.id.iv));
        // Visibility is set on every bind because a recycled row may still carry the divider state
        // from its last position; with 5 entries, only position 4 shows it.
        convertView.findViewById(R.id.divider).setVisibility(position == datas.size() - 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
