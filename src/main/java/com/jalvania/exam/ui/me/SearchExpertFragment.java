/*
 * Expert search page that runs inside a MySearchHotActivity1 and drives it through the host's
 * search box and delete icon. A search from the box, or a tap on a history row, sets searchcontent
 * and resets the page p. getData then sends the query and fills datas, which backs the
 * pull-to-refresh list. Past queries are kept as one '#'-joined string under "experthistory" in
 * SharedPreferences. The llSsls panel slides down after a search and back up when the box is
 * touched. onCreate must run before onCreateView, because it sets activity and editText, which the
 * binding and initListener use.
 */
package com.jalvania.exam.ui.me;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.MyBaseDialog;
import com.jalvania.exam.model.TeacherSearch;
import com.jalvania.exam.ui.main.RetrofitKit;
import com.jalvania.exam.ui.main.fragment.BaseFragment;
import com.jalvania.exam.ui.me.adapter.SearchExpertAdapter;
import com.jalvania.exam.ui.shequ.ExpertActivity;
import com.jalvania.exam.ui.topic.adapter.HistoryAdapter;
import com.jalvania.exam.ui.topic.adapter.MySearchHotActivity1;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索专家
 */
public class SearchExpertFragment extends BaseFragment {

    /**
     * These are set by ButterKnife.bind in onCreateView and nulled by unbind in onDestroyView,
     * which is why the network callbacks check pullLv for null.
     */
    @Bind(R.id.pull_lv)
    PullToRefreshListView pullLv;
    @Bind(R.id.delatehistory_re)
    RelativeLayout delatehistoryRe;
    @Bind(R.id.ll_ssls)
    LinearLayout llSsls;
    @Bind(R.id.lv_history)
    ListView lvHistory;
    @Bind(R.id.ll_sszj)
    LinearLayout llSszj;
    private SearchExpertAdapter searchExpertAdapter;
    /**
     * The adapter holds this same list, so it is changed in place and then notifyDataSetChanged is
     * called.
     */
    private List<TeacherSearch.TeacherDataEntity> datas = new ArrayList<TeacherSearch.TeacherDataEntity>();
    private MyBaseDialog progress;
    private SharedPreferences sp;
    private MySearchHotActivity1 activity;
    private List<String> dataHot;
    private HistoryAdapter mHistoryAdapter;
    private EditText editText;
    /**
     * Copy of the stored history split on '#'. A history row click maps its position straight into
     * this array.
     */
    private String[] hisArrays;
    /**
     * Last query, which pull-to-refresh reuses for reloading and paging.
     */
    private String searchcontent = "";
    /**
     * True while llSsls sits at translationY 0. It makes each slide run only once per direction.
     */
    private boolean on = true;
    /**
     * Page sent with the request: 1 for a new query, raised by one for each pull-up.
     */
    private int p = 1;
    private TextWatcher textWatcher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MySearchHotActivity1) getActivity();
        // The search box belongs to the host's layout, not this fragment's view.
        editText = (EditText) activity.findViewById(R.id.search_edit_id);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_searchexpert, container, false);
        ButterKnife.bind(this, view);
        pullLv.setEmptyView(getEmptyView());
        sp = activity.getSharedPreferences("experthistory", Context.MODE_PRIVATE);
        dataHot = new ArrayList<>();

        // Example: a stored value "b#a#" splits into ["b","a"], since split drops trailing empty
        // strings. With nothing stored, the placeholder text becomes a single history row.
        String string = sp.getString("experthistory", "暂无搜索记录……");
        hisArrays = string.trim().split("#");

        mHistoryAdapter = new HistoryAdapter(activity, hisArrays, lvHistory);
        lvHistory.setAdapter(mHistoryAdapter);

        searchExpertAdapter = new SearchExpertAdapter(datas, getActivity());
        // BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page.
        // Both are handled in initListener.
        pullLv.setMode(PullToRefreshBase.Mode.BOTH);
        pullLv.setAdapter(searchExpertAdapter);


        // Needs the bound views and editText, so it must follow ButterKnife.bind.
        initListener();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // editText is null when this runs before onCreate, so nothing is wired then.
        if (editText != null) {
            if (isVisibleToUser) {
                // The listener is swapped with visibility, so only the visible page answers the
                // search key on the shared box.
                editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                                searchcontent = editText.getText().toString().trim();
                                saveHistory(searchcontent);
                                // saveHistory has just written the key, so getString does not
                                // return null here, and the new query comes first.
                                hisArrays = sp.getString("experthistory", null).split("#");
                                mHistoryAdapter.refreshDatas(hisArrays);
                                p = 1;
                                getData(true, searchcontent);
                                viewAnimationOff();
                            } else {
                                ToastUtils.shortshow(activity, "搜索内容不能为空");
                            }
                            // The box is emptied after every search action, even an empty one.
                            editText.setText("");
                        }
                        // Returning true consumes every editor action, not only search.
                        return true;
                    }
                });
            } else {
                editText.setOnEditorActionListener(null);
            }
        }
    }

    private void initListener() {
        ImageView ivDelete = (ImageView) activity.findViewById(R.id.iv_delete);
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                p = 1;
                getData(true, searchcontent);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page is requested with the raised p, and the result is appended.
                p++;
                getData(false, searchcontent);
            }
        });
        pullLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Positions include the pull list's header row, so item n of datas arrives as
                // position n+1.
                bundle.putString("id", datas.get(position - 1).getId());
                bundle.putString("voipphone", datas.get(position - 1).getPhone());
                Intent intent = new Intent(getActivity(), ExpertActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        llSszj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewAnimationOff();
            }
        });
        delatehistoryRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除历史记录
                sp.edit().clear().commit();
                mHistoryAdapter.refreshDatas(null);
            }
        });

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change shows the icon. afterTextChanged hides it again when the text ends
                // empty.
                ivDelete.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    ivDelete.setVisibility(View.GONE);
                }
            }
        };
        // Added on each onCreateView and removed in onDestroyView, so only one watcher is active.
        editText.addTextChangedListener(textWatcher);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                ivDelete.setVisibility(View.GONE);
            }
        });

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    viewAnimationOn();
                }
                // Returning false lets the EditText still handle the touch itself, for focus and
                // cursor.
                return false;
            }
        });
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Covers the placeholder row and rows still shown after a clear, since hisArrays
                // is not emptied by the clear.
                if (!sp.contains("experthistory")) {
                    return;
                }
                p = 1;
                searchcontent = hisArrays[position];
                getData(true, searchcontent);
                viewAnimationOff();
            }
        });

    }

    private void viewAnimationOff() {
        if (on) {
            llSsls.measure(0, 0);
            // Moves the panel down by its laid-out height over 500 ms. on becomes false, so repeat
            // calls do nothing until viewAnimationOn.
            ObjectAnimator anim = ObjectAnimator.ofFloat(llSsls, "translationY", 0, llSsls.getHeight())
                    .setDuration(500);
            anim.start();
            on = false;
        }
    }

    private void viewAnimationOn() {
        if (!on) {
            llSsls.measure(0, 0);
            // Reverse of viewAnimationOff: from the panel's height back to 0, and on becomes true.
            ObjectAnimator anim = ObjectAnimator.ofFloat(llSsls, "translationY", llSsls.getHeight(), 0)
                    .setDuration(500);
            anim.start();
            on = true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void getData(final boolean isFromStart, String searchcontent) {
        // showProgress dismisses any earlier dialog, so overlapping requests leave one dialog
        // showing.
        showProgress("加载中...");

        // Sends the query, the fixed argument 2 and the current p. p is read now, when the request
        // is built.
        Call<TeacherSearch> teacherSearch = RetrofitKit.getApiManager().getTeacherSearch(searchcontent, 2, p);
        teacherSearch.enqueue(new Callback<TeacherSearch>() {
            @Override
            public void onResponse(Call<TeacherSearch> call, Response<TeacherSearch> response) {
                // pullLv is null once onDestroyView has unbound the view before the reply arrives.
                // Only the dialog is dismissed then.
                if (pullLv == null) {
                    hideProgress();
                    return;
                }
                // Ends the pull indicator whatever the response holds.
                pullLv.onRefreshComplete();
                hideProgress();
                // An unsuccessful HTTP response changes nothing further. A non-zero code shows the
                // server's message.
                if (response.isSuccessful()) {
                    if (response.body().getCode() == 0) {
                        // An empty next page returns without clearing, so the results already shown
                        // stay in place; an empty first page clears them.
                        if (response.body().getData() == null || response.body().getData().size() == 0) {
                            if (isFromStart) {
                                datas.clear();
                                searchExpertAdapter.notifyDataSetChanged();
                            }
                            ToastUtils.shortshow(activity, "已经没有数据了!");
                            return;
                        }
                        // The first page replaces the list and later pages append to it. Example:
                        // page 1 gives 10 rows, and pull-up with p=2 adds 10 more, for 20.
                        if (isFromStart) {
                            datas.clear();
                        }
                        datas.addAll(response.body().getData());
                        searchExpertAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.shortshow(getActivity(), response.body().getMsg());
                    }
                }

            }

            @Override
            public void onFailure(Call<TeacherSearch> call, Throwable t) {
                if (pullLv == null) {
                    hideProgress();
                    return;
                }
                // On failure only the indicators stop, and the shown list is left as it was.
                pullLv.onRefreshComplete();
                hideProgress();
            }
        });

    }

    /**
     * @param field 内容的历史
     */
    private void saveHistory(String field) {
        // Newest entries come first, each followed by '#'. Example: nothing stored gives "a#".
        // Saving "b" gives "b#a#". Saving "a" again leaves it unchanged, because "#b#a#" contains
        // "#a#". The leading "#" lets the first entry match too. A repeat is not moved to the
        // front.
        String history = sp.getString("experthistory", null);
        if (history == null) {
            sp.edit().putString("experthistory", field + "#").commit();
        } else {
            //将之前存储的数据给取出来，拼接上新输入的数据
            if (!("#" + history).contains("#" + field + "#")) {
                StringBuilder builder = new StringBuilder(history);
                builder.insert(0, field + "#");
                sp.edit().putString("experthistory", builder.toString()).commit();
            }

        }
    }


    /**
     * Each call dismisses the earlier dialog, then builds a new one and keeps it in progress,
     * which is the one hideProgress dismisses.
     */
    public void showProgress(String progState) {
        // Errors building or showing the dialog are printed and swallowed, so getData still sends
        // its request.
        try {
            hideProgress();
            progress = new MyBaseDialog(activity, R.style.Theme_Transparent, "dlgProgress", progState);
            progress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgress() {
        if (progress != null) {
            progress.dismiss();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // editText stays with the host after this view goes. Without this removal, the next
        // onCreateView would add a second watcher.
        editText.removeTextChangedListener(textWatcher);
        // This nulls the bound fields, which pending getData callbacks check for through pullLv.
        ButterKnife.unbind(this);
    }
}
