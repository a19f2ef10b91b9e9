/*
 * Edits an existing test-object profile or creates a new one, then submits it to the server. The
 * profile covers name, gender, birthday, school and area, grade, class and photo. onCreate builds
 * the HTTP client, initView binds the views, and initEvent wires the listeners. When the launching
 * intent carries a "testobject", initEvent also prefills every field and keeps the server ids.
 * Picker screens and the photo flow (camera or gallery, then crop, then decoding the cropped file)
 * come back through onActivityResult, which updates both the view texts and the id fields. save
 * calls add when objectId is empty and update otherwise; both check the view texts and post the id
 * fields alongside those texts.
 */
package com.jalvania.exam.ui.find;

import android.annotation.SuppressLint;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.TestObjectBean;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.BirthActivity;
import com.jalvania.exam.ui.main.GradeActivity;
import com.jalvania.exam.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is split between view texts and id fields: validation reads the texts, while school, area,
 * grade and gender are posted from sid, pid, cid, level_id and sex_id. Every picker result must
 * therefore update both.
 */
public class TestUserInfoActivity extends BaseActivity implements View.OnClickListener {
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	/**
	 * File the camera writes into; camera() and the camera result branch build the same path, so
	 * they must stay in step.
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Assigned only in the camera result branch, just before it is handed to crop.
	 */
	private File tempFile;
	private TextView real_name;
	private ImageView back_image;
	private TextView birthday_value,nianji_leve,class_tv,school_tv,areaTv;
	/**
	 * Request codes for the birthday, grade and school/area pickers, matched in onActivityResult.
	 */
	public static final int BITTH_CODE =200;
	public static final int GRADE_CODE =300;
	public static final int SCHOOL_CODE =100;
	private RelativeLayout nianji_re, user_birthdy_re,name_re ,class_re,school_re,areaRe;
	/**
	 * Posted ids: level_id comes from the grade picker, sex_id ("0" or "1") from the radio group,
	 * and pid, cid and sid from the area picker. All are null until prefilled or picked.
	 */
	private String level_id,sex_id,nianjie_levelName,pid,cid,sid;
	/**
	 * Birthday from BirthActivity. It stays "" until a date is picked in this session, even when a
	 * prefilled birthday is shown, and is passed to GradeActivity as "birthday".
	 */
	private String dataResult = "";
	private String sex_name = "";
	/**
	 * Existing server photo name from the prefill, sent back as data[photo], or "" when absent.
	 */
	private String photo;
	private CircleImageView touxiang_re_image;
	private RelativeLayout tuxiang_re;
	/**
	 * A single client is shared by add, update and upload; onCreate sets its cache expiry to 0.
	 */
	private HttpUtils httpUtils;

	private String static_domain;

	private String photo_dir;

	/**
	 * Set only from a prefilled bean; whether it is empty decides between add and update in save.
	 */
	private String objectId;

	private RadioGroup sexRadio;

	private RadioButton man;

	private RadioButton woman;

	/**
	 * Copied from the area picker result; 0 when that extra is missing.
	 */
	private int min;

	private int max;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById searches it; initEvent runs
		// last because it uses the bound views.
		setContentView(R.layout.activity_test_userinfo);
		httpUtils= new HttpUtils();
		//Http请求缓存配置
		httpUtils.configCurrentHttpCacheExpiry(0); // 不缓存
		
		initView();
        initEvent();
	}

	private void initView() {
		birthday_value = (TextView) findViewById(R.id.birthday_value);
		user_birthdy_re = (RelativeLayout) findViewById(R.id.user_birthdy_re);
		real_name = (TextView) findViewById(R.id.real_name);
		back_image = (ImageView) findViewById(R.id.back_image);
		nianji_leve = (TextView) findViewById(R.id.nianji_leve);
		nianji_re = (RelativeLayout) findViewById(R.id.nianji_re);
		tuxiang_re = (RelativeLayout) findViewById(R.id.tuxiang_re);
		touxiang_re_image = (CircleImageView) findViewById(R.id.touxiang_re_image);
		name_re= (RelativeLayout) findViewById(R.id.name_re);
		class_re= (RelativeLayout) findViewById(R.id.class_re);
		class_tv= (TextView) findViewById(R.id.class_tv);
		school_re= (RelativeLayout) findViewById(R.id.school_re);
		school_tv= (TextView) findViewById(R.id.school_tv);
		sexRadio= (RadioGroup) findViewById(R.id.sex_radio);
		man =  (RadioButton) findViewById(R.id.man);
		woman= (RadioButton) findViewById(R.id.woman);
		areaRe= (RelativeLayout) findViewById(R.id.area_re);
		areaTv= (TextView) findViewById(R.id.area_value);
	}

	/**
	 * Shows an edit dialog at the bottom of the screen, prefilled with content, and copies the
	 * text into textView only on confirm; cancel leaves textView unchanged. Empty input is refused
	 * with a toast. When message equals "班级", the keyboard is numeric and non-digit text is
	 * refused as well. The dialog goes into the inherited dialog field.
	 */
	protected void createDialog(final String message, final TextView textView, String content) {

		dialog = new Dialog(mContext,R.style.CommonMyDialog);
		View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_edit, null);
		TextView title = (TextView) dialog_view.findViewById(R.id.top_title);
		title.setText(message);
		TextView yes = (TextView) dialog_view.findViewById(R.id.yes);
		TextView cancle= (TextView) dialog_view.findViewById(R.id.cancle);
		final EditText editText= (EditText) dialog_view.findViewById(R.id.info_et);
		if ("班级".equals(message)){
			editText.setHint("请输入数字");
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
 		}
		editText.setText(content);
		// Puts the cursor after the prefilled text; content is a toString() result, so it has a
		// length.
		editText.setSelection(content.length());
		//显示隐藏清空按钮
		final ImageButton clear= (ImageButton) dialog_view.findViewById(R.id.clear);
		// Needed because the watcher is attached after setText, so it never sees the prefilled
		// value.
		if (TextUtils.isEmpty(editText.getText().toString())){
			clear.setVisibility(View.INVISIBLE);
		}
		clear.setOnClickListener(view -> editText.setText(""));
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				clear.setVisibility(TextUtils.isEmpty(editable.toString())?View.INVISIBLE:View.VISIBLE);
			}
		});
		dialog.setContentView(dialog_view);
		Window w = dialog.getWindow();
		// Keeps a 5dp gap, converted to pixels, between the dialog and the bottom edge.
		w.getDecorView().setPadding(0, 0, 0, MyUtil.convertDipToPixels(getApplicationContext(), 5));
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width=WindowManager.LayoutParams.MATCH_PARENT;
		w.setAttributes(lp);
		yes.setOnClickListener(view -> {
			if (TextUtils.isEmpty(editText.getText())) {
				ToastUtils.shortshow(getApplicationContext(), "信息不得为空");
 			} else {
				if ("班级".equals(message)) {
					// Empty text has already been refused above, so only non-empty input reaches
					// this check. "12" passes; "1a" shows the toast and keeps the dialog open.
					if (!isNumeric(editText.getText().toString())) {
						ToastUtils.shortshow(getApplicationContext(), "请输入数字");
 						return;
					}
				}
				textView.setText(editText.getText());
				dialog.dismiss();
 			}
		});
		cancle.setOnClickListener(view -> dialog.dismiss());
		dialog.show();

	}

	/**
	 * 正则表达式验证是否为数字
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str){
		// matches() must cover the whole string, and the pattern allows zero digits. So "" gives
		// true and "042" gives true, while "4.2", "-4" and " 4" give false.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	private void initEvent() {
		name_re.setOnClickListener(this);
		class_re.setOnClickListener(this);
		school_re.setOnClickListener(this);
		areaRe.setOnClickListener(this);
		// nianjie_levelName has not been assigned yet, so this shows no grade text until the
		// prefill or a GradeActivity result sets it.
		nianji_leve.setText(nianjie_levelName);
		// Registered before the prefill, so the setChecked calls below already fire it; sex_id is
		// then assigned from the gender string anyway. Any other checked id leaves sex_id
		// unchanged.
		sexRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radioGroup, int i) {
						switch (radioGroup.getCheckedRadioButtonId()) {
							case R.id.man:
								TestUserInfoActivity.this.sex_id = "0" ;
								break;
							case R.id.woman:
                            TestUserInfoActivity.this.sex_id = "1" ;
								break;
						}
					}
				});
		Intent intent = getIntent();
        static_domain=intent.getStringExtra("static_domain");
        photo_dir= intent.getStringExtra("photo_dir");
		// If this extra is absent, the form starts empty and objectId stays null, so save adds a
		// new object.
		TestObjectBean.DataBean.ListBean listBean =  (TestObjectBean.DataBean.ListBean) intent.getSerializableExtra("testobject");
		if (listBean!=null){
//          将页面填充
			objectId = listBean.getId();
			//照片初始化
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.configDefaultLoadingImage(R.drawable.touxiang);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.touxiang);
			// The URL is plain concatenation with no separator added: domain "D", dir "P/" and
			// photo "a.jpg" give "DP/a.jpg". Both the loading and failed states show the default
			// drawable.
			bitmapUtils.display(touxiang_re_image,static_domain+photo_dir+listBean.getPhoto());

			class_tv.setText(listBean.getClass_info());
			school_tv.setText(listBean.getSchool());
			real_name.setText(listBean.getName());
			areaTv.setText(listBean.getProvince()+"·"+listBean.getCity());
			nianji_leve.setText(listBean.getGrade_name());
 			birthday_value.setText(listBean.getBirthday());
			// Gender is compared as the strings "0" and "1". Any other value leaves both buttons
			// unchecked, so validation refuses to save until one is picked.
			man.setChecked(listBean.getGender().equals("0"));
			woman.setChecked(listBean.getGender().equals("1"));
			//给全部ID赋值
			sex_id =listBean.getGender();
			pid=listBean.getProvince_id();
			cid = listBean.getCity_id();
			sid = listBean.getSchool_id();
            photo= listBean.getPhoto();
            level_id=listBean.getGrade();
		}

		back_image.setOnClickListener(this);
		user_birthdy_re.setOnClickListener(this);
		nianji_re.setOnClickListener(this);
		tuxiang_re.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.user_birthdy_re:
				startActivityForResult(new Intent(TestUserInfoActivity.this, BirthActivity.class), BITTH_CODE);
				break;
			case R.id.back_image:
				finish();
				break;
			case R.id.nianji_re:
				Intent intent1 = new Intent(getApplicationContext(), GradeActivity.class);
				// Hands GradeActivity the birthday picked in this session, or "" if none was
				// picked.
				intent1.putExtra("birthday", dataResult);
				startActivityForResult(intent1, GRADE_CODE);
				break;
			case R.id.tuxiang_re:
				// 选择拍照的方式获取图片
				initSelectPupuWindow();
				break;
			case R.id.name_re:
				createDialog(getString(R.string.name),real_name,real_name.getText().toString());
				break;
			case R.id.class_re:
				createDialog(getString(R.string.classes),class_tv,class_tv.getText().toString());
				break;
			case R.id.school_re:
			// Both rows open the same picker, because getschool fills the school and the area
			// together from one result.
			case R.id.area_re:
				Intent intent = new Intent(this,AreaActivity.class);
				intent.putExtra("goSchool",true);
				startActivityForResult(intent,SCHOOL_CODE);
				break;
		}
	}

	@SuppressLint("SdCardPath")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled picker, are ignored, so the views and
		// ids keep their previous values.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
				case SCHOOL_CODE:
					getschool(data);
					break;
				case PHOTO_REQUEST_CAMERA:// 拍照修改头像
					if (hasSdcard()) {
						// Same path that camera() passed as EXTRA_OUTPUT. If storage was not
						// mounted then, no output was requested, and this branch shows the toast
						// instead.
						tempFile = new File(Environment.getExternalStorageDirectory()+"/zhizihua", PHOTO_FILE_NAME);
						crop(Uri.fromFile(tempFile));
					} else {
						ToastUtils.shortshow(getApplicationContext(), "未找到存储卡，无法存储照片！");
					}

					break;
				case PHOTO_REQUEST_GALLERY:// 从相册中选择
					// The picked image comes back as the data Uri of the ACTION_PICK result.
					Uri uri = data.getData();
					crop(uri);
					break;
				case GRADE_CODE:
					// Both the id and the display name are taken, so the posted grade and the
					// shown grade stay in step.
					level_id = data.getStringExtra("level");
					nianjie_levelName = data.getStringExtra("levelname");
					nianji_leve.setText(nianjie_levelName);
					break;
				case BITTH_CODE:
					dataResult = data.getStringExtra("date");
					birthday_value.setText(dataResult);
					// Defaults to 0 if BirthActivity sent no "age".
					age = data.getIntExtra("age",0);
					break;
				// The request codes 1, 2, 3, 100, 200 and 300 must stay distinct.
				case PHOTO_REQUEST_CUT: // 裁切照片返回
					try {
						// 拿到剪切数据
						try (InputStream in = getContentResolver().openInputStream(uritempFile)) {
							bitmap = BitmapFactory.decodeStream(in);
						}
						// 拿到图片设置
						touxiang_re_image.setImageBitmap(bitmap);
						// This flag is what makes add and update attach the cropped file. It is
						// reached only when opening and decoding threw nothing.
						isChangePhoto = true;
					} catch (Exception e) {
						// On an exception, the avatar and isChangePhoto keep their previous
						// values.
						e.printStackTrace();
					}
					break;
			}
		}

	}
//	当前地区的变量
	private String area;
 //  年龄
	private int age;

	private void getschool(Intent data) {
		school_tv.setText(data.getStringExtra("school"));
		pid = data.getStringExtra("pid");
		cid = data.getStringExtra("cid");
		sid = data.getStringExtra("sid");
		min = data.getIntExtra("min",0);
		max = data.getIntExtra("max",0);
		// Area text is the province and city joined by "·": "A" and "B" give "A·B", the same
		// format used in the prefill.
		area = data.getStringExtra("province")+"·"+data.getStringExtra("city");
		areaTv.setText(area);
	}
	
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	private Bitmap bitmap;
	private Uri uritempFile;
    /**
     * Stays false until a crop result is read without an exception.
     */
    private boolean isChangePhoto;
	/**
	 * 完成测试保存到服务器
	 * @param view
	 */
	public void save(View view){
          // A null or empty objectId means no object was passed in, so a new one is created.
          if (TextUtils.isEmpty(objectId)){
              add();
		  }else {
		  	  update();
		  }
	}

	private void update() {
		// Missing stored credentials get the same toast as an incomplete form.
		if (TextUtils.isEmpty(SharpUtils.getUserId(this))||TextUtils.isEmpty(SharpUtils.getUserKey(this))){
			ToastUtils.shortshow(getApplicationContext(),"请完善信息");
			return;
		}
		//年级班级名称判断
		if (sexRadio.getCheckedRadioButtonId()<0||TextUtils.isEmpty(birthday_value.getText().toString())||TextUtils.isEmpty(areaTv.getText().toString())||
				TextUtils.isEmpty(school_tv.getText().toString())||TextUtils.isEmpty(nianji_leve.getText().toString())||TextUtils.isEmpty(class_tv.getText().toString())
				||TextUtils.isEmpty(real_name.getText().toString())){
			ToastUtils.shortshow(getApplicationContext(),"请完善信息");
			return;
		}
		// Both callbacks hide this progress indicator.
		showProgress("提交中");
		final RequestParams params = new RequestParams();
		params.addBodyParameter("uid", SharpUtils.getUserId(this));
		params.addBodyParameter("key", SharpUtils.getUserKey(this));
		// Tells the server which object to overwrite; add sends no such field.
		params.addBodyParameter("target_id", objectId);
		params.addBodyParameter("data[name]",real_name.getText().toString());
		params.addBodyParameter("data[school_id]",sid);
		params.addBodyParameter("data[grade]",level_id);
		params.addBodyParameter("data[photo]",TextUtils.isEmpty(photo)?"":photo);
		params.addBodyParameter("data[class]",class_tv.getText().toString());
		params.addBodyParameter("data[gender]",sex_id);
		params.addBodyParameter("data[birthday]",birthday_value.getText().toString());
		params.addBodyParameter("data[province_id]",pid);
		params.addBodyParameter("data[city_id]",cid);
		// Same path that crop() writes to. The file is attached only after a successful crop in
		// this session and only if it still exists; otherwise the server receives only the
		// data[photo] name.
		File file = new File(Environment.getExternalStorageDirectory().getPath()+"/zhizihua/touxiang.jpg");
		if (isChangePhoto&&file.exists()){
			params.addBodyParameter("data[photo_new]",file);//新照片添加
		}
		httpUtils.send(HttpRequest.HttpMethod.POST,NetConfig.UPDATE_TESTOBJECT,params,new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e(responseInfo.result);
						hideProgress();
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// Code 0 sets RESULT_OK for the caller and finishes. The server "msg"
							// is shown as a toast whether or not the code is 0.
							if (jsonObject.getInt("code")==0){
								setResult(RESULT_OK);
								finish();
							}
							ToastUtils.shortshow(getApplicationContext(),jsonObject.getString("msg"));
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.shortshow(getApplicationContext(),"提交失败");
						}
					}

					@Override
					public void onFailure(HttpException e, String arg1) {
						hideProgress();
						LogUtils.e(e.toString());
					}
				});
	}

	/**
	 * Same credential check, validation and body as update, minus target_id, posted to the add
	 * endpoint.
	 */
	private void add() {
		if (TextUtils.isEmpty(SharpUtils.getUserId(this))||TextUtils.isEmpty(SharpUtils.getUserKey(this)) ){
			ToastUtils.shortshow(getApplicationContext(),"请完善信息");
			return;
		}
		//年级班级名称判断
		if (sexRadio.getCheckedRadioButtonId()<0||TextUtils.isEmpty(birthday_value.getText().toString())||TextUtils.isEmpty(areaTv.getText().toString())||
		 				TextUtils.isEmpty(school_tv.getText().toString())||TextUtils.isEmpty(nianji_leve.getText().toString())||TextUtils.isEmpty(class_tv.getText().toString())
                ||TextUtils.isEmpty(real_name.getText().toString())){
			ToastUtils.shortshow(getApplicationContext(),"请完善信息");
			return;
		}
		showProgress("提交中");
		final RequestParams params = new RequestParams();
		params.addBodyParameter("uid", SharpUtils.getUserId(this));
		params.addBodyParameter("key", SharpUtils.getUserKey(this));
		params.addBodyParameter("data[name]",real_name.getText().toString());
		params.addBodyParameter("data[school_id]",sid);
		params.addBodyParameter("data[grade]",level_id);
		params.addBodyParameter("data[photo]",TextUtils.isEmpty(photo)?"":photo);
		params.addBodyParameter("data[class]",class_tv.getText().toString());
		params.addBodyParameter("data[gender]",sex_id);
		params.addBodyParameter("data[birthday]",birthday_value.getText().toString());
		params.addBodyParameter("data[province_id]",pid);
		params.addBodyParameter("data[city_id]",cid);
		File file = new File(Environment.getExternalStorageDirectory().getPath()+"/zhizihua/touxiang.jpg");
		if (isChangePhoto&&file.exists()){
			params.addBodyParameter("data[photo_new]",file);
		}
		// Unlike update, this callback does not log the response body.
		httpUtils.send(HttpRequest.HttpMethod.POST,NetConfig.ADD_TESTOBJECT,params,new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						hideProgress();
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							if (jsonObject.getInt("code")==0){
								setResult(RESULT_OK);
								finish();
							}
							ToastUtils.shortshow(getApplicationContext(),jsonObject.getString("msg"));
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.shortshow(getApplicationContext(),"提交失败");
						}
					}

					@Override
					public void onFailure(HttpException e, String arg1) {
						hideProgress();
						LogUtils.e(e.toString());
					}
				});
	}

	/**
	 * 弹出照片选择窗口方式
	 */
	private void initSelectPupuWindow() {
		// A local dialog, separate from the inherited dialog field. Its window is anchored at the
		// bottom but its width is not set to full screen.
		Dialog dialog = new Dialog(mContext,R.style.CommonMyDialog);
		View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.popu_window_select, null);

		// 相机按钮
		Button select_button_xiangji = (Button) dialog_view.findViewById(R.id.select_button_xiangji);
		// 相机按钮点击事件
		select_button_xiangji.setOnClickListener(view -> {
			// The chooser is dismissed before the camera or gallery starts, so it is gone when the
			// result comes back.
			dialog.dismiss();
			camera();
		});
		// 相册按钮
		Button select_button_xiangce = (Button) dialog_view.findViewById(R.id.select_button_xiangce);
		// 相册按钮点击事件
		select_button_xiangce.setOnClickListener(view -> {
			dialog.dismiss();
			gallery();

		});
		// 取消按钮
		Button quxiao = (Button) dialog_view.findViewById(R.id.quxiao);
		// 取消按钮点击事件
		quxiao.setOnClickListener(view -> dialog.dismiss());
		dialog.setContentView(dialog_view);
		Window w = dialog.getWindow();
		w.getDecorView().setPadding(0, 0, 0, MyUtil.convertDipToPixels(getApplicationContext(), 5));
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		w.setAttributes(lp);
		dialog.show();
	}

	// 从相册中取图片
	public void gallery() {
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_PICK);
		// The result arrives under PHOTO_REQUEST_GALLERY, where data.getData() supplies the Uri to
		// crop.
		intent.setType("image/*");
		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);

	}

	// 从相机中取图片
	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (hasSdcard()) {
			// With EXTRA_OUTPUT set, the camera writes the full image to this file, and the result
			// branch rebuilds the same path to read it.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/zhizihua", PHOTO_FILE_NAME)));
		}
		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CAMERA
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	/**
	 * 判断sdcard是否被挂载
	 */
	private boolean hasSdcard() {
		// True only for MEDIA_MOUNTED; a read-only mount counts as false.
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Posts the given file as "head" with the stored id and key. On code 0, it stores the returned
	 * "avatar" URL and loads it into the avatar view with Glide. A JSON error is only printed, and
	 * a network failure only hides the progress.
	 */
	public void upload(String pathUrl) {

		showProgress("上传头像中");
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", SharpUtils.getUserId(this));
		params.addBodyParameter("key", SharpUtils.getUserKey(this));
		params.addBodyParameter("head", new File(pathUrl));
		httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.MAIN_UPLOAD_PHOTO, params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						hideProgress();

						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							if (jsonObject.getInt("code") == 0) {
								JSONObject jsonObject2 = jsonObject.getJSONObject("data");
								// The avatar URL is stored before it is displayed, so other
								// screens reading it get the new value.
								SharpUtils.setUserAvatar(TestUserInfoActivity.this, jsonObject2.getString("avatar"));
								Glide.with(TestUserInfoActivity.this).load(jsonObject2.getString("avatar")).diskCacheStrategy(DiskCacheStrategy.SOURCE)
										.placeholder(R.drawable.touxiang).dontAnimate().into(touxiang_re_image);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String arg1) {
						hideProgress();
					}
				});
	}

	/**
	 * 剪切图片
	 * 
	 * @param uri
	 */
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		// The extras request a 1:1 crop box and a 250 by 250 pixel JPEG output.
		intent.putExtra("crop", "true");
		// 裁剪框的比例，1：1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);

		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		// Overwrites any earlier crop. add and update read this same file as the new photo, and
		// the PHOTO_REQUEST_CUT branch decodes it through uritempFile.
		uritempFile = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + "/zhizihua/touxiang.jpg"));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

}
