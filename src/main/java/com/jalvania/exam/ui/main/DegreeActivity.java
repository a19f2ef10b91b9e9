/*
 * Shows a wheel of education levels built from the degrees array and returns the chosen one to the
 * caller. ok puts the selected string in the degree extra with RESULT_OK; back closes without
 * setting a result.
 */
package com.jalvania.exam.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.jalvania.exam.wheel.WheelView;
import com.jalvania.exam.ArrayWheelAdapter;
import com.jalvania.exam.BaseActivity;

public class DegreeActivity extends BaseActivity {

    @Bind(R.id.degree_wheel)
    WheelView degreeWheel;
    private String[] degrees = new String[]{"小学","初中","中专","高中","大学","大学以上","其他"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_degree);
        ButterKnife.bind(this);

        ArrayWheelAdapter Adapter = new ArrayWheelAdapter<String>(getApplicationContext(), degrees);
        Adapter.setItemResource(R.layout.wheel_item);
        Adapter.setItemTextResource(R.id.item_tv);
        degreeWheel.setViewAdapter(Adapter);
        // Seven visible rows match the seven entries, so the whole list fits at once.
        degreeWheel.setVisibleItems(7);
    }

    public void ok(View view) {
        Intent intent = new Intent();
        // The wheel index maps straight into degrees because the adapter was built from that same
        // array.
        intent.putExtra("degree",degrees[degreeWheel.getCurrentItem()]);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void back(View view) {
        finish();
    }
}
