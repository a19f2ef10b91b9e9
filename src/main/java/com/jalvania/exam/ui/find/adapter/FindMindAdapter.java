/*
 * Lists a MindModel list as rows of name text with an icon loaded from each item's URL. setRefresh
 * swaps in a new list and redraws the rows, and a null list shows as empty. Row views are reused
 * through a holder kept in each view's tag.
 */
package com.jalvania.exam.ui.find.adapter;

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
import com.jalvania.exam.model.MindModel;

import java.util.List;

public class FindMindAdapter extends BaseAdapter {
    private Context mContext;
    private List<MindModel> mindModels;

    public FindMindAdapter(Context mContext, List<MindModel> mindModels) {
        this.mContext = mContext;
        this.mindModels = mindModels;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows, so the list view draws nothing
        // before data arrives.
        if (mindModels != null && !mindModels.isEmpty()) {
            return mindModels.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return mindModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the given list reference as it is, then tells the list view to redraw.
     */
    public void setRefresh(List<MindModel> data) {
        this.mindModels = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MindViewHolder mMindViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_find_mind_item, null);
            mMindViewHolder = new MindViewHolder();
            mMindViewHolder.find_mind_text = (TextView) convertView.findViewById(R.id.find_mind_text);
            mMindViewHolder.mImageView = (ImageView) convertView.findViewById(R.id.icon_image);
            convertView.setTag(mMindViewHolder);
        } else {
            mMindViewHolder = (MindViewHolder) convertView.getTag();
        }
        // Skips filling the row if the list has shrunk below this position, which leaves the
        // reused row's old content in place.
        if (position < mindModels.size()) {
            mMindViewHolder.find_mind_text.setText(mindModels.get(position).getName());
            // Loads without a fade animation and keeps the original download in the disk cache, so
            // reloading the same URL can read it from disk.
            Glide.with(mContext)
                    .load(mindModels.get(position).getIcon_url())
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mMindViewHolder.mImageView);
        }
        return convertView;
    }

    class MindViewHolder {
        TextView find_mind_text;
        ImageView mImageView;
    }

}
