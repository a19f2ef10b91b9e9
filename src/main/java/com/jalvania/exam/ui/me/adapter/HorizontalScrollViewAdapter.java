/*
 * Builds tiles for a horizontal strip whose data is a list of drawable resource ids. It mirrors
 * the BaseAdapter methods but does not extend any Android adapter type. The constructor chosen
 * fixes the style. The two-argument one sets faxian, which picks the faxian_item layout and the
 * icon_shouting marker. The three-argument one uses guanzhu_item and lets shipin choose between
 * the video look and a plain one.
 */
package com.jalvania.exam.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privara.wisdom.R;

import java.util.List;

public class HorizontalScrollViewAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Integer> mDatas;
    private boolean shipin;  //true代表视频
    /**
     * Set to true only by the two-argument constructor; the three-argument constructor leaves it
     * false.
     */
    private boolean faxian = false;

    public HorizontalScrollViewAdapter(Context context, List<Integer> mDatas) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mDatas = mDatas;
        shipin = false;
        faxian =true;
    }
    public HorizontalScrollViewAdapter(Context context, List<Integer> mDatas, boolean shipin) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.shipin = shipin;
        mInflater = LayoutInflater.from(context);

    }



    public int getCount() {
        return mDatas.size();
    }

    public Object getItem(int position) {
        return mDatas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflation happens once per new view, and faxian chooses the layout, so one adapter
        // instance never mixes the two layouts.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (faxian){
                convertView = mInflater.inflate(
                        R.layout.faxian_item, parent, false);
            }else {
                convertView = mInflater.inflate(
                        R.layout.guanzhu_item, parent, false);
            }

            viewHolder.ivGuanzhu = (ImageView) convertView
                    .findViewById(R.id.iv_guanzhu);
            viewHolder.Title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            viewHolder.lookNum = (TextView) convertView.findViewById(R.id.tv_looknum);
            viewHolder.ivKaishi = (ImageView)convertView.findViewById(R.id.iv_kaishi);
            viewHolder.ivLookNum = (ImageView)convertView.findViewById(R.id.iv_looknum);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each entry is used directly as a drawable resource id; the title and count are fixed
        // texts for every tile.
        viewHolder.ivGuanzhu.setImageResource(mDatas.get(position));
        viewHolder.Title.setText("培养孩子责任心的小游戏");
        viewHolder.ivLookNum.setImageResource(R.drawable.icon_yanjing1);
        viewHolder.lookNum.setText("777");
        // shipin is checked first, but the two-argument constructor forces it false, so shipin and
        // faxian are never both true; only the last branch hides ivKaishi.
        if (shipin){
            viewHolder.ivKaishi.setVisibility(View.VISIBLE);
            viewHolder.ivLookNum.setImageResource(R.drawable.icon_bofangliang);
        }else if (faxian){
            viewHolder.ivKaishi.setVisibility(View.VISIBLE);
            viewHolder.ivLookNum.setImageResource(R.drawable.icon_shouting);
        }else{
            viewHolder.ivKaishi.setVisibility(View.GONE);
            viewHolder.ivLookNum.setImageResource(R.drawable.icon_yanjing1);
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView ivGuanzhu;
        TextView Title;
        TextView lookNum;
        ImageView ivKaishi;
        ImageView ivLookNum;
    }

}
