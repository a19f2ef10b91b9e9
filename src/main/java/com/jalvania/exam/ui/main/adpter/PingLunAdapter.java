/*
 * Lists the replies to one topic in a ListView. Each row shows the reply author, the reply text
 * and a shared second name given to setDate. Only the last row shows a "view all N comments"
 * label, built from the count also given to setDate.
 */
package com.jalvania.exam.ui.main.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.jalvania.exam.model.TopicDetailModel;

import java.util.List;

public class PingLunAdapter extends BaseAdapter {
    private Context context;
    private List<TopicDetailModel.DataBean.ReplyinfoBean> dates;
    private String name;
    private String num;

    /**
     * Stores the list reference, the name shown in every row's second name field and the total
     * comment count. Nothing is refreshed here, so the caller must call notifyDataSetChanged.
     */
    public void setDate(List<TopicDetailModel.DataBean.ReplyinfoBean> dates, String name, String num) {
        this.dates = dates;
        this.name = name;
        this.num = num;
    }

    public PingLunAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return dates == null ? 0 : dates.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values, so callers cannot look up a reply through the
        // adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder holder;
        if (convertView == null) {
            holder = new Viewholder();
            convertView = View.inflate(context, R.layout.item_pinglun, null);
            holder.name1 = (TextView) convertView.findViewById(R.id.tv_name1);//人名
            holder.name2 = (TextView) convertView.findViewById(R.id.tv_name2);//人名
            holder.con = (TextView) convertView.findViewById(R.id.tv_content);//内容
            holder.pinglunnum = (TextView) convertView.findViewById(R.id.tv_pinglunnum1);//显示多少条评论
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        // With three replies, only position 2 shows the count label. Every other row hides it,
        // which also clears the label on recycled views.
        if (position == dates.size() - 1) {
            holder.pinglunnum.setVisibility(View.VISIBLE);
        } else {
            holder.pinglunnum.setVisibility(View.GONE);
        }
        holder.name1.setText(dates.get(position).getRuname());
        holder.con.setText(dates.get(position).getContent());
        holder.name2.setText(name);
        holder.pinglunnum.setText("查看全部" + num + "条评论");

        return convertView;
    }

    class Viewholder {
        TextView name1, name2, con, pinglunnum;
    }
}
