/*
 * Fetches schools for the incoming cid, uid and level, and lets the user narrow and pick one.
 * onCreate reads its inputs, wires the adapter to datas and calls getSchool. getSchool keeps the
 * full response in list and copies it into datas, the only collection the adapter shows; typing
 * rebuilds datas from list, so list must stay intact. A list click stores that entry's name, ids
 * and grade range in fields, and save writes them into the incoming intent as the result.
 */
package com.jalvania.exam.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.privara.wisdom.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.SchoolEntity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.ui.find.adapter.SchoolAdapter;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick a school from the list fetched for the incoming cid, uid and grade, narrowing
 * it by typed text; save hands the school's name and ids and its grade range back to the caller.
 */
public class SchoolActivity extends BaseActivity {
    @Bind(R.id.school_et)
    EditText schoolEt;
    @Bind(R.id.school_lv)
    ListView schoolLv;

    /**
     * The launching intent is reused in save as the result, so the caller's own extras travel back
     * alongside the chosen values.
     */
    private Intent intent;
    private HttpUtils httpUtils = new HttpUtils();
    private ArrayList<SchoolEntity> datas = new ArrayList<>();
    private SchoolAdapter schoolAdapter;
    private String uid, cid, pid, school, sid, level_id;
    private ArrayList<SchoolEntity> list;
    private int max, min;
    private boolean isSelect;//代表是否是选择
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);
        ButterKnife.bind(this);
        intent = getIntent();
        // An expiry of zero keeps xUtils from answering the school request with a cached response.
        httpUtils.configCurrentHttpCacheExpiry(0);
        cid = intent.getStringExtra("cid");
        pid = intent.getStringExtra("pid");
        level_id = intent.getStringExtra("level");
        uid = (String) SPutils.get(getApplicationContext(),"user_info","id","");
        // Stored grade bounds default to 0 and are returned unchanged if the chosen school has no
        // grades.
        max = (Integer) SPutils.get(getApplicationContext(),"user_info","max",0);
        min = (Integer) SPutils.get(getApplicationContext(),"user_info","min",0);
        schoolAdapter = new SchoolAdapter(datas,getApplicationContext());
        schoolLv.setAdapter(schoolAdapter);
        getSchool();
        initEvent();
    }

    private void initEvent() {
        // position indexes datas, which may be a filtered subset of list.
        schoolLv.setOnItemClickListener((parent, view, position, id) -> {
                // isSelect stays true across setText, whose synchronous onTextChanged would
                // otherwise refilter datas and shift entries before the reads below by position.
                isSelect = true;
                school = datas.get(position).getSchoolname();
                schoolEt.setText(school);
                schoolEt.setSelection(school.length());
                pid = datas.get(position).getPid();
                sid = datas.get(position).getSid();
                cid = datas.get(position).getCid();
                // The grade range becomes the list's extremes, e.g. grades [3, 1, 6] give max 6
                // and min 1.
                ArrayList<Integer> grades = datas.get(position).getGrades();
                if (grades != null && !grades.isEmpty()) {
                    max = Collections.max(grades);
                    min = Collections.min(grades);
                }
                schoolAdapter.setSelect(position);
                isSelect = false;
        });

        schoolEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入内容的不为空时并且集合数据也不为空时，且当前不是因为选择而遗弃
                if (!TextUtils.isEmpty(s.toString()) && list!= null && !isSelect) {
                    // datas is rebuilt from the full list, keeping schools that contain every
                    // typed character; while list is null (no successful load yet) datas is left
                    // as it is.
                    datas.clear();
                    for (SchoolEntity schools : list) {
                        if (isAllcontain(schools.getSchoolname(),s.toString())) {
                            datas.add(schools);
                        }
                    }
                }
                //当文本框为空时，显示全部学校
                if (TextUtils.isEmpty(s.toString()) && list != null) {
                    datas.clear();
                    datas.addAll(list);
                }
                schoolAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //判断contained中的每个字符是否都出现在container中（不计顺序）
    public boolean isAllcontain(String container,String contained) {
        char[] cons = contained.toCharArray();
        for (char con : cons) {
            if (!container.contains(String.valueOf(con))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Emptying the field fires onTextChanged, which puts the full list back into datas.
     */
    public void clear(View view) {
        schoolEt.setText("");
    }

    public void save(View v) {
        // school is set only by a list click, so without one save shows a toast and returns
        // nothing.
        if (TextUtils.isEmpty(school)) {
            ToastUtils.shortshow(getApplicationContext(),"请选择学校");
        }else {
            // putExtra replaces same-named extras from the caller, so cid and pid return the
            // chosen school's values.
            intent.putExtra("sid",sid);
            intent.putExtra("school",school);
            intent.putExtra("pid",pid);
            intent.putExtra("cid",cid);
            intent.putExtra("max",max);
            intent.putExtra("min",min);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    public void back(View v) {
        finish();
        overridePendingTransition(R.anim.in_from_left,R.anim.out_from_right);
    }

    public void getSchool(){
        // Progress is hidden in both callbacks, so it goes away whether the request succeeds or
        // fails.
        showProgress(getString(R.string.loading));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("cid",cid);
        params.addQueryStringParameter("uid",uid);
        params.addQueryStringParameter("grade",level_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.SCHOOL_LIST,params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideProgress();
                String json = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A code of 0 means success, and data is then parsed into SchoolEntity
                    // objects.
                    if (jsonObject.getInt("code") == 0) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        // list keeps the full result and datas gets a separate copy, so filtering
                        // can clear datas without losing schools.
                        list = (ArrayList<SchoolEntity>)JSON.parseArray(dataArray.toString(),SchoolEntity.class);
                        datas.clear();
                        datas.addAll(list);
                        schoolAdapter.notifyDataSetChanged();
                    }else {
                        // Any other code empties the shown list but leaves list as before, so
                        // later typing still filters an older result.
                        datas.clear();
                        schoolAdapter.notifyDataSetChanged();
                        ToastUtils.shortshow(getApplicationContext(),"未查询到学校");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.shortshow(getApplicationContext(),"未查询到学校");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request only hides the progress, leaving the list as it was.
                hideProgress();
            }
        });
    }
}
