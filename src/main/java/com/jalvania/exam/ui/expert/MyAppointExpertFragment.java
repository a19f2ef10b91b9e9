/*
 * Shows the signed-in user's booked expert appointments and lets each one be deleted. onCreate
 * builds a request bundle from the stored user id and key and starts AsyTaskExpert, and pareseJSON
 * appends the reply's entries to mExportAppoints. That same list object is handed to
 * ExportAppointListAdapter, so refreshData mainly triggers a redraw. Each row's delete area gets a
 * DeleteExportTime bound to that row's appointment. It sends the delete request on a pool thread
 * and passes the reply to parseDelete, which changes the list through runOnUiThread.
 */
package com.jalvania.exam.ui.expert;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.model.ExportAppoint;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.ThreadPoolWrap;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家已约列表
 *
 */
public class MyAppointExpertFragment extends Fragment {
    /**
     * Backing list shared by reference with the adapter; loads append to it and deletes remove
     * from it, both on the main thread.
     */
    private List<ExportAppoint> mExportAppoints;
    // 下拉刷新组件
    private PullToRefreshListView mPulltoRefresh;
    // 专家列表
    private ListView expertListView;
    // 适配器
    private ExportAppointListAdapter mExportAppointListAdapter;

    /**
     * Request parameters (user id and key) built once in onCreate and reused by every list load,
     * including refreshes.
     */
    private Bundle getParams;

    /**
     * Starts at 1; pareseJSON adds 1 for each reply with code 0 and subtracts 1 for each reply
     * with any other code.
     */
    private int temp = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParams = new Bundle();
        mExportAppoints = new ArrayList<ExportAppoint>();
        getParams.putString("id", SharpUtils.getUserId(getActivity()));
        getParams.putString("key", SharpUtils.getUserKey(getActivity()));
        // Starts the first load before any view exists; onPostExecute later uses mPulltoRefresh
        // and the adapter, which onCreateView and initEvent create.
        new AsyTaskExpert().execute(getParams);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_expert_appoint_ui, null);
        mPulltoRefresh = (PullToRefreshListView) mView.findViewById(R.id.expert_listview);
        // Pull gestures are turned off in this mode.
        mPulltoRefresh.setMode(PullToRefreshBase.Mode.DISABLED);

        initView();
        initEvent();
        return mView;
    }

    private void initView() {

        // The refreshable view is the inner ListView; row styling and clicks are set on it, while
        // the adapter is set through the wrapper.
        expertListView = mPulltoRefresh.getRefreshableView();
        expertListView.setDividerHeight(0);
        expertListView.setSelector(android.R.color.transparent);
    }

    private void initEvent() {
        mExportAppointListAdapter = new ExportAppointListAdapter(getActivity(), mExportAppoints);
        // The adapter receives the same list instance that pareseJSON and parseDelete modify.
        mPulltoRefresh.setAdapter(mExportAppointListAdapter);


        //点击
        expertListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        mPulltoRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only a pull from the bottom reloads, with the same id and key parameters; the
                // reply is appended to the rows already shown.
                if (PullToRefreshBase.Mode.PULL_FROM_END == refreshView.getMode()) {
                    new AsyTaskExpert().execute(getParams);
                }
            }
        });

    }

    /**
     * 异步下载数据
     */
    protected class AsyTaskExpert extends AsyncTask<Bundle, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Bundle... params) {
            JSONObject mJsonObject = null;
            try {
                // Network or parse failures are printed and yield null, which pareseJSON treats as
                // no change.
                mJsonObject = HttpUtil.getJSONByGet(NetConfig.MY_APPOINLIST, params[0], 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mJsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // A reply that comes after the user has left the screen has no activity to show in.
            if (getActivity() == null) {
                return;
            }
            // Ends any running refresh animation before the list is updated, also when the result
            // is null.
            mPulltoRefresh.onRefreshComplete();
            pareseJSON(result);
            // Passes the fragment's own list, so this mainly triggers notifyDataSetChanged for the
            // rows just appended.
            mExportAppointListAdapter.refreshData(mExportAppoints);
        }
    }

    /**
     * Called from a pool thread, so the list change, toasts and adapter refreshes go through
     * runOnUiThread. Code 0 removes entries whose id matches the deleted appointment, code 99 does
     * nothing, and any other code shows the server's msg.
     */
    private void parseDelete(JSONObject mJsonObject, final ExportAppoint mExportAppoint) {
        if (null == mJsonObject)
            return;
        try {
            // Only a present code equal to 0 counts as success; a missing code falls through to
            // the msg branch, where getString throws if msg is absent and the JSONException is
            // printed.
            if (mJsonObject != null && (mJsonObject.has("code") && mJsonObject.getInt("code") == 0)) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Matches by id with equals, so the clicked appointment's getId() must be
                        // non-null.
                        for (int i = 0; i < mExportAppoints.size(); i++) {
                            if (mExportAppoint.getId().equals(mExportAppoints.get(i).getId())) {
                                mExportAppoints.remove(i);
                            }
                        }
                        mExportAppointListAdapter.refreshData(mExportAppoints);
                    }
                });
            } else if (mJsonObject.has("code") && mJsonObject.getInt("code") == 99) {

            } else {
                // Kept in a field so the Runnable below can read it when it runs on the main
                // thread.
                deletResultString = mJsonObject.getString("msg");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), deletResultString, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String deletResultString;

    /**
     * Runs on the main thread from onPostExecute; a null reply leaves both the list and the
     * counter untouched.
     */
    private void pareseJSON(JSONObject mJsonObject) {

        if (mJsonObject != null) {
            try {
                if (mJsonObject != null && (mJsonObject.has("code") && mJsonObject.getInt("code") == 0)) {
                    // getJSONArray throws if data is missing or is not an array, and the catch
                    // below only logs it.
                    JSONArray mJsonArray = mJsonObject.getJSONArray("data");
                    Log.e("mJsonArray", "" + mJsonArray);

                    // Items are gathered in a local list and appended only after the whole array
                    // parses, so one bad element adds nothing from this reply; a data array of 3
                    // whose third entry fails leaves mExportAppoints unchanged.
                    List<ExportAppoint> mAppoints = new ArrayList<ExportAppoint>();
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        ExportAppoint mExportAppoint = new ExportAppoint();
                        mExportAppoint.parseJsonExportAppoint(mExportAppoint, mJsonArray.getJSONObject(i));
                        mAppoints.add(mExportAppoint);
                    }
                    temp += 1;
                    mExportAppoints.addAll(mAppoints);
                } else {
                    // Codes are checked in order: 2 shows a no-data toast, 99 opens
                    // MyLoginActivity, any other code with a msg shows that msg, and the rest only
                    // lower the counter.
                    if (mJsonObject.has("code") && mJsonObject.getInt("code") == 2) {
                        temp += -1;
                        ToastUtils.shortshow(getActivity(), "没有数据");
                    } else if (mJsonObject.has("code") && mJsonObject.getInt("code") == 99) {
                        temp += -1;
                        // The login screen is started on top of this one; the fragment itself is
                        // left in place.
                        startActivity(new Intent(getActivity(), MyLoginActivity.class));
                    } else if (mJsonObject.has("msg")) {
                        temp += -1;
                        Toast.makeText(getActivity(), mJsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        temp += -1;
                    }
                }
            } catch (JSONException e) {
                Log.e("mJsonObject", "result" + e.getMessage());
            }
        }

    }

    /**
     * Adapter over the appointment list; it holds a reference to the list, so changes made to that
     * list appear after notifyDataSetChanged.
     */
    protected class ExportAppointListAdapter extends BaseAdapter {

        private Context mContext;
        private List<ExportAppoint> exportAppoints;

        public ExportAppointListAdapter(Context mContext, List<ExportAppoint> exportAppoints) {
            this.mContext = mContext;
            this.exportAppoints = exportAppoints;
        }

        @Override
        public int getCount() {
            // A null list and an empty list both report zero rows.
            return exportAppoints != null && !exportAppoints.isEmpty() ? exportAppoints.size() : 0;
        }

        public void refreshData(List<ExportAppoint> exportAppoints) {
            this.exportAppoints = exportAppoints;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return exportAppoints.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExpertAppointHolderView mExpertAppointHolderView;
            // New rows inflate the layout and cache their four views in a holder tag; recycled
            // rows reuse that holder.
            if (convertView == null) {
                mExpertAppointHolderView = new ExpertAppointHolderView();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_appoint_expert, null);
                mExpertAppointHolderView.mRoundImageView = (CircleImageView) convertView.findViewById(R.id.iv_expert_main_top_avatar);
                mExpertAppointHolderView.expertName = (TextView) convertView.findViewById(R.id.expert_name);
                mExpertAppointHolderView.expert_time = (TextView) convertView.findViewById(R.id.expert_time);
                mExpertAppointHolderView.delectAppointLayout = (RelativeLayout) convertView.findViewById(R.id.delect_appoint_re);
                convertView.setTag(mExpertAppointHolderView);

            } else {
                mExpertAppointHolderView = (ExpertAppointHolderView) convertView.getTag();
            }

            // Guards against a position past the end of the list; such a row keeps whatever the
            // recycled view showed before.
            if (position < exportAppoints.size()) {
                // A new listener is bound on every call, so a recycled row deletes the appointment
                // it currently shows and not the one it was first created for.
                mExpertAppointHolderView.delectAppointLayout.setOnClickListener(new DeleteExportTime(exportAppoints.get(position)));
                Glide.with(getActivity()).load(exportAppoints.get(position).getAvatar())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mExpertAppointHolderView.mRoundImageView);
                mExpertAppointHolderView.expertName.setText(exportAppoints.get(position).getEname());
                // phonetime is formatted by StampToDate.getConsult1Date; the empty-string prefix
                // turns its result into text.
                mExpertAppointHolderView.expert_time.setText("" + StampToDate.getConsult1Date(exportAppoints.get(position).getPhonetime()));
            }
            return convertView;
        }

    }

    /**
     * Caches a row's child views so getView can skip findViewById for recycled rows.
     */
    class ExpertAppointHolderView {
        CircleImageView mRoundImageView;
        TextView expertName;
        TextView expert_time;
        RelativeLayout delectAppointLayout;
    }

    // 删除已约
    protected class DeleteExportTime implements android.view.View.OnClickListener {
        /**
         * The appointment this row's delete area removes, fixed when getView binds the listener.
         */
        private ExportAppoint dExportAppoint;

        public DeleteExportTime(ExportAppoint dExportAppoint) {
            this.dExportAppoint = dExportAppoint;
        }

        @Override
        public void onClick(View v) {
            // The request is sent only when MyUtil.isFastClick() returns false.
            if (!MyUtil.isFastClick()) {
                ThreadPoolWrap.getThreadPool().executeTask(new Runnable() {
                    @Override
                    public void run() {

                        // A new bundle is built here rather than reusing the fragment's getParams,
                        // since it also carries aid, the id of the appointment to delete.
                        Bundle getParams = new Bundle();
                        getParams.putString("id", SharpUtils.getUserId(getActivity()));
                        getParams.putString("key", SharpUtils.getUserKey(getActivity()));
                        getParams.putString("aid", dExportAppoint.getId());
                        try {
                            // Runs off the main thread; any exception from the request, the log
                            // call or parsing is caught and ignored, leaving the list as it was.
                            JSONObject mJsonObject = HttpUtil.getJSONByGet(NetConfig.DELTIME_APPOINT, getParams, 0);
                            Log.e("mJsonObject", mJsonObject.toString());
                            parseDelete(mJsonObject, dExportAppoint);
                        } catch (Exception e) {
                        }

                    }
                });
            }
        }
    }

}
