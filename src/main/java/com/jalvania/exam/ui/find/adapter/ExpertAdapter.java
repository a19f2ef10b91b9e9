/*
 * Fills a list with expert rows, each showing an avatar, a name and keywords from one PullBean.
 * The adapter keeps the caller's list and reads it on every count and bind, so added experts
 * appear after notifyDataSetChanged.
 */
package com.jalvania.exam.ui.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvania.exam.ui.expert.utils.PullBean;
import com.privara.wisdom.R;

import java.util.ArrayList;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Expert rows of a result page, in the expert card look (expert_item): avatar, name and keywords.
 * The list is kept by reference; the caller adds to it and calls notifyDataSetChanged.
 */
public class ExpertAdapter extends BaseAdapter {
    /**
     * The caller's list by reference; must not be null.
     */
    private ArrayList<PullBean> datas;
    private Context context;

    public ExpertAdapter(ArrayList<PullBean> datas, Context context) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.expert_item, parent, false);
        }
        // The bean is fetched once and used for all three fields of the row.
        PullBean expert = datas.get(position);
        // Glide cancels any earlier load on a recycled row's image view. The placeholder covers
        // the row until the new avatar arrives, so the previous expert's face doesn't linger.
        // dontAnimate sets the image without a crossfade.
        Glide.with(context).load(expert.getAvatar()).placeholder(R.drawable.main_moren).dontAnimate()
                .into((CircleImageView) convertView.findViewById(R.id.iv_headlogo));
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(expert.getName());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(expert.getKeyword());
        return convertView;
    }
}
