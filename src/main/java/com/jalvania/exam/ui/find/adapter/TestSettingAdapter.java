/*
 * Fills a list of test subjects with one row per bean, showing name, age, a school line, a photo
 * and a single-choice select mark, plus edit and delete icons. getView reads the shared bean list
 * and the selected index, and tapping a select icon stores that index and redraws the list. Edit
 * hands the bean and the photo URL parts to another screen for a result. Delete posts to the
 * server and, on success, only broadcasts the row position.
 */
package com.jalvania.exam.ui.find.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.model.TestObjectBean;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.find.TestUserInfoActivity;
import com.jalvania.exam.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TestSettingAdapter extends BaseAdapter {
    /**
     * Index of the selected row. -1 matches no position, so no row shows the selected mark until
     * setSelect is called.
     */
    private int select = -1;
    private Activity activity;
    private String static_domain;
    private String photo_dir;
    /**
     * A cache expiry of 0 keeps the delete response from being served out of the xUtils HTTP
     * cache.
     */
    private HttpUtils httpUtils = new HttpUtils().configCurrentHttpCacheExpiry(0);
    private ArrayList<TestObjectBean.DataBean.ListBean> dataBeanArrayList;

    public TestSettingAdapter(Activity activity, ArrayList<TestObjectBean.DataBean.ListBean> dataBeanArrayList) {
        this.activity = activity;
        this.dataBeanArrayList = dataBeanArrayList;
    }

    public void setPhoto_dir(String static_domain, String photo_dir) {
        this.static_domain = static_domain;
        this.photo_dir = photo_dir;
    }

    /**
     * Only one row can be marked at a time, and the full redraw moves the mark off the previous
     * row.
     */
    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataBeanArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Always inflates a fresh row instead of recycling the convert view
        if (true) {
            view = LayoutInflater.from(activity).inflate(R.layout.testsetting_item, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.nameTv.setText(dataBeanArrayList.get(i).getName());
        viewHolder.ageTv.setText(dataBeanArrayList.get(i).getAge() + "岁");
        // Joins school, grade name and class info with no separators, then appends the class
        // suffix.
        viewHolder.gradeTv.setText(dataBeanArrayList.get(i).getSchool() + dataBeanArrayList.get(i).getGrade_name() + dataBeanArrayList.get(i).getClass_info() + "班");
        viewHolder.selectIv.setImageResource(i == select?R.drawable.isselect:R.drawable.unselect);
        // Builds the photo URL by plain concatenation: domain D, directory P and file F give DPF.
        // DiskCacheStrategy.SOURCE caches the downloaded original.
        Glide.with(activity).load(static_domain + photo_dir + dataBeanArrayList.get(i).getPhoto())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.headIv);
        // Each lambda captures the row position i, so each icon acts on the bean at the position
        // this row was drawn for.
        viewHolder.selectIv.setOnClickListener(v -> setSelect(i));
        viewHolder.editIv.setOnClickListener(v -> {
            Intent intent = new Intent(activity, TestUserInfoActivity.class);
            intent.putExtra("static_domain",static_domain);
            intent.putExtra("photo_dir",photo_dir);
            intent.putExtra("testobject",dataBeanArrayList.get(i));
            // Request code 100 lets the host activity recognise the edit result in its
            // onActivityResult.
            activity.startActivityForResult(intent, 100);
        });
        viewHolder.deleteIv.setOnClickListener(v -> {
            RequestParams params = new RequestParams();
            params.addBodyParameter("uid", SharpUtils.getUserId(activity));
            params.addBodyParameter("key", SharpUtils.getUserKey(activity));
            // Sends the stored user id and key, with target_id naming the bean to delete on the
            // server.
            params.addBodyParameter("target_id", dataBeanArrayList.get(i).getId());
            httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.DELETE_TESTOBJECT, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        // Code 0 means success. The adapter does not remove the row itself; it
                        // sends the position in a broadcast for the list's owner to act on.
                        if(jsonObject.getInt("code") == 0) {
                            Intent intent = new Intent("com.testlist.refresh");
                            intent.putExtra("position", i);
                            activity.sendBroadcast(intent);
                        }

                        // Shows the server's msg whatever the code, so errors reported by the
                        // server also reach the user.
                        ToastUtils.shortshow(activity, jsonObject.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    ToastUtils.shortshow(activity, "删除失败");
                }
            });
        });

        return view;
    }

    /**
     * Holds the row widgets. The constructor fills them through ButterKnife, which fails if the
     * layout lacks any bound ID.
     */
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
        @Bind(R.id.edit_iv)
        ImageView editIv;
        @Bind(R.id.delete_iv)
        ImageView deleteIv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
