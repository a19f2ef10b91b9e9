/*
 * Shows the tracks of one audio album, chosen by the long extra album_id, in a pull-to-refresh
 * list and opens the player screen for a tapped track. onCreate binds the views, then initView
 * sets up the Ximalaya request client and the adapter, initEvent wires the listeners, and
 * loadData(true) fetches page 1. Pulling down reloads from page 1, and pulling up fetches the next
 * page and appends it to mTrackList, which TracksAdapter reads directly. After each successful
 * load the five parallel lists are rebuilt from mTrackList in the same order. A click sends them
 * as arrays, with the chosen index, to BofangqiActivity.
 */
package com.jalvania.exam.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.RecommendEntity;
import com.jalvania.exam.ui.main.adpter.FmAdapter;
import com.jalvania.exam.utils.ToastUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FmListActivity  extends BaseActivity {

    private static final String TAG = "FmListActivity";
    /**
     * Read from the launching intent in onCreate and again in onResume, and 0 when the extra is
     * missing. It is sent as the album_id parameter of every track request.
     */
    private long album_id;
    private FmAdapter fmAdapter;
    private ArrayList<RecommendEntity> datas = new ArrayList<>();

    private XmPlayerManager mPlayerManager;
    private CommonRequest mXimalaya;
    private String mAppSecret = "YOUR_XIMALAYA_APP_SECRET";

    /**
     * Page last requested. loadData sets it before each request and steps it back after an empty
     * or failed page above 1.
     */
    private int mPageId = 1;// 默认第一页开始
    /**
     * 专辑列表数据
     */
    private TrackList mTrackList = null;
    private TracksAdapter mAdapter;
    /**
     * True while a getTracks request is outstanding. loadData returns at once while it is set, so
     * overlapping pulls cannot move mPageId twice. Both callbacks clear it on every path.
     */
    private boolean mLoading = false;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.mylistview)
    PullToRefreshListView mylistview;

    /**
     * Parallel lists indexed like mTrackList's tracks: play URL, data id, announcer nickname,
     * large cover URL and title. They are raw lists, so onItemClick casts each toArray result to
     * its typed array.
     */
    private List li = new ArrayList<>();
    private List trackid = new ArrayList<>();
    private List nickname = new ArrayList<>();
    private List largebmp = new ArrayList<>();
    private List soundname = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fmlist);
        // Fills llBack and mylistview through the view binder. initView and initEvent both use
        // those views, so this call has to come first.
        ButterKnife.bind(this);

        // Must be read before loadData(true) below, which puts this value into the request.
        album_id = getIntent().getLongExtra("album_id",0);

        initView();

        initEvent();
        loadData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the extra on each resume but does not reload, so a changed album_id only takes
        // effect on the next pull.
        album_id = getIntent().getLongExtra("album_id",0);
    }

    private void initView() {

        // Stops the SDK player from managing audio focus itself, for general focus, incoming calls
        // and headset plugging.
        XmPlayerConfig.getInstance(this).setSDKHandleAudioFocus(false);
        XmPlayerConfig.getInstance(this).setSDKHandlePhoneComeAudioFocus(false);
        XmPlayerConfig.getInstance(this).setSDKHandleHeadsetPlugAudioFocus(false);

        //初始化喜马拉雅的配置
        Config config = new Config();
        // The 3000 ms connection and read timeouts, with caching off, apply to every request made
        // through this client.
        config.connectionTimeOut = 3000;
        config.readTimeOut = 3000;
        config.useCache = false;
        //初始化
        mXimalaya = CommonRequest.getInstanse();
        mXimalaya.setHttpConfig(config);
        // init with the app secret has to run before loadData calls getTracks, which is why
        // onCreate calls initView first.
        mXimalaya.init(this, mAppSecret);
        mXimalaya.setDefaultPagesize(20);


        //播放器初始化
        mPlayerManager = XmPlayerManager.getInstance(this);
        // BOTH enables the pull-down and pull-up gestures, which initEvent maps to loadData(true)
        // and loadData(false).
        mylistview.setMode(PullToRefreshBase.Mode.BOTH);
        //设置适配器
        mAdapter = new FmListActivity.TracksAdapter();
        mylistview.setAdapter(mAdapter);

    }

    private void initEvent() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               FmListActivity.this.finish();
            }
        });
        // Pull-down restarts at page 1 and replaces the list. Pull-up requests the next page and
        // appends it.
        mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }
        });

        /*点击条目跳转到播放界面，
        同时把整个列表的音频信息传过去
         */
        mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //把各个list里面的值转为数组
                String[] sounds = (String[]) li.toArray(new String[0]);
                Long[] trackids = (Long[]) trackid.toArray(new Long[0]);
                String[] nicknames = (String[]) nickname.toArray(new String[0]);
                String[] largebmps = (String[]) largebmp.toArray(new String[0]);
                String[] soundnames = (String[]) soundname.toArray(new String[0]);


                // Intent extras take a long[] rather than a Long[], so the boxed ids are copied
                // into a primitive array one by one.
                int len = trackids.length;
                long[] trackids1 = new long[len];
                for (int j = 0; j < len; j++) {
                    trackids1[j] = trackids[j];
                }
                Intent intent = new Intent();
                intent.putExtra("soundsurl", sounds);
                intent.putExtra("trackids", trackids1);
                intent.putExtra("nicknames", nicknames);
                intent.putExtra("largebmps", largebmps);
                // Sent as the index into the arrays: a click at position 1 sends 0, the first
                // track.
                intent.putExtra("positioned", position - 1);
                intent.putExtra("soundname", soundnames);
                intent.setClass(FmListActivity.this, BofangqiActivity.class);
                startActivity(intent);
            }
        });
    }


    private void loadData(final boolean isFromStart) {
        // Drops the call while a request is in flight, so a second pull cannot advance the page
        // before the first result arrives.
        if (mLoading)
            return;
        showProgress("加载中...");
        mLoading = true;
        Log.e(TAG, "loadData");
        // Example: after pages 1 to 3 are loaded, a pull-up sets mPageId to 4 and a pull-down sets
        // it back to 1.
        if(isFromStart) {
            mPageId = 1;
        } else {
            mPageId++;
        }
        Map<String, String> param = new HashMap<>();
        param.put("album_id", "" + album_id);
        param.put("sort", "asc");
        param.put("page", "" + mPageId);
        mXimalaya.getTracks(param, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                hideProgress();
                Log.e(TAG, "onSuccess " + (trackList != null && trackList.getTracks() != null && trackList.getTracks().size()!=0));
                // A null, missing or empty page means nothing more to load. mPageId is stepped
                // back so the next pull-up asks for the same page again: an empty page 4 leaves
                // mPageId at 3. Page 1 is never lowered.
                if(trackList == null || trackList.getTracks() == null || trackList.getTracks().size() == 0) {
                    if(mPageId > 1)
                        mPageId--;
                    mylistview.onRefreshComplete();
                    mLoading = false;
                    ToastUtils.shortshow(FmListActivity.this,"大兄弟数据库已经到底了！");
                    return;
                }
                // The first successful result becomes mTrackList itself. Later results are
                // appended to its tracks; a pull-down clears the old tracks first, so the new page
                // replaces them.
                if(mTrackList == null) {
                    mTrackList = trackList;
                } else {
                    if(isFromStart) {
                        mTrackList.getTracks().clear();
                    }
                    mTrackList.getTracks().addAll(trackList.getTracks());
                }
                //通知适配器数据更新
                mAdapter.notifyDataSetChanged();

                List<Track> list = mTrackList.getTracks();
                // The five lists are cleared and rebuilt from every track in mTrackList, not just
                // the new page. This keeps index i in each list matching adapter position i across
                // all loaded pages.
                li.clear();
                trackid.clear();
                nickname.clear();
                largebmp.clear();
                soundname.clear();
                //收集每个音频的播放地址、id、主播名、封面和标题，供播放界面使用
                for (int i = 0; i < list.size(); i++) {
                    li.add(list.get(i).getPlayUrl32());
                    trackid.add(list.get(i).getDataId());
                    nickname.add(list.get(i).getAnnouncer().getNickname());
                    largebmp.add(list.get(i).getCoverUrlLarge());
                    soundname.add(list.get(i).getTrackTitle());
                }
                Log.e(TAG,li.toString());
                mLoading = false;
                mylistview.onRefreshComplete();
            }

            @Override
            public void onError(int i, String s) {
                hideProgress();
                ToastUtils.shortshow(FmListActivity.this,"加载失败!");
                Log.e(TAG, "onError " + i + ", " + s);
                // Same rollback as an empty page: a failed page 4 returns mPageId to 3, so the
                // next pull-up retries it. The tracks already loaded stay as they were.
                if(mPageId > 1)
                    mPageId--;
                mLoading = false;
                mylistview.onRefreshComplete();
            }
        });

    }

    /**
     * listView优化：ViewHolder
     * 这几个变量变为public，然后在adapter中进行引用
     */
    public class ViewHolder {
        /**
         * Stored on each row through setTag. getView fills cover, title and intro.
         */
        public ImageView cover;
        public TextView title;
        public TextView status;
        public TextView intro;
        public ViewGroup content;
    }

    /**
     * Reads mTrackList on every call and keeps no copy of its own, so loadData only has to change
     * mTrackList and call notifyDataSetChanged.
     */
    private class TracksAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 until the first successful load, which keeps getItem and getView from
            // touching a null mTrackList.
            return mTrackList == null || mTrackList.getTracks() == null ? 0 :
                    mTrackList.getTracks().size();
        }

        @Override
        public Object getItem(int position) {
            return mTrackList.getTracks().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row is inflated and its views looked up once. A recycled row brings its holder
            // back through getTag.
            if (convertView == null) {
                convertView = LayoutInflater.from(FmListActivity.this).inflate(R.layout.fm_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.cover = (ImageView) convertView.findViewById(R.id.imageview);
                viewHolder.title = (TextView) convertView.findViewById(R.id.trackname);
                viewHolder.intro = (TextView) convertView.findViewById(R.id.intro);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Track track = mTrackList.getTracks().get(position);
            viewHolder.title.setText(track.getTrackTitle());
            // Concatenating with an empty string turns the play count into text for setText.
            viewHolder.intro.setText(track.getPlayCount()+"");
            // Loads the small cover into the reused ImageView. DiskCacheStrategy.SOURCE keeps the
            // downloaded source on disk, and dontAnimate skips the fade when a recycled row gets a
            // new image.
            Glide.with(FmListActivity.this).load(track.getCoverUrlSmall()).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(viewHolder.cover);
            return convertView;
        }
    }
}
