/*
 * Shows a grid of practice items fetched for the current user and opens the practice list for
 * whichever item is tapped. onCreate sets up the back icon and the grid adapter, then runs
 * mRunnable on a pool thread. mRunnable fetches and parses JSON, then posts either message 1 with
 * the parsed items or message 2 with the server's text to mHandler. On the main thread, mHandler
 * appends the items and refreshes the grid, or shows a toast. The adapter, the item click listener
 * and the image loader all index arrayPracticeClass, so grid positions match list positions.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.MindPractice;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.ThreadPoolWrap;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.widget.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MindPracticeActivity extends BaseActivity {
    boolean isPressedBack = false;
    private String text = "";
    private boolean lockFlag = false;
    private boolean alertFlag = false;
    ImageView ivLock = null;

    private GridAdapter adapter = null;

    private ImageView tabEnergyFieldBackIcon;
    private ExpandableHeightGridView gvGrid;
    /**
     * Shared list: the adapter holds this same reference, and mHandler appends to it, so the grid
     * and click handler stay in step.
     */
    private ArrayList<MindPractice> arrayPracticeClass = new ArrayList<>();
    /**
     * The no-argument Handler binds to the looper of the constructing thread, which is the main
     * thread for an activity, so handleMessage can touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Appends instead of replacing, because the list starts empty and is filled
                    // once per onCreate.
                    arrayPracticeClass.addAll((List<MindPractice>) msg.obj);
                    adapter.dataRefresh(arrayPracticeClass);
                    break;

                // Reached when the reply has no "code" or a non-zero one; shows the server's "msg"
                // text.
                case 2:
                    String result = (String) msg.obj;
                    Toast.makeText(MindPracticeActivity.this, result, Toast.LENGTH_SHORT).show();

                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Runs on a pool thread. It parses items into a new list, then posts it with message 1 so the
     * main thread appends it to the list the adapter holds and refreshes the grid.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Bundle mBundle = new Bundle();
            mBundle.putString("uid", SharpUtils.getUserId(MindPracticeActivity.this));
            try {
                JSONObject mJsonObject = HttpUtil.getJSONByGet(NetConfig.FIND_PRACTICE, mBundle, 0);
                // If "code" is absent or non-zero, the else branch reads "msg"; if "msg" is also
                // missing, getString throws and the catch below swallows it, so no toast appears.
                if (mJsonObject.has("code") && mJsonObject.getInt("code") == 0) {
                    JSONArray mArray = mJsonObject.getJSONArray("data");
                    List<MindPractice> parsed = new ArrayList<>();
                    for (int i = 0; i < mArray.length(); i++) {
                        MindPractice mindPractice = new MindPractice();
                        mindPractice.parseJson(mindPractice, mArray.getJSONObject(i));
                        parsed.add(mindPractice);
                    }
                    Message done = Message.obtain();
                    done.what = 1;
                    done.obj = parsed;
                    mHandler.sendMessage(done);
                } else {
                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = mJsonObject.getString("msg");
                    mHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_mind_practice_ui);

        this.tabEnergyFieldBackIcon = (ImageView) this.findViewById(R.id.tabEnergyFieldBackIcon);
        // The adapter must exist before the fetch starts, because message 1 calls
        // adapter.dataRefresh.
        InitListView();
        initEvent();
        ThreadPoolWrap.getThreadPool().executeTask(mRunnable);
    }


    /**
     * 绑定事件处理函数
     */
    private void initEvent() {

        tabEnergyFieldBackIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MindPracticeActivity.this.finish();
                // Plays the slide-out animation after finish, the reverse of the one used when
                // opening an item.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
            }
        });
    }

    /**
     * Starts the screen with no extras; everything it shows comes from the fetch.
     */
    public static void goNextUI(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MindPracticeActivity.class);
        activity.startActivity(intent);
    }


    /**
     * 初始化列表
     */
    private void InitListView() {
        gvGrid = (ExpandableHeightGridView) findViewById(R.id.gvGrid);
        adapter = new GridAdapter(this, arrayPracticeClass);

        //加载数据
        gvGrid.setAdapter(adapter);
        gvGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Passes the item's id, then getName twice as the last two arguments.
                PracticeListActivity.goNextUI(MindPracticeActivity.this, arrayPracticeClass.get(position).getMid(), arrayPracticeClass.get(position).getName(), arrayPracticeClass.get(position).getName());
                overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
            }
        });
    }


    public class GridAdapter extends BaseAdapter {
        private List<MindPractice> arrListItem = null;

        public GridAdapter(Context context, List<MindPractice> arrItem) {
            arrListItem = arrItem;
        }

        @Override
        public int getCount() {
            // Returns 0 for a null list, so the grid draws nothing rather than failing.
            return arrListItem != null ? arrListItem.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the item; callers read arrayPracticeClass directly
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Always called with arrayPracticeClass itself, so this mainly triggers
         * notifyDataSetChanged.
         */
        public void dataRefresh(List<MindPractice> mindPractices) {
            arrListItem = mindPractices;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            View v = convertView;
            ListItemHeartFerViewHolder listItemHeartFerViewHolder;

            LayoutInflater vi = LayoutInflater.from(MindPracticeActivity.this);
            // Inflates and tags a holder only for new views; recycled views reuse the stored
            // holder.
            if (v == null) {
                v = vi.inflate(R.layout.list_item_tab_energy_field, null);
                listItemHeartFerViewHolder = new ListItemHeartFerViewHolder();

                listItemHeartFerViewHolder.ivOption = (ImageView) v.findViewById(R.id.ivOption);
                v.setTag(listItemHeartFerViewHolder);
            } else {
                listItemHeartFerViewHolder = (ListItemHeartFerViewHolder) v.getTag();
            }


            //动态设置宽高
            int width = (MyUtil.getDisPlayMetrics(MindPracticeActivity.this)[0] - MyUtil.convertDipToPixels(MindPracticeActivity.this, 30) * 2) / 3;
            // Height is 1.5 × width plus 30dp; with the numbers above, 450 + 90 = 540px.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, (int) (1.5 * width + MyUtil.convertDipToPixels(MindPracticeActivity.this, 30)));
            v.setLayoutParams(params);

            // Loads with the application context, so the request is not tied to this activity's
            // lifecycle; SOURCE caches the downloaded original on disk.
            Glide.with(MindPracticeActivity.this.getApplicationContext()).load(arrayPracticeClass.get(position).getImg())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(listItemHeartFerViewHolder.ivOption);
            return v;
        }

    }

    /**
     * Holds only the image view, kept in the item view's tag so findViewById runs once per
     * inflated view.
     */
    public class ListItemHeartFerViewHolder {
        ImageView ivOption;
    }

}
