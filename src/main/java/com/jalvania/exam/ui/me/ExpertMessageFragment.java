/*
 * Lists the InfoList messages stored for the current user name, read from InfoListDao, in a
 * pull-to-refresh list. The data is queried again and given to a new InfoContentAdapter in three
 * places: when the view is created, in onResume, and when broadcastReceiver gets an intent with
 * ACTION_1. The receiver is registered in onCreateView and onResume and unregistered in onPause.
 */
package com.jalvania.exam.ui.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.utils.InfoContentAdapter;
import com.jalvania.exam.ui.expert.utils.InfoList;
import com.jalvania.exam.ui.expert.utils.InfoListDao;

import java.util.ArrayList;
import java.util.List;

public class ExpertMessageFragment extends Fragment {


    /**
     * Holds the inner ListView of mPullToRefresh, which initListView styles.
     */
    private ListView mListView;
    private InfoContentAdapter mAdapter;
    private List<InfoList> mDataArrays = new ArrayList<InfoList>();
    private PullToRefreshListView mPullToRefresh;
    private static final String TAG = "Fragment4";
    /**
     * An intent with this action makes broadcastReceiver reload the list from the DAO.
     */
    public static final String ACTION_1 = "com.xiazdong";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_expert_message_ui, null);
        mPullToRefresh = (PullToRefreshListView)mView.findViewById(R.id.expert_listview);
        mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        //接受广播的同时找到List控件

        initListView();
        //读取数据，初始化UI

        InfoListDao dao = new InfoListDao(getActivity());
        // The adapter is built only when the query for the user name returns a list. Otherwise the
        // initial empty ArrayList stays and no adapter is attached yet.
        if (dao.queryAll(SharpUtils.getUserName(getActivity())) != null) {
            mDataArrays = dao.queryAll(SharpUtils.getUserName(getActivity()));
            mAdapter = new InfoContentAdapter(getActivity(), mDataArrays);
            mPullToRefresh.setAdapter(mAdapter);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_1);
        getActivity().registerReceiver(broadcastReceiver, intentFilter);


        return mView;

    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Gets the ListView inside the pull-to-refresh wrapper, removes the divider spacing and makes
     * the press highlight transparent.
     */
    private void initListView() {
        mListView = mPullToRefresh.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.setSelector(android.R.color.transparent);
    }

    /**
     * 自定义广播，然后更新UI列表
     *
     *
     */
    BroadcastReceiver broadcastReceiver =new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {


            // Acts only on ACTION_1, the single action in the filter the receiver is registered
            // with.
            if(intent.getAction().equals(ACTION_1)){
                System.out.println("---------------我在刷新001");
                refresh();
            }


        }
    };

    /**
     * Runs a new DAO query and builds a fresh adapter so the list shows the stored messages as
     * they are now. A null query result gives the adapter null in place of a list.
     */
    private void refresh() {
        InfoListDao dao = new InfoListDao(getActivity());
        System.out.println("---------------我在刷新");
        if (dao.queryAll(SharpUtils.getUserName(getActivity())) != null) {
            mDataArrays = dao.queryAll(SharpUtils.getUserName(getActivity()));

            mAdapter = new InfoContentAdapter(getActivity(), mDataArrays);
            mPullToRefresh.setAdapter(mAdapter);
        }
        else
        {
            mDataArrays=null;

            mAdapter = new InfoContentAdapter(getActivity(), mDataArrays);
            mPullToRefresh.setAdapter(mAdapter);

        }

    }

    /**
     * 刷新列表
     */

    @Override
    public void onResume() {
        // Registers the receiver while the fragment is visible and reloads from the DAO, so
        // messages stored while paused appear on return.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_1);
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
        InfoListDao dao = new InfoListDao(getActivity());
        if (dao.queryAll(SharpUtils.getUserName(getActivity())) != null) {
            mDataArrays = dao.queryAll(SharpUtils.getUserName(getActivity()));

            mAdapter = new InfoContentAdapter(getActivity(), mDataArrays);
            mPullToRefresh.setAdapter(mAdapter);
        } else {
            mDataArrays = null;

            mAdapter = new InfoContentAdapter(getActivity(), mDataArrays);
            mPullToRefresh.setAdapter(mAdapter);

        }
        Log.i(TAG, "wozaigenxi");
        System.out.println("ExampleFragment--on4Resume");
        super.onResume();


        super.onResume();
    }

    @Override
    public void onPause() {

        // Stops broadcasts from reaching this fragment once it is paused; onResume registers the
        // receiver again.
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onPause();
    }

    @Override
    public void onStop() {
        System.out.println("ExampleFragment--on4Stop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
