/*
 * Lets the user pick a role on a wheel for the profile form and returns it to the caller. ok sends
 * back the label at the wheel's current index under "role" with RESULT_OK; back closes without a
 * result.
 */
package com.jalvania.exam.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privara.wisdom.R;
import com.jalvania.exam.ArrayWheelAdapter;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.wheel.WheelView;

/**
 * 角色选择 for the profile (UserInfoActivity): a wheel of the roles the tests know (parent,
 * teacher, other educator); ok returns the chosen one under "role".
 */
public class RoleActivity extends BaseActivity {

    private WheelView roleWheel;
    /**
     * The wheel shows these labels in this order, and the returned value is the label itself.
     */
    private String[] roles = new String[]{"家长", "教师", "教育工作者"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role);
        roleWheel = (WheelView) findViewById(R.id.role_wheel);
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getApplicationContext(), roles);
        adapter.setItemResource(R.layout.wheel_item);
        adapter.setItemTextResource(R.id.item_tv);
        roleWheel.setViewAdapter(adapter);
        // As many rows are visible as there are roles, so all three show at once.
        roleWheel.setVisibleItems(roles.length);
    }

    public void ok(View view) {
        Intent intent = new Intent();
        // The wheel index maps straight into roles.
        intent.putExtra("role", roles[roleWheel.getCurrentItem()]);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Finishing without setResult hands the caller RESULT_CANCELED.
     */
    public void back(View view) {
        finish();
    }
}
