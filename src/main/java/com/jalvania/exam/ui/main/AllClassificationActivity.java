/*
 * Shows all classification menus in a value picker. It requests the total menu over Retrofit,
 * copies the names into summaries and the non-empty topic lists into details, then initializes the
 * picker with both. initData must run before vpTest.initialize, because it builds both static
 * fields.
 */
package com.jalvania.exam.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.TotalMenu;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllClassificationActivity extends BaseActivity {


    /**
     * Keyed by summary name. Entries are only ever added, so keys from earlier loads stay in this
     * static map.
     */
    public static Map<String, List<TotalMenu.MenuDataEntity.TopicinfoEntity>> details = new HashMap<>();//值
    public static String[] summaries;
    @Bind(R.id.back_image_re)
    RelativeLayout backImageRe;
    @Bind(R.id.vpTest)
    ValuePicker vpTest;
    private List<TotalMenu.MenuDataEntity> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_classification);
        ButterKnife.bind(this);
        initListener();
        getData();

    }

    private void getData() {
        Call<TotalMenu> totalMenu = RetrofitKit.getApiManager().getTotalMenu();
        totalMenu.enqueue(new Callback<TotalMenu>() {
            @Override
            public void onResponse(Call<TotalMenu> call, Response<TotalMenu> response) {
                // An unsuccessful HTTP status falls through with no message. Only a body code
                // other than 0 shows the server's msg.
                if (response.isSuccessful()) {
                    if (response.body().getCode() == 0) {
                        datas.addAll(response.body().getData());
                        initData();
                        // Setting the back listener again replaces the one set in onCreate.
                        initListener();
                        vpTest.initialize(summaries, details);
                    } else {
                        ToastUtils.shortshow(AllClassificationActivity.this, response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<TotalMenu> call, Throwable t) {
                ToastUtils.shortshow(AllClassificationActivity.this, "网络请求失败");
            }
        });
    }

    private void initData() {
        summaries = new String[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            summaries[i] = datas.get(i).getName();
            try {
                // A menu with an empty topic list keeps its summary but gets no details entry. A
                // null list throws NullPointerException, which is caught, so that menu is skipped
                // the same way.
                if (datas.get(i).getTopicinfo().size() != 0) {
                    details.put(summaries[i], datas.get(i).getTopicinfo());
                }
            } catch (NullPointerException e) {
            }
        }

    }

    /**
     * 初始化监听
     */
    private void initListener() {
        backImageRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
