/*
 * Shows one article type's articles in a pull-to-refresh list, loaded with AsyncTask GET requests
 * to NetConfig.MAIN_ARTICLELIST. onCreate builds one shared Bundle of query parameters, including
 * the typeid the constructor put in the arguments, and each load only sets its p (page) entry
 * before running. onActivityCreated loads page 1 with AsyTaskRequest; after that, pulling from the
 * start or the end runs AsyTaskRequestPur to reload page 1 or to append the next page. Both tasks
 * turn the reply into entities with parseJson and put them into resultModels, which the adapter
 * shows. Tapping a row opens MainH5Activity with that article's details.
 */
package com.jalvania.exam.ui.topic.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.model.ArticleListEntity;
import com.jalvania.exam.model.ArticleTypeListEntity;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.MainH5Activity;
import com.jalvania.exam.ui.main.fragment.BaseFragment;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CharacterFragment extends BaseFragment {
    private List<ArticleTypeListEntity> models;
    private int position;
    private PullToRefreshListView mPulltoRefresh;
    private Bundle dataMap;
    private ListView mListView;
    /**
     * Last page number requested; it goes up before each pull-up request and comes back down if
     * that reply does not parse.
     */
    private int page = 1;
    private MainTopicAdapter mResultAdapter;
    /**
     * List the adapter shows; the first load and pull-up loads change it in place, while a
     * pull-down refresh replaces it with a new list.
     */
    private List<ArticleListEntity> resultModels;
    private String uid;
    private String key;
    private String typeid;
    private int tempPosition;

    public CharacterFragment() {
    }

    /**
     * position must be a valid index into models. Its type id is kept in the arguments, which the
     * system hands back when it makes the fragment again through the empty constructor.
     */
    @SuppressLint("ValidFragment")
    public CharacterFragment(int position, List<ArticleTypeListEntity> models) {
        this.models = models;
        this.position = position;
        this.page = 1;
        Bundle arguments = new Bundle();
        arguments.putString("typeid", models.get(position).getId());
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultModels = new ArrayList<ArticleListEntity>();
        dataMap = new Bundle();
        uid = SharpUtils.getUserId(getActivity());
        key = SharpUtils.getUserKey(getActivity());
        // Fixed fields sent with every list request, whatever page is asked for.
        dataMap.putString("version", String.valueOf(101));
        dataMap.putString("osversion", MyUtil.getAppVersionName(getActivity()));
        dataMap.putString("utype", "1");
        // uid and key are read above but added to the request only when SharpUtils.isNotUidAndKey
        // returns true.
        if (SharpUtils.isNotUidAndKey(getActivity())) {
            dataMap.putString("key", key);
            dataMap.putString("uid", uid);
        }
        // Needs arguments that carry typeid, as the two-argument constructor sets them.
        dataMap.putString("typeid", getArguments().getString("typeid"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.maintopic_fragment_ui, null);
        mPulltoRefresh = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // BOTH allows a pull down to reload and a pull up to load more; onRefresh tells them apart
        // by getCurrentMode.
        mPulltoRefresh.setMode(Mode.BOTH);
        mPulltoRefresh.setEmptyView(getEmptyView());
        // initView must run first, because initEvent attaches the click listener to the mListView
        // it sets.
        initView();
        initEvent();
        return view;
    }

    private void initView() {
        mListView = mPulltoRefresh.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.setSelector(android.R.color.transparent);
    }

    private void initEvent() {
        mResultAdapter = new MainTopicAdapter(getActivity(), resultModels);
        mPulltoRefresh.setAdapter(mResultAdapter);
        mPulltoRefresh.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mPulltoRefresh.getCurrentMode() == Mode.PULL_FROM_END) {// 上拉加载更多
                    AsyTaskRequestPur asyTaskRequest = new AsyTaskRequestPur(2);
                    // page goes up before the request, e.g. from 2 to 3 so p is 3; onPostExecute
                    // sets it back to 2 if parseJson returns null.
                    page++;
                    dataMap.putString("p", String.valueOf(page));
                    asyTaskRequest.execute(dataMap);
                } else if (mPulltoRefresh.getCurrentMode() == Mode.PULL_FROM_START) {// 下拉刷新
                    AsyTaskRequestPur asyTaskRequest = new AsyTaskRequestPur(1);
                    // A reload always asks for page 1, but page itself is reset to 1 only once the
                    // reply parses.
                    dataMap.putString("p", String.valueOf(1));
                    asyTaskRequest.execute(dataMap);
                }
            }
        });

        // 项的点击监听
        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // List positions are one ahead of resultModels indexes, so position 1 opens
                // resultModels.get(0) and position 0 is ignored; with 5 articles, positions 1 to 5
                // are accepted.
                if (position <= resultModels.size() && position >= 1) {
                    tempPosition = position - 1;
                    Intent intent = new Intent(getActivity(), MainH5Activity.class);
                    intent.putExtra("infourl", resultModels.get(tempPosition).getInfoUrl());
                    intent.putExtra("id", resultModels.get(tempPosition).getAid());
                    intent.putExtra("message_count", resultModels.get(tempPosition).getReplynum());
                    intent.putExtra("title",resultModels.get(tempPosition).getTitle());
                    intent.putExtra("titleImg",resultModels.get(tempPosition).getTitleimg());
                    intent.putExtra("type",resultModels.get(tempPosition).getType());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load asks for page 1 and, on success, fills the adapter's current list in place;
        // it does not call onRefreshComplete, since no pull started it.
        AsyTaskRequest asyTaskRequest = new AsyTaskRequest();
        dataMap.putString("p", String.valueOf(1));
        asyTaskRequest.execute(dataMap);
    }

    /**
     * Returns the entries of the data array when the reply has code 0, an empty list if that array
     * is empty, and null for a missing reply, a missing or other code, or malformed JSON. Only a
     * missing reply shows the timeout toast.
     */
    private List<ArticleListEntity> parseJson(JSONObject mJsonObject) {
        List<ArticleListEntity> models = new ArrayList<ArticleListEntity>();
        try {
            if (mJsonObject != null) {
                if (mJsonObject.has("code")
                        && mJsonObject.getInt("code") == 0) {
                    JSONArray mJsonArray = mJsonObject.getJSONArray("data");
                    models = new ArrayList<ArticleListEntity>();
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        ArticleListEntity model = new ArticleListEntity();
                        JSONObject jsonObject = mJsonArray.getJSONObject(i);
                        model.parseJson(model, jsonObject);
                        models.add(model);
                    }
                    return models;
                }
            } else {
                ToastUtils.shortshow(getActivity(), "网路连接超时");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public class AsyTaskRequest extends AsyncTask<Bundle, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Bundle... params) {
            JSONObject result = null;
            try {
                result = HttpUtil.getJSONByGet(
                        NetConfig.MAIN_ARTICLELIST, params[0], 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            List<ArticleListEntity> models = parseJson(result);
            if (models != null) {
                // Contents are replaced in place, so the adapter keeps the same list object; when
                // parsing gives null, the shown list stays as it was.
                resultModels.clear();
                resultModels.addAll(models);
                mResultAdapter.setRefresh(resultModels);
            }
        }
    }

    public class AsyTaskRequestPur extends AsyncTask<Bundle, Void, JSONObject> {
        private int mode;// mode = 1,为下拉刷新，mode=2,为上拉刷新。

        public AsyTaskRequestPur(int mode) {
            super();
            this.mode = mode;
        }

        @Override
        protected JSONObject doInBackground(Bundle... params) {
            JSONObject result = null;
            try {
                result = HttpUtil.getJSONByGet(NetConfig.MAIN_ARTICLELIST, params[0], 0);
            } catch (Exception e) {
            }
            // A failed request gives null here, so onPostExecute treats it the same way as a reply
            // that does not parse.
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            List<ArticleListEntity> models = parseJson(result);
            // A pull-up appends the new page, or undoes the page increment from onRefresh when
            // parsing failed; an empty page appends nothing and keeps the increment.
            if (mode == 2) {
                if (models == null) {
                    page--;
                } else {
                    resultModels.addAll(models);
                }
            } else if (mode == 1 && models != null) {
                // A new list is swapped in, and setRefresh below hands it to the adapter, and
                // paging starts again after page 1. On failure the old list stays.
                resultModels = models;
                page = 1;
            }
            // Runs for every outcome, so the pull indicator stops even when the request failed.
            mPulltoRefresh.onRefreshComplete();
            mResultAdapter.setRefresh(resultModels);
        }
    }

}
