/*
 * Shows and saves the signed-in user's profile: nickname, birthday, grade level, sex and avatar.
 * onCreate fills the views from myglobal.user, prepares the camera file and loads the grade list,
 * either from myglobal.arrayGradeLevel or through request 60. Field clicks open a MyBaseDialog
 * picker, and the shared confirm button applies the choice according to selType. Saving posts
 * request 50; on success the handler sends request 51 and then closes the screen. The avatar goes
 * through a chooser (421), then camera (34) or gallery (33), then crop (35), then compression and
 * upload (61), whose reply shows the new image.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.crop.CropImage;
import com.privara.crop.ImageUtil;
import com.privara.crop.InternalStorageContentProvider;
import com.privara.utils.MyBaseDialog;
import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;
import com.jalvania.exam.widget.RoundedImageView;
import com.loopj.android.http.RequestParams;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class UserEditActivity extends UIBaseAcivity implements View.OnClickListener {
	
	private boolean IsZhuceFlag;
	private MyBaseDialog dlgBox;
	/**
	 * Picker kind that the shared confirm button applies: 0 birthday, 1 grade, 2 sex; each show_
	 * method sets it before opening its dialog.
	 */
	private int selType = 0;
	/**
	 * These defaults are replaced in initView with today's date, which then caps the birthday
	 * picker.
	 */
	private int thisYear = 2015;
	private int thisMonth = 1;
	private int thisDATE = 1;
	/**
	 * Index into myglobal.arrayGradeLevel, used to preselect the grade picker.
	 */
	private int selGradeLevelPos = 0;
	/**
	 * 0 means male and 1 means female, matching the option order built in onClick.
	 */
	private int selSexPos = 0;
	/**
	 * Key name sent as "level" on save; while it is empty, setUserInfo refuses to submit.
	 */
	private String selGradeLevelName = "";
	
	
	
	private RoundedImageView userEditUserImg;
	private EditText userEditName;
	private TextView userEditBirthdayTv;
	private TextView userEditLevelTv;
	private TextView userEditSexTv;
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		IsZhuceFlag = intent.getBooleanExtra("IsZhuceFlag", false); //首次注册完成
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_edit);
        initView();
        createNewSrcFile();
        getGradeLevelList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the avatar is redrawn from the stored head path
		// after each child activity closes.
		setUserImg(userEditUserImg, myglobal.user.getHead());
	}
	
	private void initView() { 
		Calendar ca = Calendar.getInstance();
		thisYear = ca.get(Calendar.YEAR);//获取年份
		// Calendar.MONTH counts from 0, so the +1 gives 1–12, the scale the birthday clamp
		// compares against.
		thisMonth = ca.get(Calendar.MONTH)+1;//获取月份
		thisDATE = ca.get(Calendar.DATE);//获取日
		
		userEditUserImg = (RoundedImageView) findViewById(R.id.userEditUserImg);
		userEditName = (EditText) findViewById(R.id.userEditName);
		userEditBirthdayTv = (TextView) findViewById(R.id.userEditBirthdayTv);
		userEditLevelTv = (TextView) findViewById(R.id.userEditLevelTv);
		userEditSexTv = (TextView) findViewById(R.id.userEditSexTv);
		
		userEditName.setText(myglobal.user.getName());
		// The placeholder text doubles as the "not filled" marker that setUserInfo checks for.
		userEditBirthdayTv.setText(myglobal.user.getBirthday().equals("")?"请填写生日":myglobal.user.getBirthday());
		userEditSexTv.setText(myglobal.user.getSex().equals("")?"请选择性别":myglobal.user.getSex());
		selGradeLevelPos = 0;
		// Any sex value other than "女", including an empty one, preselects male.
		selSexPos = myglobal.user.getSex().equals("女")?1:0;
		
		userEditBirthdayTv.setOnClickListener(this);
		userEditLevelTv.setOnClickListener(this);
		userEditSexTv.setOnClickListener(this);
		userEditUserImg.setOnClickListener(this);
		
		LinearLayout userEditBackIcon = (LinearLayout) findViewById(R.id.userEditBackIcon);
		userEditBackIcon.setOnClickListener(this);
		
		Button userEditOkBtn = (Button) findViewById(R.id.userEditOkBtn);
		userEditOkBtn.setOnClickListener(this);
		
	}
	
	/**
	 * A cached, non-empty list is searched for the user's level key. If nothing matches, the label
	 * keeps its layout text and selGradeLevelName stays empty, which blocks saving. Otherwise the
	 * list is requested and the same matching happens in the handler's case 60.
	 */
	private void getGradeLevelList() {
		if(myglobal.arrayGradeLevel!=null && myglobal.arrayGradeLevel.size()!=0) {
			for(int i=0;i<myglobal.arrayGradeLevel.size();i++) {
				if(myglobal.arrayGradeLevel.get(i).getKeyName().equals(myglobal.user.getLevel())) {
					selGradeLevelPos = i;
					userEditLevelTv.setText(myglobal.arrayGradeLevel.get(i).getKeyValue());
					selGradeLevelName = myglobal.arrayGradeLevel.get(i).getKeyName();
					break;
				}
			}
			return;
		}
		RequestParams params = new RequestParams();
		// Marks a request as in flight; the handler clears it on every reply.
		setThread_flag(true);
		MyHttpConnection con = new MyHttpConnection();
		con.get(UserEditActivity.this, 60, params, handler);
		showProgress("请稍等!");
	}
	
	

/********************************* Activity  *********************************/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}



/***************************** 事件处理  ***************************/
	@Override
	public void onClick(View v) {
		String[] strCha;
		
		switch(v.getId()) {
		case R.id.userEditBackIcon:
			// With the flag set, leaving by the back icon goes on to MainActivity instead of only
			// closing.
			if(IsZhuceFlag) {
				finish();
				Intent it = new Intent(this,MainActivity.class);
				startActivity(it);
			} else finish();
			break;
		case R.id.userEditUserImg:
			getPhotoFromCameraOrAlbum();
			break;
		case R.id.userEditBirthdayTv:
			show_Calendar(userEditBirthdayTv.getText().toString());
			break;
		case R.id.userEditLevelTv:
			show_DlgClasspicker("请选择年级");
			break;
		case R.id.userEditSexTv:
			// Order matters: index 0 male and index 1 female line up with selSexPos and the two
			// radio buttons.
			strCha = new String[]{"",""};
			strCha[0] = "男";
			strCha[1] = "女";
			show_Selector(strCha);
			break;
		case R.id.userEditOkBtn:
			setUserInfo();
			break;
			
			
		case R.id.btn_confirm_ok:  //响应各种dialog选项事件
			// The clamps run in order and each one reads the already clamped values. Example: on
			// 2015-03-10, a pick of 2016-05-20 becomes year 2015, then month 3 (5 > 3), then day
			// 10 (20 > 10).
			if(selType==0) {  //下拉选择日期
				if(MyUtil.getIntFromString(dlgBox.option1) > thisYear)
					dlgBox.option1 = Integer.toString(thisYear); 
				if(MyUtil.getIntFromString(dlgBox.option1)==thisYear && MyUtil.getIntFromString(dlgBox.option2) > thisMonth)
					dlgBox.option2 = Integer.toString(thisMonth);
				if(MyUtil.getIntFromString(dlgBox.option1)==thisYear && MyUtil.getIntFromString(dlgBox.option2)==thisMonth 
						&& MyUtil.getIntFromString(dlgBox.option3) > thisDATE)
					dlgBox.option3 = Integer.toString(thisDATE);
				// One-digit month and day get a leading zero, so 2008, "7", "4" becomes
				// "2008-07-04".
				if(dlgBox.option2.length()==1) {
					if(dlgBox.option3.length()==1) {
						userEditBirthdayTv.setText(dlgBox.option1 + "-0" + dlgBox.option2 + "-0" + dlgBox.option3);
					}
					else {
						userEditBirthdayTv.setText(dlgBox.option1 + "-0" + dlgBox.option2 + "-" + dlgBox.option3);
					}
				}
				else {
					if(dlgBox.option3.length()==1) {
						userEditBirthdayTv.setText(dlgBox.option1 + "-" + dlgBox.option2 + "-0" + dlgBox.option3);
					}else {
						userEditBirthdayTv.setText(dlgBox.option1 + "-" + dlgBox.option2 + "-" + dlgBox.option3);
					}
				}
				dlgBox.dismiss();
			}
			else if(selType==1) {  //下拉选择年级
				// opt1 indexes the grade list; the readable value is shown, and the key name is
				// kept for the request.
				userEditLevelTv.setText(myglobal.arrayGradeLevel.get(dlgBox.opt1).getKeyValue());
				selGradeLevelName = myglobal.arrayGradeLevel.get(dlgBox.opt1).getKeyName();
				selGradeLevelPos = dlgBox.opt1;
				dlgBox.dismiss();
			}
			else if(selType==2) {  //选择性别
				// If neither radio id matches, nothing changes, but the dialog is still closed.
				if(dlgBox.radioValue == R.id.btnRadio0) {
					selSexPos = 0;
					userEditSexTv.setText("男");
				}
				else if(dlgBox.radioValue == R.id.btnRadio1) {
					selSexPos = 1;
					userEditSexTv.setText("女");
				}
				dlgBox.dismiss();
			}
			break;
		case R.id.btn_confirm_no:
			dlgBox.dismiss();
			break;
		}
	}

	/**
	 * Every reply clears the in-flight flag and the progress first. States 1, 2 and 3 only show a
	 * message; any other state goes on to the type switch.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() { //用户信息更新、年级列表、头像上传的返回数据
		public void handleMessage(Message msg) {
			int st, state;
			String content;

			Bundle bData = msg.getData();

			st = bData.getInt("type");
			state = bData.getInt("state");
			content = bData.getString("content");
			
			setThread_flag(false);
			hideProgress();

			if (state == 1) {  //网络错误
				displayToastShort(mContext.getResources().getString(R.string.alert_internet_error));
			} else if (state == 3) {  //服务器错误
				displayToastShort(mContext.getResources().getString(R.string.alert_server_error));
			} else if (state == 2) {  //服务器返回的错误信息
				Toast.makeText(UserEditActivity.this, content, Toast.LENGTH_SHORT).show();
			} else {
				switch (st) {
				case 50:  //更新用户信息
					// Only state 0 counts as success; other unlisted states reach this point but
					// do nothing.
					if (state == 0) {
						// The flag was just cleared above, so it is set again for the follow-up
						// request.
						setThread_flag(true);
						RequestParams params = new RequestParams();
						MyHttpConnection con = new MyHttpConnection();
						con.str_param = myglobal.user.getInvokerKey();
						con.str_param2 = myglobal.user.getAccessToken();
						con.str_param3 = myglobal.user.getBId();
						// Request 51 reuses the same credentials; only its successful reply closes
						// the screen.
						con.get(mContext, 51, params, handler);
						showProgress("请稍等!");  
					}
					break;
				case 51:  //刷新更新用户信息
					if (state == 0) {
						if(IsZhuceFlag) {
							finish();
							Intent it = new Intent(mContext,MainActivity.class);
							startActivity(it);
						}
						else finish();
					}
					break;
				case 60: //级别列表
					if (state == 0) {
						// An empty level shows the placeholder, and this break leaves the switch
						// without searching the list.
						if(myglobal.user.getLevel().equals("")) {
							userEditLevelTv.setText("请选择年级");
							break;
						}
						for(int i=0;i<myglobal.arrayGradeLevel.size();i++) {
							if(myglobal.arrayGradeLevel.get(i).getKeyName().equals(myglobal.user.getLevel())) {
								selGradeLevelPos = i;
								selGradeLevelName = myglobal.arrayGradeLevel.get(i).getKeyName();
								userEditLevelTv.setText(myglobal.arrayGradeLevel.get(i).getKeyValue());
								break;
							}
						}
					}
					break;
				case 61: //头像上传
					// The uploaded image's URL is shown right away; setUserInfo sends the same URL
					// as "head".
					setUserImg(userEditUserImg,myglobal.itemImgUpload.getUrl());
					break;
				}
			}
		}
	};
	
	/**
	 * An empty path shows the bundled default picture for the user's sex. Otherwise the path is
	 * appended to MyHttpConnection.secure1_url and loaded through imageLoader, using the girl
	 * options when sex is "女" and the default options otherwise.
	 */
	private void setUserImg(RoundedImageView userImg,String ht) {
		if(!ht.equals("")) {
			String imgurl = MyHttpConnection.secure1_url + ht;
			if(myglobal.user.getSex().equals("女"))
				imageLoader.displayImage(imgurl, userImg,optionsUserGirlImg);
			else imageLoader.displayImage(imgurl, userImg,optionsUserImg);
		} else if(myglobal.user.getSex().equals("女")) userImg.setImageResource(R.drawable.icon_default_girl_1);
		else userImg.setImageResource(R.drawable.icon_default_boy_1);
	}
	
	/**
	 * Fields are checked in screen order. The first empty or still-placeholder field shows its
	 * prompt and stops the save, so at most one message appears.
	 */
	private void setUserInfo() {
		if(userEditName.getText().toString().equals("") || userEditName.getText().toString().equals("请输入你昵称")) {
			Toast.makeText(UserEditActivity.this, "请输入你昵称", Toast.LENGTH_SHORT).show();
			return;
		}
		if(userEditBirthdayTv.getText().toString().equals("") || userEditBirthdayTv.getText().toString().equals("请填写生日")) {
			Toast.makeText(UserEditActivity.this, "请填写生日", Toast.LENGTH_SHORT).show();
			return;
		}
		// The label alone isn't enough: the grade key name must also be set, from the cached list,
		// the case 60 reply or the picker.
		if(userEditLevelTv.getText().toString().equals("") || userEditLevelTv.getText().toString().equals("请选择年级") || selGradeLevelName.equals("")) {
			Toast.makeText(UserEditActivity.this, "请选择年级", Toast.LENGTH_SHORT).show();
			return;
		}
		if(userEditSexTv.getText().toString().equals("") || userEditSexTv.getText().toString().equals("请选择性别")) {
			Toast.makeText(UserEditActivity.this, "请选择性别", Toast.LENGTH_SHORT).show();
			return;
		}

		RequestParams params = new RequestParams();
		// "head" is sent only when an upload has filled myglobal.itemImgUpload with a URL;
		// otherwise the server gets no avatar field.
		if(!myglobal.itemImgUpload.getUrl().equals("")) params.put("head", myglobal.itemImgUpload.getUrl());
		params.put("name", userEditName.getText().toString());
		params.put("birthday", userEditBirthdayTv.getText().toString());
		params.put("level", selGradeLevelName);
		params.put("sex", userEditSexTv.getText().toString());
		setThread_flag(true);
		MyHttpConnection con = new MyHttpConnection();
		con.str_param = myglobal.user.getInvokerKey();
		con.str_param2 = myglobal.user.getAccessToken();
		con.str_param3 = myglobal.user.getBId();
		// Sent as type 50, so a success reply starts the refresh in the handler.
		con.post(UserEditActivity.this, 50, params, handler);
		showProgress("请稍等!");
	}
	
	
	
	
	
	/*****************  图片剪切逻辑处理  **********************/
	public static final String TEMP_FILE_NAME = "news_image";
	public static final String TEMP_FILE_EXT = ".jpg";
	
	private File mSrcFile = null;
	private File mDestFile = null;
	/**
	 * The camera writes to mSrcFile when external storage is mounted, and to the internal content
	 * provider URI otherwise. If no camera app exists, the exception is swallowed and nothing
	 * happens.
	 */
	private void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			Uri mImageCaptureUri = null;
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// mSrcFile must already be set here; onCreate sets it through createNewSrcFile.
				mImageCaptureUri = Uri.fromFile(mSrcFile);
				
			} else {
				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 34);
		} catch (ActivityNotFoundException e) {
		}
	}
	
	private void openGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		// Request 33 is handled in onActivityResult by copying the picked image and cropping it.
		startActivityForResult(photoPickerIntent, 33);
	}
	
	/**
	 * The chooser's "selected" extra (1000 for camera, 1001 for gallery) is read in
	 * onActivityResult under request 421.
	 */
	public void getPhotoFromCameraOrAlbum() {
		Intent it = new Intent(UserEditActivity.this, ActionSlideUpActivity.class);
        startActivityForResult(it, 421);
	}
	
    /**
     * Creates the file object only once per activity instance: in the external storage root when
     * it is mounted, otherwise in the app's files directory.
     */
    public void createNewSrcFile() {
        if (mSrcFile == null) {
        	String state = Environment.getExternalStorageState();
        	if (Environment.MEDIA_MOUNTED.equals(state)) {
        		mSrcFile =
        			new File(Environment.getExternalStorageDirectory(), "boy_temp" + TEMP_FILE_EXT);
        	} else {
        		mSrcFile = 
	        		new File(getFilesDir(), "boy_temp" + TEMP_FILE_EXT);
        	}
        }
    }    
    
	/**
	 * Always the same internal path, so each new pick or photo overwrites the previous working
	 * image.
	 */
	public void createNewDstFile() {
        mDestFile = 
         	new File(getFilesDir().getAbsolutePath(), TEMP_FILE_NAME + TEMP_FILE_EXT);
	}
	
	/**
	 * A 200 by 200 aspect asks for a square crop; the result comes back as request 35 with an
	 * "image-path" extra.
	 */
	private void startCropImage(String srcFile, String destFile) {
  		Intent intent = new Intent(this, CropImage.class);
  		intent.putExtra("image-path", srcFile);
  		intent.putExtra("dest-path", destFile);
  		intent.putExtra("scale", true);
  		intent.putExtra("originalEnabled", true);
  		intent.putExtra("aspectX", 200);
  		intent.putExtra("aspectY", 200);
  		startActivityForResult(intent, 35);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled result returns here, including a dismissed chooser, camera or crop.
        if (resultCode != RESULT_OK) { 
            //用户取消...
        	return;
        }
        
		switch (requestCode) {
		case 33: //从相册选择
            // The picked content is copied into mDestFile because the crop screen takes a file
            // path. Source and destination are then the same file, so cropping overwrites the
            // copy.
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                createNewDstFile();
                inputStream = getContentResolver().openInputStream(data.getData());
                fileOutputStream = new FileOutputStream(mDestFile);
                ImageUtil.copyStream(inputStream, fileOutputStream);
                fileOutputStream.close();
                inputStream.close();
                startCropImage(mDestFile.getPath(), mDestFile.getPath());
            } catch (Exception e) {
                System.out.println(e.toString());
                Toast.makeText(mContext, "图片读取失败！", Toast.LENGTH_SHORT).show();
            } finally {
                // These cover the exception path; after a normal run both streams are already
                // closed.
                closeQuietly(inputStream);
                closeQuietly(fileOutputStream);
            }
            break;
		case 34: //拍照
	        try {
	    		createNewDstFile();
	            // The photo was written to mSrcFile; the crop reads it and writes the result into
	            // the internal destination file.
	            startCropImage(mSrcFile.getPath(), mDestFile.getPath());
	        } catch (Exception e) {
	        }
			break;
		case 35: //剪切照片返回（含上传）
			String imagePath = data.getStringExtra("image-path");
   			if (imagePath != null) {
				// The image is compressed in place before upload. If a request is already in
				// flight, the upload is skipped without any message.
				boolean ret = compressImage(new File(imagePath));
				if(ret == true) {
					if(!getThread_flag()) {
						setThread_flag(true);
						RequestParams params = new RequestParams();
	   					MyHttpConnection con = new MyHttpConnection();
	   					con.str_param = myglobal.user.getInvokerKey();
	   					con.str_param2 = myglobal.user.getAccessToken();
	   					// "photo" and the local path travel in the connection's extra parameter
	   					// fields for upload type 61.
	   					con.str_param3 = "photo";
	   					con.str_param4 = imagePath;
	   					con.get(mContext, 61, params, handler);
	   					showProgress("请稍等!");  
	  				}
				} else {
					Toast.makeText(mContext, "图片上传失败！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 421:
			// The early returns cover only the two known choices; any other value falls through to
			// break.
			int rsp = data.getIntExtra("selected", 0);
			if(rsp == 1000) {
				takePicture();
				return;
			} else if(rsp == 1001) {
				openGallery();
				return;
			}
			break;
           
		default:
			break;
		}
	}
	
	/**
	 * Ignores null and swallows close failures, so it can run in finally after streams that were
	 * never opened or already closed.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
		}
	}

	private boolean compressImage(File files) { //压缩保存
		//get file length
		if (files != null) {
			// Size in whole kilobytes; integer division drops the remainder, so a 1023-byte file
			// counts as 0.
			int file_size = Integer.parseInt(String.valueOf(files.length() / 1024));
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bitmap = BitmapFactory.decodeFile(files.getPath(), options);
			int rate;
			// Files of 300 KB or less are left untouched and count as success.
			if (300 >= file_size) {
				rate = 100;//不压缩
			} else {
				// Quality shrinks with size: 600 KB gives 50, 1500 KB gives 20, and anything over
				// 30000 KB would give 0, so it is raised to 1.
				int el = 30000/file_size;
				rate = (el==0?1:el);
			}
			if (rate < 100) {
				FileOutputStream out = null;
				try {
					// Overwrites the source file with the recompressed JPEG.
					out = new FileOutputStream(files);
					bitmap.compress(Bitmap.CompressFormat.JPEG, rate, out);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
						return false;
					}
				}
				return true;
			} else {
				return true;
			}
		}
		return false;
	}

	
	
/*****************  出生日期/级别/性别  **********************/
	private void show_Calendar(String detail) {  //出生日期
		// The current label text, which may be the placeholder, is handed to the dialog as its
		// starting detail.
		selType = 0;
		dlgBox = new MyBaseDialog(UserEditActivity.this, 
				R.style.Theme_Transparent, "dlgCalender", "", detail, UserEditActivity.this, this);
		dlgBox.show();
	}
	
	private void show_DlgClasspicker(String title) {
		selType = 1;
		dlgBox = new MyBaseDialog(UserEditActivity.this, 
				R.style.Theme_Transparent, "dlgClasspicker", title, myglobal.arrayGradeLevel, UserEditActivity.this, this);
		// Preselects the grade found at startup or last confirmed.
		dlgBox.opt1 = selGradeLevelPos;
		dlgBox.show();
	}
	
	private void show_Selector(String[] strCha) {
		selType = 2;
		if (strCha.length < 2) 
			return;
		dlgBox = new MyBaseDialog(mContext, 
				R.style.Theme_Transparent, "dlgSelector", strCha, UserEditActivity.this, this);
		// Preselects the current sex so confirming without a change keeps it.
		dlgBox.opt1 = selSexPos;
		dlgBox.show();
	}
	
	
	
	
}
