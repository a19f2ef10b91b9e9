/*
 * Lets a signed-in user review and edit a profile (user_name, real name, sex, birthday, grade,
 * school, class and avatar), starting from values kept in shared preferences. Text rows are edited
 * in a bottom dialog. Birthday, grade and school come back from other activities through
 * onActivityResult, which also drives the avatar flow: camera or gallery, then system crop, then a
 * multipart upload. The result handlers overwrite instance fields such as age, level_id, pid, cid
 * and sid, and save() and update() later read them. An age under 6 hides the school, grade and
 * class rows and drops them from validation, and a reply with code 0 is written back to
 * preferences before the screen closes.
 */
package com.jalvania.exam.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.NetConnection;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.find.SchoolActivity;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.utils.StringUtils;
import com.jalvania.exam.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, and initEvent registers it on each clickable row and on
 * the back image.
 */
public class PerfectUserInfoActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Request codes 1, 2 and 3 here and 100, 200 and 300 below are all distinct, so
	 * onActivityResult can route every result by its code alone.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	/**
	 * The camera is told to write to this file name inside the app folder, and the camera result
	 * handler rebuilds the same path to pass it to crop().
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	private static final int PHOTO_REQUEST_CUT = 3;
	private ImageView back_image;
	private CircleImageView touxiang_re_image;
	private TextView real_name;
	private TextView user_name;
	private TextView class_tv;

	private TextView school_tv;
	private RadioGroup sexRadio;
	private RadioButton man;
	private RadioButton woman;
	public static int SCHOOL_CODE = 100;
	public static int BITTH_CODE = 200;
	public static int GRADE_CODE = 300;
	private TextView nianji_leve;
	private TextView birthday_value;
	/**
	 * Holds the birthday text as shown, as saved to preferences after success, and as handed to
	 * the grade screen under its "birthday" extra.
	 */
	private String dataResult = "";
	/**
	 * Age in years; any value below 6 hides the school rows and relaxes the checks in save() and
	 * update().
	 */
	private int age;
	private String level_id;
	private String area;
	/**
	 * Holds "1" or "2" once a sex is chosen; an empty value means no choice, and update() rejects
	 * it.
	 */
	private String sex_id = "";
	private String sex_name = "";
	private String nianjie_levelName;
	private RelativeLayout nicheng_re;
	private RelativeLayout name_re;
	private RelativeLayout class_re;
	private RelativeLayout school_re;
	private RelativeLayout nianji_re;
	private RelativeLayout user_birthdy_re;
	private RelativeLayout tuxiang_re;
	/**
	 * Folder used by SavePicInLocal; the camera, crop and BitmapUtils paths build the same folder
	 * name separately.
	 */
	private String path = Environment.getExternalStorageDirectory().toString()
			+ "/zhizihua/";
	private HttpUtils httpUtils;
	private Bitmap bitmap;
	private String flags;
	private BitmapUtils bitmapUtils;
	private File tempFile;
	/**
	 * Output target given to the crop activity; the PHOTO_REQUEST_CUT branch reads the cropped
	 * image back from here, so crop() must have run in this instance first.
	 */
	private Uri uritempFile;
	/**
	 * School identifiers are first loaded from preferences and later replaced by picker results;
	 * save() requires all three at age 6 or more, and update() sends them as one JSON object.
	 */
	private String pid;
	private String cid;
	private String sid;
	/**
	 * Loaded from preferences and saved back after success; on this screen only getschool changes
	 * them.
	 */
	private int max;
	private int min;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pertfect_userinfo);
		httpUtils = new HttpUtils();
		// Sets the HttpUtils cache expiry to zero, so a response is not served again from the
		// cache.
		httpUtils.configCurrentHttpCacheExpiry(0);
		// getExtras() is not null-checked, so the starting intent must carry an extras bundle;
		// goNextPerfectUserInfo builds one with the "flag" key.
		flags = getIntent().getExtras().getString("flag");
		// initView must run before initEvent, because initEvent registers listeners on the views
		// found there; initView checks the radio buttons before the change listener exists, which
		// is why it sets sex_id itself.
		initView();
		initEvent();
	}

	private void initView() {
		birthday_value = (TextView) findViewById(R.id.birthday_value);
		user_birthdy_re = (RelativeLayout) findViewById(R.id.user_birthdy_re);
		real_name = (TextView) findViewById(R.id.real_name);
		back_image = (ImageView) findViewById(R.id.back_image);
		nianji_leve = (TextView) findViewById(R.id.nianji_leve);
		user_name = (TextView) findViewById(R.id.user_name);
		nianji_re = (RelativeLayout) findViewById(R.id.nianji_re);
		tuxiang_re = (RelativeLayout) findViewById(R.id.tuxiang_re);
		touxiang_re_image = (CircleImageView) findViewById(R.id.touxiang_re_image);
		nicheng_re = (RelativeLayout) findViewById(R.id.nicheng_re);
		name_re = (RelativeLayout) findViewById(R.id.name_re);
		class_re = (RelativeLayout) findViewById(R.id.class_re);
		class_tv = (TextView) findViewById(R.id.class_tv);
		school_re = (RelativeLayout) findViewById(R.id.school_re);
		school_tv = (TextView) findViewById(R.id.school_tv);
		sexRadio = (RadioGroup) findViewById(R.id.sex_radio);
		man = (RadioButton) findViewById(R.id.man);
		woman = (RadioButton) findViewById(R.id.woman);

		// The memory cache is one eighth of the VM heap ceiling; a 67,108,864-byte maximum gives a
		// cache of 8,388,608 bytes.
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		int cacheSize = maxMemory / 8;
		// 创建bitmapUtil对象时，传入内存缓存大小
		bitmapUtils = new BitmapUtils(mContext,
				Environment.getExternalStorageDirectory() + "/zhizihua",
				cacheSize);

		// 将图片的格式设置为RGB_565
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		// 设置图片下载期间显示的图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.touxiang);

		// 设置图片下载失败后显示的图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.touxiang);
		// Shows the stored avatar URL, with the default drawable while loading and after a
		// failure.
		bitmapUtils.display(touxiang_re_image,
				SharpUtils.getUserAvatar(PerfectUserInfoActivity.this));
		// A stored sex of "1" checks man, any other non-empty value checks woman with id "2", and
		// an empty value leaves both unchecked so sex_id stays empty.
		if (StringUtils
				.isNotEmpty(SharpUtils.getUserSex(PerfectUserInfoActivity.this))) {
			if (SharpUtils.getUserSex(PerfectUserInfoActivity.this).equals(
					"1")) {
				man.setChecked(true);
				woman.setChecked(false);
				sex_id = String.valueOf(1);
			} else {
				man.setChecked(false);
				woman.setChecked(true);
				sex_id = String.valueOf(2);
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String zhuan(String time) {

		String valueDate = time;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		Date date = null;
		String s = null;
		try {
			date = sdf.parse(valueDate);
			sdf = new SimpleDateFormat("yyyy-MM-dd");
			s = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Opens a bottom-anchored, full-width edit dialog titled message and prefilled with content;
	 * confirming copies the text into textView, and the value stays only in that view until
	 * update() reads it. The button handlers dismiss through the inherited dialog field, which
	 * this method reassigns on each call.
	 */
	protected void createDialog(final String message, final TextView textView,
			String content) {
		dialog = new Dialog(mContext, R.style.CommonMyDialog);
		View dialog_view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_common_edit, null);

		TextView title = (TextView) dialog_view.findViewById(R.id.top_title);
		title.setText(message);
		final TextView yes = (TextView) dialog_view.findViewById(R.id.yes);
		final TextView cancle = (TextView) dialog_view
				.findViewById(R.id.cancle);
		final EditText editText = (EditText) dialog_view
				.findViewById(R.id.info_et);
		// The digit keyboard here and the numeric check on confirm both apply only when the title
		// equals this literal.
		if ("班级".equals(message)) {
			editText.setHint("请输入数字");
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		editText.setText(content);
		// Puts the cursor after the prefilled text; content must not be null because its length is
		// read.
		editText.setSelection(content.length());
		final ImageButton clear = (ImageButton) dialog_view
				.findViewById(R.id.clear);
		// The clear button starts hidden for empty text, and the watcher below keeps its
		// visibility in step with each edit.
		if (TextUtils.isEmpty(editText.getText().toString())) {
			clear.setVisibility(View.INVISIBLE);
		}
		clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				clear.setVisibility(TextUtils.isEmpty(s.toString()) ? View.INVISIBLE
						: View.VISIBLE);
			}
		});

		dialog.setContentView(dialog_view);
		Window w = dialog.getWindow();
		// Adds 5 dp of padding below the sheet, which gravity BOTTOM pins to the bottom edge at
		// full width.
		w.getDecorView().setPadding(0, 0, 0,
				MyUtil.convertDipToPixels(getApplicationContext(), 5));
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		w.setAttributes(lp);

		yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Empty input is refused with a toast and the dialog stays open.
				if (TextUtils.isEmpty(editText.getText())) {
					ToastUtils.shortshow(getApplicationContext(), "信息不得为空");
				} else {
					// The text is accepted unless the title is the class literal and the text
					// holds a non-digit: for "12" the value is copied and the dialog closes, for
					// "1a" a toast shows and the dialog stays.
					if (!("班级".equals(message) && !isNumeric(editText
							.getText().toString()))) {
						textView.setText(editText.getText());
						dialog.dismiss();
					} else {
						ToastUtils.shortshow(getApplicationContext(), "请输入数字");
					}

				}
			}
		});

		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * 利用正则表达式判断字符串是否是数字
	 */
	public static boolean isNumeric(String str) {
		// matches() must cover the whole string, so "305" is true and "3a" is false; the empty
		// string is also true, which is why the dialog checks for empty input first.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * 初始化事件及数据
	 */
	private void initEvent() {
		// Seeds the school ids and bounds from preferences, so an unchanged profile can pass
		// save()'s school check without reopening the picker.
		pid = (String) SPutils.get(getApplicationContext(), "user_info", "pid",
				"");
		cid = (String) SPutils.get(getApplicationContext(), "user_info", "cid",
				"");
		sid = (String) SPutils.get(getApplicationContext(), "user_info", "sid",
				"");
		max = (Integer) SPutils.get(getApplicationContext(), "user_info", "max",
				0);
		min = (Integer) SPutils.get(getApplicationContext(), "user_info", "min",
				0);
		nicheng_re.setOnClickListener(this);
		name_re.setOnClickListener(this);
		class_re.setOnClickListener(this);
		school_re.setOnClickListener(this);

		// Uses the getUserBirthday1 value and falls back to getUserBirthday only when the first is
		// empty.
		if (!TextUtils.isEmpty(SharpUtils
				.getUserBirthday1(PerfectUserInfoActivity.this))) {
			dataResult = SharpUtils
					.getUserBirthday1(PerfectUserInfoActivity.this);
			birthday_value.setText(dataResult);
		} else {
			dataResult = SharpUtils
					.getUserBirthday(PerfectUserInfoActivity.this);
			birthday_value.setText(dataResult);
		}
		// user_age is stored as a string and must parse as an integer; an empty or missing one
		// counts as 0. update() writes it back with String.valueOf(age) to keep that form.
		String storedAge = (String) SPutils.get(getApplicationContext(),
				"user_info", "user_age", "");
		age = TextUtils.isEmpty(storedAge) ? 0 : Integer.parseInt(storedAge);
		level_id = (String) SPutils.get(getApplicationContext(), "user_info",
				"level", "");
		nianjie_levelName = SharpUtils
				.getUserlevelname(PerfectUserInfoActivity.this);
		nianji_leve.setText(nianjie_levelName);
		// Maps the checked button to sex_id "1" or "2"; any other id leaves sex_id unchanged.
		sexRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int index) {
				switch (radioGroup.getCheckedRadioButtonId()) {
				case R.id.man:
					sex_id = "1";
					break;
				case R.id.woman:
					sex_id = "2";
				default:
					break;
				}
			}
		});
		user_name.setText(SharpUtils.getUserNiName(this));
		class_tv.setText(SharpUtils.getClassName(this));
		school_tv.setText(SharpUtils.getSchoolName(this));
		real_name.setText(SharpUtils.getUserChildname(this));
		back_image.setOnClickListener(this);
		user_birthdy_re.setOnClickListener(this);
		nianji_re.setOnClickListener(this);
		tuxiang_re.setOnClickListener(this);
		// An age under 6, including the 0 used for a missing stored age, hides the three school
		// rows; INVISIBLE keeps their space in the layout.
		if (age < 6) {
			school_re.setVisibility(View.INVISIBLE);
			nianji_re.setVisibility(View.INVISIBLE);
			class_re.setVisibility(View.INVISIBLE);
		} else {
			school_re.setVisibility(View.VISIBLE);
			nianji_re.setVisibility(View.VISIBLE);
			class_re.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_image:
			// With the "register" flag the back button first opens the home screen through
			// MainHomeActivity.goToMeUI; with any other flag it only finishes. Both paths use the
			// same slide animation.
			if ("register".equals(flags)) {
				MainHomeActivity.goToMeUI(this);
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_from_right);
			} else {
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_from_right);
			}

			break;
		case R.id.school_re:
			// The school picker needs both a birthday and a grade first, and receives the current
			// level_id as its "level" extra.
			if (TextUtils.isEmpty(birthday_value.getText().toString())) {
				ToastUtils.shortshow(getApplicationContext(), "请先填写出生日期");
			} else if (TextUtils.isEmpty(nianji_leve.getText()
					.toString())) {
				ToastUtils.shortshow(getApplicationContext(), "请先填写年级");
			} else {

				Intent intent = new Intent(this, SchoolActivity.class);
				intent.putExtra("level", level_id);
				startActivityForResult(intent, SCHOOL_CODE);
			}

			break;
		case R.id.class_re:
			// The class, nickname and name rows all reuse createDialog, passing the row's current
			// text as the starting value.
			createDialog(getString(R.string.classes), class_tv, class_tv
					.getText().toString());
			break;
		case R.id.tuxiang_re:
			initSelectPupuWindow();
			break;
		case R.id.nicheng_re:
			createDialog(getString(R.string.nickname), user_name, user_name
					.getText().toString());
			break;
		case R.id.name_re:
			createDialog(getString(R.string.name), real_name, real_name
					.getText().toString());
			break;
		case R.id.user_birthdy_re:
			Intent birth = new Intent(this, BirthActivity.class);
			startActivityForResult(birth, BITTH_CODE);
			break;
		case R.id.nianji_re:
			// The grade picker needs a birthday first, and receives dataResult under "birthday".
			if (TextUtils.isEmpty(birthday_value.getText().toString())) {
				ToastUtils.shortshow(getApplicationContext(), "请先填写出生日期");
			} else {
				Intent grade = new Intent(getApplicationContext(),
						GradeActivity.class);
				grade.putExtra("birthday", dataResult);
				startActivityForResult(grade, GRADE_CODE);
			}
			break;
		default:
			break;
		}
	}

	// 当Activity返回时被调用
	@Override
	@SuppressLint("SdCardPath")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK is ignored, and super.onActivityResult is then not
		// called either.
		if (resultCode == RESULT_OK) {
			// Gallery and camera results both pass an image URI to crop(); the crop result is then
			// decoded, shown and uploaded.
			if (requestCode == PHOTO_REQUEST_GALLERY) {
				if (data != null) {
					// 得到图片的Uri
					Uri uri = data.getData();
					crop(uri);
				}

			} else if (requestCode == PHOTO_REQUEST_CAMERA) {
				// The camera result is not read from data; instead the file the camera was told to
				// write is rebuilt from the same folder and PHOTO_FILE_NAME.
				if (hasSdcard()) {
					tempFile = new File(Environment
							.getExternalStorageDirectory()
							+ "/zhizihua",
							PerfectUserInfoActivity.PHOTO_FILE_NAME);
					crop(Uri.fromFile(tempFile));
				} else {
					ToastUtils.shortshow(getApplicationContext(),
							"未找到存储卡，无法存储照片！");
				}
			} else if (requestCode == PHOTO_REQUEST_CUT) {
				try {
					// Reads the crop output through uritempFile; the finally closes the stream
					// even when decoding throws.
					InputStream in = getContentResolver().openInputStream(
							uritempFile);
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					touxiang_re_image.setImageBitmap(bitmap);
					// Uploads from the same external path that crop() gave the crop activity as
					// its output.
					upload(Environment.getExternalStorageDirectory()
							.getPath() + "/zhizihua/touxiang.jpg");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// All three picker codes end in getschool, so after a grade or birthday result the
			// school fields take whatever that screen returned: null for missing strings and 0 for
			// missing ints.
			if (data != null) {
				if (requestCode == SCHOOL_CODE) {
					getschool(data);
				} else if (requestCode == GRADE_CODE) {
					level_id = data.getStringExtra("level");
					nianjie_levelName = data.getStringExtra("levelname");
					nianji_leve.setText(nianjie_levelName);
					getschool(data);
				} else if (requestCode == BITTH_CODE) {
					dataResult = data.getStringExtra("date");
					birthday_value.setText(dataResult);
					// A missing "age" extra counts as 0 and takes the under-6 branch.
					age = data.getIntExtra("age", 0);
					if (age < 6) {
						school_re.setVisibility(View.INVISIBLE);
						nianji_re.setVisibility(View.INVISIBLE);
						class_re.setVisibility(View.INVISIBLE);
						// The class text is cleared when the rows are hidden, so an old class
						// value is not kept.
						class_tv.setText("");
					} else {
						school_re.setVisibility(View.VISIBLE);
						nianji_re.setVisibility(View.VISIBLE);
						class_re.setVisibility(View.VISIBLE);
					}
					level_id = data.getStringExtra("level");
					nianjie_levelName = data.getStringExtra("levelname");
					nianji_leve.setText(nianjie_levelName);
					getschool(data);
				}

			}
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * Copies the school name, ids, bounds and area from a result intent into the fields that
	 * update() sends and saves.
	 */
	private void getschool(Intent data) {
		school_tv.setText(data.getStringExtra("school"));
		pid = data.getStringExtra("pid");
		cid = data.getStringExtra("cid");
		sid = data.getStringExtra("sid");
		min = data.getIntExtra("min", 0);
		max = data.getIntExtra("max", 0);
		area = data.getStringExtra("area");
	}

	/**
	 * At age 6 or more this refuses unless pid, cid and sid are all non-empty; in every other case
	 * it checks connectivity and then calls update().
	 */
	public void save(View view) {
		if (age >= 6
				&& (TextUtils.isEmpty(sid) || TextUtils.isEmpty(cid)
						|| TextUtils.isEmpty(pid))) {
			ToastUtils.shortshow(getApplicationContext(), "请完善学校信息");
		} else {
			if (!NetConnection.isConnection(getApplication())) {
				ToastUtils
						.shortshow(getApplicationContext(), "请检查网络连接");
				return;
			}
			update();
		}

	}

	/**
	 * Requires the user id, key, user_name text, sex_id, birthday and real_name text, and shows
	 * the personal-info toast when any is empty. Both age branches send the same POST and handle
	 * the reply the same way; the 6-or-older branch also needs level_id, school text and class
	 * text before sending.
	 */
	private void update() {
		if (!TextUtils.isEmpty(SharpUtils
				.getUserId(PerfectUserInfoActivity.this))
				&& !TextUtils.isEmpty(SharpUtils
						.getUserKey(PerfectUserInfoActivity.this))
				&& (!TextUtils.isEmpty(user_name.getText().toString()))
				&& (!TextUtils.isEmpty(sex_id))
				&& (!TextUtils.isEmpty(birthday_value.getText().toString()))
				&& (!TextUtils.isEmpty(real_name.getText().toString()))) {
			if (age >= 6) {
				if (TextUtils.isEmpty(level_id)
						|| TextUtils.isEmpty(school_tv.getText().toString())
						|| TextUtils.isEmpty(class_tv.getText().toString())) {
					ToastUtils.shortshow(getApplicationContext(), "请完善学校信息");
				} else {
					showProgress("提交中");

					RequestParams params = new RequestParams();
					// "jump" is sent as 2, and after success the same value is stored through
					// setUserJump.
					params.addBodyParameter("jump", String.valueOf(2));
					params.addBodyParameter("id",
							SharpUtils.getUserId(PerfectUserInfoActivity.this));
					params.addBodyParameter("key",
							SharpUtils.getUserKey(PerfectUserInfoActivity.this));
					params.addBodyParameter("name", user_name.getText()
							.toString().trim());
					params.addBodyParameter("sex", sex_id);
					// "childname" takes the same user_name text as "name", while "realname" takes
					// real_name.
					params.addBodyParameter("childname", user_name.getText()
							.toString().trim());
					params.addBodyParameter("birthday", birthday_value.getText()
							.toString().trim());
					params.addBodyParameter("level", level_id);
					params.addBodyParameter("realname", real_name.getText().toString());
					params.addBodyParameter("grade", class_tv.getText()
							.toString());
					// The school ids travel as one JSON string; a JSONException from put is only
					// printed, and the request is still sent.
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("pid", pid);
						jsonObject.put("cid", cid);
						jsonObject.put("sid", sid);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					params.addBodyParameter("school", jsonObject.toString());
					httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.MAIN_EDIT_USERINFO,
							params, new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									hideProgress();

									try {
										JSONObject jsonObject = new JSONObject(
												responseInfo.result);
										// The server's msg is shown for every reply; only code 0
										// saves and closes, and any other code leaves the screen
										// open for another try.
										ToastUtils.shortshow(
												getApplicationContext(),
												jsonObject.optString("msg"));
										// getInt throws when "code" is missing or not numeric, and
										// the catch below only prints the trace.
										if (jsonObject.getInt("code") == 0) {
											// Preferences are written only after the server
											// accepts, so a rejected or failed request leaves the
											// stored profile unchanged.
											SharpUtils
													.saveEditUserInfo(
															PerfectUserInfoActivity.this,
															user_name.getText()
																	.toString(),
															real_name
																	.getText()
																	.toString(),
															dataResult,
															nianjie_levelName,
															sex_id,
															class_tv.getText()
																	.toString());
											SPutils.put(
													getApplicationContext(),
													"user_info", "level",
													level_id);
											SharpUtils
													.setUserJump(
															PerfectUserInfoActivity.this,
															String.valueOf(2));
											// Written back as a string, which matches how
											// initEvent reads user_age.
											SPutils.put(
													getApplicationContext(),
													"user_info", "user_age",
													String.valueOf(age));
											SPutils.put(
													getApplicationContext(),
													"user_info", "area", area);
											SPutils.put(
													getApplicationContext(),
													"user_info", "school",
													school_tv.getText()
															.toString());
											SPutils.put(
													getApplicationContext(),
													"user_info", "cid", cid);
											SPutils.put(
													getApplicationContext(),
													"user_info", "pid", pid);
											SPutils.put(
													getApplicationContext(),
													"user_info", "sid", sid);
											SPutils.put(
													getApplicationContext(),
													"user_info", "max", max);
											SPutils.put(
													getApplicationContext(),
													"user_info", "min", min);
											finish();
											overridePendingTransition(
													R.anim.in_from_left,
													R.anim.out_from_right);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									// A network failure only hides the progress indicator; no
									// message is shown.
									hideProgress();
								}
							});
				}
			} else {

				// Under 6 the school checks are skipped, but level, grade and the school JSON are
				// still sent from whatever the fields hold.
				showProgress("提交中");
				RequestParams params = new RequestParams();
				params.addBodyParameter("jump", String.valueOf(2));
				params.addBodyParameter("id",
						SharpUtils.getUserId(PerfectUserInfoActivity.this));
				params.addBodyParameter("key",
						SharpUtils.getUserKey(PerfectUserInfoActivity.this));
				params.addBodyParameter("name", user_name.getText().toString()
						.trim());
				params.addBodyParameter("sex", sex_id);
				params.addBodyParameter("childname", user_name.getText()
						.toString().trim());
				params.addBodyParameter("birthday", birthday_value.getText()
						.toString().trim());
				params.addBodyParameter("level", level_id);
				params.addBodyParameter("realname", real_name.getText().toString());
				params.addBodyParameter("grade", class_tv.getText().toString());
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("pid", pid);
					jsonObject.put("cid", cid);
					jsonObject.put("sid", sid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				params.addBodyParameter("school", jsonObject.toString());
				httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.MAIN_EDIT_USERINFO, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								hideProgress();
								try {
									JSONObject jsonObject = new JSONObject(
											responseInfo.result);
									ToastUtils.shortshow(
											getApplicationContext(),
											jsonObject.optString("msg"));
									if (jsonObject.getInt("code") == 0) {
										SharpUtils
												.saveEditUserInfo(
														PerfectUserInfoActivity.this,
														user_name.getText()
																.toString(),
														real_name.getText()
																.toString(),
														dataResult,
														nianjie_levelName,
														sex_id,
														class_tv.getText()
																.toString());
										SPutils.put(getApplicationContext(),
												"user_info", "level", level_id);
										SharpUtils
												.setUserJump(
														PerfectUserInfoActivity.this,
														String.valueOf(2));
										SPutils.put(getApplicationContext(),
												"user_info", "user_age",
												String.valueOf(age));
										SPutils.put(getApplicationContext(),
												"user_info", "area", area);
										SPutils.put(getApplicationContext(),
												"user_info", "school",
												school_tv.getText().toString());
										SPutils.put(getApplicationContext(),
												"user_info", "cid", cid);
										SPutils.put(getApplicationContext(),
												"user_info", "pid", pid);
										SPutils.put(getApplicationContext(),
												"user_info", "sid", sid);
										SPutils.put(getApplicationContext(),
												"user_info", "max", max);
										SPutils.put(getApplicationContext(),
												"user_info", "min", min);
										finish();
										overridePendingTransition(
												R.anim.in_from_left,
												R.anim.out_from_right);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								hideProgress();
							}
						});
			}

		} else {
			ToastUtils.shortshow(getApplicationContext(), "请完善个人信息");
		}
	}

	/**
	 * Shows a bottom dialog with camera, album and cancel buttons; each button dismisses the
	 * dialog before acting, so it is gone before the next activity starts.
	 */
	private void initSelectPupuWindow() {
		final Dialog dialog = new Dialog(mContext, R.style.CommonMyDialog);
		View dialog_view = LayoutInflater.from(mContext).inflate(
				R.layout.popu_window_select, null);

		Button select_button_xiangji = (Button) dialog_view
				.findViewById(R.id.select_button_xiangji);
		select_button_xiangji.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				camera();
			}
		});
		Button select_button_xiangce = (Button) dialog_view
				.findViewById(R.id.select_button_xiangce);
		select_button_xiangce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				gallery();
			}
		});
		Button cancle = (Button) dialog_view.findViewById(R.id.quxiao);
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(dialog_view);
		Window w = dialog.getWindow();
		w.getDecorView().setPadding(0, 0, 0,
				MyUtil.convertDipToPixels(getApplicationContext(), 5));
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		w.setAttributes(lp);
		dialog.show();
	}

	public void gallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera gets an output file only when storage is mounted; without storage it starts
		// with no output, and the camera result handler then shows the no-storage toast instead of
		// cropping.
		if (hasSdcard()) {
			File tempPath = new File(Environment.getExternalStorageDirectory()
					+ "/zhizihua", PerfectUserInfoActivity.PHOTO_FILE_NAME);
			// 指定拍照的存储路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPath));
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	private boolean hasSdcard() {
		// True only for MEDIA_MOUNTED, so a read-only or removed state returns false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Starts this activity with "flag" in an extras bundle, which onCreate requires; the value
	 * "register" changes what the back button does.
	 */
	public static void goNextPerfectUserInfo(Activity activity, String flag) {
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putString("flag", flag);
		intent.putExtras(mBundle);
		intent.setClass(activity, PerfectUserInfoActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 上传头像
	 */
	public void upload(String pathUrl) {
		// Posts id, key and the image file as "head"; both callbacks hide the progress indicator
		// shown here.
		showProgress("上传头像中");
		RequestParams params = new RequestParams();
		params.addBodyParameter("id",
				SharpUtils.getUserId(PerfectUserInfoActivity.this));
		params.addBodyParameter("key",
				SharpUtils.getUserKey(PerfectUserInfoActivity.this));
		params.addBodyParameter("head", new File(pathUrl));
		httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.MAIN_UPLOAD_PHOTO, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						hideProgress();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							// On code 0 the returned avatar URL is saved and displayed through
							// bitmapUtils; with any other code the cropped bitmap that is already
							// shown stays in place.
							if (jsonObject.getInt("code") == 0) {
								JSONObject dataObject = jsonObject
										.getJSONObject("data");
								SharpUtils.setUserAvatar(
										PerfectUserInfoActivity.this,
										dataObject.getString("avatar"));
								bitmapUtils.display(touxiang_re_image,
										dataObject.getString("avatar"));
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
	}

	/**
	 * Encodes the bitmap as PNG in memory, writes it under path as photoName, uploads that file
	 * and returns its absolute path, or "" when an exception comes before the path is set.
	 */
	private String SavePicInLocal(Bitmap bitmap, String photoName) {
		String SCMName = "";
		ByteArrayOutputStream baos = null;
		FileOutputStream fos = null;
		try {
			baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);// 压缩位图
			byte[] bytes = baos.toByteArray();
			makeRootDirectory(path);
			File file = new File(path, photoName);
			SCMName = file.getAbsolutePath();
			fos = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			bos.write(bytes);
			upload(SCMName);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return SCMName;
	}

	/**
	 * 创建根缓存目录
	 */
	private void makeRootDirectory(String filePath) {
		// mkdir creates only the last folder, so it does nothing when the parent is missing, and
		// any failure is swallowed; an existing folder is left as it is.
		File file = null;
		try {
			file = new File(filePath);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 裁剪图片
	 */
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		// The image goes to a crop activity through the CROP action with a 1:1 box and 250 by 250
		// JPEG output, and the result comes back under PHOTO_REQUEST_CUT.
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪框的比例，1：1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪后输出图片的尺寸大小
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);

		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		// The output is touxiang.jpg in the app folder and is kept in uritempFile so that the
		// result handler can read it; each crop overwrites the previous file.
		uritempFile = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory().getPath()
				+ "/zhizihua/touxiang.jpg"));
		intent.putExtra("output", uritempFile);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
}
