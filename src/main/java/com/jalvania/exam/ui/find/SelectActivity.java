/*
 * Shows five fixed school names in a grid, all unchecked, and lets the user toggle them with at
 * most three checked at once. Each tap changes the entity's checked flag in datas and refreshes
 * the adapter, which renders from that same list. select returns RESULT_OK with the incoming
 * intent, and back finishes with the in_from_left and out_from_right transitions.
 */
package com.jalvania.exam.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.SchoolSelectEntity;
import com.jalvania.exam.ui.find.adapter.SchoolSelectAdapter;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;

public class SelectActivity extends BaseActivity {
    @Bind(R.id.gridview)
    GridView gridview;
    private ArrayList<SchoolSelectEntity> datas = new ArrayList<>();
    private SchoolSelectAdapter schoolSelectAdapter;
    private Intent intent;
    String[] schools = {"清华大学","复旦大学","中国人民大学","香港中文大学","美国哈佛大学"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        ButterKnife.bind(this);
        intent = getIntent();
        schoolSelectAdapter = new SchoolSelectAdapter(datas,getApplicationContext());
        gridview.setAdapter(schoolSelectAdapter);
        // Builds exactly five entries, one per name in schools, before the grid is refreshed.
        for (int i = 0; i < 5; i++) {
            SchoolSelectEntity schoolSelectEntity = new SchoolSelectEntity();
            schoolSelectEntity.setName(schools[i]);
            schoolSelectEntity.setIsChecked(false);
            datas.add(schoolSelectEntity);
        }
        schoolSelectAdapter.notifyDataSetChanged();

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A checked school is always unchecked, whatever the count.
                if (datas.get(position).isChecked()) {
                    datas.get(position).setIsChecked(false);
                }else {
                    // Current checks are counted to cap them: with three already checked, tapping
                    // a fourth shows a toast and leaves it unchecked.
                    int count = 0;
                    for (SchoolSelectEntity entity : datas) {
                        if (entity.isChecked()) {
                            count ++;
                        }
                    }
                    if (count >= 3) {
                        ToastUtils.shortshow(getApplicationContext(),"不得超过三个");
                    }else {
                        datas.get(position).setIsChecked(true);
                    }
                }
                schoolSelectAdapter.notifyDataSetChanged();
            }
        });
    }

    public void select(View v) {
        // The intent is returned as received; the checked flags in datas are not put into it.
        setResult(RESULT_OK,intent);
        finish();
    }
    public void back(View v) {
        finish();
        overridePendingTransition(R.anim.in_from_left,R.anim.out_from_right);
    }
}
