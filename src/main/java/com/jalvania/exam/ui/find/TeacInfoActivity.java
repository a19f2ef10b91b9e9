/*
 * Collects a teacher's profile for an assessment and submits it together with the assessment
 * result handed over in the launching intent. onCreate binds the views and fills each choice grid
 * from a string array. Each grid's click listener stores the chosen label in a matching String
 * field. onCreate also wires the sex radio group and the grade picker, and may prefetch the school
 * name. commit checks that every field is filled, asks for confirmation, then posts the profile
 * merged into the result JSON and opens the report screen on success. The fields set by the
 * listeners are the state commit reads, and they stay null until the user picks.
 */
package com.jalvania.exam.ui.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.jalvania.exam.utils.MyUtil;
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

/**
 * 教师信息完善
 *
 */
public class TeacInfoActivity extends BaseActivity {
	/**
	 * These fields are filled by ButterKnife.bind in onCreate and must not be used before that
	 * call.
	 */
	@Bind(R.id.subject_gridView)
	ScrollGridView subjectGridView;
	@Bind(R.id.sex_radio)
	RadioGroup sexRadio;
	@Bind(R.id.age_gridView)
	ScrollGridView ageGridView;
	@Bind(R.id.teacyear_gridView)
	ScrollGridView teacyearGridView;
	@Bind(R.id.job_gridView)
	ScrollGridView jobGridView;
	@Bind(R.id.educational_gridView)
	ScrollGridView educationalGridView;
	@Bind(R.id.type_gridView)
	ScrollGridView typeGridView;
	@Bind(R.id.belong_gridView)
	ScrollGridView belongGridView;
	@Bind(R.id.marry_gridView)
	ScrollGridView marryGridView;
	@Bind(R.id.root)
	LinearLayout root;
	@Bind(R.id.grade_tv)
	TextView gradeTv;
	@Bind(R.id.school_ed)
	EditText schoolEd;
	@Bind(R.id.name_ed)
	TextView nameEd;
	@Bind(R.id.grade_lin)
	LinearLayout gradeLin;
	/**
	 * Each value is the text of the option picked in its grid, or the code chosen by the sex radio
	 * group. It stays null until a pick, which commit treats as not filled.
	 */
	private String subject, sex, age, teacYear, job, degrees, type, belong, marry;
	private HttpUtils httpUtils = new HttpUtils(this);
	/**
	 * Set only by the confirm button of the grade dialog.
	 */
	private String grade;
	private Intent intent;
	/**
	 * Raw JSON from the intent extra "result"; commit adds the profile to it under "info".
	 */
	private String result;
	String reviewName;
	/**
	 * Grade options for the level currently shown. The level wheel listener swaps this field and
	 * the confirm handler reads it.
	 */
	private String[] grades;
	/**
	 * Single-option grade list used for level index 6.
	 */
	private String[] others = { "其他" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacinfo_layout);
		// Must run before any listener below is set on a bound field, or those fields are still
		// null.
		ButterKnife.bind(this);
		intent = getIntent();
		reviewName = intent.getStringExtra("reviewName");
		result = intent.getStringExtra("result");
		// Tapping the background hides the soft keyboard.
		root.setOnClickListener(v -> {

			hideKeyBoard();
		});
		final String[] subjects = getResources().getStringArray(R.array.subject_array);
		final TeacQuesAdapter subjectAdapter = new TeacQuesAdapter(subjects, getApplicationContext());
		subjectGridView.setAdapter(subjectAdapter);
		// In every grid, setSelect highlights the tapped cell and the field stores the label at
		// the same index. The value later sent is therefore the array text itself.
		subjectGridView.setOnItemClickListener((parent, view, position, id) -> {
			hideKeyBoard();
			subjectAdapter.setSelect(position);
			subject = subjects[position];
		});

		// Marital options come from the static EmoParentInfoActivity.marries array rather than a
		// resource array.
		final TeacQuesAdapter marryAdapter = new TeacQuesAdapter(EmoParentInfoActivity.marries, getApplicationContext());
		marryGridView.setAdapter(marryAdapter);
		marryGridView.setOnItemClickListener((parent, view, position, id) -> {
			hideKeyBoard();
			marryAdapter.setSelect(position);
			marry = EmoParentInfoActivity.marries[position];
		});
		final String[] ages = getResources().getStringArray(R.array.age_array);
		final TeacQuesAdapter ageAdapter = new TeacQuesAdapter(ages, getApplicationContext());
		ageGridView.setAdapter(ageAdapter);
		ageGridView.setOnItemClickListener((parent, view, position, id) -> {
			hideKeyBoard();
			ageAdapter.setSelect(position);
			age = ages[position];
		});
		final String[] teacYears = getResources().getStringArray(R.array.teacyear_array);
		final TeacQuesAdapter teacyearAdapter = new TeacQuesAdapter(teacYears, getApplicationContext());
		teacyearGridView.setAdapter(teacyearAdapter);
		teacyearGridView.setOnItemClickListener((parent, view, position, id) -> {
			hideKeyBoard();
			teacyearAdapter.setSelect(position);
			teacYear = teacYears[position];
		});

		final String[] jobs = getResources().getStringArray(R.array.job_array);
		final TeacQuesAdapter jobAdapter = new TeacQuesAdapter(jobs, getApplicationContext());
		jobGridView.setAdapter(jobAdapter);
		jobGridView.setOnItemClickListener((parent, view, position, id) -> {
			hideKeyBoard();
			jobAdapter.setSelect(position);
			job = jobs[position];
		});

		final String[] educationals = getResources().getStringArray(R.array.educational_array);
		final TeacQuesAdapter educationalAdapter = new TeacQuesAdapter(educationals, getApplicationContext());
		educationalGridView.setAdapter(educationalAdapter);
		educationalGridView.setOnItemClickListener((parent, view, position, id) -> {
			hideKeyBoard();
			educationalAdapter.setSelect(position);
			degrees = educationals[position];
		});

		final String[] types = getResources().getStringArray(R.array.type_array);
		final TeacQuesAdapter typeAdapter = new TeacQuesAdapter(types, getApplicationContext());
		typeGridView.setAdapter(typeAdapter);
		typeGridView.setOnItemClickListener((parent, view, position, id) -> {
			hideKeyBoard();
			typeAdapter.setSelect(position);
			type = types[position];
		});

		final String[] belongs = getResources().getStringArray(R.array.belong_array);
		final TeacQuesAdapter belongAdapter = new TeacQuesAdapter(belongs, getApplicationContext());
		belongGridView.setAdapter(belongAdapter);
		belongGridView.setOnItemClickListener((parent, view, position, id) -> {
			hideKeyBoard();
			belongAdapter.setSelect(position);
			belong = belongs[position];
		});
		// Checking man stores "1" and woman stores "2"; any other id leaves sex unchanged.
		sexRadio.setOnCheckedChangeListener((group, checkedId) -> {
			switch (checkedId) {
			case R.id.man:
				sex = "1";
				break;
			case R.id.woman:
				sex = "2";
				break;
			}
		});

		gradeLin.setOnClickListener(v -> {
			createDialog("年级");
		});
		// Prefetch of the school name, using the stored user id and key plus a code saved under
		// "zhuanshu_code" in "user_info" preferences.
		String uid = SharpUtils.getUserId(getApplicationContext());
		String key = SharpUtils.getUserKey(getApplicationContext());
		String code = (String) SPutils.get(getApplicationContext(), "user_info", "zhuanshu_code", "");
		// Runs only when that code is non-empty; otherwise the school field starts blank for
		// manual entry.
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
					ZhuanshuModel zhuanshuModel = JSON.parseObject(responseInfo.result, ZhuanshuModel.class);
					ZhuanshuModel.DataModel dataModel = zhuanshuModel.getData();
					// When the response has no data, the school field keeps its current text.
					if (dataModel != null) {
						schoolEd.setText(dataModel.getSchoolname());
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					hideProgress();
				}
			});
		}
	}

	/**
	 * 年级设置
	 *
	 */
	protected void createDialog(String message) {
		// dialog is shared with the confirmation and success dialogs used by commit, and each call
		// replaces it.
		dialog = new Dialog(this, R.style.CommonMyDialog);
		View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_grade, null);
		TextView title = (TextView) dialog_view.findViewById(R.id.top_title);
		title.setText(message);
		ImageButton yes = (ImageButton) dialog_view.findViewById(R.id.yes);
		ImageButton cancle = (ImageButton) dialog_view.findViewById(R.id.cancle);
		final WheelView levelWheel = (WheelView) dialog_view.findViewById(R.id.level_wheel);
		final WheelView gradeWheel = (WheelView) dialog_view.findViewById(R.id.grade_wheel);
		final String[] levels = getResources().getStringArray(R.array.level_array);
		final String[] array1 = getResources().getStringArray(R.array.grade_array1);
		final String[] array2 = getResources().getStringArray(R.array.grade_array2);
		final String[] array3 = getResources().getStringArray(R.array.grade_array3);
		final String[] array4 = getResources().getStringArray(R.array.grade_array4);
		// Starts with the list for level index 0 so the grade wheel has options before any level
		// change.
		grades = array1;
		setWheel(levelWheel, levels);
		setWheel(gradeWheel, grades);
		// Level positions map to grade lists: 0 to array1, 1 to array2, 2 through 4 to array3, 5
		// to array4 and 6 to others. Other positions keep the current list. For example, moving to
		// level 3 loads array3.
		levelWheel.addChangingListener((wheel, oldValue, newValue) -> {
			switch (newValue) {
			case 0:
				grades = array1;
				break;
			case 1:
				grades = array2;
				break;
			case 2:
			case 3:
			case 4:
				grades = array3;
				break;
			case 5:
				grades = array4;
				break;
			case 6:
				grades = others;
				break;
			default:
				break;
			}
			setWheel(gradeWheel, grades);
			// Resets to the first item so the grade index stays within the new, possibly shorter,
			// list.
			gradeWheel.setCurrentItem(0);
		});
		dialog.setContentView(dialog_view);
		Window w = dialog.getWindow();
		// The dialog sits at the bottom at full width, with 5 dp of bottom padding.
		w.getDecorView().setPadding(0, 0, 0, MyUtil.convertDipToPixels(getApplicationContext(), 5));
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		w.setAttributes(lp);
		yes.setOnClickListener(v -> {
			dialog.dismiss();
			// Joins the level label and grade label with no separator. For example, level 3 with
			// grade item 0 gives levels[3] + array3[0].
			grade = levels[levelWheel.getCurrentItem()] + grades[gradeWheel.getCurrentItem()];
			gradeTv.setText(grade);
		});
		cancle.setOnClickListener(v -> {
			dialog.dismiss();
		});
		dialog.show();
	}

	/**
	 * Builds a fresh adapter on every call, replacing the wheel's previous one.
	 */
	private void setWheel(WheelView wheel, String[] strings) {
		ArrayWheelAdapter<String> gradeAdapter = new ArrayWheelAdapter<String>(getApplicationContext(), strings);
		gradeAdapter.setItemResource(R.layout.wheel_item);
		gradeAdapter.setItemTextResource(R.id.item_tv);
		wheel.setViewAdapter(gradeAdapter);
	}

	public void commit(View v) {

		// All twelve values must be non-empty: name, age, sex, marriage, teaching years, job,
		// degree, grade, subject, school name, school type and affiliation.
		if (!TextUtils.isEmpty(nameEd.getText()) && !TextUtils.isEmpty(age) && !TextUtils.isEmpty(sex) && !TextUtils.isEmpty(marry)
				&& !TextUtils.isEmpty(teacYear) && !TextUtils.isEmpty(job) && !TextUtils.isEmpty(degrees) && !TextUtils.isEmpty(grade)
				&& !TextUtils.isEmpty(subject) && !TextUtils.isEmpty(schoolEd.getText()) && !TextUtils.isEmpty(type)
				&& !TextUtils.isEmpty(belong)) {
			// The first listener only closes the confirmation; the second, tied to the submit
			// label, sends the data.
			createnewDialog("您确认提交本次测评吗？","再看看", "提交", v1 -> {
				dialog.dismiss();
			}, v1 -> {
				dialog.dismiss();
				try {
					JSONObject infoObject = new JSONObject();
					infoObject.put("name", nameEd.getText());
					infoObject.put("sex", sex);
					infoObject.put("age", age);
					infoObject.put("marrige", marry);
					infoObject.put("teacherYear", teacYear);
					infoObject.put("job", job);
					infoObject.put("degrees", degrees);
					infoObject.put("grade", grade);
					infoObject.put("subject", subject);
					infoObject.put("schoolName", schoolEd.getText());
					infoObject.put("schoolType", type);
					infoObject.put("schoolBelong", belong);
					// The profile is nested under "info" in the result JSON. The merged object is
					// posted as the "result" body parameter.
					JSONObject resultObject = new JSONObject(result == null ? "" : result);
					resultObject.put("info", infoObject);
					RequestParams params = new RequestParams();
					params.addBodyParameter("uid", SharpUtils.getUserId(getApplicationContext()));
					params.addBodyParameter("key", SharpUtils.getUserKey(getApplicationContext()));
					params.addBodyParameter("testname", reviewName);
					params.addBodyParameter("result", resultObject.toString());
					showProgress("提交中");
					httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.TEAC_COMMIT, params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							hideProgress();
							String json = responseInfo.result;
							try {
								JSONObject object = new JSONObject(json);
								int code = object.getInt("code");
								// Only code 0 counts as success. Any other code, or a body that is
								// not JSON, only clears the progress indicator.
								if (code == 0) {
									test_dialog();
									// The success dialog stays up for 2500 ms before the report
									// screen opens with the same reviewName.
									new Handler().postDelayed(() -> {
										dialog.dismiss();
										Intent intent = new Intent(TeacInfoActivity.this, TeacReportActivity.class);
										intent.putExtra("reviewName", reviewName);
										startActivity(intent);
										// RESULT_OK is set before finish so the launching screen
										// receives it.
										setResult(Activity.RESULT_OK);
										finish();
									}, 2500);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							hideProgress();
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
				}
			});
		} else {
			// With any value missing, a toast asks the user to complete the form and nothing is
			// sent.
			ToastUtils.shortshow(getApplicationContext(), "请完善信息");
		}
	}

	private void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus is null when no view has focus. Both that and the window token are
		// checked before asking the input method manager to hide the keyboard.
		if (TeacInfoActivity.this.getCurrentFocus() != null) {
			IBinder iBinder = TeacInfoActivity.this.getCurrentFocus().getWindowToken();
			if (iBinder != null) {
				imm.hideSoftInputFromWindow(TeacInfoActivity.this.getCurrentFocus().getWindowToken(), 0);
			}
		}
	}

	/**
	 * Closes the screen without sending anything, discarding the choices made.
	 */
	public void back(View v) {
		finish();
	}
}
