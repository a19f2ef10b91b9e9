/*
 * Lets the user pick a grade on a wheel, then a school through AreaActivity, and returns both to
 * the caller. onCreate binds the wheel and calls getData, which fetches levels for the birthday
 * passed in the launching intent. On success it fills levelModels, builds the wheel's label array
 * in the same order and preselects the label equal to levelname. next starts AreaActivity for a
 * result, and onActivityResult copies the school extras plus the chosen level onto the incoming
 * intent and returns it. Wheel indexes are used directly as levelModels indexes throughout.
 */
package com.jalvania.exam.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.privara.wisdom.R;
import com.jalvania.exam.wheel.OnWheelChangedListener;
import com.jalvania.exam.wheel.WheelView;
import com.jalvania.exam.ArrayWheelAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.LevelModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.NetConnection;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.find.AreaActivity;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GradeActivity extends BaseActivity implements OnWheelChangedListener{

	/**
	 * Item i here is wheel item i, which next, onActivityResult and onChanged depend on when they
	 * call get(getCurrentItem()).
	 */
	private ArrayList<LevelModel> levelModels = new ArrayList<LevelModel>();
	@Bind(R.id.grade_wheel)
	WheelView gradeWheel;
	/**
	 * level and levelname are reloaded from user_info on every resume and overwritten by onChanged
	 * as the wheel moves; levelname decides which item is preselected.
	 */
	private String level;
	private String levelname;
	private String birthday;
	private HttpUtils httpUtils;
	/**
	 * Request code that onActivityResult compares against to recognise the AreaActivity result.
	 */
	private static int SCHOOL_CODE = 0x01f4;

	/**
	 * The launching intent is kept so that onActivityResult can add extras to it and hand it back
	 * through setResult, birthday extra included.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grade);
		ButterKnife.bind(this);
		intent = getIntent();
		birthday = intent.getStringExtra("birthday");
		gradeWheel.addChangingListener(this);
		httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		level = (String) SPutils.get(getApplicationContext(), "user_info", "level", "");
		levelname = (String) SPutils.get(getApplicationContext(), "user_info", "levelname", "");
	}

	/**
	 * Progress is hidden in both callbacks. A code other than 0 shows a toast, and a JSON error is
	 * only logged, leaving the wheel empty.
	 */
	private void getData() {
		showProgress(getString(R.string.loading));
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("key", SharpUtils.getUserKey(this));
		params.addQueryStringParameter("id", SharpUtils.getUserId(this));
		params.addQueryStringParameter("birthday", birthday);
		httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.MAIN_NIANJIE_LIST, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				hideProgress();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// getInt throws JSONException when code is missing or not numeric, and the
					// catch below handles it.
					if (jsonObject.getInt("code") == 0) {
						JSONArray dataArray = jsonObject.optJSONArray("data");
						// When code is 0 but data is absent, nothing is shown and the wheel stays
						// empty.
						if (dataArray !=null) {
							ArrayList<LevelModel> list = (ArrayList<LevelModel>) JSON.parseArray(dataArray.toString(), LevelModel.class);
							levelModels.addAll(list);
							// The label array is sized from levelModels after the append, so it
							// mirrors the whole list.
							String[] grades = new String[levelModels.size()];
							for (int i = 0; i < grades.length; i++) {
								grades[i] = levelModels.get(i).getName();
							}
							ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter<String>(getApplicationContext(), grades);
							arrayWheelAdapter.setItemResource(R.layout.wheel_item);
							arrayWheelAdapter.setItemTextResource(R.id.item_tv);
							gradeWheel.setViewAdapter(arrayWheelAdapter);
							gradeWheel.setVisibleItems(5);
							// No break, so the last matching label wins; with no match the wheel
							// keeps its default item. Example: levelname "Grade 2" against labels
							// [Grade 1, Grade 2, Grade 3] selects item 1.
							for (int i = 0; i < grades.length; i++) {
								if (levelname.equals(grades[i])) {
									gradeWheel.setCurrentItem(i);
								}
							}
						}
					} else {
						ToastUtils.shortshow(getApplicationContext(), "暂无该年龄对应的年级");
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
	}

	/**
	 * Nothing happens when the list is empty, for example before the request succeeds. The
	 * selected level id goes to AreaActivity together with goSchool=true.
	 */
	public void next(View v){
		if (NetConnection.isConnection(this)){
			if (levelModels != null && levelModels.size() != 0) {
				Intent intent = new Intent(this, AreaActivity.class);
				intent.putExtra("goSchool",true);
				intent.putExtra("level",levelModels.get(gradeWheel.getCurrentItem()).getId());
				startActivityForResult(intent,SCHOOL_CODE);
			}
		}else{
			ToastUtils.shortshow(getApplication(),"请检查网络连接");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled result or any other request code leaves this screen open and unchanged.
		if (requestCode == SCHOOL_CODE && resultCode == RESULT_OK) {
			intent.putExtra("school",data.getStringExtra("school"));
			intent.putExtra("cid",data.getStringExtra("cid"));
			intent.putExtra("pid",data.getStringExtra("pid"));
			intent.putExtra("sid",data.getStringExtra("sid"));
			// max and min fall back to 0 when AreaActivity did not supply them.
			intent.putExtra("max",data.getIntExtra("max", 0));
			intent.putExtra("min",data.getIntExtra("min",0));
			intent.putExtra("area", data.getStringExtra("area"));
			// Level id and name are read from the wheel's current position when the result
			// arrives, not from the value sent in next.
			intent.putExtra("level", levelModels.get(gradeWheel.getCurrentItem()).getId());
			intent.putExtra("levelname", levelModels.get(gradeWheel.getCurrentItem()).getName());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	public void back(View v) {
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// newValue is ignored, and the wheel is queried for its current item instead.
		level = levelModels.get(gradeWheel.getCurrentItem()).getId();
		levelname = levelModels.get(gradeWheel.getCurrentItem()).getName();
	}
}
