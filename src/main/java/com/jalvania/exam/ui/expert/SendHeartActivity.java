/*
 * Lets the user send a paid tip with a message to one expert and lists earlier tips for that
 * expert. onCreate reads the expert's id and avatar address from the intent, starts MyTask to load
 * the tip list into MyAdapter, and loads the avatar through AsyncImageLoader. The submit button
 * disables itself and calls sendHeart, which posts the amount and message on a plain thread and
 * passes the raw reply to handler on the main thread. handler re-enables the button; result code 0
 * opens HeartActivity and closes this screen, and codes 1 to 4 show a toast instead.
 */
package com.jalvania.exam.ui.expert;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.socialize.utils.Log;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.utils.AsyncImageLoader;
import com.jalvania.exam.ui.expert.utils.MyNetUtil;
import com.jalvania.exam.ui.expert.utils.MyUtils;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 *打赏界面
 *
 */
public class SendHeartActivity extends BaseActivity {

    /**
     * Avatar address of the expert, taken from the intent extras and downloaded into avatar in
     * onCreate.
     */
    public String teacheravatar;
    private ListView listview;
    private ProgressDialog dialog;

    /**
     * Expert id from the intent; sent as euid both when listing tips and when sending one.
     */
    public String id;
    public ImageView avatar;
    public RelativeLayout back;

    public EditText money;
    public EditText lan;
    public Button comitt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_main_heart);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The dialog and adapter are created only here, before MyTask runs, because MyTask
            // shows the dialog in onPreExecute and fills the adapter in onPostExecute; without an
            // id no list is loaded.
            if (bundle.containsKey("id")) {
                id = bundle.getString("id");
                teacheravatar = bundle.getString("teacheravatar");
                dialog = new ProgressDialog(this);
                dialog.setTitle("提示");
                dialog.setMessage("正在下载，请稍后...");
                adapter = new MyAdapter(this);
                String data = "euid=" + id;
                // For example, id "12" gives MAIN_EXPERT_MAIN_HEARTLIST + "?euid=12".
                String url = NetConfig.MAIN_EXPERT_MAIN_HEARTLIST + "?" + data;
                new MyTask().execute(url);
            }
        }
        // initview must run before the avatar callback and the click listener below, since both
        // use views it looks up.
        initview();
        //AsyncImageLoader的使用
        AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);
        // Downloaded images are kept out of the file cache, though setCachedDir still names the
        // app cache directory.
        asyncImageLoader.setCache2File(false);
        asyncImageLoader.setCachedDir(this.getCacheDir().getAbsolutePath());
        asyncImageLoader.downloadImage(teacheravatar, false, new AsyncImageLoader.ImageCallback() {

            @Override
            public void onImageLoaded(Bitmap bitmap, String imageUrl) {
                if (bitmap != null) {
                    avatar.setImageBitmap(bitmap);
                }

            }
        });
        comitt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The button stays disabled until handler receives the reply, so a second tap
                // cannot send another tip while one is pending.
                comitt.setEnabled(false);
                sendHeart(money.getText().toString(), lan.getText().toString());
            }
        });
    }

    private void sendHeart(final String money, final String content) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Amount and message are URL-encoded by MyNetUtil.encode; the user id, key and
                // expert id are appended as they are.
                String data = "id=" + SharpUtils.getUserId(SendHeartActivity.this) + "&key="
                        + SharpUtils.getUserKey(SendHeartActivity.this) + "&euid=" + id + "&moeny=" + MyNetUtil.encode(money)
                        + "&content=" + MyNetUtil.encode(content);
                String url = NetConfig.MAIN_EXPERT_ADDCONSULTHEART;
                // Blocking POST on this background thread; an empty reply is treated as failure.
                String state = MyNetUtil.Post(data, url);
                Log.i("打赏", state);
                if (!TextUtils.isEmpty(state)) {
                    Message msg = new Message();
                    // what 1 carries the reply text; what 2 carries nothing and only leads to the
                    // button being re-enabled.
                    msg.what = 1;
                    msg.obj = state;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so its messages are
     * handled there and may touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            comitt.setEnabled(true);
            switch (msg.what) {
                case 1:
                    String json = (String) msg.obj;
                    // codeReadJson takes the code out of the reply; codes other than 0 to 4 only
                    // re-enable the button.
                    String code = MyUtils.codeReadJson(json);
                    if (code.equals("0")) {
                        Intent intentHeart = new Intent(SendHeartActivity.this, HeartActivity.class);
                        startActivity(intentHeart);
                        // Finishing after opening HeartActivity keeps this form off the back
                        // stack.
                        finish();
                    } else if (code.equals("1")) {
                        ToastUtils.shortshow(getApplicationContext(), "参数错误");
                    } else if (code.equals("2")) {
                        ToastUtils.shortshow(getApplicationContext(), "打赏失败");
                    } else if (code.equals("3")) {
                        ToastUtils.shortshow(getApplicationContext(), "金额不能为空");
                    } else if (code.equals("4")) {
                        ToastUtils.shortshow(getApplicationContext(), "余额不足请充值");
                    }
                    break;
            }
        }

        ;
    };

    private void initview() {
        listview = (ListView) this.findViewById(R.id.sendHartList);
        avatar = (ImageView) this.findViewById(R.id.iv_expert_main_home_avatar);
        back = (RelativeLayout) this.findViewById(R.id.re_expert_main_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
        money = (EditText) this.findViewById(R.id.ev_expert_main_heart);
        lan = (EditText) this.findViewById(R.id.et_expert_conent);
        comitt = (Button) this.findViewById(R.id.bt_expert_main_comitt);

    }

    /**
     * 本类继承自BaseAdapter
     */
    public class MyAdapter extends BaseAdapter {

        // 数据源，List列表，列表的每一行是Map对象
        private List<Map<String, Object>> list = null;

        // 上下文对象
        private Context context = null;

        /**
         * Created once from the context and reused to inflate every row.
         */
        private LayoutInflater layoutInflater = null;

        private static final String TAG = "EugenicsActivity";

        // 构造方法
        public MyAdapter(Context c) {

            context = c;
            layoutInflater = LayoutInflater.from(context);
        }

        // set方法，提供一个外部调用设置数据源
        public void setData(List<Map<String, Object>> list) {

            // Replaces the list reference; the caller must then call notifyDataSetChanged, as
            // MyTask.onPostExecute does.
            this.list = list;
        }

        // 获取数据源的大小
        @Override
        public int getCount() {
            // list stays null until setData runs, which is why the adapter is attached to the
            // ListView only after setData in onPostExecute.
            return list.size();
        }

        // 获取数据源的数据对象
        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        // 获取数据源的ID
        @Override
        public long getItemId(int position) {
            return position;
        }

        // 每一个列表视图都调用该方法渲染视图对象
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder sendViewHolder = null;
            if (null == convertView) {
                // New rows inflate the layout and cache its six views in a ViewHolder tag;
                // recycled rows read the holder back.
                convertView = layoutInflater.inflate(R.layout.adapter_send_xinyi, null);
                sendViewHolder = new ViewHolder();

                sendViewHolder.content = (TextView) convertView.findViewById(R.id.content);
                sendViewHolder.head_image = (ImageView) convertView.findViewById(R.id.head_image);
                sendViewHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
                sendViewHolder.leve_textview = (TextView) convertView.findViewById(R.id.leve_textview);
                sendViewHolder.time_textview = (TextView) convertView.findViewById(R.id.time_textview);
                sendViewHolder.price_txtview = (TextView) convertView.findViewById(R.id.price_txtview);

                convertView.setTag(sendViewHolder);
            } else {
                sendViewHolder = (ViewHolder) convertView.getTag();
            }
            // Guards against a position past the end of the list; such a row keeps the content of
            // the recycled view.
            if (list.size() > position) {
                // Each value is read by key from a map MyTask built and converted with toString;
                // the price gets the yuan sign appended, so a dmoney of 5 shows as 5元.
                sendViewHolder.content.setText(list.get(position).get("content").toString());
                sendViewHolder.price_txtview.setText(list.get(position).get("dmoney").toString() + "元");
                // createtime is formatted by StampToDate.getConsultDate.
                sendViewHolder.time_textview.setText(StampToDate.getConsultDate(list.get(position).get("createtime").toString()));
                Glide.with(getApplicationContext()).load(list.get(position).get("avatar"))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(sendViewHolder.head_image);
                sendViewHolder.user_name.setText(list.get(position).get("name").toString());
            }
            return convertView;
        }

    }

    static class ViewHolder {
        private TextView time_textview;
        private TextView price_txtview;
        private TextView content;
        public TextView leve_textview;
        public ImageView head_image;
        private TextView user_name;
    }

    private MyAdapter adapter;

    /**
     * Loads the tip list for one expert: the URL is POSTed, and a 200 reply's data array becomes
     * one map per entry holding the six keys the adapter reads.
     */
    public class MyTask extends AsyncTask<String, Void, List<Map<String, Object>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // dialog must already exist here; onCreate creates it before starting the task.
            dialog.show();
        }

        @Override
        protected List<Map<String, Object>> doInBackground(String... params) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            // A new client is made for each task, and finally shuts its connection manager down
            // whether or not the request succeeded.
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost postMethod = new HttpPost(params[0]);
                HttpResponse response = httpClient.execute(postMethod);

                // A reply other than 200 yields an empty list rather than an error.
                if (response.getStatusLine().getStatusCode() == 200) {
                    String s = EntityUtils.toString(response.getEntity(), "utf-8");
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // Maps are added one by one, so an exception partway keeps the entries already
                    // added; for a data array of 4 whose third entry lacks content, the list holds
                    // 2.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("id", jsonObject2.get("id"));
                        map.put("name", jsonObject2.get("name"));
                        map.put("content", jsonObject2.get("content"));
                        map.put("dmoney", jsonObject2.get("dmoney"));
                        map.put("avatar", jsonObject2.get("avatar"));
                        map.put("createtime", jsonObject2.get("createtime"));
                        list.add(map);

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<Map<String, Object>> result) {
            super.onPostExecute(result);
            // setData runs before setAdapter, so getCount never sees a null list.
            adapter.setData(result);
            Log.i("送心意", "" + result);
            listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Dismissed only after the list is shown, so the dialog covers the whole load.
            dialog.dismiss();
        }
    }

}
