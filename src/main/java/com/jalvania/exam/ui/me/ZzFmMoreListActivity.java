/*
 * Shows a paged, pull-to-refresh list of audio albums for one fixed announcer id, fetched through
 * the Ximalaya open SDK, and opens FmListActivity for the album the user taps. onCreate binds the
 * views, then initView attaches the adapter and loads page one, and initEvent wires the back
 * button, both pull directions and item clicks. The page counter p and the list mAlbums are shared
 * between the refresh listener and the request callback. Pulling down resets p to 1 so that the
 * next result replaces the list, and pulling up advances p so that the result is appended.
 */
package com.jalvania.exam.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.ui.main.FmListActivity;
import com.jalvania.exam.ui.me.adapter.ZzzsFmListAdapter;
import com.jalvania.exam.utils.ToastUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZzFmMoreListActivity extends BaseActivity {


    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.pullToRefresh)
    PullToRefreshListView pullToRefresh;

    private CommonRequest mXimalaya;
    private String mAppSecret = "YOUR_APP_SECRET";
    private AlbumList mAlbumList;
    /**
     * The same list instance is handed to the adapter in initView; the callback changes it in
     * place and then calls notifyDataSetChanged instead of building a new adapter.
     */
    private List<Album> mAlbums = new ArrayList<Album>();
    private XmPlayerManager mPlayerManager;
    /**
     * One-based page number sent as the page parameter; it goes back by one when a later page
     * comes back empty or fails, so the next pull-up asks for that same page again.
     */
    private int p = 1;
    private ZzzsFmListAdapter zzzsFmListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zz_fm_more_list);
        // Binding has to come before initView and initEvent, because both dereference the bound
        // fields.
        ButterKnife.bind(this);
        initView();
        initEvent();
    }

    private void initView() {
        pullToRefresh.setEmptyView(getEmptyView());
        // BOTH enables pull-down, which reloads page one, and pull-up, which asks for the next
        // page; these match the two callbacks of OnRefreshListener2 in initEvent.
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);

        zzzsFmListAdapter = new ZzzsFmListAdapter(this, mAlbums);

        pullToRefresh.setAdapter(zzzsFmListAdapter);
        // The first load runs only after the adapter is attached, because its callback notifies
        // that adapter.
        getXimalayaData();
    }

    private void initEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { finish(); }
        });

        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                p = 1;
                getXimalayaData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                p++;
                getXimalayaData();
            }
        });

        pullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by one because of the pull-to-refresh header
                long album_id = mAlbums.get(position - 1).getId();

                Intent intent = new Intent();
                intent.setClass(ZzFmMoreListActivity.this, FmListActivity.class);
                intent.putExtra("album_id", album_id);
                startActivity(intent);
            }
        });
    }


    /**
     * 获取喜马拉雅主播的专辑列表
     */
    private void getXimalayaData() {
        showProgress("加载中...");
        Map<String, String> param = new HashMap<>();
        // Ten albums per page for the fixed announcer id; page is read from p when the request is
        // built.
        param.put("aid", "6031978");
        param.put("page", "" + p);
        param.put("count", "10");
        CommonRequest.getAlbumsByAnnouncer(param, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(AlbumList albumList) {
                // Both callbacks hide the progress shown at the start and end the refresh
                // animation, otherwise the list would stay in its refreshing state.
                hideProgress();
                pullToRefresh.onRefreshComplete();
                if (albumList == null || albumList.getAlbums() == null || albumList.getAlbums().size() == 0) {
                    ToastUtils.shortshow(ZzFmMoreListActivity.this, "知子之声已经没有数据了");
                    // Example: at p = 3 a pull-up sets p to 4, and an empty page 4 sets p back to
                    // 3; an empty page 1 leaves p at 1.
                    if (p > 1) {
                        p--;
                    }
                } else {
                    mAlbumList = albumList;
                    // Page one replaces the current rows so that a pull-down does not duplicate
                    // albums; later pages are added after them.
                    if (p == 1){
                        mAlbums.clear();
                    }
                    mAlbums.addAll(mAlbumList.getAlbums());
                    zzzsFmListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int i, String msg) {
                hideProgress();
                pullToRefresh.onRefreshComplete();
                if (p > 1) {
                    p--;
                }
            }
        });
    }

}
