/*
 * Lists candidates from a TestObjectBean list as rows with a round photo, name, age, a
 * school-grade-class line and a selection mark, with at most one row marked. setSelect moves the
 * mark and redraws the list. setPhoto_dir supplies the address parts that go in front of each
 * photo file name. Each row's data is read by position straight from the list given to the
 * constructor.
 */
package com.jalvania.exam.ui.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvania.exam.model.TestObjectBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SelectAdapter extends BaseAdapter {

    private Context context;
    private List<TestObjectBean.DataBean.ListBean> dataBeanList;
    private String static_domain;
    private String photo_dir;
    /**
     * Index of the marked row; the constructor starts it at -1 so no row is marked until setSelect
     * is called.
     */
    private int select;

    public SelectAdapter(Context context, List<TestObjectBean.DataBean.ListBean> testObjectBeanList) {
        this.select = -1;
        this.context = context;
        this.dataBeanList = testObjectBeanList;
    }

    public void setSelect(int select) {
        this.select = select;
        this.notifyDataSetChanged();
    }

    /**
     * Stores the parts only; rows drawn after this call, such as after the next setSelect, use
     * them.
     */
    public void setPhoto_dir(String static_domain, String photo_dir) {
        this.static_domain = static_domain;
        this.photo_dir = photo_dir;
    }

    @Override
    public int getCount() {
        return dataBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are always inflated anew; recycled views are not reused.
        if (true) {
            // Inflating against the parent without attaching gives the row the list's layout
            // params; the list view attaches the row itself.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.selectobject_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nameTv.setText(dataBeanList.get(position).getName());
        viewHolder.ageTv.setText(dataBeanList.get(position).getAge() + "岁");
        // The pieces are joined with no separator: school, grade name and class info become one
        // string, followed by the class suffix.
        viewHolder.gradeTv.setText(dataBeanList.get(position).getSchool() + dataBeanList.get(position).getGrade_name() + dataBeanList.get(position).getClass_info() + "班");
        viewHolder.selectIv.setImageResource(position == select ? R.drawable.isselect : R.drawable.unselect);
        // The photo address is the domain, directory and file name joined as they are, so any
        // slashes must already be in those strings.
        Glide.with(context).load(static_domain + photo_dir + dataBeanList.get(position).getPhoto())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(viewHolder.headIv);
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.head_iv)
        CircleImageView headIv;
        @Bind(R.id.name_tv)
        TextView nameTv;
        @Bind(R.id.age_tv)
        TextView ageTv;
        @Bind(R.id.grade_tv)
        TextView gradeTv;
        @Bind(R.id.select_iv)
        ImageView selectIv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
