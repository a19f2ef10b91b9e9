/*
 * Binds each expert result to an adapter_search_expert_item row: Glide loads the avatar into a
 * CircleImageView, and the name and job title fill the texts. The views are found once per
 * inflated row and kept in a ViewHolder stored as the row's tag.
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
import com.jalvania.exam.model.TeacherSearch;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Rows of the expert search: avatar, name and job title.
 */
public class SearchExpertAdapter extends BaseAdapter {
    private List<TeacherSearch.TeacherDataEntity> datas;
    private Context context;

    public SearchExpertAdapter(List<TeacherSearch.TeacherDataEntity> datas, Context context) {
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
        // New rows are inflated and their views cached; recycled rows take the holder back from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_search_expert_item, parent, false);
            holder = new ViewHolder();
            holder.ivAvatar = (CircleImageView) convertView.findViewById(R.id.iv_search_avatar);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_search_name);
            holder.tvJtname = (TextView) convertView.findViewById(R.id.tv_search_jtname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TeacherSearch.TeacherDataEntity item = datas.get(position);
        // main_moren shows until the avatar loads; SOURCE caches the original on disk, and
        // dontAnimate avoids a fade on reused rows.
        Glide.with(context).load(item.getAvatar()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate().placeholder(R.drawable.main_moren).into(holder.ivAvatar);
        holder.tvName.setText(item.getName());
        holder.tvJtname.setText(item.getJtname());
        return convertView;
    }

    /**
     * Fields are filled once per inflated row and read on each later bind.
     */
    static class ViewHolder {
        CircleImageView ivAvatar;
        TextView tvName;
        TextView tvJtname;
    }
}
