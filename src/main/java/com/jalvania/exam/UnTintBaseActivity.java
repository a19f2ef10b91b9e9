/*
 * Base FragmentActivity that screens extend to get shared dialogs, a progress overlay, a bottom
 * share sheet and hooks for push and analytics. onCreate caches the application object, loads the
 * entry animation that several dialog builders start, and registers the activity with
 * ActivityCollector. onDestroy unregisters it and dismisses whichever dialogs are still held. Most
 * dialog builders store their dialog in the one `dialog` field, so each call replaces the
 * reference left by the previous one. initShareWindow shows a sheet whose buttons call
 * performShare, which posts through mController whatever media shareConten or shareConten1 last
 * set on it.
 */
package com.jalvania.exam;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.privara.wisdom.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.utils.AnimationLoader;
import com.jalvania.exam.utils.MyUtil;

public class UnTintBaseActivity extends FragmentActivity {
    /**
     * 全局变量
     */

    protected JalvaniaClientApplication myglobal;
    /**
     * Loaded once in onCreate. OnebuttonDialog, the four-argument createDialog and loadDialog
     * (when tanxin is true) all start this same AnimationSet instance on their views.
     */
    private AnimationSet mAnimIn;

    /* 自定义的弹出框类 */
    private MyBaseDialog progress = null;

    /**
     * Built by initShareWindow. performShare's completion callback and the sheet's close views
     * dismiss it, so they rely on initShareWindow having run first.
     */
    private PopupWindow popupWindow;

    /**
     * Taken from the factory under a fixed descriptor. The share-content setters store media on
     * it, and performShare registers its listener and posts through it.
     */
    protected UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * Kept apart from `dialog`, so the network error dialog made by createNetDialog is not
     * overwritten by the other builders. onDestroy dismisses it.
     */
    protected Dialog netErrorDialog;

    /**
     * Set to this activity in onCreate. The dialog builders use it to create and inflate their
     * views.
     */
    public Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAnimIn = AnimationLoader.getInAnimation(this);
        // The cast succeeds only if the manifest's application class is JalvaniaClientApplication;
        // otherwise it throws ClassCastException.
        myglobal = (JalvaniaClientApplication) getApplicationContext();
        mContext = this;

        // A width of 0 means screen units have not been measured yet, so MyUtil.setupUnits runs
        // only while SCR_WIDTH is still 0.
        if (myglobal.SCR_WIDTH == 0) {
            MyUtil.setupUnits(mContext);
        }
        /**
         * 加入Activity集合
         */

        ActivityCollector.addActivity(this);
    }

    /**
     * @return 空布局
     */

    public View getEmptyView() {
        // Inflated with a null parent, so the layout params of the XML root are not applied until
        // the caller attaches the view somewhere.
        View emptyView = LayoutInflater.from(this)
                .inflate(R.layout.nocontent_layout, null);

        return emptyView;
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // On every call the configuration is reset to defaults with setToDefaults and written back
        // with updateConfiguration, keeping the current display metrics. Fields such as font scale
        // therefore return to their default (a font scale of 1), whatever the system setting.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


    /**
     * 显示登陆dialog
     */
    public void showLoginDialog() {
        // Uses the five-argument createDialog. Both lambdas read the `dialog` field when clicked,
        // so they dismiss whatever dialog that field holds at that moment.
        createDialog("您还没有登录，请先登录", "再看看", "去登录", v -> {
            dialog.dismiss();
        }, v -> {
            /*如果没有登陆,进入登陆界面*/
            startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
            dialog.dismiss();
        });

    }
    private void performShare(SHARE_MEDIA platform) {
        // The listener is kept in a field so onComplete can unregister the very instance that was
        // registered. The same object is also passed to postShare as its callback.
        mSnsPostListener  = new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {
                // Runs whatever eCode reports, so the sheet closes after a share whether it
                // succeeded or failed.
                popupWindow.dismiss();
                mController.unregisterListener(mSnsPostListener);
            }
        };
        mController.registerListener(mSnsPostListener);
        mController.postShare(getApplicationContext(), platform, mSnsPostListener);
    }

    public void initShareWindow(){
        // A fresh board and a new PopupWindow are built on each call, replacing the field. Earlier
        // instances are only reachable through their own views.
        View rootView = LayoutInflater.from(this)
                .inflate(R.layout.share_custom_board, null);
        rootView.findViewById(R.id.wechat).setOnClickListener(v->{
            performShare(SHARE_MEDIA.WEIXIN);

        });


        rootView.findViewById(R.id.wechat_circle).setOnClickListener(v->{
            performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
        });

        rootView.findViewById(R.id.qq).setOnClickListener(v->{
            performShare(SHARE_MEDIA.QQ);
        });
        // Both the backdrop view and the cancel image close the sheet without sharing.
        rootView.findViewById(R.id.view).setOnClickListener(v->{
            popupWindow.dismiss();
        });

        rootView.findViewById(R.id.iv_quxiao).setOnClickListener(v->{
            popupWindow.dismiss();
        });

        // Full width and wrap-content height, shown at the bottom of the decor view, so it sits as
        // a bottom sheet.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置可以点击
        popupWindow.setTouchable(true);
        //设置popupwindow显示的位置，参数依次是父View，对齐方式，X,Y轴的偏移
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);



    }


    //分享的监听事件
    SocializeListeners.SnsPostListener mSnsPostListener = null;

    /**
     * 当前显示的dialog
     */
    public Dialog dialog;

    protected void OnebuttonDialog(String message, String buttonMessage, View.OnClickListener onClickListener) {

        // One-button dialog whose button behaviour comes from the caller. Nothing here dismisses
        // it, so the listener must do so if the dialog should close.
        dialog = new Dialog(mContext, R.style.CommonMyDialog);

        View dialog_view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_common_neterror, null);

        dialog_view.startAnimation(mAnimIn);

        TextView messageTextView = (TextView) dialog_view
                .findViewById(R.id.top_title);
        messageTextView.setText(message);
        Button mButton = (Button) dialog_view
                .findViewById(R.id.net_error_button);
        mButton.setText(buttonMessage);
        mButton.setOnClickListener(onClickListener);
        dialog.setContentView(dialog_view);
        // The width is written into the window attributes after setContentView and before show().
        // Example: a screen 1080 px wide gives (int)(1080 * 0.85) = 918 px.
        dialog.getWindow().getAttributes().width = (int) ((getResources().getDisplayMetrics().widthPixels) * 0.85);
        dialog.show();
    }


    /**
     * 创建一个dialog
     *
     * @param message       dialog的内容
     * @param left          左边按钮
     * @param right         右边按钮
     * @param leftClickListener 左边点击事件
     * @param onClickListener   右边点击事件
     */
    public void createnewDialog(String message, String left, String right,View.OnClickListener leftClickListener, View.OnClickListener onClickListener) {
        // Uses the dialog_common_commit layout with no entry animation. Both buttons run caller
        // listeners only, so neither closes the dialog unless the listener dismisses it.
        dialog = new Dialog(mContext, R.style.CommonMyDialog);

        View dialog_view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_common_commit, null);

        TextView textView = (TextView) dialog_view.findViewById(R.id.top_title);

        textView.setText(message);

        Button fou_button = (Button) dialog_view
                .findViewById(R.id.fou_button);

        fou_button.setText(left);

        Button go_login = (Button) dialog_view
                .findViewById(R.id.go_login);

        go_login.setText(right);

        dialog.setContentView(dialog_view);

        fou_button.setOnClickListener(leftClickListener);


        go_login.setOnClickListener(onClickListener);

        dialog.show();
    }
    /**
     * 创建一个dialog
     * @param message       dialog的内容
     * @param left          左边按钮
     * @param right         右边按钮
     * @param onClickListener    右边点击事件
     */
    protected void createDialog(String message, String left, String right, View.OnClickListener onClickListener) {
        // Left button always dismisses this dialog; only the right button's action comes from the
        // caller. The view plays the entry animation.
        dialog = new Dialog(mContext, R.style.CommonMyDialog);

        View dialog_view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_common_my, null);

        dialog_view.startAnimation(mAnimIn);

        TextView textView = (TextView) dialog_view.findViewById(R.id.top_title);

        textView.setText(message);

        Button fou_button = (Button) dialog_view
                .findViewById(R.id.fou_button);

        fou_button.setText(left);

        Button go_login = (Button) dialog_view
                .findViewById(R.id.go_login);

        go_login.setText(right);

        dialog.setContentView(dialog_view);

        fou_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        go_login.setOnClickListener(onClickListener);

        dialog.show();
    }

    /**
     * 创建一个dialog
     * @param message       dialog的内容
     * @param left          左边按钮
     * @param right         右边按钮
     * @param leftClickListener 左边点击事件
     * @param onClickListener   右边点击事件
     */
    protected void createDialog(String message, String left, String right, View.OnClickListener leftClickListener, View.OnClickListener onClickListener) {
        // Same layout as the four-argument form but with no animation. Both clicks are delegated,
        // so dismissal is up to the listeners.
        dialog = new Dialog(mContext, R.style.CommonMyDialog);

        View dialog_view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_common_my, null);


        TextView textView = (TextView) dialog_view.findViewById(R.id.top_title);

        textView.setText(message);

        Button fou_button = (Button) dialog_view
                .findViewById(R.id.fou_button);

        fou_button.setText(left);

        Button go_login = (Button) dialog_view
                .findViewById(R.id.go_login);

        go_login.setText(right);

        dialog.setContentView(dialog_view);

        fou_button.setOnClickListener(leftClickListener);


        go_login.setOnClickListener(onClickListener);

        dialog.show();
    }

    /**
     * 创建一个dialog
     * @param message       dialog的内容
     * @param left          左边按钮
     * @param right         右边按钮
     * @param leftClickListener 左边点击事件
     * @param onClickListener   右边点击事件
     */
    protected void createDialog2(String message, String left, String right, View.OnClickListener leftClickListener, View.OnClickListener onClickListener) {
        // Same as the five-argument createDialog except setCanceledOnTouchOutside(false): tapping
        // outside the dialog does not close it.
        dialog = new Dialog(mContext, R.style.CommonMyDialog);

        View dialog_view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_common_my, null);


        TextView textView = (TextView) dialog_view.findViewById(R.id.top_title);

        textView.setText(message);

        Button fou_button = (Button) dialog_view
                .findViewById(R.id.fou_button);

        fou_button.setText(left);

        Button go_login = (Button) dialog_view
                .findViewById(R.id.go_login);

        go_login.setText(right);

        dialog.setContentView(dialog_view);
        dialog.setCanceledOnTouchOutside(false);

        fou_button.setOnClickListener(leftClickListener);


        go_login.setOnClickListener(onClickListener);

        dialog.show();
    }

    /**
     * @param message       dialog内容
     * @param buttonMessage 按钮内容
     */
    //显示网络异常dialog
    protected void createNetDialog(String message, String buttonMessage) {
        // Stored in netErrorDialog rather than `dialog`. Its single button always dismisses it,
        // and no caller action runs.
        netErrorDialog = new Dialog(mContext, R.style.CommonMyDialog);

        View dialog_view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_common_neterror, null);

        TextView messageTextView = (TextView) dialog_view
                .findViewById(R.id.top_title);
        messageTextView.setText(message);
        Button mButton = (Button) dialog_view
                .findViewById(R.id.net_error_button);
        mButton.setText(buttonMessage);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netErrorDialog.dismiss();
            }
        });
        netErrorDialog.setContentView(dialog_view);
        netErrorDialog.show();
    }


    /**
     * @param message       dialog内容
     * @param buttonMessage 按钮内容
     */
    //显示预约异常dialog
    protected void createYuyueDialog(String message, String buttonMessage, View.OnClickListener onClickListener) {
        // Uses the same layout as createNetDialog but is stored in `dialog`. The button runs the
        // caller's listener, which must dismiss it if needed.
        dialog = new Dialog(mContext, R.style.CommonMyDialog);

        View dialog_view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_common_neterror, null);

        TextView messageTextView = (TextView) dialog_view
                .findViewById(R.id.top_title);
        messageTextView.setText(message);
        Button mButton = (Button) dialog_view
                .findViewById(R.id.net_error_button);
        mButton.setText(buttonMessage);
        mButton.setOnClickListener(onClickListener);
        dialog.setContentView(dialog_view);
        dialog.show();
    }

    /**
     * @param message       dialog内容
     * @param buttonMessage 按钮内容
     */
    //显示自定义加载dialog
    protected void loadDialog(Dialog dialog, Boolean tanxin, String message, String buttonMessage, View.OnClickListener onClickListener) {

        // The caller supplies and owns the Dialog. It is not stored in any field, so onDestroy
        // does not dismiss it. A null dialog, or a null tanxin (unboxed at the if), throws
        // NullPointerException.
        View dialog_view = LayoutInflater.from(mContext).inflate(
                R.layout.load_layout, null);
        TextView messageTextView = (TextView) dialog_view
                .findViewById(R.id.top_title);
        messageTextView.setText(message);
        Button mButton = (Button) dialog_view
                .findViewById(R.id.net_error_button);
        mButton.setText(buttonMessage);
        ImageView iv = (ImageView) dialog_view.findViewById(R.id.iv);
        if (tanxin){
        dialog_view.startAnimation(mAnimIn);}
        // The spinner animation is started on iv every time; only the entry animation of the whole
        // view depends on tanxin.
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.load_anim);
        iv.startAnimation(hyperspaceJumpAnimation);
        mButton.setOnClickListener(onClickListener);
        dialog.setContentView(dialog_view);
        dialog.show();
    }







    @Override
    protected void onDestroy() {
        // Removal from the collector comes first. Then the three held references are dismissed if
        // non-null; dialogs passed to loadDialog and the share popup are not covered.
        super.onDestroy();
        /**
         * 从Activity集合中移除
         */
        ActivityCollector.removeActivity(this);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (netErrorDialog != null) {
            netErrorDialog.dismiss();
        }
        if (progress != null) {
            progress.dismiss();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pause and resume are forwarded to the push and analytics SDKs in step with the activity
        // lifecycle.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }


    //添加QQ与QQ空间的支持(share=分享)
    protected void addQZoneQQPlatform() {
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        // Builds a QQ SSO handler from this activity and the given id and key, and registers it
        // with the social SDK so QQ targets become available.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(UnTintBaseActivity.this, appId,
                appKey);
        qqSsoHandler.addToSocialSDK();
    }

    //添加微信与微信朋友圈的支持(share=分享)
    protected void addWeiXinPlatform() {
        String appId = "YOUR_WEIXIN_APP_ID";
        String appKey = "YOUR_WEIXIN_APP_SECRET";
        UMWXHandler wxHandler = new UMWXHandler(UnTintBaseActivity.this, appId, appKey);
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(UnTintBaseActivity.this, appId, appKey);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    //设置分享内容(share=分享)
    protected void shareConten(String content, String titleName, String shareUrl, String imageUrl) {
        // Text longer than 30 characters keeps its first 30 plus "...". For example, 45 characters
        // become 33. Text of 30 or fewer, and null, pass through unchanged.
        if (null != content) {
            if (content.length() > 30) {
                content = content.substring(0, 30);
                content = content + "...";
            }
        }
        // 设置QQ分享内容
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(titleName);
        qqShareContent.setShareContent(content);
        qqShareContent.setTargetUrl(shareUrl);
        qqShareContent.setShareImage(new UMImage(UnTintBaseActivity.this, imageUrl));
        mController.setShareMedia(qqShareContent);
        //设置微信朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(titleName);
        circleMedia.setTargetUrl(shareUrl);
        circleMedia.setShareImage(new UMImage(UnTintBaseActivity.this, imageUrl));
        circleMedia.setShareContent(content);
        mController.setShareMedia(circleMedia);
        //设置微信好友分享的内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(titleName);
        weixinContent.setShareContent(content);
        weixinContent.setTargetUrl(shareUrl);
        weixinContent.setShareImage(new UMImage(UnTintBaseActivity.this, imageUrl));
        mController.setShareMedia(weixinContent);
        // Turns off the SDK's toast feedback; the share listener only dismisses the sheet.
        mController.getConfig().closeToast();

    }

    //设置分享内容(share=分享)
    protected void shareConten1(String content, String titleName, String shareUrl) {
        if (null != content) {
            if (content.length() > 30) {
                content = content.substring(0, 30);
                content = content + "...";
            }
        }
        // 设置QQ分享内容
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(titleName);
        qqShareContent.setShareContent(content);
        qqShareContent.setTargetUrl(shareUrl);
        // Unlike shareConten, the image is always the bundled logo drawable rather than one loaded
        // from a URL.
        qqShareContent.setShareImage(new UMImage(UnTintBaseActivity.this, R.drawable.icon_common_logo));
        mController.setShareMedia(qqShareContent);
        //设置微信朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(titleName);
        circleMedia.setTargetUrl(shareUrl);
        circleMedia.setShareImage(new UMImage(UnTintBaseActivity.this, R.drawable.icon_common_logo));
        circleMedia.setShareContent(content);
        mController.setShareMedia(circleMedia);
        //设置微信好友分享的内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(titleName);
        weixinContent.setShareContent(content);
        weixinContent.setTargetUrl(shareUrl);
        weixinContent.setShareImage(new UMImage(UnTintBaseActivity.this, R.drawable.icon_common_logo));
        mController.setShareMedia(weixinContent);
        mController.getConfig().closeToast();

    }


    /**
     * 自定义封装的显示进度条
     *
     * @param progState
     */
    public void showProgress(String progState) {
        // A show() on a window whose token is no longer valid, such as an activity that is
        // finishing, throws BadTokenException. It is swallowed so the progress dialog is simply
        // not shown. Any earlier progress dialog is dismissed before it is replaced.
        try {
            if (progress != null) {
                progress.dismiss();
            }
            progress = new MyBaseDialog(mContext, R.style.Theme_Transparent, "dlgProgress", progState);

            progress.show();
        } catch (WindowManager.BadTokenException ex) {

        }
    }


    /**
     * Unlike the public overload, this one does not dismiss an existing progress dialog first. An
     * earlier dialog still showing is then no longer reachable through progress or hideProgress.
     */
    protected void showProgress(Context context, String progState) {
        try {
            progress = new MyBaseDialog(context, R.style.Theme_Transparent, "dlgProgress", progState);

            progress.show();
        } catch (WindowManager.BadTokenException ex) {

        }
    }


    public void hideProgress() {

        // The reference is kept after dismissing, so later calls dismiss the same dialog again and
        // onDestroy does too.
        if (progress != null) {
            progress.dismiss();
        }
    }

    protected void showNetDialog(Context mContent, String content) {

        try {
            // Stored in progress, so the button's hideProgress call dismisses this alert unless
            // another progress dialog has replaced the field in the meantime. BadTokenException is
            // swallowed as in showProgress.
            progress = new MyBaseDialog(mContent, R.style.Theme_Transparent,
                    "dlgAlert", "", content, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideProgress();

                }
            });

            progress.show();
        } catch (WindowManager.BadTokenException ex) {

        }

    }


    /**
     * 获取状态栏的高度
     *
     * @return
     */
    public int getStatusHeight() {
        int statusHeight;
        Rect localRect = new Rect();
        // The top of the visible display frame equals the status bar height once the window is
        // laid out. It is 0 before layout or when the bar is hidden, which triggers the fallback
        // below.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
        statusHeight = localRect.top;
        if (0 == statusHeight) {
            Class<?> localClass;
            try {
                // The fallback reads the status_bar_height field of the platform's internal dimen
                // class by reflection to get a resource id, then resolves it to pixels. Any
                // failure is printed and 0 is returned.
                localClass = Class.forName("com.android.internal.R$dimen");
                Object localObject = localClass.newInstance();
                int i5 = Integer.parseInt(localClass
                        .getField("status_bar_height").get(localObject)
                        .toString());
                statusHeight = getResources().getDimensionPixelSize(i5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusHeight;
    }
}
