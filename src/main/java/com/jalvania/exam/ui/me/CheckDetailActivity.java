/*
 * Shows the user's payment records as a list that grows by one page each time the user pulls up at
 * its end. mBundle carries the key, the user id and the page number "p" into a CheckDetailAsyTask,
 * which fetches JSON from NetConfig.ZHIFU_DINGDAN off the main thread. parseCheckDetail turns the
 * reply into CheckModel objects and advances temp, and the new records are appended to
 * mCheckModels, the list the adapter draws. Records are never removed. Each row shows a signed
 * amount, a timestamp split over two lines, a name and a payment icon.
 */
package com.jalvania.exam.ui.me;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.CheckModel;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckDetailActivity extends BaseActivity {

    private RelativeLayout backRelativeLayout;
    private TextView      titleTextView;

    private PullToRefreshListView mPullToRefreshListView;
    private ListView              mListView;
    private CheckDetailAdapter    mCheckDetailAdapter;

    private String key;
    private String userId;

    private List<CheckModel> mCheckModels;

    /**
     * This is the next page to request. It starts at 1 and rises only after a page with code 0 is
     * parsed, so a failed, empty or code-2 reply makes the next pull ask for the same page again.
     */
    private int temp = 1;

    /**
     * The same bundle is reused for every request, and only "p" changes between pulls.
     */
    private Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_detail_ui);
        mCheckModels = new ArrayList<CheckModel>();
        mBundle = new Bundle();
        key = SharpUtils.getUserKey(this);
        userId = SharpUtils.getUserId(this);
        temp = 1;
        mBundle.putString("key", key);
        mBundle.putString("p",
                String.valueOf(temp));
        mBundle.putString("id", userId);
        initView();
        initEvent();
        showProgress("加载中");
        new CheckDetailAsyTask().execute(mBundle);
    }

    private void initView() {
        backRelativeLayout = (RelativeLayout) findViewById(R.id.image_back_re);
        titleTextView = (TextView) findViewById(R.id.login_text);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.check_datail);
        mPullToRefreshListView.setEmptyView(getEmptyView());
        // Only the pull-up gesture at the list's end is enabled, so a refresh always means loading
        // the next page and never reloading from the first.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.setSelector(android.R.color.transparent);
    }

    private void initEvent() {

        mCheckDetailAdapter = new CheckDetailAdapter(this, mCheckModels);
        mPullToRefreshListView.setAdapter(mCheckDetailAdapter);

        titleTextView.setText("明细");
        backRelativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckDetailActivity.this.finish();
            }
        });
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // This check matches the single mode enabled in initView.
                if (refreshView.getMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // The current temp is copied into the request before the task starts.
                    mBundle.putString("p", String.valueOf(temp));
                    new CheckDetailAsyTask().execute(mBundle);
                }
            }
        });
    }

    protected class CheckDetailAsyTask extends AsyncTask<Bundle, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Bundle... params) {
            JSONObject mJsonObject = null;
            try {
                // Any exception during the request is swallowed and gives null, which
                // onPostExecute reports with a load-failed toast.
                mJsonObject = HttpUtil.getJSONByGet(NetConfig.ZHIFU_DINGDAN, params[0], 0);
            } catch (Exception e) {
            }
            return mJsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            hideProgress();
            // A null result still goes through parseCheckDetail, which ends the refresh animation
            // and returns null, so the list is left unchanged.
            if (result == null) {
                ToastUtils.shortshow(getApplicationContext(), "加载失败");
            }
            List<CheckModel> Models = parseCheckDetail(result);
            if (Models != null) {
                // New records are appended, not swapped in. refreshData receives the same list
                // object the adapter already holds, so it mainly triggers a redraw.
                mCheckModels.addAll(Models);
                mCheckDetailAdapter.refreshData(mCheckModels);
            }
        }
    }

    private List<CheckModel> parseCheckDetail(JSONObject mJsonObject) {
        // This is called first so the pull indicator stops on every outcome: success, no more
        // data, another code, a JSON error or null input.
        mPullToRefreshListView.onRefreshComplete();
        List<CheckModel> tempCheckModels = null;
        if (mJsonObject != null) {
            try {
                // Code 0 carries records in the "data" array and code 2 means there are no more.
                // Any other code, or a JSON error, returns null and adds nothing.
                if (mJsonObject.has("code") && mJsonObject.getInt("code") == 0) {
                    JSONArray mJsonArray = mJsonObject.getJSONArray("data");
                    tempCheckModels = new ArrayList<CheckModel>();
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        CheckModel mCheckModel = new CheckModel();
                        mCheckModel.parseJSONModel(mJsonArray.getJSONObject(i), mCheckModel);
                        tempCheckModels.add(mCheckModel);
                    }
                    // temp moves on once per successful page, so after the first page it is 2 and
                    // the next pull requests p=2.
                    temp++;
                } else if (mJsonObject.has("code") && mJsonObject.getInt("code") == 2) {
                    tempCheckModels = null;
                    ToastUtils.shortshow(getApplicationContext(), "没有更多的数据了");

                } else if (mJsonObject.has("code")) {
                    mJsonObject.getInt("code");
                }
            } catch (JSONException e) {

            }
        }
        return tempCheckModels;
    }

    /**
     * The adapter reads from whatever list it was last given, which in this activity is always
     * mCheckModels.
     */
    protected class CheckDetailAdapter extends BaseAdapter {
        private Context context;

        private List<CheckModel> checkModels;

        public CheckDetailAdapter(Context context, List<CheckModel> checkModels) {
            this.context = context;
            this.checkModels = checkModels;
        }

        public void refreshData(List<CheckModel> mCheckModels) {
            this.checkModels = mCheckModels;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return checkModels != null && !checkModels.isEmpty() ? checkModels.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return checkModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoler mViewHoler;
            // Row views are looked up once per inflated row and cached in a ViewHoler tag, so
            // recycled rows skip findViewById.
            if (convertView == null) {
                mViewHoler = new ViewHoler();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_check_detail, null);
                mViewHoler.nameTextView = (TextView) convertView.findViewById(R.id.name_textview);
                mViewHoler.timeTextView = (TextView) convertView.findViewById(R.id.time_textview);
                mViewHoler.timeTextView1 = (TextView) convertView.findViewById(R.id.time_textview1);
                mViewHoler.typeTextView = (TextView) convertView.findViewById(R.id.type_textview);
                mViewHoler.image = (ImageView) convertView.findViewById(R.id.iv_image);
                convertView.setTag(mViewHoler);
            } else {
                mViewHoler = (ViewHoler) convertView.getTag();
            }
            if (position >= 0 && position < checkModels.size()) {
                String s = checkModels.get(position).getCreatetime();
                // createtime is split at "日": the text before the first "日", plus "日", becomes the
                // date line, and the trimmed text after it becomes the time line.
                String[] parts = s.split("日");
                mViewHoler.timeTextView.setText(parts[0] + "日");
                mViewHoler.timeTextView1.setText(parts[1].trim());
                mViewHoler.typeTextView.setText(checkModels.get(position).getName());
            }

            // Types "0", "1" and "2" each pick one payment icon. The three checks are independent,
            // and at most one of them matches.
            if ("0".equals(checkModels.get(position).getType())) {
                mViewHoler.image.setImageDrawable(getResources().getDrawable(R.drawable.icon_zhifubaozhifu));
            }
            if ("1".equals(checkModels.get(position).getType())) {
                mViewHoler.image.setImageDrawable(getResources().getDrawable(R.drawable.icon_weixinzhifu));
            }if ("2".equals(checkModels.get(position).getType())) {
                mViewHoler.image.setImageDrawable(getResources().getDrawable(R.drawable.icon_yuezhifu));
            }

            // A product_type of "1" shows the amount as income with "+ ", and every other value,
            // null included, shows it with "- ".
            if ("1".equals(checkModels.get(position).getProduct_type())) {
                mViewHoler.nameTextView.setText("+ " + checkModels.get(position).getMoney());
            } else {
                mViewHoler.nameTextView.setText("- " + checkModels.get(position).getMoney());
            }
            return convertView;
        }
    }

    /**
     * Holds one row's views so that getView can reuse them from the row's tag.
     */
    class ViewHoler {
        public TextView  nameTextView;
        public TextView  timeTextView;
        public TextView  timeTextView1;
        public TextView  typeTextView;
        ImageView image;
    }
}
