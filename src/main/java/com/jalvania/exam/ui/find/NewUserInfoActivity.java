/*
 * Shows and edits a user's profile: values cached in preferences fill the views, taps open
 * in-place edit dialogs or picker activities whose results return through onActivityResult, and a
 * save call posts the whole profile to the server. Nickname, real name and class are edited in a
 * bottom dialog that writes straight into the tapped TextView. Grade, area and school come from
 * other activities, all under SCHOOL_CODE, and getschool merges their results. The avatar flow
 * runs camera or gallery, then the system crop, then decodes the cropped file and uploads it at
 * once, apart from the profile save. The ids pid, cid, sid, level_id and sex_id live in fields
 * between these steps and are posted by update, then written back to preferences only when the
 * server answers with code 0.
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
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.BirthActivity;
import com.jalvania.exam.ui.main.GradeActivity;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.util.Calendar;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 *
 */
public class NewUserInfoActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout nick_re;/**昵称*/
    private ImageView back_image;
    private TextView real_name, birthday_value,nick_tv, school_tv, class_tv, nianji_leve,areaTv;//用户昵称
    private RadioGroup sexRadio;/*性别*/
    private RadioButton man, woman;//男,女

    private RelativeLayout tuxiang_re;/**头像点击*/
    private CircleImageView touxiang_re_image;/**头像*/
    private static final int PHOTO_REQUEST_CAMERA = 1;//相机返回码
    private static final int PHOTO_REQUEST_GALLERY = 2;//相册返回码
    private static final int PHOTO_REQUEST_CUT = 3;// 裁剪返回码
    private Bitmap bitmap;//图像索引图
    private HttpUtils httpUtils;

    private String nianjie_levelName;//年级
    private String area;//地域

    /**
     * Ids posted by update. They start from preferences in initEvent, picker results replace them,
     * and a successful save writes them back.
     */
    private String pid, cid, sid, level_id,sex_id;//上传服务器数据
    /**
     * Request code for the grade, area and school pickers alike, so each of their results passes
     * through getschool.
     */
    public static final int SCHOOL_CODE = 100;//学校
    private RelativeLayout name_re, class_re, school_re, nianji_re;

    private RelativeLayout user_birthdy_re;//点击出生日期
    public static final int BITTH_CODE = 200;/*选择生日*/
    /**
     * Set from the birthday picker's age extra, then recomputed from the birthday text just before
     * a successful save stores it.
     */
    private int age;//用户年龄
    private RelativeLayout areaRe;//地域

    public static final int GRADE_CODE = 300;/**年级点击*/

    private String dataResult;//日期结果返回

    /**
     * Read from preferences in initEvent. They change only when a school result carries a sid, and
     * a successful save writes them back.
     */
    private int max;
    private int min;

    /**
     * Set after a camera result to the same directory and file name that camera() handed to the
     * camera app as its output.
     */
    private File tempFile;
    /*临时图片文件*/
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_userinfo);
        // One HttpUtils instance serves both the avatar upload and the profile update.
        httpUtils = new HttpUtils();
        // A cache expiry of zero stops xUtils from answering a request out of its response cache.
        httpUtils.configCurrentHttpCacheExpiry(0);
        // initView must come first, because initEvent attaches listeners to and fills the views it
        // looks up.
        initView();
        initEvent();
    }
    private void initView() {
        nick_re=(RelativeLayout)findViewById(R.id.nickname_re);
        nick_re.setOnClickListener(this);
        nick_tv = (TextView) findViewById(R.id.nick_name);
        //生日
        birthday_value = (TextView) findViewById(R.id.birthday_value);
        user_birthdy_re = (RelativeLayout) findViewById(R.id.user_birthdy_re);
        real_name = (TextView) findViewById(R.id.real_name);
        back_image = (ImageView) findViewById(R.id.back_image);
        //年级
        nianji_leve = (TextView) findViewById(R.id.nianji_leve);
        nianji_re = (RelativeLayout) findViewById(R.id.nianji_re);
        //头像
        tuxiang_re = (RelativeLayout) findViewById(R.id.tuxiang_re);
        touxiang_re_image = (CircleImageView) findViewById(R.id.touxiang_re_image);
        name_re = (RelativeLayout) findViewById(R.id.name_re);
        //班级
        class_re = (RelativeLayout) findViewById(R.id.class_re);
        class_tv = (TextView) findViewById(R.id.class_tv);
        school_re = (RelativeLayout) findViewById(R.id.school_re);
        school_tv = (TextView) findViewById(R.id.school_tv);
        sexRadio = (RadioGroup) findViewById(R.id.sex_radio);
        man = (RadioButton) findViewById(R.id.man);
        woman = (RadioButton) findViewById(R.id.woman);
        areaRe = (RelativeLayout) findViewById(R.id.area_re);
        areaTv = (TextView) findViewById(R.id.area_value);
    }

    /**
     * Matches zero or more digits over the whole string. "12" passes and "1a" fails, but the empty
     * string also passes, so createDialog rejects empty input before calling this.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /*创建DIALOG*/
    protected void createDialog(final String message,final TextView textView,String content) {

        // Assigns the dialog field shared with the base activity. The button lambdas below read
        // that field when clicked, so they dismiss whichever dialog it holds at that moment.
        dialog = new Dialog(mContext, R.style.CommonMyDialog);
            View dialog_view = LayoutInflater.from(mContext).inflate(
                    R.layout.dialog_common_edit, null);
        TextView title=(TextView)dialog_view.findViewById(R.id.top_title);
        title.setText(message);
            TextView yes = (TextView) dialog_view.findViewById(R.id.yes);
            TextView cancle = (TextView) dialog_view.findViewById(R.id.cancle);
            final EditText editText = (EditText) dialog_view.findViewById(R.id.info_et);
        // The class-only rules fire only when the passed title equals this literal. onClick passes
        // getString(R.string.classes), so they apply only if that resource holds the same text.
        if("班级".equals(message)){
            editText.setHint("请输入数字");
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
            editText.setText(content);
            // Puts the cursor after the prefilled text. Callers pass getText().toString(), which
            // is never null.
            editText.setSelection(content.length());
            final ImageButton clear =(ImageButton)dialog_view.findViewById(R.id.clear);
            // Hides the clear button when the dialog opens empty. The watcher below then shows it
            // only while the field holds text.
            if(TextUtils.isEmpty(editText.getText().toString())){
                clear.setVisibility(View.INVISIBLE);
            }
            clear.setOnClickListener(v -> editText.setText(""));
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    clear.setVisibility(TextUtils.isEmpty(s.toString())?View.INVISIBLE :View.VISIBLE);
                }
            });

            dialog.setContentView(dialog_view);

            Window w = dialog.getWindow();
            // Zero padding with bottom gravity and MATCH_PARENT width makes the dialog a
            // full-width sheet at the screen's bottom edge.
            w.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            w.setAttributes(lp);
            yes.setOnClickListener(v -> {
                // Empty input keeps the dialog open with a toast. Class input must also pass
                // isNumeric, and any other title accepts any non-empty text. Accepting only
                // changes the TextView; nothing is saved until update runs.
                if(TextUtils.isEmpty(editText.getText())){
                    ToastUtils.shortshow(getApplicationContext(),"信息不得为空");
                }else{
                    if("班级".equals(message)){
                        if(isNumeric(editText.getText().toString())){
                            textView.setText(editText.getText());
                            dialog.dismiss();
                        }else{
                            ToastUtils.shortshow(getApplicationContext(),"请输入数字");

                        }
                    }else{
                        textView.setText(editText.getText());
                        dialog.dismiss();
                    }
                }

            });
            cancle.setOnClickListener(v -> {
                dialog.dismiss();
            });
            dialog.show();
    }
    /**
     * Wires the remaining listeners, then fills every view and id field from stored user data so
     * that update can post a full profile even if nothing is edited.
     */
    private void initEvent() {
        name_re.setOnClickListener(this);
        class_re.setOnClickListener(this);
        school_re.setOnClickListener(this);
        areaRe.setOnClickListener(this);
        // The field is still null at this point, so this text is replaced by the stored level name
        // a few lines below.
        nianji_leve.setText(nianjie_levelName);
        /*选择性别*/
       sexRadio.setOnCheckedChangeListener((group, checkedId) -> {
           switch(checkedId){
               case R.id.man://男
                   sex_id="1";
                   break;
               case R.id.woman://女
                   sex_id="2";
                   break;
           }

       });
        back_image.setOnClickListener(this);
        user_birthdy_re.setOnClickListener(this);
        nianji_re.setOnClickListener(this);
        tuxiang_re.setOnClickListener(this);//头像编辑
        // The touxiang drawable is shown while the stored avatar URL loads and again if the load
        // fails.
        BitmapUtils bitmapUtils = new BitmapUtils(this);
        //加载网络图片
        bitmapUtils.configDefaultLoadingImage(R.drawable.touxiang);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.touxiang);
        bitmapUtils.display(touxiang_re_image, SharpUtils.getAvatar(this));
        nick_tv.setText((String) SPutils.get(this, "user_info", "name", ""));
        real_name.setText((String) SPutils.get(this, "user_info", "childname", ""));
            // With no stored sex, sex_id stays null until the user picks one, and update refuses
            // to submit until then.
            if(!TextUtils.isEmpty(SharpUtils.getUserSex(this))){
                sex_id= SharpUtils.getUserSex(this);
                 man.setChecked(SharpUtils.getUserSex(this).equals("1"));//男
                woman.setChecked(SharpUtils.getUserSex(this).equals("2"));//女
            }
         birthday_value.setText(SharpUtils.getUserBirthday1(this));
        areaTv.setText((String) SPutils.get(this, "user_info", "area", ""));
        school_tv.setText((String) SPutils.get(this, "user_info", "school", ""));
        nianji_leve.setText((String) SPutils.get(this, "user_info", "levelname", ""));
        class_tv.setText((String) SPutils.get(this, "user_info", "classes", ""));

        pid = (String) SPutils.get(this, "user_info", "pid", "");
        cid = (String) SPutils.get(this, "user_info", "cid", "");
        sid = (String) SPutils.get(this, "user_info", "sid", "");
        level_id = (String) SPutils.get(this, "user_info", "level", "");
        // These keys are stored as Integer, so the default must be an Integer too for the casts to
        // hold.
        max = (Integer) SPutils.get(this, "user_info", "max", 0);
        min = (Integer) SPutils.get(this, "user_info", "min", 0);
    }

    /*点击方法*/
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back_image:
                finish();
                break;
            case R.id.nianji_re://选择年级
                // The grade picker is started with SCHOOL_CODE, so its level and levelname extras
                // are handled by getschool and not by the GRADE_CODE branch.
                intent = new Intent(this, GradeActivity.class);
                intent.putExtra("goSchool", true);
                startActivityForResult(intent, SCHOOL_CODE);
                break;
            case R.id.school_re://点击进入学校
                intent=new Intent();
                // Without both a province-level pid and a cid the user must pick an area first.
                // Otherwise the school list opens directly for the stored pid and cid. Both routes
                // return under SCHOOL_CODE.
                if(TextUtils.isEmpty(pid)||TextUtils.isEmpty(cid)){
                    intent.setClass(this, AreaActivity.class);
                    intent.putExtra("goSchool", true);
                    intent.putExtra("level", level_id);
                }else {
                    intent.setClass(this, SchoolActivity.class);
                    intent.putExtra("pid", pid);
                    intent.putExtra("cid", cid);
                    intent.putExtra("level", level_id);
                }
                startActivityForResult(intent, SCHOOL_CODE);
                break;
            case R.id.tuxiang_re://点击选择头像

                initSelectPupuWindow();
                break;
            case R.id.class_re://点击班级
                createDialog(getString(R.string.classes), class_tv, class_tv.getText().toString());
                break;
            case R.id.nickname_re://点击昵称
                createDialog("昵称", nick_tv, nick_tv.getText().toString());
                break;
            case R.id.name_re://点击真实姓名
                createDialog(getString(R.string.name), real_name, real_name.getText().toString());
                break;
            case R.id.user_birthdy_re://点击出生日期
                // The birthday result carries the date text and an age, both read in
                // onActivityResult's BITTH_CODE branch.
                Intent i = new Intent(this, BirthActivity.class);
                startActivityForResult(i, BITTH_CODE);
                break;
            case R.id.area_re://选择所在地域
                Intent intent1 = new Intent(this, AreaActivity.class);
                intent1.putExtra("goSchool", true);
                intent1.putExtra("level", level_id);
                startActivityForResult(intent1, SCHOOL_CODE);
                break;
        }
    }
    /**
     * Every branch below reads from data, but only after a RESULT_OK check, so a cancelled picker,
     * camera or crop leaves the page unchanged.
     */
    @SuppressLint("SdCardPath")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PHOTO_REQUEST_CAMERA:
                if (hasSdcard()) {
                    // Rebuilds the camera's output path, because the camera returns nothing in
                    // data when EXTRA_OUTPUT was given.
                    tempFile = new File(Environment.getExternalStorageDirectory()+"/zhizihua", PHOTO_FILE_NAME);// 保存至SD中
                    crop(Uri.fromFile(tempFile));
                } else {
                    ToastUtils.shortshow(getApplicationContext(), "未找到存储卡，无法存储照片！");
                }
                break;

            case PHOTO_REQUEST_GALLERY:
                // The picked image's content Uri goes straight to the crop activity.
                Uri uri = data.getData();
                crop(uri);
                break;
            case PHOTO_REQUEST_CUT:
                try {
                    // Reads the crop output through uritempFile, which crop() set before
                    // launching. The stream is closed before the bitmap is shown.
                    try (InputStream in = getContentResolver().openInputStream(uritempFile)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    touxiang_re_image.setImageBitmap(bitmap);
                    // Uploads the same file the crop wrote, so this path must stay in step with
                    // the one built in crop().
                    upload(Environment.getExternalStorageDirectory().getPath() + "/zhizihua/" + "touxiang.jpg");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SCHOOL_CODE:
                getschool(data);
                break;
            case BITTH_CODE:
                // Only the display text and age change here; the birthday is posted later from
                // birthday_value's text.
                dataResult = data.getStringExtra("date");
                birthday_value.setText(dataResult);

                age = data.getIntExtra("age", 0);
                break;/*生日*/
            case GRADE_CODE:
                level_id=data.getStringExtra("level");
                nianjie_levelName = data.getStringExtra("levelname");
                nianji_leve.setText(nianjie_levelName);


                break;
            default:
                break;

        }
    }

    /**
     * Posts the image as a multipart "head" file with the user's id and key. The avatar shows the
     * local bitmap at once and is replaced only when the server answers.
     */
    public void upload(String pathUrl) {
        showProgress("上传头像中");
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", SharpUtils.getUserId(this));
        params.addBodyParameter("key", SharpUtils.getUserKey(this));
        params.addBodyParameter("head", new File(pathUrl));
        httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.MAIN_UPLOAD_PHOTO, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        hideProgress();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // On code 0 the returned avatar URL is stored and loaded with Glide,
                            // with DiskCacheStrategy.SOURCE caching the downloaded original. Any
                            // other code, or a failure, only hides the progress.
                            if (jsonObject.getInt("code") == 0) {
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                SharpUtils.setUserAvatar(NewUserInfoActivity.this,dataObj.getString("avatar"));
                                Glide.with(NewUserInfoActivity.this).load(dataObj.getString("avatar"))
                                        .dontAnimate().placeholder(R.drawable.touxiang)
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(touxiang_re_image);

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

    /*选择学校返回携带数据*/
    private void getschool(Intent data) {
        // Each extra is applied only when present and non-empty, so one picker that returns only
        // some keys leaves the other fields as they were.
        if (!TextUtils.isEmpty(data.getStringExtra("school"))) {
            school_tv.setText(data.getStringExtra("school"));
        }
        if (!TextUtils.isEmpty(data.getStringExtra("pid"))) {
            pid = data.getStringExtra("pid");
        }
        if (!TextUtils.isEmpty(data.getStringExtra("cid"))) {
            cid = data.getStringExtra("cid");
        }
        if (!TextUtils.isEmpty(data.getStringExtra("sid"))) {
            sid = data.getStringExtra("sid");
            // max and min fall back to their current values when the result lacks them, and they
            // change only together with a new sid.
            max = data.getIntExtra("max", max);
            min = data.getIntExtra("min", min);
        }
        if(!TextUtils.isEmpty(data.getStringExtra("area"))){
            area=data.getStringExtra("area");
            areaTv.setText(area);
        }
        if (!TextUtils.isEmpty(data.getStringExtra("levelname"))) {
            nianji_leve.setText(data.getStringExtra("levelname"));
        }
        if (!TextUtils.isEmpty(data.getStringExtra("level"))) {
            level_id = data.getStringExtra("level");
        }
    }

    /**
     * Only delegates to update; the view argument is not used.
     */
    public void save(View view) {

        update();
    }

    /*选择相机相册*/
    private void initSelectPupuWindow() {
        // A local dialog, separate from the shared field createDialog uses. Each button dismisses
        // it before starting its action.
        final Dialog dialog = new Dialog(mContext, R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(mContext).inflate(
                R.layout.popu_window_select, null);
        Button select_button_xiangji = (Button) dialog_view.findViewById(R.id.select_button_xiangji);
        select_button_xiangji.setOnClickListener(v -> {
            dialog.dismiss();
            camera();
        });
        Button select_button_xiangce = (Button) dialog_view.findViewById(R.id.select_button_xiangce);
        select_button_xiangce.setOnClickListener(v -> {
            dialog.dismiss();
            gallery();

        });
        Button cancle = (Button) dialog_view.findViewById(R.id.quxiao);
        cancle.setOnClickListener(v -> {
            dialog.dismiss();

        });
        dialog.setContentView(dialog_view);

        Window w = dialog.getWindow();
        // Five dip of bottom padding keeps the bottom-aligned option sheet off the screen edge.
        w.getDecorView().setPadding(0, 0, 0, MyUtil.convertDipToPixels(getApplicationContext(), 5));
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        w.setAttributes(lp);

        dialog.show();
    }

    /*打开相册*/
    public void gallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /*打开相机*/
    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (hasSdcard()) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/zhizihua", PHOTO_FILE_NAME)));

        }
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    private boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /*可上传裁剪的图片*/
    private Uri uritempFile;

    /**
     * Asks the system crop activity for a square (1:1) 250 by 250 JPEG without face detection,
     * written to a fixed file under the zhizihua directory.
     */
    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");// crop=true 有这句才能出来最后的裁剪页面.
        intent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
        intent.putExtra("aspectY", 1);// x:y=1:1
        intent.putExtra("outputX", 250);// 返回数据的大小
        intent.putExtra("outputY", 250);//
        intent.putExtra("outputFormat", "JPEG");// 返回格式
        intent.putExtra("noFaceDetection", true); //去除人脸识别
        // Kept in a field so the PHOTO_REQUEST_CUT branch can read the crop output once this
        // activity gets the result back.
        uritempFile = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + "/zhizihua/" + "touxiang.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /*跟新信息*/
    private void update() {
        // Real name, sex, birthday, grade, class, area and school must all be set. The nickname is
        // not checked.
        if (TextUtils.isEmpty(real_name.getText().toString()) || TextUtils.isEmpty(sex_id) || TextUtils.isEmpty(birthday_value.getText().toString()) || TextUtils.isEmpty(nianji_leve.getText())
                || TextUtils.isEmpty(class_tv.getText())|| TextUtils.isEmpty(areaTv.getText())|| TextUtils.isEmpty(school_tv.getText())) {
            ToastUtils.shortshow(getApplicationContext(), "请完善个人信息");
            return;
        }
        showProgress("提交中");
        RequestParams params = new RequestParams();
        // The jump value 2 posted here is also stored locally after a successful save.
        params.addBodyParameter("jump",String.valueOf(2));
        params.addBodyParameter("id", SharpUtils.getUserId(this));
        params.addBodyParameter("key", SharpUtils.getUserKey(this));
        // Both name and childname are taken from the nickname view, while realname comes from the
        // real_name view and grade carries the class text.
        params.addBodyParameter("name", nick_tv.getText().toString().trim());
        params.addBodyParameter("sex", sex_id);
        params.addBodyParameter("childname", nick_tv.getText().toString().trim());
        params.addBodyParameter("birthday", birthday_value.getText().toString().trim());
        params.addBodyParameter("level", level_id);
        params.addBodyParameter("realname", real_name.getText().toString());
        params.addBodyParameter("grade", class_tv.getText().toString());
        // The school is posted as one JSON string that holds the pid, cid and sid ids.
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
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        hideProgress();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // The server's msg is shown for any parseable reply. Only code 0 goes
                            // on to persist the profile and close the page.
                            ToastUtils.shortshow(getApplicationContext(), jsonObject.optString("msg"));
                            if (jsonObject.getInt("code") == 0) {
                                SharpUtils.saveEditUserInfo(NewUserInfoActivity.this,nick_tv.getText().toString(),real_name.getText().toString(),birthday_value.getText().toString(),nianji_leve.getText().toString(),sex_id,class_tv.getText().toString());
                                SPutils.put(getApplicationContext(), "user_info", "level", level_id);
                                SharpUtils.setUserJump(NewUserInfoActivity.this,String.valueOf(2));
                                // Reads the first four characters as the birth year. A birthday
                                // starting with a year eight less than the current year gives age
                                // 8. Shorter text keeps the age from the birthday picker.
                                if(!TextUtils.isEmpty(birthday_value.getText())&&birthday_value.getText().length()>4){
                                    Calendar c = Calendar.getInstance();
                                    int  year=c.get(Calendar.YEAR);
                                    age=year-Integer.parseInt(birthday_value.getText().toString().substring(0,4));
                                }

                                SPutils.put(getApplicationContext(), "user_info", "user_age", String.valueOf(age));

                                SPutils.put(getApplicationContext(), "user_info", "area", areaTv.getText().toString());
                                SPutils.put(getApplicationContext(), "user_info", "school", school_tv.getText().toString());
                                SPutils.put(getApplicationContext(), "user_info", "cid", cid);
                                SPutils.put(getApplicationContext(), "user_info", "pid", pid);
                                SPutils.put(getApplicationContext(), "user_info", "sid", sid);
                                SPutils.put(getApplicationContext(), "user_info", "max", max);
                                SPutils.put(getApplicationContext(), "user_info", "min", min);
                                // Closes the page only after every value above has been stored,
                                // with a slide-out animation.
                                finish();
                                overridePendingTransition(R.anim.in_from_left,
                                        R.anim.out_from_right);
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

}
