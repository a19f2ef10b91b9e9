/*
 * Lists practice items for one mid, fetched from NetConfig.FIND_PRACTICE_LIST on a thread-pool
 * thread, and opens each item's page in MindWebViewActivity. onCreate reads the extras, initView
 * chooses the title, initEvent attaches the adapter and click handlers, and mRunnable is then
 * submitted to the pool. The runnable turns the JSON into MindPraticeItem objects and posts them
 * through mHandler with what 1, or posts an error text with what 2. The handler runs on the main
 * thread, where it appends to arrayList and refreshes the adapter.
 */
package com.jalvania.exam.ui.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.MindPraticeItem;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.ThreadPoolWrap;
import com.jalvania.exam.sharep.SharpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PracticeListActivity extends BaseActivity {

    /**
     * 标题部分
     */
    private RelativeLayout practiceListBackIcon;
    private TextView practiceListTitle;

    /**
     * ListView部分
     */
    private ListView lvList;
    private MyListAdapter adapter = null;

    /**
     * 数据部分
     */
    public ArrayList<MindPraticeItem> arrayList = new ArrayList<>();
    private String mid;
    private String className = "";
    private String pc_id = "";
    private String b_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_practice_list_ui);

        // These keys match the ones goNextUI writes. pc_id receives whatever was passed as name.
        mid = getIntent().getExtras().getString("mid");
        pc_id= getIntent().getExtras().getString("pc_id");
        className = getIntent().getExtras().getString("className");

        initView();
        initEvent();

        // Loading is submitted last, so the adapter and views already exist when the handler
        // receives a result.
        ThreadPoolWrap.getThreadPool().executeTask(mRunnable);
    }


    /**
     * The name argument is stored under "pc_id", and initView uses it to choose between the two
     * titles. For example, passing "" gives the fixed title, while any other value shows className
     * in parentheses.
     */
    public static void goNextUI(Activity activity, String mid, String name, String className) {
        Bundle mBundle = new Bundle();
        mBundle.putString("mid", mid);
        mBundle.putString("pc_id", name);
        mBundle.putString("className", className);

        Intent intent = new Intent();
        intent.setClass(activity, PracticeListActivity.class);
        intent.putExtras(mBundle);
        activity.startActivity(intent);
    }

    private void initView() {

        practiceListBackIcon = (RelativeLayout) this.findViewById(R.id.practiceListBackIcon);
        practiceListTitle = (TextView) this.findViewById(R.id.practiceListTitle);

        lvList = (ListView) this.findViewById(R.id.PracticeList);

        // equals is called on pc_id, so the "pc_id" extra must be present. An empty value selects
        // the fixed title.
        if (pc_id.equals("")) {
            practiceListTitle.setText("我的训练营");
        } else {
            practiceListTitle.setText("心智训练营(" + className + ")");
        }
    }

    private void initEvent() {

        practiceListBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出
                PracticeListActivity.this.finish();
                // Applied right after finish so the closing screen slides out to the right.
                PracticeListActivity.this.overridePendingTransition(
                        R.anim.in_from_left, R.anim.out_from_right); // 添加切换动画
            }
        });

        adapter = new MyListAdapter(PracticeListActivity.this, arrayList);
        lvList.setAdapter(adapter);

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index,
                                    long arg3) {

                // Positions outside arrayList are ignored, so get(index) below cannot go out of
                // range.
                if (index >= 0 && index < arrayList.size()) { // 打开对应训练项的网页

                    MindWebViewActivity.goNextUI(PracticeListActivity.this,
                            arrayList.get(index).getTitle(),
                            arrayList.get(index).getInfoUrl());
                    // Called right after startActivity so the new screen slides in from the right.
                    PracticeListActivity.this.overridePendingTransition(
                            R.anim.in_from_right, R.anim.out_from_left); // 添加切换动画
                }
            }
        });

    }


    /**
     * 自定义Adapter
     */
    public class MyListAdapter extends BaseAdapter {

        /**
         * Both the constructor and refresh receive arrayList in this class, so this field is the
         * same list instance.
         */
        private List<MindPraticeItem> arrListItem = null;

        public MyListAdapter(Context context, List<MindPraticeItem> arrItem) {
            arrListItem = arrItem;
        }

        @Override
        public int getCount() {
            // The count comes from arrListItem, while getView reads rows from arrayList; the two
            // agree only while they are the same list.
            return (arrayList != null) ? arrListItem.size() : 0;
        }

        @Override
        public Object getItem(int index) {
            return arrListItem.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Replaces the backing list and redraws. The handler passes arrayList itself, so in
         * practice this only triggers notifyDataSetChanged.
         */
        public void refresh(List<MindPraticeItem> mindPraticeItems) {
            arrListItem = mindPraticeItems;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int index, View arg1, ViewGroup arg2) {

            View viewHolder = arg1;
            ViewHolder mHolder;
            // A new row is inflated only when there is no recycled view. Its child views are
            // cached in a ViewHolder stored as the tag, so later binds skip findViewById.
            if (viewHolder == null) {
                viewHolder = LayoutInflater.from(PracticeListActivity.this).inflate(R.layout.list_item_practice, null);
                mHolder = new ViewHolder();
                mHolder.listItemBlankLayout = (LinearLayout) viewHolder.findViewById(R.id.listItemBlankLayout);
                mHolder.listItemPracticeTitle = (TextView) viewHolder.findViewById(R.id.listItemPracticeTitle);
                mHolder.listItemPracticeTxt = (TextView) viewHolder.findViewById(R.id.listItemPracticeTxt);
                mHolder.listItemPracticeImg = (CircleImageView) viewHolder.findViewById(R.id.listItemPracticeImg);
                viewHolder.setTag(mHolder);

            } else {
                mHolder = (ViewHolder) viewHolder.getTag();
            }

            // Visibility is set in both branches, because a recycled view that was row 0 would
            // otherwise keep its blank area in a later row.
            if (index != 0) { //只有第一项显示顶部空白区域
                mHolder.listItemBlankLayout.setVisibility(View.GONE);
            } else {
                mHolder.listItemBlankLayout.setVisibility(View.VISIBLE);
            }

            MindPraticeItem item = arrayList.get(index);

            if (item != null) {
                mHolder.listItemPracticeTitle.setText(item.getTitle());
                mHolder.listItemPracticeTxt.setText(item.getSummary());

                // The application context keeps the image load independent of this activity's
                // lifecycle. DiskCacheStrategy.SOURCE stores the downloaded original on disk.
                Glide.with(PracticeListActivity.this.getApplicationContext())
                        .load(item.getImg())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(mHolder.listItemPracticeImg);
            }

            return viewHolder;
        }

        public class ViewHolder {
            LinearLayout listItemBlankLayout = null;
            TextView listItemPracticeTitle;
            TextView listItemPracticeTxt = null;
            CircleImageView listItemPracticeImg = null;
        }
    }

    /**
     * 数据相关
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // what 1 carries a List<MindPraticeItem> in obj, and what 2 carries a text to show as
            // a toast. Any other value is ignored.
            switch (msg.what) {
                case 1: {
                    // Items are appended, not replaced. The runnable is submitted once per
                    // onCreate, so each screen instance loads one batch.
                    arrayList.addAll((List<MindPraticeItem>) msg.obj);
                    adapter.refresh(arrayList);
                }

                break;
                case 2: {
                    Toast.makeText(PracticeListActivity.this, (String) msg.obj,
                            Toast.LENGTH_SHORT).show();
                }

                break;
            }

        }
    };

    //运行数据加载
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {

            Bundle mBundle = new Bundle();
            mBundle.putString("uid", SharpUtils.getUserId(PracticeListActivity.this));
            mBundle.putString("mid", mid);

            try {
                // The request carries uid from stored preferences and the mid from the intent as
                // its parameters.
                JSONObject mJsonObject = HttpUtil.getJSONByGet(NetConfig.FIND_PRACTICE_LIST, mBundle, 0);

                // A response is treated as a list only when it has a code equal to 0. Anything
                // else shows the server's msg text.
                if (mJsonObject.has("code")
                        && mJsonObject.getInt(NetConfig.MAIN_CODE) == 0) {
                    JSONArray mJsonArray = mJsonObject.getJSONArray(("data"));
                    ArrayList<MindPraticeItem> items = new ArrayList<>();
                    // Every element of data becomes one item, filled by parseMindPracticeItem, and
                    // is kept in the same order.
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        MindPraticeItem mItem = new MindPraticeItem();
                        mItem.parseMindPracticeItem(mItem,
                                mJsonArray.getJSONObject(i));
                        items.add(mItem);
                    }
                    // The whole list is built on the worker thread and handed over in one message,
                    // so arrayList is changed only inside handleMessage.
                    mHandler.obtainMessage(1, items).sendToTarget();

                } else {
                    Message message = Message.obtain();
                    message.what = 2;
                    // getString throws if msg is absent. The catch below then shows the fixed
                    // network message instead.
                    message.obj = mJsonObject.getString("msg");
                    mHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure (network error, missing key or bad JSON) ends up here and becomes a
                // what-2 toast with a fixed text.
                mHandler.obtainMessage(2, "加载失败，请检查网络").sendToTarget();
            }


        }
    };

}
