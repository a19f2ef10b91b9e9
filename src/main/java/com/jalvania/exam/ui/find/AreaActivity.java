/*
 * Lets the user pick a province and then a city. It loads the province list from CITY_LIST into a
 * ListView. A tap sends that province's city list to CityActivity and waits for a result. When
 * CityActivity returns OK, its extras are copied into the Intent that started this activity, the
 * joined province·city area is added, and that Intent becomes this activity's result. The goSchool
 * and level extras pass through unchanged, and the picked province name is kept across recreation
 * in saved state.
 */
package com.jalvania.exam.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.privara.wisdom.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.ProvinceEntity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.ui.find.adapter.ProvinceAdapter;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地区选择
 */
public class AreaActivity extends BaseActivity {

    /**
     * Request code used when starting CityActivity; onActivityResult only reacts when the returned
     * code equals it.
     */
    public static int CITY_CODE = 0;
    private ArrayList<ProvinceEntity> datas;

    @Bind(R.id.dialog)
    TextView dialog;
    @Bind(R.id.province_lv)
    ListView provinceLv;

    private Intent intent;
    private ProvinceAdapter provinceAdapter;
    private boolean goSchool;
    private String level_id;
    private String province;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        ButterKnife.bind(this);

        showProgress(getString(R.string.loading));
        intent = getIntent();
        // goSchool and level are not used here; they are only forwarded to CityActivity.
        goSchool = intent.getBooleanExtra("goSchool", false);
        level_id = intent.getStringExtra("level");
        // Restores the province chosen before recreation so a later city result can still be
        // prefixed with it.
        if (savedInstanceState != null) {
            province = savedInstanceState.getString("province");
        }

        HttpUtils httpUtils = new HttpUtils();
        // A cache expiry of 0 stops xUtils from reusing a cached response, so each opening
        // refetches the list.
        httpUtils.configCurrentHttpCacheExpiry(0);

        // The adapter is bound to the empty list first, so the callback only needs to append to
        // datas and notify.
        datas = new ArrayList<>();
        provinceAdapter = new ProvinceAdapter(datas, getApplicationContext());
        provinceLv.setAdapter(provinceAdapter);

        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.CITY_LIST, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideProgress();
                String json = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(json);

                    // Only code 0 fills the list. Any other code hides the progress and leaves the
                    // list empty.
                    if (jsonObject.getInt("code") == 0) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        ArrayList<ProvinceEntity> list = (ArrayList<ProvinceEntity>) JSON.parseArray(dataArray.toString(), ProvinceEntity.class);
                        datas.addAll(list);
                        provinceAdapter.notifyDataSetChanged();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideProgress();
            }
        });

        provinceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The province name is stored before the launch because the city result does not
                // carry it back.
                province = datas.get(position).getCname();
                Intent intent = new Intent(AreaActivity.this, CityActivity.class);
                intent.putExtra("city", (Serializable) datas.get(position).getCitylist());
                intent.putExtra("goSchool", goSchool);
                intent.putExtra("level", level_id);
                startActivityForResult(intent, CITY_CODE);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("province", province);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CITY_CODE && resultCode == RESULT_OK) {
            // The launching Intent is reused as the result. Province P and city C give area "P·C".
            // max and min fall back to 0 when CityActivity omits them.
            intent.putExtra("area", province + "·" + data.getStringExtra("city"));
            intent.putExtra("cid",data.getStringExtra("cid"));
            intent.putExtra("pid",data.getStringExtra("pid"));
            intent.putExtra("school",data.getStringExtra("school"));
            intent.putExtra("sid",data.getStringExtra("sid"));
            intent.putExtra("province",province);
            intent.putExtra("city",data.getStringExtra("city"));
            intent.putExtra("max",data.getIntExtra("max",0));
            intent.putExtra("min",data.getIntExtra("min",0));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Handler referenced from the layout. It finishes with the reverse slide animation.
     */
    public void back(View view) {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }
}
