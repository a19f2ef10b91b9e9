/*
 * Profile-editing screen where the user views and changes their avatar, nickname, sex, signature,
 * birthday, degree, role, area and company. onCreate sets the layout, binds the fields and fills
 * them from stored preferences. Taps then either open a bottom edit dialog that writes straight
 * into a TextView, or start a picker activity whose result comes back to onActivityResult by
 * request code. A new avatar goes from camera or gallery through crop into a fixed file, which is
 * then shown and uploaded with upload. Nothing else reaches the server until save passes the
 * network check and update validates and posts all the fields together.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.jalvania.exam.ui.find.AreaActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.nicheng_re)
    RelativeLayout nichengRe;
    @Bind(R.id.man)
    RadioButton man;
    @Bind(R.id.woman)
    RadioButton woman;
    @Bind(R.id.sex_radio)
    RadioGroup sexRadio;
    @Bind(R.id.signature_value)
    TextView signatureValue;
    @Bind(R.id.signature_re)
    RelativeLayout signatureRe;
    @Bind(R.id.birthday_value)
    TextView birthdayValue;
    @Bind(R.id.user_birthdy_re)
    RelativeLayout userBirthdyRe;
    @Bind(R.id.degree_tv)
    TextView degreeTv;
    @Bind(R.id.degree_re)
    RelativeLayout degreeRe;
    @Bind(R.id.role_tv)
    TextView roleTv;
    @Bind(R.id.role_re)
    RelativeLayout roleRe;
    @Bind(R.id.area_tv)
    TextView areaTv;
    @Bind(R.id.area_re)
    RelativeLayout areaRe;
    @Bind(R.id.company_tv)
    TextView companyTv;
    @Bind(R.id.company_re)
    RelativeLayout companyRe;

    private RelativeLayout tuxiang_re;
    private CircleImageView touxiang_re_image;
    private ImageView back_image;
    /**
     * Written by crop just before the cropper starts and read back when PHOTO_REQUEST_CUT returns,
     * so a crop result is only valid after crop has run.
     */
    private Uri uritempFile;
    /*头像名称*/
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Assigned only when a camera result arrives. It points at the same file that camera() gave
     * the camera app as its output.
     */
    private File tempFile;
    //使用照相机获取的照片的请求代码
    private static final int PHOTO_REQUEST_CAMERA = 1;
    //使用相册中的图片的请求代码
    private static final int PHOTO_REQUEST_GALLERY = 2;
    //裁剪图片的请求代码
    private static final int PHOTO_REQUEST_CUT = 3;
    /**
     * Holds the most recently decoded cropped avatar.
     */
    private Bitmap bitmap;
    /**
     * Birthday text, taken from stored preferences in initEvent or from the BirthActivity result.
     */
    private String dataResult = "";
    /**
     * These request codes must differ from the photo codes 1–3, because onActivityResult tells
     * results apart by requestCode alone.
     */
    public static final int BITTH_CODE = 200;
    public static final int DEGREE_CODE = 300;
    public static final int ROLE_CODE = 400;
    public static final int AREA_CODE = 500;
    /**
     * Parsed from the stored "user_age" preference, or taken from BirthActivity's "age" extra,
     * which defaults to 0.
     */
    private int age;
    private String area;
    /**
     * Holds "1" for man or "2" for woman. It stays null until a stored sex or a radio choice sets
     * it, and update rejects a null or empty value.
     */
    private String sex_id;
    private String sex_name;
    /**
     * One client is shared by update and upload. onCreate configures its caching.
     */
    private HttpUtils httpUtils = new HttpUtils();
    /**
     * Folder for the camera and crop files. makeRootDirectory creates it before either activity
     * writes there.
     */
    private String path = Environment.getExternalStorageDirectory().toString() + "/zhizihua/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, and binding must happen before initView and
        // initEvent, because both use the bound fields.
        setContentView(R.layout.activity_pertfect_userinfo);
        ButterKnife.bind(this);
        // Sets this client's cached-response lifetime to zero, so repeated requests are not
        // answered from the HTTP cache.
        httpUtils.configCurrentHttpCacheExpiry(0);
        initView();
        initEvent();
    }

    private void initView() {
        back_image = (ImageView) findViewById(R.id.back_image);
        tuxiang_re = (RelativeLayout) findViewById(R.id.tuxiang_re);
        touxiang_re_image = (CircleImageView) findViewById(R.id.touxiang_re_image);
        // Shows the stored avatar URL, with the default drawable in place until it loads, and
        // caches it on disk.
        Glide.with(this).load(SharpUtils.getUserAvatar(this)).placeholder(R.drawable.touxiang).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(touxiang_re_image);
        // A stored "1" checks man, and any other non-empty value checks woman. An empty value
        // leaves both unchecked and sex_id null. sex_id is set here directly because the radio
        // listener is only attached later, in initEvent, so checking buttons now does not trigger
        // it.
        if (StringUtils.isNotEmpty(SharpUtils.getUserSex(this))) {
            if (SharpUtils.getUserSex(this).equals("1")) {
                man.setChecked(true);
                woman.setChecked(false);
                sex_id=String.valueOf(1);
            } else {
                man.setChecked(false);
                woman.setChecked(true);
                sex_id=String.valueOf(2);
            }
        }

    }

    @SuppressLint("SimpleDateFormat")
    private String zhuan(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = null;
        String s = null;
        try {
            date = sdf.parse(time);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            s = sdf1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Opens a full-width bottom dialog, prefilled with content, that edits the text of textView in
     * place. It assigns the inherited dialog field, so the confirm and cancel lambdas dismiss
     * whichever dialog was opened last.
     */
    protected void createDialog(String message, TextView textView, String content) {
        dialog = new Dialog(mContext, R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_edit, null);
        TextView title = (TextView) dialog_view.findViewById(R.id.top_title);
        title.setText(message);
        TextView yes = (TextView) dialog_view.findViewById(R.id.yes);
        TextView cancle = (TextView) dialog_view.findViewById(R.id.cancle);
        final EditText editText = (EditText) dialog_view.findViewById(R.id.info_et);
        editText.setText(content);
        // Puts the cursor at the end of the prefilled text. content must be non-null, and each
        // caller passes getText().toString().
        editText.setSelection(content.length());
        final ImageButton clear = (ImageButton) dialog_view.findViewById(R.id.clear);
        // The clear button starts hidden when there is no initial text. afterTextChanged keeps its
        // visibility matched to whether the field is empty.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            clear.setVisibility(View.INVISIBLE);
        }
        clear.setOnClickListener(v -> editText.setText(""));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                clear.setVisibility(TextUtils.isEmpty(editable.toString()) ? View.INVISIBLE : View.VISIBLE);
            }
        });

        dialog.setContentView(dialog_view);
        Window w = dialog.getWindow();
        // Removing the decor padding together with MATCH_PARENT width makes the dialog run from
        // edge to edge along the bottom of the screen.
        w.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
        // Empty input or input over 30 characters shows a toast and keeps the dialog open. Exactly
        // 30 characters is accepted, 31 is rejected.
        yes.setOnClickListener(v -> {
            if (TextUtils.isEmpty(editText.getText())) {
                ToastUtils.shortshow(getApplicationContext(), "信息不得为空");
            } else if (editText.getText().length() > 30) {
                ToastUtils.shortshow(getApplicationContext(), "不得超过30个字");
            } else {
                // Only the on-screen text changes here. The value reaches the server later, when
                // save runs update.
                textView.setText(editText.getText());
                dialog.dismiss();
            }
        });
        cancle.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void initEvent() {
        nichengRe.setOnClickListener(this);
        userBirthdyRe.setOnClickListener(this);
        signatureRe.setOnClickListener(this);
        degreeRe.setOnClickListener(this);
        roleRe.setOnClickListener(this);
        areaRe.setOnClickListener(this);
        companyRe.setOnClickListener(this);
        // Prefers the value from getUserBirthday1 and falls back to getUserBirthday when that is
        // empty.
        if (!TextUtils.isEmpty(SharpUtils.getUserBirthday1(this))) {
            dataResult = SharpUtils.getUserBirthday1(this);
            birthdayValue.setText(dataResult);
        } else {
            dataResult = SharpUtils.getUserBirthday(this);
            birthdayValue.setText(dataResult);
        }
        String storedAge = (String) SPutils.get(getApplicationContext(), "user_info", "user_age", "");
        // An empty stored age becomes 0. A non-numeric stored value would make Integer.parseInt
        // throw during onCreate.
        age = TextUtils.isEmpty(storedAge) ? 0 : Integer.parseInt(storedAge);
        sexRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Reads the group's checked id rather than the callback argument. Any id other
                // than man or woman leaves sex_id unchanged.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.man:
                        sex_id = "1";
                        break;
                    case R.id.woman:
                        sex_id = "2";
                        break;
                }
            }
        });
        userName.setText(SharpUtils.getUserNiName(this));
        back_image.setOnClickListener(this);
        userBirthdyRe.setOnClickListener(this);
        tuxiang_re.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id. Ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.back_image:
                finish();
                break;
            case R.id.tuxiang_re:
                initSelectPupuWindow();
                break;
            case R.id.user_birthdy_re:
                // Each picker returns its result to onActivityResult under the request code passed
                // here.
                startActivityForResult(new Intent(this, BirthActivity.class), BITTH_CODE);
                break;
            case R.id.area_re:
                startActivityForResult(new Intent(this, AreaActivity.class), AREA_CODE);
                break;
            case R.id.nicheng_re:
                // The nickname, signature and company rows reuse one edit dialog, prefilled with
                // the text currently shown.
                createDialog(getString(R.string.nickname), userName, userName.getText().toString());
                break;
            case R.id.signature_re:
                createDialog("个性签名", signatureValue, signatureValue.getText().toString());
                break;
            case R.id.degree_re:
                startActivityForResult(new Intent(this, DegreeActivity.class), DEGREE_CODE);
                break;
            case R.id.role_re:
                startActivityForResult(new Intent(this, RoleActivity.class), ROLE_CODE);
                break;
            case R.id.company_re:
                createDialog("所在单位", companyTv, companyTv.getText().toString());
                break;
        }
    }

    @SuppressLint("SdCardPath")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, such as a cancelled picker, are ignored, and every field
        // stays as it was.
        if (resultCode == RESULT_OK) {
            // The picked image's Uri goes straight to crop. No copy of the image is made.
            if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
                Uri uri = data.getData();
                crop(uri);
            }
            //使用照相机获取照片
            if (requestCode == PHOTO_REQUEST_CAMERA) {
                // The camera was told in camera() to write into temp_photo.jpg, so the result is
                // read from that path and the returned intent is not used.
                if (hasSdcard()) {
                    tempFile = new File(Environment.getExternalStorageDirectory() + "/zhizihua", PHOTO_FILE_NAME);
                    crop(Uri.fromFile(tempFile));
                } else {
                    ToastUtils.shortshow(getApplicationContext(), "未找到存储卡，无法存储照片！");
                }
            }
            // Reads the cropped image back from uritempFile, shows it, then uploads touxiang.jpg,
            // the same file crop named as its output. If opening or decoding throws, the exception
            // is printed and no upload happens.
            if (requestCode == PHOTO_REQUEST_CUT) {
                try {
                    try (InputStream cropStream = getContentResolver().openInputStream(uritempFile)) {
                        bitmap = BitmapFactory.decodeStream(cropStream);
                    }
                    touxiang_re_image.setImageBitmap(bitmap);
                    //上传裁剪后的头像
                    upload(Environment.getExternalStorageDirectory().getPath() + "/zhizihua" + "/" + "touxiang.jpg");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // BirthActivity returns the display date as "date" and an integer "age". A missing age
            // becomes 0.
            if (requestCode == BITTH_CODE && data != null) {
                dataResult = data.getStringExtra("date");
                birthdayValue.setText(dataResult);
                age = data.getIntExtra("age", 0);
            }
            if (requestCode == AREA_CODE && data != null) {
                // Shown as "province·city". update splits on the same "·" to send the two parts
                // separately.
                areaTv.setText((data.getStringExtra("province")) + "·" + data.getStringExtra("city"));
            }
            if (requestCode == ROLE_CODE) {
                roleTv.setText(data.getStringExtra("role"));
            }
            if (requestCode == DEGREE_CODE) {
                degreeTv.setText(data.getStringExtra("degree"));
            }
        }
    }

    /**
     * Checks connectivity first and only calls update when connected. Otherwise it shows a toast
     * and sends nothing.
     */
    public void save(View view) {
        if (!NetConnection.isConnection(getApplication())) {
            ToastUtils.shortshow(getApplicationContext(), "请检查网络连接");
        } else {
            update();
        }
    }

    /**
     * Requires all eight profile values to be non-empty and shows one toast if any is missing;
     * then saves them (MAIN_EDIT_USERINFO), shows the server's message and, on code 0, closes.
     */
    private void update() {
        // Every value shown on screen, plus sex_id, must be non-empty. A single toast covers any
        // missing value, and no request is sent.
        if (TextUtils.isEmpty(userName.getText().toString()) || TextUtils.isEmpty(sex_id)
                || TextUtils.isEmpty(birthdayValue.getText().toString()) || TextUtils.isEmpty(signatureValue.getText())
                || TextUtils.isEmpty(degreeTv.getText()) || TextUtils.isEmpty(roleTv.getText())
                || TextUtils.isEmpty(areaTv.getText()) || TextUtils.isEmpty(companyTv.getText())) {
            ToastUtils.shortshow(getApplicationContext(), "请完善个人信息");
            return;
        }
        // Takes the area apart again, so "A·B" gives province "A" and city "B". Text with no
        // separator goes entirely into province and sends an empty city.
        String[] place = areaTv.getText().toString().split("·");
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", SharpUtils.getUserId(this));
        params.addBodyParameter("key", SharpUtils.getUserKey(this));
        params.addBodyParameter("name", userName.getText().toString());
        params.addBodyParameter("sex", sex_id);
        params.addBodyParameter("birthday", birthdayValue.getText().toString());
        params.addBodyParameter("signature", signatureValue.getText().toString());
        params.addBodyParameter("degree", degreeTv.getText().toString());
        params.addBodyParameter("role", roleTv.getText().toString());
        params.addBodyParameter("province", place[0]);
        params.addBodyParameter("city", place.length > 1 ? place[1] : "");
        params.addBodyParameter("company", companyTv.getText().toString());
        // Both callbacks hide this progress indicator, whatever the outcome.
        showProgress("提交中");
        httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.MAIN_EDIT_USERINFO, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideProgress();
                try {
                    // The server's "msg" is shown whatever the code, and only code 0 closes the
                    // screen. Malformed JSON or a missing "code" is printed, and the screen stays
                    // open.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    ToastUtils.shortshow(getApplicationContext(), jsonObject.optString("msg"));
                    if (jsonObject.getInt("code") == 0) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only hides the progress indicator and shows no message, so the
                // user can try saving again.
                hideProgress();
            }
        });
    }

    /**
     * Uses a local Dialog, not the inherited field. Each option dismisses it before starting its
     * activity, so it is gone when the result returns.
     */
    private void initSelectPupuWindow() {
        final Dialog dialog = new Dialog(mContext, R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.popu_window_select, null);
        Button select_button_xiangji = (Button) dialog_view.findViewById(R.id.select_button_xiangji);
        select_button_xiangji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                camera();
            }
        });
        Button select_button_xiangce = (Button) dialog_view.findViewById(R.id.select_button_xiangce);
        select_button_xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                gallery();
            }
        });

        Button cancle = (Button) dialog_view.findViewById(R.id.quxiao);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialog_view);

        Window w = dialog.getWindow();
        // Leaves a 5dp gap under the dialog's content at the bottom of the screen.
        w.getDecorView().setPadding(0, 0, 0, MyUtil.convertDipToPixels(getApplicationContext(), 5));
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        w.setAttributes(lp);
        dialog.show();
    }

    public void gallery() {
        // ACTION_PICK with an image type lets the user choose an existing picture. The result
        // arrives under PHOTO_REQUEST_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * When storage is mounted, it creates the folder and directs the camera to write
     * temp_photo.jpg there. Otherwise the camera starts without an output file, and the result
     * handler shows the no-storage toast.
     */
    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (hasSdcard()) {
            makeRootDirectory(path);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/zhizihua", PHOTO_FILE_NAME)));
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    /**
     * Returns true only for MEDIA_MOUNTED. Any other state, including read-only mounting, counts
     * as no storage.
     */
    private boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Static launcher that starts this screen from another activity, with the given flag string as
     * the "flag" extra.
     */
    public static void goNextPerfectUserInfo(Activity activity, String flag) {
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putString("flag", flag);
        intent.putExtras(mBundle);
        intent.setClass(activity, UserInfoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Posts id, key and the file at pathUrl as the "head" part. On code 0 it stores the returned
     * data.avatar URL in preferences and reloads the image view from that URL, replacing the local
     * bitmap already on screen. Any other code leaves the local preview in place.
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
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        SharpUtils.setUserAvatar(UserInfoActivity.this, dataObject.getString("avatar"));
                        Glide.with(UserInfoActivity.this).load(dataObject.getString("avatar")).dontAnimate().placeholder(R.drawable.touxiang).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(touxiang_re_image);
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
     * Encodes the bitmap as PNG (the quality value has no effect for PNG), writes it as photoName
     * under path, and starts an upload of that file. It returns the absolute path, or "" if an
     * exception occurs before the path is set.
     */
    private String SavePicInLocal(Bitmap bitMap, String photoName) {
        String pathName = "";
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitMap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();
            makeRootDirectory(path);
            File file = new File(path, photoName);
            pathName = file.getAbsolutePath();
            fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            upload(pathName);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes both streams whether or not the write succeeded. A failure to close is
            // printed and otherwise ignored.
            try {
                if (baos != null)
                    baos.close();
                if (fos != null)
                    fos.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return pathName;
    }

    /**
     * mkdir creates only the last directory level and its result is not checked, so a missing
     * parent leaves the folder uncreated without any error.
     */
    private void makeRootDirectory(String filePath) {
        File file;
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
     * Both the camera and gallery paths end here. The cropper is asked for a square 250×250 JPEG,
     * written to a fixed file so the PHOTO_REQUEST_CUT handler knows where to read it.
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        makeRootDirectory(path);
        // The fixed name touxiang.jpg means each crop overwrites the previous one. uritempFile is
        // stored because the cropper's result intent is not used to find the output.
        uritempFile = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + "/zhizihua" + "/" + "touxiang.jpg"));
        intent.putExtra("output", uritempFile);
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }
}
