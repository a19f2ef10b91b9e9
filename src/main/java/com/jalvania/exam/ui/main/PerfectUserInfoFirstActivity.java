/*
 * Collects a user's profile fields (nickname, real name, sex, birthday, level, class, school and
 * avatar) and posts them to the user-info edit endpoint. A full submit requires every field, while
 * a skip sends only the fields that are filled. onCreate wires the views, prefills them from
 * SharpUtils and SPutils, and starts nianJiRunable on the thread pool to load the level list. The
 * background runnables and the upload listener report back only through mHandler message codes.
 * The handler hides progress, re-enables both buttons, and then toasts, updates a view or
 * finishes. The avatar goes through a popup, then camera or gallery, then crop, a local PNG save,
 * upload, and a Glide reload.
 */
package com.jalvania.exam.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.wheel.WheelView;
import com.jalvania.exam.model.LevelModel;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.ThreadPoolWrap;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.find.SchoolActivity;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.utils.StringUtils;
import com.jalvania.exam.utils.ToastUtils;
import com.jalvania.exam.utils.UploadUtil;
import com.jalvania.exam.widget.DatePickerPopWindow;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request codes, cached dialogs and popups are all held as fields, so the same instance is reused
 * across taps and across onActivityResult calls.
 */
public class PerfectUserInfoFirstActivity extends BaseActivity {
    /* 头像名称 */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Assigned only when the camera returns RESULT_OK; it points at the same external-storage file
     * that camera() asked the camera app to write to.
     */
    private File tempFile;

    /* 请求识别码 */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    /**
     * The crop activity's result arrives under this code, and onActivityResult reads the cropped
     * bitmap from its "data" extra.
     */
    private static final int PHOTO_REQUEST_CUT = 3;// 结果

    private RelativeLayout back_image;
    private CircleImageView touxiang_re_image;
    private RelativeLayout tuxiang_re;
    private RelativeLayout nianji_re;
    private RelativeLayout sex_re;
    private RelativeLayout user_birthdy_re;
    private TextView real_name;
    private TextView login_text;
    private TextView nianji_leve;
    private TextView user_name;
    private TextView sex_edit;
    private TextView nianji_re_text;
    private TextView birthday_value;
    private RelativeLayout nicheng_re;
    private RelativeLayout name_re;
    private RelativeLayout class_re;
    private RelativeLayout school_re;
    private RelativeLayout ok_button;
    private TextView school_tv;

    private TextView class_tv;
    private Button jump_button_1;
    private Button okButton_1;


    /**
     * Holds the most recent cropped avatar; it is shown in touxiang_re_image and then written to
     * disk by SavePicInLocal before upload.
     */
    private Bitmap bitmap;
    private PopupWindow selectPopuWindow;

    /**
     * These three ids are reread from the "user_info" SPutils store in every onResume. The full
     * submit refuses to start unless all three are non-empty, and mRunnable sends them together as
     * one JSON string.
     */
    private String sid;
    private String cid;
    private String pid;

    /**
     * Both default to 0 when nothing is stored. A max of 0 turns the level/school range check in
     * the ok handler off entirely.
     */
    private int max, min;//学校对应的年级范围

    /**
     * Starts from the stored "level" preference in initEvent. It can be replaced by a name match
     * in handler case 3 or by the level wheel. It is parsed with Integer.parseInt for the range
     * check and sent as "level".
     */
    private String level_id;

    /**
     * Stays null until handler case 3 finds a match or the user picks from the wheel; after a full
     * submit it is stored through saveEditUserInfo.
     */
    private String nianjie_levelName;

    /**
     * Read from the "flag" intent extra. The value "register" leaves the birthday, sex and level
     * views blank instead of prefilling them, and makes the back button open
     * MainHomeActivity.goToMeUI before finishing.
     */
    private String flags;//注册页面进行区分

    /**
     * models starts empty and is replaced as a whole on the main thread once nianJiRunable
     * finishes. sexModels is fixed at two entries in initData.
     */
    private List<LevelModel> models;
    private List<LevelModel> sexModels;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            hideProgress();
            okButton_1.setEnabled(true);
            jump_button_1.setEnabled(true);

            String result = (String) msg.obj;
            switch (msg.what) {
                // Code 1 comes only from a successful full submit: the server message is toasted
                // and the screen closes.
                case 1:
                    Toast.makeText(PerfectUserInfoFirstActivity.this, result, Toast.LENGTH_SHORT).show();
                    overridePendingTransition(R.anim.in_from_right,
                            R.anim.out_from_left);
                    finish();
                    break;
                case 2:
                    Toast.makeText(PerfectUserInfoFirstActivity.this, result, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // Code 3 follows a loaded level list. The stored level name is compared with
                    // each loaded name, and the last equal entry sets level_id and
                    // nianjie_levelName. For example, if the stored name equals
                    // models[4].getName(), level_id becomes models[4].getId(). If nothing matches,
                    // level_id keeps the preference value.
                    if (StringUtils.isNotEmpty(SharpUtils.getUserlevelname(PerfectUserInfoFirstActivity.this))) {
                        if (!"register".equals(flags)) {
                            nianji_leve.setText(SharpUtils.getUserlevelname(PerfectUserInfoFirstActivity.this));
                        }

                        for (int i = 0; i < models.size(); i++) {
                            if (SharpUtils.getUserlevelname(PerfectUserInfoFirstActivity.this).equals(models.get(i).getName())) {
                                level_id = models.get(i).getId();
                                nianjie_levelName = SharpUtils.getUserlevelname(PerfectUserInfoFirstActivity.this);
                            }
                        }

                    }
                    break;
                // Code 11 follows a successful avatar upload; the avatar URL has already been
                // stored by the upload listener, so Glide reloads it from SharpUtils.
                case 11:
                    Toast.makeText(PerfectUserInfoFirstActivity.this, result, Toast.LENGTH_SHORT).show();
                    Glide.with(getApplicationContext()).load(SharpUtils.getUserAvatar(PerfectUserInfoFirstActivity.this)).into(touxiang_re_image);
                    break;

                case 12:
                    birthday_value.setText(dataResult);
                    break;
                // Code 101 comes from a successful skip and closes the screen without showing the
                // server message.
                case 101:
                    overridePendingTransition(R.anim.in_from_right,
                            R.anim.out_from_left);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Directory where SavePicInLocal writes the avatar; initEvent later looks for touxiang.jpg in
     * this same directory as a fallback image.
     */
    private String path = Environment.getExternalStorageDirectory()
            .toString() + "/zhizi/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pertfect_userinfo_first);

        // Kept for the birthday click, which hides the keyboard before opening the date picker.
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Order matters: initData sets flags before initEvent reads it, and initView must bind
        // every view before initEvent attaches listeners and prefills text. The level request is
        // started last, so its handler message finds the views already bound.
        initData();
        initView();
        initEvent();

        ThreadPoolWrap.getThreadPool().executeTask(nianJiRunable);


    }


    /**
     * Holds "1", "2" or "" when no sex is known; the skip path sends it only when non-empty, while
     * the full submit requires it.
     */
    private String sex_id = "";
    private String sex_name = "";

    private void initData() {
        // Requires the launching intent to carry an extras bundle, which goNextPerfectUserInfo
        // always supplies.
        flags = getIntent().getExtras().getString("flag");
        models = new ArrayList<>();
        sexModels = new ArrayList<>();

        // The sex wheel shows these names in list order, so a wheel index of 0 maps to id "1" and
        // index 1 maps to id "2".
        LevelModel sexModle = new LevelModel();
        sexModle.setId(String.valueOf(1));
        sexModle.setName("男");
        sexModels.add(sexModle);

        LevelModel sexModle1 = new LevelModel();
        sexModle1.setId(String.valueOf(2));
        sexModle1.setName("女");
        sexModels.add(sexModle1);


    }

    /**
     * 跳过时提交已填写的资料
     */
    private Runnable mRunnable2 = new Runnable() {

        @Override
        public void run() {
            // The skip path needs only a stored id and key. It sends jump "1" plus whichever
            // optional fields are non-empty. Otherwise it posts code 2 so the handler unlocks the
            // buttons and shows a prompt.
            if (!TextUtils.isEmpty(SharpUtils.getUserId(PerfectUserInfoFirstActivity.this)) && !TextUtils.isEmpty(SharpUtils.getUserKey(PerfectUserInfoFirstActivity.this))) {
                Bundle mParams = new Bundle();
                mParams.putString("jump", String.valueOf(1));
                mParams.putString("id", SharpUtils.getUserId(PerfectUserInfoFirstActivity.this));
                mParams.putString("key", SharpUtils.getUserKey(PerfectUserInfoFirstActivity.this));

                if (!TextUtils.isEmpty(user_name.getText().toString().trim())) {
                    mParams.putString("name", user_name.getText().toString().trim());
                }

                if (!TextUtils.isEmpty(sex_id)) {
                    mParams.putString("sex", sex_id);
                }

                // The nickname text is sent twice, once as "name" and once as "childname", in both
                // submit paths.
                if (!TextUtils.isEmpty(user_name.getText().toString().trim())) {
                    mParams.putString("childname", user_name.getText().toString().trim());
                }

                if (!TextUtils.isEmpty(class_tv.getText().toString())) {
                    mParams.putString("grade", class_tv.getText().toString());
                }

                if ((!TextUtils.isEmpty(school_tv.getText().toString()))) {
                    mParams.putString("school", school_tv.getText().toString());
                }

                if ((!TextUtils.isEmpty(real_name.getText().toString()))) {
                    mParams.putString("realname", real_name.getText().toString());
                }

                // Unlike the full submit, the birthday here always comes from the stored
                // SharpUtils value, not from birthday_value, and it is sent even when empty.
                mParams.putString("birthday", SharpUtils.getUserBirthday(PerfectUserInfoFirstActivity.this));


                if (!TextUtils.isEmpty(level_id)) {
                    mParams.putString("level", level_id);
                }
                JSONObject mObject = null;
                try {
                    mObject = HttpUtil.getJSONByPost(NetConfig.MAIN_EDIT_USERINFO, mParams, 0);
                    // A null response or one without "code" is thrown as a JSONException so it
                    // lands in the same catch as network failures. The user then sees the one
                    // timeout message, and the handler still re-enables the buttons.
                    if (mObject == null || !mObject.has("code")) {
                        throw new JSONException("code");
                    }
                    if (mObject != null) {
                        if (mObject.has("code")) {
                            if (mObject.getInt("code") == 0) {
                                // Stores jump "1" locally before signalling code 101, so the flag
                                // is set even though the screen closes without a toast.
                                SharpUtils.setUserJump(PerfectUserInfoFirstActivity.this, String.valueOf(1));

                                Message message = Message.obtain();
                                message.what = 101;
                                message.obj = mObject.getString("msg");
                                mHandler.sendMessage(message);
                            } else {
                                Message message = Message.obtain();
                                message.what = 2;
                                message.obj = mObject.getString("msg");
                                mHandler.sendMessage(message);
                            }
                        }
                    }
                } catch (Exception e) {
                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = "网络连接超时";
                    mHandler.sendMessage(message);
                }

            } else {
                Message message = Message.obtain();
                message.what = 2;
                message.obj = "请完善您的个人资料";
                mHandler.sendMessage(message);
            }
        }
    };

    private InputMethodManager imm;

    /**
     * On ACTION_DOWN, the keyboard is hidden when the focused view is an EditText and the touch
     * falls outside it, and then normal dispatch continues. Other actions go to the window first
     * and reach onTouchEvent only if nothing in the window consumed them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch coordinates with the view's bounds in window coordinates, using strict
     * inequalities. For example, an EditText at (20,100) that is 200x40 gives bounds 20..220 and
     * 100..140. A touch at (50,120) returns false and keeps the keyboard, while (50,150) or
     * exactly x=20 returns true. A null or non-EditText focus returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void initView() {
        // Binds every field used later by the listeners, the runnables and the handler; none of
        // these lookups are null-checked.
        birthday_value= (TextView) findViewById(R.id.birthday_value);

        user_birthdy_re = (RelativeLayout) findViewById(R.id.user_birthdy_re);

        real_name = (TextView) findViewById(R.id.real_name);
        back_image = (RelativeLayout) findViewById(R.id.image_back_re);
        sex_edit = (TextView) findViewById(R.id.sex_edit);
        nianji_leve = (TextView) findViewById(R.id.nianji_leve);
        user_name = (TextView) findViewById(R.id.user_name);
        nianji_re = (RelativeLayout) findViewById(R.id.nianji_re);
        sex_re = (RelativeLayout) findViewById(R.id.sex_re);
        login_text = (TextView) findViewById(R.id.login_text);
        tuxiang_re = (RelativeLayout) findViewById(R.id.tuxiang_re);
        touxiang_re_image = (CircleImageView) findViewById(R.id.touxiang_re_image);
        nianji_re_text = (TextView) findViewById(R.id.nianji_re_text);

        jump_button_1 = (Button) findViewById(R.id.jump_button_1);
        okButton_1 = (Button) findViewById(R.id.ok_button_1);

        nicheng_re = (RelativeLayout) findViewById(R.id.nicheng_re);
        name_re = (RelativeLayout) findViewById(R.id.name_re);

        class_re = (RelativeLayout) findViewById(R.id.class_re);
        class_tv = (TextView) findViewById(R.id.class_tv);

        school_re = (RelativeLayout) findViewById(R.id.school_re);
        school_tv = (TextView) findViewById(R.id.school_tv);
    }


    @SuppressLint("SimpleDateFormat")
    private String zhuan(String time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String s = null;
        try {
            Date date = sdf.parse(time);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            s = format.format(date);
        } catch (ParseException e) {
        }
        return s;
    }

    /**
     * Builds a new dialog on each call and stores it in the shared dialog field, which the confirm
     * listener dismisses. The confirm click copies the EditText content verbatim, including an
     * empty string, into whichever TextView was passed in.
     */
    protected void createDialog(String message, final TextView textView) {
        dialog = new Dialog(mContext, R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_edit, null);
        TextView title= (TextView) dialog_view.findViewById(R.id.top_title);
        title.setText(message);

        TextView yes = (TextView) dialog_view
                .findViewById(R.id.yes);
        final EditText editText= (EditText) dialog_view.findViewById(R.id.info_et);
        dialog.setContentView(dialog_view);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView.setText(editText.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void initEvent() {
        // Writes the onelogin value "2" every time the screen is set up, before any field is
        // shown.
        SharpUtils.setUserOnelogin(this, String.valueOf(2));

        login_text.setText("完善孩子资料");

        school_re.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The school picker is started for a result. The result's "school" extra only
                // updates the visible text in onActivityResult; the ids used for submit come back
                // through SPutils in onResume.
                startActivityForResult(new Intent(PerfectUserInfoFirstActivity.this, SchoolActivity.class), 100);
            }
        });

        // This preference value is the level_id used if the user never touches the level wheel and
        // handler case 3 finds no name match.
        level_id = (String) SPutils.get(getApplicationContext(), "user_info", "level", "");


        nicheng_re.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                createDialog(getString(R.string.nickname), user_name);
            }
        });

        name_re.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                createDialog(getString(R.string.name), real_name);
            }
        });
        class_re.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                createDialog(getString(R.string.classes), class_tv);
            }
        });

        jump_button_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyUtil.isFastClick()) {
                    return;
                }
                // The button stays disabled until mHandler receives any message from mRunnable2,
                // which every branch of that runnable sends.
                showProgress("提交中");
                jump_button_1.setEnabled(false);
                ThreadPoolWrap.getThreadPool().executeTask(mRunnable2);
            }
        });


        // The birthday prefill prefers getUserBirthday1 as stored, and otherwise converts
        // getUserBirthday through zhuan. dataResult is set even in the "register" flow, so
        // saveEditUserInfo stores it later even though the view was left blank.
        if (StringUtils.isNotEmpty(SharpUtils.getUserBirthday1(this))) {
            dataResult = SharpUtils.getUserBirthday1(this);
            if (!"register".equals(flags)) {
                birthday_value.setText(dataResult);
            }
        } else {
            dataResult=zhuan(SharpUtils.getUserBirthday(this));
            if (!"register".equals(flags)) {
                birthday_value.setText(dataResult);
            }
        }

        // Only an exact "1" maps to the first entry; any other non-empty stored value is treated
        // as id "2".
        if (StringUtils.isNotEmpty(SharpUtils.getUserSex(this))) {
            if (SharpUtils.getUserSex(this).equals("1")) {
                if (!"register".equals(flags)) {
                    sex_edit.setText("男");
                }
                sex_id = String.valueOf(1);
            } else {
                if (!"register".equals(flags)) {
                    sex_edit.setText("女");
                }
                sex_id = String.valueOf(2);
            }
        }

        if (StringUtils.isNotEmpty(SharpUtils.getUserNiName(this))) {
        }

        if (StringUtils.isNotEmpty(SharpUtils.getUserChildname(this))) {
        }

        // A remote avatar URL wins and is loaded by Glide with SOURCE disk caching. Otherwise the
        // file that SavePicInLocal wrote earlier is decoded and shown if it exists.
        File mFile = new File(Environment.getExternalStorageDirectory().toString() + "/zhizi/touxiang.jpg");
        if (StringUtils.isNotEmpty(SharpUtils.getUserAvatar(this))) {
            Glide.with(getApplicationContext()).load(SharpUtils.getUserAvatar(this)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(touxiang_re_image);
        } else {
            if (mFile.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString() + "/zhizi/touxiang.jpg");
                touxiang_re_image.setImageBitmap(bm);
            }
        }

        okButton_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (max > 0 && !TextUtils.isEmpty(level_id)) {
                    // This mismatch check shows a toast and stops the submit. It runs only when a
                    // range is stored (max > 0); for example, with min 7 and max 9, a level_id of
                    // "10" shows the toast.
                    if (Integer.parseInt(level_id) < min || Integer.parseInt(level_id) > max) {
                        ToastUtils.shortshow(getApplicationContext(), "年级与学校不匹配，请重新选择");
                        return;
                    }
                }

                // Only the three school ids are checked here; every other required field is
                // checked inside mRunnable on the pool thread, which reports a miss with code 2.
                if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(cid) || TextUtils.isEmpty(pid)) {
                    ToastUtils.shortshow(getApplicationContext(), "请完善学校信息");
                } else {
                    showProgress("提交中");
                    okButton_1.setEnabled(false);
                    ThreadPoolWrap.getThreadPool().executeTask(mRunnable);
                }
            }
        });
        back_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the "register" flow the app navigates to the main home screen before closing
                // this one; both branches finish and then apply the same reverse transition.
                if ("register".equals(flags)) {
                    MainHomeActivity.goToMeUI(PerfectUserInfoFirstActivity.this);
                    finish();
                    overridePendingTransition(R.anim.in_from_left,R.anim.out_from_right);
                } else {
                    finish();
                    overridePendingTransition(R.anim.in_from_left,R.anim.out_from_right);
                }
            }
        });

        birthday_value.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MyUtil.isFastClick()) {
                    return;
                }
                // The keyboard is dismissed through real_name's window token, so the date popup,
                // which anchors below real_name, is not covered by it.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(real_name.getWindowToken(), 0);
                }
                showPopuwindow();
            }
        });

        nianji_leve.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MyUtil.isFastClick()) {
                    return;
                }
                // models is never null after initData, so this test always passes; the wheel is
                // built from whatever the list holds at its first opening.
                if (models != null) {
                    showPopuWindowLevel();
                }
            }
        });


        sex_edit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MyUtil.isFastClick()) {
                    return;
                }
                selectSexPopuWindow();

            }
        });

        tuxiang_re.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MyUtil.isFastClick()) {
                    return;
                }
                initSelectPupuWindow();
            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        pid = (String) SPutils.get(getApplicationContext(), "user_info", "pid", "");
        cid = (String) SPutils.get(getApplicationContext(), "user_info", "cid", "");
        sid = (String) SPutils.get(getApplicationContext(), "user_info", "sid", "");
        max = (Integer) SPutils.get(getApplicationContext(), "user_info", "max", 0);
        min = (Integer) SPutils.get(getApplicationContext(), "user_info", "min", 0);
    }

    /**
     * Inflates a new popup on each tap and replaces selectPopuWindow. The camera and gallery
     * buttons leave it open, and it is dismissed later when the crop result arrives or when quxiao
     * is tapped.
     */
    private void initSelectPupuWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popu_window_select, null);
        Button select_button_xiangji = (Button) view.findViewById(R.id.select_button_xiangji);
        select_button_xiangji.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyUtil.isFastClick()) {
                    return;
                }
                camera();
            }
        });
        Button select_button_xiangce = (Button) view.findViewById(R.id.select_button_xiangce);
        select_button_xiangce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyUtil.isFastClick()) {
                    return;
                }
                gallery();
            }
        });
        Button quxiao = (Button) view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPopuWindow.dismiss();
            }
        });


        selectPopuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectPopuWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        selectPopuWindow.setBackgroundDrawable(dw);
        selectPopuWindow.setOutsideTouchable(true);
        selectPopuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    // 驱动调用系统相册
    public void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The gallery result is handled without checking resultCode; only a non-null data intent
        // leads on to crop.
        intent.setType("image/*");
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    // 启动相机
    public void camera() {
        // When storage is mounted, the camera app is told to write the full photo to
        // PHOTO_FILE_NAME in the external storage root, which is the same file onActivityResult
        // then crops.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (hasSdcard()) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    /**
     * Reports storage as usable only in the MEDIA_MOUNTED state, not in other states such as
     * read-only.
     */
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    @SuppressLint("SdCardPath")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                Uri uri = data.getData();
                crop(uri);
            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            if (hasSdcard()) {
                tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                crop(Uri.fromFile(tempFile));
            } else {
                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == PHOTO_REQUEST_CUT) {
            try {
                // Any failure in this chain, such as a null data intent when cropping is
                // cancelled, is caught and printed, so no upload starts.
                selectPopuWindow.dismiss();
                if (selectPopuWindow.isShowing()) {
                    selectPopuWindow.dismiss();
                }
                bitmap = data.getParcelableExtra("data");
                // 将处理过的图片显示在界面上，并保存到本地
                touxiang_re_image.setImageBitmap(bitmap);
                String pathUrl = SavePicInLocal(bitmap, "touxiang.jpg");
                upload(pathUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == PerfectUserInfoActivity.SCHOOL_CODE && resultCode == Activity.RESULT_OK && data != null) {
            school_tv.setText(data.getStringExtra("school"));
        }

        // Called after the local routing, so the base class also sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the saved file under the form name "head" with the stored id and key. The result is
     * handled in onUploadDone, which only parses JSON, writes the avatar URL to SharpUtils, and
     * sends messages to mHandler.
     */
    public void upload(String pathUrl) {
        try {
            Map<String, String> mapParams = new HashMap<String, String>();
            mapParams.put("id", SharpUtils.getUserId(this));
            mapParams.put("key", SharpUtils.getUserKey(this));

            showProgress("上传中");
            UploadUtil.getInstance().uploadFile(pathUrl, "head", NetConfig.MAIN_UPLOAD_PHOTO, mapParams);
            UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
                @Override
                public void onUploadProcess(int uploadSize) {

                }

                @Override
                public void onUploadDone(int responseCode, String message) {
                    JSONObject mJsonObject = null;
                    try {
                        // Code 0 stores data.avatar and sends code 11. Any other code sends the
                        // server message as code 2. A reply without "code" sends nothing, and
                        // unparsable text sends code 2 with a parse-error message.
                        mJsonObject = new JSONObject(message);
                        if (mJsonObject.has("code")) {
                            if (mJsonObject.getInt("code") == 0) {
                                JSONObject dataJson = mJsonObject.getJSONObject("data");

                                SharpUtils.setUserAvatar(PerfectUserInfoFirstActivity.this, dataJson.getString("avatar"));
                                Message uploadMessage = Message.obtain();
                                uploadMessage.what = 11;
                                uploadMessage.obj = mJsonObject.getString("msg");
                                mHandler.sendMessage(uploadMessage);
                            } else if (mJsonObject.has("code")) {
                                Message uploadMessage = Message.obtain();
                                uploadMessage.what = 2;
                                uploadMessage.obj = mJsonObject.getString("msg");
                                mHandler.sendMessage(uploadMessage);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Message uploadMessage = Message.obtain();
                        uploadMessage.what = 2;
                        uploadMessage.obj = "数据解析错误";
                        mHandler.sendMessage(uploadMessage);
                    }
                }

                @Override
                public void initUpload(int fileSize) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compresses the bitmap as PNG into memory, then writes the bytes to path/photoName and
     * returns the absolute path. If an exception occurs before the path is computed, "" is
     * returned and passed to upload.
     */
    private String SavePicInLocal(Bitmap bitmap, String photoName) {
        String pathName = "";
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        ByteArrayOutputStream baos = null;
        try {
            // 转为二进制流
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] byteArray = baos.toByteArray();

            makeRootDirectory(path);
            // 将二进制流转为图片保存本地
            File file = new File(path, photoName);
            pathName = file.getAbsolutePath();
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(byteArray);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // bos is closed before fos so its buffered bytes are flushed into the file stream
            // while that stream is still open.
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return pathName;
    }

    /**
     * mkdir creates only the last directory level, and its boolean result and any exception are
     * ignored, so a failure shows up only when the later FileOutputStream is opened.
     */
    private void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Requests a square crop with a 250x250 output. Because return-data is true, the cropped
     * bitmap comes back inside the result intent instead of being written to a file.
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        int size = 250;
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);

        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", true);

        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * The birthday string shared by the prefill, the date picker callback and saveEditUserInfo;
     * birthday_value shows it only after the picker's confirm click.
     */
    private String dataResult = "";
    /**
     * 请求修改用户信息
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {

            // The full submit requires the stored id and key plus a non-empty nickname, sex,
            // birthday text, level, real name, class and school text. Any empty value produces
            // code 2 with a prompt and no request.
            if (!TextUtils.isEmpty(SharpUtils.getUserId(PerfectUserInfoFirstActivity.this)) && !TextUtils.isEmpty(SharpUtils.getUserKey(PerfectUserInfoFirstActivity.this)) &&
                    !TextUtils.isEmpty(user_name.getText().toString().trim()) && !TextUtils.isEmpty(sex_id)
                    && !TextUtils.isEmpty(birthday_value.getText().toString().trim()) && !TextUtils.isEmpty(level_id)
                    && !TextUtils.isEmpty(real_name.getText().toString()) &&
                    !TextUtils.isEmpty(class_tv.getText().toString()) && !TextUtils.isEmpty(school_tv.getText().toString())) {
                try {
                    Bundle mParams = new Bundle();
                    mParams.putString("jump", String.valueOf(2));
                    mParams.putString("id", SharpUtils.getUserId(PerfectUserInfoFirstActivity.this));
                    mParams.putString("key", SharpUtils.getUserKey(PerfectUserInfoFirstActivity.this));
                    mParams.putString("name", user_name.getText().toString().trim());
                    mParams.putString("sex", sex_id);
                    mParams.putString("childname", user_name.getText().toString().trim());
                    mParams.putString("realname", real_name.getText().toString());
                    mParams.putString("birthday", birthday_value.getText().toString().trim());
                    mParams.putString("grade", class_tv.getText().toString());
                    mParams.putString("level", level_id);

                    // The school is sent as one JSON object string with the keys pid, cid and sid.
                    // For example, the ids "1", "2" and "3" become an object with "pid":"1",
                    // "cid":"2" and "sid":"3".
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("pid", pid);
                    jsonObject.put("cid", cid);
                    jsonObject.put("sid", sid);
                    mParams.putString("school", jsonObject.toString());
                    JSONObject mObject = HttpUtil.getJSONByPost(NetConfig.MAIN_EDIT_USERINFO, mParams, 0);
                    if (mObject == null || !mObject.has("code")) {
                        throw new JSONException("code");
                    }
                    if (mObject != null) {
                        if (mObject.has("code")) {
                            if (mObject.getInt("code") == 0) {
                                // On code 0 the submitted values are saved locally, with
                                // dataResult as the birthday and nianjie_levelName as the level
                                // name. Jump is then set to "2" before code 1 closes the screen.
                                SharpUtils.saveEditUserInfo(PerfectUserInfoFirstActivity.this, user_name.getText().toString().trim(),real_name.getText().toString().trim(),dataResult,nianjie_levelName,sex_id,class_tv.getText().toString());

                                SharpUtils.setUserJump(PerfectUserInfoFirstActivity.this, String.valueOf(2));

                                Message message = Message.obtain();
                                message.what = 1;
                                message.obj = mObject.getString("msg");
                                mHandler.sendMessage(message);
                            } else {
                                Message message = Message.obtain();
                                message.what = 2;
                                message.obj = mObject.getString("msg");
                                mHandler.sendMessage(message);
                            }
                        }
                    }
                } catch (Exception e) {
                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = "网络连接超时";
                    mHandler.sendMessage(message);
                }
            } else {
                Message message = Message.obtain();
                message.what = 2;
                message.obj = "请完善您的个人资料";
                mHandler.sendMessage(message);
            }
        }
    };


    private Dialog mDialogSelectSex = null;

    private void selectSexPopuWindow() {
        // The sex dialog is built on first use and then reused. Its confirm click maps the wheel's
        // selected index straight into sexModels and updates both sex_id and the visible text.
        if (mDialogSelectSex == null) {
            List<String> mSexList = new ArrayList<>();
            for (int i = 0; i < sexModels.size(); i++) {
                mSexList.add(sexModels.get(i).getName());
            }

            mDialogSelectSex = new Dialog(this, R.style.CommonMyDialog);
            View mView = LayoutInflater.from(this).inflate(R.layout.dialog_popuwindow_ui, null);
            final WheelView sexWheelView = (WheelView) mView.findViewById(R.id.wheel_view_wv);
            Button mButton = (Button) mView.findViewById(R.id.queding);

            mButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    mDialogSelectSex.dismiss();
                    sex_name = sexModels.get(sexWheelView.getSeletedIndex()).getName();
                    sex_id = sexModels.get(sexWheelView.getSeletedIndex()).getId();
                    sex_edit.setText(sex_name);
                }
            });

            sexWheelView.setOffset(1);
            sexWheelView.setItems(mSexList);
            sexWheelView.setSeletion(0);
            mDialogSelectSex.setCanceledOnTouchOutside(true);
            mDialogSelectSex.setContentView(mView);
        }
        mDialogSelectSex.show();
    }

    private Dialog mDialogLevel = null;

    /**
     * 选择年级 popuwindow
     */
    private void showPopuWindowLevel() {
        // The level dialog is built once from models as they are at its first opening, and later
        // replacements of the list are not reflected in it. The size check keeps the selected
        // index inside models before it is read.
        if (mDialogLevel == null) {
            final List<String> mList = new ArrayList<String>();
            for (int i = 0; i < models.size(); i++) {
                mList.add(models.get(i).getName());
            }

            View mView = LayoutInflater.from(this).inflate(R.layout.dialog_popuwindow_ui, null);
            final WheelView mWheelView = (WheelView) mView.findViewById(R.id.wheel_view_wv);
            Button mButton = (Button) mView.findViewById(R.id.queding);
            mButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialogLevel.dismiss();

                    if (models.size() > mWheelView.getSeletedIndex()) {
                        nianjie_levelName = models.get(mWheelView.getSeletedIndex()).getName();
                        level_id = models.get(mWheelView.getSeletedIndex()).getId();
                        nianji_leve.setText(nianjie_levelName);
                    }

                }
            });
            mWheelView.setOffset(1);
            mWheelView.setItems(mList);
            // The wheel starts at selection 10 each time the dialog is first built, whatever the
            // current level_id is.
            mWheelView.setSeletion(10);
            mDialogLevel = new Dialog(this, R.style.CommonMyDialog);
            mDialogLevel.setCanceledOnTouchOutside(true);
            ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mDialogLevel.setContentView(mView, mParams);
        }
        mDialogLevel.show();
    }


    private Runnable nianJiRunable = new Runnable() {

        @Override
        public void run() {
            // Sends the stored key and id as GET parameters.
            Bundle mBundle = new Bundle();
            mBundle.putString(NetConfig.MAIN_KEY, SharpUtils.getUserKey(PerfectUserInfoFirstActivity.this));
            mBundle.putString(NetConfig.MAIN_ID, SharpUtils.getUserId(PerfectUserInfoFirstActivity.this));
            JSONObject mObject = null;
            try {
                mObject = HttpUtil.getJSONByGet(NetConfig.MAIN_NIANJIE_LIST, mBundle, 0);
                // A response without "code" sends no message. An exception anywhere, including a
                // null response, ends in code 2 with a parse-error message.
                if (mObject.has("code")) {
                    if (mObject.getInt("code") == 0) {
                        JSONArray mArray = mObject.getJSONArray("data");

                        // The list is filled on the pool thread and handed to the main thread
                        // only once it is complete.
                        final List<LevelModel> loaded = new ArrayList<>();
                        for (int i = 0; i < mArray.length(); i++) {
                            JSONObject jsonObject = mArray.getJSONObject(i);
                            LevelModel models = new LevelModel();
                            models.parseLevelModel(models, jsonObject);
                            loaded.add(models);
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                PerfectUserInfoFirstActivity.this.models = loaded;
                            }
                        });

                        // This message is posted once after the list is handed over, so case 3
                        // in the handler runs on the complete list.
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = mObject.getString("msg");
                        mHandler.sendMessage(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = 2;
                        message.obj = mObject.getString("msg");
                        mHandler.sendMessage(message);
                    }
                }

            } catch (Exception e) {
                Message message = Message.obtain();
                message.what = 2;
                message.obj = "数据解析错误";
                mHandler.sendMessage(message);
            }
        }
    };
    /**
     * Created on the first birthday tap and reused, so its initial date is fixed at that first
     * creation.
     */
    private DatePickerPopWindow popWindow = null;

    /**
     * Static launcher that puts the flag into the extras bundle that initData requires. Passing
     * "register" changes both the prefill and the back behaviour.
     */
    public static void goNextPerfectUserInfo(Activity activity, String flag) {
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putString("flag", flag);
        intent.putExtras(mBundle);
        intent.setClass(activity, PerfectUserInfoFirstActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The first call creates the picker seeded with the current time in yyyyMMddHHmmss form. The
     * first callback stores each picked value in dataResult, and the confirm listener copies it to
     * birthday_value and dismisses the picker.
     */
    private void showPopuwindow() {
        Date date = new Date();
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        if (popWindow == null) {
            popWindow = new DatePickerPopWindow(this, df.format(date), new PerfectInterface() {

                @Override
                public void setDateValue(String dataValue) {
                    dataResult = dataValue;

                }
            }, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    birthday_value.setText(dataResult);
                    popWindow.dismiss();
                }
            });
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is dimmed to 0.3 alpha while the picker is shown. The dismiss listener, set
        // again on every call, restores full alpha however the popup closes.
        lp.alpha =0.3f;
        getWindow().setAttributes(lp);
        popWindow.showAsDropDown(real_name);
        popWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }


}
