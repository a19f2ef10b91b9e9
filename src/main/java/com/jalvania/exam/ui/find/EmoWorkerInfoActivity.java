/*
 * Collects a worker's profile and submits it together with a test result that was passed in
 * through the launching intent. onCreate reads the intent extras, fills five grids with fixed
 * labels, and stores the label of the last tapped item in a matching String field. It does the
 * same for the sex radio group, and it may prefill the community field from the server. commit
 * checks that every field is filled and asks for confirmation. It then nests the profile under
 * "info" in the result JSON and posts it; when the reply's code is 0 it opens the report screen
 * and finishes.
 */
package com.jalvania.exam.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.privara.wisdom.R;
import com.jalvania.exam.wheel.WheelView;
import com.jalvania.exam.ArrayWheelAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.ZhuanshuModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.find.adapter.TeacQuesAdapter;
import com.jalvania.exam.utils.HttpUtils;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.utils.ToastUtils;
import com.jalvania.exam.widget.ScrollGridView;

import org.json.JSONException;
import org.json.JSONObject;

public class EmoWorkerInfoActivity extends BaseActivity {

	@Bind(R.id.profession_gridView)
	ScrollGridView professionGridView;
	@Bind(R.id.sex_radio)
	RadioGroup sexRadio;
	@Bind(R.id.age_gridView)
	ScrollGridView ageGridView;
	@Bind(R.id.marry_gridView)
	ScrollGridView marryGridView;
	@Bind(R.id.expect_gridView)
	ScrollGridView expectGridView;
	@Bind(R.id.educational_gridView)
	ScrollGridView educationalGridView;
	@Bind(R.id.root)
	LinearLayout root;
	@Bind(R.id.community_ed)
	EditText communityEd;
	@Bind(R.id.name_ed)
	TextView nameEd;

	private Intent intent;
	/**
	 * role, result and reviewName come from intent extras and are sent back unchanged in commit.
	 */
	private String role;
	private String result;
	String reviewName;
	/**
	 * The six choices below stay null until the user picks one, and commit refuses to submit while
	 * any of them is empty.
	 */
	private String profession;
	private String sex;
	private String age;
	private String marry;
	private String degrees;
	private String expect;
	private HttpUtils httpUtils = new HttpUtils(this);
	/**
	 * The order of these labels fixes grid positions: a tap at position 3 stores "个体户".
	 */
	private String[] professions = {"国企", "私企", "外企", "个体户", "无业", "退休", "其他"};
	private String[] expects = {"经验积累", "薪酬福利", "精神成长", "社会赞许", "其他"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emo_workerinfo_layout);
		ButterKnife.bind(this);
		intent = getIntent();
		reviewName = intent.getStringExtra("reviewName");
		result = intent.getStringExtra("result");
		role = intent.getStringExtra("role");
		// Tapping the background closes the soft keyboard so it does not cover the grids.
		root.setOnClickListener(v -> hideKeyBoard());

		final TeacQuesAdapter professionAdapter = new TeacQuesAdapter(professions, getApplicationContext());
		professionGridView.setAdapter(professionAdapter);
		// position indexes the same array that was given to the adapter, so the stored value is
		// always the label shown in that cell.
		professionGridView.setOnItemClickListener((parent, view, position, id) -> {
			hideKeyBoard();
			professionAdapter.setSelect(position);
			profession = professions[position];
		});
		String[] ages = getResources().getStringArray(R.array.age_array);
		final TeacQuesAdapter ageAdapter = new TeacQuesAdapter(ages, getApplicationContext());
		ageGridView.setAdapter(ageAdapter);
		ageGridView.setOnItemClickListener((parent, view, position, id) -> {
			hideKeyBoard();
			ageAdapter.setSelect(position);
			age = ages[position];
		});
		final TeacQuesAdapter expectAdapter = new TeacQuesAdapter(expects,
				getApplicationContext());
		expectGridView.setAdapter(expectAdapter);
		expectGridView.setOnItemClickListener((parent, view, position, id) -> {
			hideKeyBoard();
			expectAdapter.setSelect(position);
			expect = expects[position];
		});
		// The marital-status labels come from the shared static array on EmoParentInfoActivity,
		// and the listener reads the same array.
		final TeacQuesAdapter marryAdapter = new TeacQuesAdapter(EmoParentInfoActivity.marries,
				getApplicationContext());
		marryGridView.setAdapter(marryAdapter);
		marryGridView.setOnItemClickListener((parent, view, position, id) -> {
			hideKeyBoard();
			marryAdapter.setSelect(position);
			marry = EmoParentInfoActivity.marries[position];
		});
		String[] educationals = getResources().getStringArray(R.array.educational_array);
		final TeacQuesAdapter educationalAdapter = new TeacQuesAdapter(educationals,
				getApplicationContext());
		educationalGridView.setAdapter(educationalAdapter);
		educationalGridView.setOnItemClickListener((parent, view, position, id) -> {
			hideKeyBoard();
			educationalAdapter.setSelect(position);
			degrees = educationals[position];
		});
		// Sex is stored as a code, "1" for R.id.man and "2" for R.id.woman; any other checked id
		// leaves the previous value unchanged.
		sexRadio.setOnCheckedChangeListener((group, checkedId) -> {
			hideKeyBoard();
			switch (checkedId) {
			case R.id.man:
				sex = "1";
				break;
			case R.id.woman:
				sex = "2";
				break;
			}
		});
		String uid = SharpUtils.getUserId(getApplicationContext());
		String key = SharpUtils.getUserKey(getApplicationContext());
		// The code is read from the "user_info" preferences under "zhuanshu_code", with "" as the
		// default when nothing is stored.
		String code = (String) SPutils.get(getApplicationContext(), "user_info", "zhuanshu_code", "");
		// The lookup runs only when a code is stored; otherwise the community field starts empty
		// and the user must type it.
		if (!TextUtils.isEmpty(code)) {
			showProgress(getString(R.string.loading));
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("uid", uid);
			params.addQueryStringParameter("key", key);
			params.addQueryStringParameter("code", code);
			httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.SCHOOL_INFO, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					hideProgress();
					// Only the school name from the reply is used, and it fills the community
					// field; when data is null the field is left as it was.
					ZhuanshuModel zhuanshuModel = JSON.parseObject(responseInfo.result, ZhuanshuModel.class);
					ZhuanshuModel.DataModel dataModel = zhuanshuModel.getData();
					if (dataModel != null) {
						communityEd.setText(dataModel.getSchoolname());
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					hideProgress();
				}
			});
		}
	}

	private void setWheel(WheelView wheel, String[] s) {
		ArrayWheelAdapter gradeAdapter = new ArrayWheelAdapter(getApplicationContext(), s);
		gradeAdapter.setItemResource(R.layout.wheel_item);
		gradeAdapter.setItemTextResource(R.id.item_tv);
		wheel.setViewAdapter(gradeAdapter);
	}

	public void commit(View view) {
		// The name text, every grid choice, the sex code and the community text must all be
		// non-empty, or a toast is shown and nothing is sent.
		if (TextUtils.isEmpty(nameEd.getText()) || TextUtils.isEmpty(age) || TextUtils.isEmpty(sex) ||
				TextUtils.isEmpty(marry) || TextUtils.isEmpty(profession) || TextUtils.isEmpty(degrees) ||
				TextUtils.isEmpty(expect) || TextUtils.isEmpty(communityEd.getText())) {
			ToastUtils.shortshow(getApplicationContext(), "请完善信息");
			return;
		}
		// The first button only closes the dialog, and the second closes it and then builds and
		// sends the submission.
		createnewDialog("您确认提交本次测评吗？", "再看看", "提交", v -> dialog.dismiss(), v -> {
			dialog.dismiss();
			try {
				JSONObject infoObject = new JSONObject();
				infoObject.put("role", role);
				infoObject.put("name", nameEd.getText());
				infoObject.put("sex", sex);
				infoObject.put("age", age);
				infoObject.put("marrige", marry);
				infoObject.put("profession", profession);
				infoObject.put("degrees", degrees);
				infoObject.put("expect", expect);
				infoObject.put("community", communityEd.getText());
				// The incoming result is parsed as a JSON object and gets the profile added under
				// the key "info", next to its existing entries.
				JSONObject resultObject = new JSONObject(result == null ? "" : result);
				resultObject.put("info", infoObject);
				RequestParams params = new RequestParams();
				params.addBodyParameter("uid", SharpUtils.getUserId(getApplicationContext()));
				params.addBodyParameter("key", SharpUtils.getUserKey(getApplicationContext()));
				params.addBodyParameter("testname", reviewName);
				// The whole merged object is sent as a single string in the "result" body
				// parameter.
				params.addBodyParameter("result", resultObject.toString());
				showProgress("提交中");
				httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.TEAC_COMMIT, params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						hideProgress();
						String json = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(json);
							// getInt throws a JSONException when the reply has no numeric "code",
							// and the catch below handles it.
							int code = jsonObject.getInt("code");
							// Only code 0 counts as success; for any other code the progress is
							// hidden and the user stays on this screen.
							if (code == 0) {
								test_dialog();
								// After 2500 ms the dialog is closed and the report screen is
								// opened for the same reviewName. RESULT_OK is set before finish
								// so the caller can tell that the submission worked.
								new Handler().postDelayed(() -> {
									dialog.dismiss();
									Intent intent = new Intent(EmoWorkerInfoActivity.this, EmoReportActivity.class);
									intent.putExtra("reviewName", reviewName);
									startActivity(intent);
									setResult(RESULT_OK);
									finish();
								}, 2500);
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
			} catch (JSONException e) {
				e.printStackTrace();
			}
		});

	}

	private void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden using the focused view's window token; with no focused view or no
		// token nothing happens.
		if (getCurrentFocus() != null) {
			IBinder iBinder = getCurrentFocus().getWindowToken();
			if (iBinder != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		}
	}

	/**
	 * Closes the screen without setting a result, so the caller receives its default result.
	 */
	public void back(View view) {
		finish();
	}
}
