/*
 * Shares text, an image, a title and a link through the Umeng social SDK, for subclasses that
 * supply the content. The five-argument shareSocial stores the content in the share fields,
 * registers the WEIXIN, WEIXIN_CIRCLE, QQ and QZONE handlers and content, and opens the SDK's
 * share board. The six-argument overload only stores the content plus an id, so a later
 * postShare(shareType) sends directly to one platform. Every path reads the same share fields and
 * configures the one shared mUMSocialServiceCtrl. Post results reach mSnsListener, which calls the
 * subclass's successShare only once a positive id has been stored.
 */
package com.privara.wisdom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.privara.utils.MyBaseDialog;
import com.privara.utils.MyUtil;
import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public abstract class FenxiangBaseActivity extends UIBaseAcivity {

	/**
	 * Descriptor key handed to UMServiceFactory when the controller below is obtained.
	 */
	String BASE_DESCRIPTOR = "umeng";
	/**
	 * Single SDK controller that every method here configures and posts through; each
	 * setShareContent/setShareMedia call targets this instance.
	 */
	public UMSocialService mUMSocialServiceCtrl = UMServiceFactory
			.getUMSocialService(BASE_DESCRIPTOR, RequestType.SOCIAL);

	// 微信ID，secret
	public static final String weixin_appId = "YOUR_WEIXIN_APP_ID";
	public static final String weixin_appSecret = "YOUR_WEIXIN_APP_SECRET";

	// 人人ID，secret
	public static final String renren_appId = "YOUR_RENREN_APP_ID";
	public static final String renren_key = "YOUR_RENREN_KEY";
	public static final String renren_secret_key = "YOUR_RENREN_SECRET_KEY";

	// QQ ，secret
	public static final String qq_appId = "YOUR_QQ_APP_ID";
	public static final String qq_appSecret = "YOUR_QQ_APP_SECRET";

	/**
	 * Type codes accepted by postShare. Only 0, 1 and 3 have a branch there, so SHARE_TYPE_SINA
	 * (2) or any other value leaves postShare doing nothing beyond its empty-text fallback.
	 */
	public static final int SHARE_TYPE_WEIXIN = 0;
	public static final int SHARE_TYPE_CIRCLE = 1;
	public static final int SHARE_TYPE_SINA = 2;
	public static final int SHARE_TYPE_QQ_ZONE = 3;
	/**
	 * Current share content, overwritten by both shareSocial overloads. An empty image path means
	 * the bundled R.drawable.icon_logo_100 is used instead, and the fields must not be null
	 * because equals/trim are called on them.
	 */
	public String shareTextBase = "";
	public String shareImgPathBase = "";
	public String shareImgLocalPathBase = "";
	public String shareTitleBase = "";
	public String shareURLBase = "";
	public String shareWeixinKey = "";
	/**
	 * Caller-supplied id forwarded to successShare. It stays 0 until the six-argument shareSocial
	 * sets it and is never reset, so after one such call later results are still reported with
	 * that id.
	 */
	private int id = 0;
	private SocializeListeners.UMAuthListener mOatuthListener;
	private SocializeListeners.SnsPostListener mSnsListener;
	private SocializeListeners.MulStatusListener mComListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 创建授权回调监听器
		initCallbackListeners();
		// Read through MyUtil.getMetaValue under the key "WEIXIN_APP_ID"; the handlers below are
		// built from the weixin_appId constant instead.
		shareWeixinKey = MyUtil.getMetaValue(mContext, "WEIXIN_APP_ID");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Any click closes dlgBox when it is non-null, whichever view was clicked.
	 */
	private final View.OnClickListener OnClickLtn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.getId();
			if (dlgBox != null)
				dlgBox.dismiss();
		}

	};
	private MyBaseDialog dlgBox;

	/**
	 * Builds the three SDK callbacks once, before any share can run. The auth listener only logs,
	 * the multi-status listener is empty, and only mSnsListener carries results back to the
	 * subclass.
	 */
	private void initCallbackListeners() {
		// 创建授权回调监听器
		mOatuthListener = new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA arg0) {
				Log.d("TestData", "OauthCallbackListener onStart");
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA arg1) {
				Log.d("TestData", "OauthCallbackListener onError");
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA arg1) {
				Log.d("TestData", "OauthCallbackListener onComplete");
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media) {
				Log.d("TestData", "OauthCallbackListener onCancel");
			}
		};

		// 创建分享监听器
		mSnsListener = new SocializeListeners.SnsPostListener() {
			// 开始分享
			@Override
			public void onStart() {

			}

			// 分享完成，newin为分享到的第三方平台,stCode为分享结果
			@Override
			public void onComplete(SHARE_MEDIA newin, int stCode,
					SocializeEntity entity) {
				// A positive id means the six-argument shareSocial was used. For example,
				// shareSocial(..., 42) then postShare(SHARE_TYPE_WEIXIN) makes onComplete call
				// successShare(WEIXIN, stCode, entity, 42). stCode is passed on unchecked, so the
				// subclass must tell success from failure itself.
				if(id>0){
					successShare(newin, stCode, entity,id);
				}
			}
		};

		// 创建多平台分享监听器
		mComListener = new SocializeListeners.MulStatusListener() {
			// 开始分享
			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(MultiStatus arg0, int arg1,
					SocializeEntity arg2) {

			}
		};
	}

	/**
	 * The fields must be assigned first because setShareContent, addWXPlatform and
	 * addQQQZonePlatform all read them. cleanListeners runs before registerListener so that
	 * repeated shares keep a single registration of mSnsListener. openShare then shows the board,
	 * with content already set on the controller.
	 */
	public void shareSocial(String shareTextBase0, String shareImgPathBase0,
			String shareImgLocalPathBase0, String shareTitleBase0,
			String shareURLBase0) {
		shareTextBase = shareTextBase0;
		shareImgPathBase = shareImgPathBase0;
		shareImgLocalPathBase = shareImgLocalPathBase0;
		shareTitleBase = shareTitleBase0;
		shareURLBase = shareURLBase0;
		setShareContent();
		addWXPlatform();
		addQQQZonePlatform();
		mUMSocialServiceCtrl.getConfig().cleanListeners();
		mUMSocialServiceCtrl.getConfig().registerListener(mSnsListener);
		mUMSocialServiceCtrl.openShare(this, false);
	}
	/**
	 * Stores content and id only: it registers no handler or listener and opens no UI, so the
	 * caller must follow up with postShare to actually send.
	 */
	public void shareSocial(String shareTextBase0, String shareImgPathBase0,
			String shareImgLocalPathBase0, String shareTitleBase0,
			String shareURLBase0,int id) {
		this.id=id;
		shareTextBase = shareTextBase0;
		shareImgPathBase = shareImgPathBase0;
		shareImgLocalPathBase = shareImgLocalPathBase0;
		shareTitleBase = shareTitleBase0;
		shareURLBase = shareURLBase0;
	}
	/**
	 * Sends straight to one platform without the share board, passing mSnsListener with the post
	 * rather than through the config.
	 */
	public void postShare(int shareType) {

		// Whitespace-only text is replaced by the title. For example, text "  " with title "News"
		// shares "News".
		if(shareTextBase.trim().equals(""))
			shareTextBase=shareTitleBase;
		
		// Each branch creates and registers its platform handler before posting, so postShare also
		// works when the share board was never opened.
		if (shareType == SHARE_TYPE_WEIXIN) {
			UMWXHandler wxHandler = new UMWXHandler(this,
					FenxiangBaseActivity.weixin_appId,
					FenxiangBaseActivity.weixin_appSecret);
			wxHandler.addToSocialSDK();
			wxHandler.setTitle(shareTitleBase);
			wxHandler.setTargetUrl(shareURLBase);
			wxHandler.showCompressToast(false);
			UMImage mUMImgBitmap = null;
			// An empty image path falls back to the bundled logo; any other value is passed to
			// UMImage as given.
			if (shareImgPathBase.equals(""))
				mUMImgBitmap = new UMImage(FenxiangBaseActivity.this,
						R.drawable.icon_logo_100);
			else
				mUMImgBitmap = new UMImage(FenxiangBaseActivity.this,
						shareImgPathBase);

			mUMSocialServiceCtrl.setShareContent(shareTextBase);
			mUMSocialServiceCtrl.setShareMedia(mUMImgBitmap);
			mUMSocialServiceCtrl.postShare(this, SHARE_MEDIA.WEIXIN,
					mSnsListener);
		} else if (shareType == SHARE_TYPE_CIRCLE) {
			UMWXHandler wxCircleHandler = new UMWXHandler(this,
					FenxiangBaseActivity.weixin_appId,
					FenxiangBaseActivity.weixin_appSecret);
			wxCircleHandler.setToCircle(true);
			wxCircleHandler.setTitle(shareTitleBase);
			wxCircleHandler.setTargetUrl(shareURLBase);
			wxCircleHandler.addToSocialSDK();
			wxCircleHandler.showCompressToast(false);
			UMImage mUMImgBitmap = null;
			if (shareImgPathBase.equals(""))
				mUMImgBitmap = new UMImage(FenxiangBaseActivity.this,
						R.drawable.icon_logo_100);
			else
				mUMImgBitmap = new UMImage(FenxiangBaseActivity.this,
						shareImgPathBase);
			mUMSocialServiceCtrl.setShareContent(shareTextBase);
			mUMSocialServiceCtrl.setShareMedia(mUMImgBitmap);
			mUMSocialServiceCtrl.postShare(this, SHARE_MEDIA.WEIXIN_CIRCLE,
					mSnsListener);
		} else if (shareType == SHARE_TYPE_QQ_ZONE) {
			UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
					FenxiangBaseActivity.qq_appId,
					FenxiangBaseActivity.qq_appSecret);
			qqSsoHandler.setTargetUrl(shareURLBase);
			qqSsoHandler.addToSocialSDK();
			QQShareContent qqShareContent = new QQShareContent();
			qqShareContent.setShareContent(shareTitleBase);
			qqShareContent.setTitle(shareTitleBase);
			UMImage mUMImgBitmap = null;
			if (!shareImgPathBase.equals(""))
				mUMImgBitmap = new UMImage(FenxiangBaseActivity.this,
						shareImgPathBase);
			else
				mUMImgBitmap = new UMImage(FenxiangBaseActivity.this,
						R.drawable.icon_logo_100);
			qqShareContent.setShareMedia(mUMImgBitmap);
			qqShareContent.setTargetUrl(shareURLBase);
			mUMSocialServiceCtrl.setShareMedia(qqShareContent);
			mUMSocialServiceCtrl.postShare(this, SHARE_MEDIA.QQ, mSnsListener);
		}
	}
	
	/**
	 * Called from mSnsListener after a post completes, only while the stored id is positive.
	 */
	public abstract void successShare(SHARE_MEDIA newin, int stCode,
			SocializeEntity entity,int id);

	/**
	 * Sets the per-platform share content on the controller for the share board: plain text,
	 * WeiXinShareContent, CircleShareContent, QZoneShareContent and QQShareContent, each carrying
	 * the shared title and link.
	 */
	private void setShareContent() {
		// 参数1为上下文，参数2为QQ AppID，参数3为QQ Appkey
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
				FenxiangBaseActivity.qq_appId,
				FenxiangBaseActivity.qq_appSecret);
		qZoneSsoHandler.addToSocialSDK();

		mUMSocialServiceCtrl.setShareContent(shareTextBase);

		UMImage mUMImgBitmap = null;
		if (!shareImgPathBase.equals(""))
			mUMImgBitmap = new UMImage(FenxiangBaseActivity.this,
					shareImgPathBase);
		else
			mUMImgBitmap = new UMImage(FenxiangBaseActivity.this,
					R.drawable.icon_logo_100);

		UMImage localImage = null;

		if (!shareImgLocalPathBase.equals(""))
			localImage = new UMImage(FenxiangBaseActivity.this,
					shareImgLocalPathBase);
		else
			localImage = new UMImage(FenxiangBaseActivity.this,
					R.drawable.icon_logo_100);

		// 设置分享视频
		UMVideo umVideo = new UMVideo(
				"http://v.youku.com/v_show/id_XNTc0ODM4OTM2.html");
		umVideo.setTitle(shareTitleBase);
		umVideo.setThumb(mUMImgBitmap);

		// 设置分享音乐
		UMusic uMusic = new UMusic(
				"http://music.huoxing.com/upload/20130330/1364651263157_1085.mp3");
		uMusic.setAuthor("umeng");
		uMusic.setTitle("天籁之音");
		uMusic.setThumb("http://www.umeng.com/images/pic/social/chart_1.png");

		// 设置微信分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(shareTextBase);
		weixinContent.setTitle(shareTitleBase);
		weixinContent.setTargetUrl(shareURLBase);
		weixinContent.setShareMedia(mUMImgBitmap);
		mUMSocialServiceCtrl.setShareMedia(weixinContent);

		// 设置微信朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareTextBase);
		circleMedia.setTitle(shareTitleBase);
		circleMedia.setShareMedia(mUMImgBitmap);

		circleMedia.setTargetUrl(shareURLBase);
		mUMSocialServiceCtrl.setShareMedia(circleMedia);

		// 设置QQ空间分享内容
		UMImage qzoneImage = new UMImage(FenxiangBaseActivity.this,
				shareImgPathBase);
		qzoneImage.setTargetUrl(shareURLBase);
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareTextBase);
		qzone.setTargetUrl(shareURLBase);
		qzone.setTitle(shareTitleBase);
		qzone.setShareMedia(mUMImgBitmap);
		mUMSocialServiceCtrl.setShareMedia(qzone);

		 Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
		 R.drawable.icon_logo_100);
		 umVideo.setThumb(new UMImage(this, bitmap));

		// 设置QQ分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle(shareTitleBase);
		// The QQ content built here carries the music item as its media rather than the share
		// image.
		qqShareContent.setShareMedia(uMusic);
		qqShareContent.setTargetUrl(shareURLBase);
		mUMSocialServiceCtrl.setShareMedia(qqShareContent);
	}

	/**
	 * Registers two WEIXIN handlers, one for direct chats and one with setToCircle(true) for
	 * WEIXIN_CIRCLE, and sets plain text and an image on the controller.
	 */
	private void addWXPlatform() {
		UMWXHandler wxHandler = new UMWXHandler(this, weixin_appId, weixin_appSecret);
		wxHandler.setTitle(shareTitleBase);
		wxHandler.setTargetUrl(shareURLBase);
		wxHandler.addToSocialSDK();

		UMImage mUMImgBitmap = null;
		if (!shareImgPathBase.equals(""))
			mUMImgBitmap = new UMImage(FenxiangBaseActivity.this,
					shareImgPathBase);
		else
			mUMImgBitmap = new UMImage(FenxiangBaseActivity.this,
					R.drawable.icon_logo_100);

		mUMSocialServiceCtrl.setShareContent(shareTextBase);
		mUMSocialServiceCtrl.setShareMedia(mUMImgBitmap);
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this,
				FenxiangBaseActivity.weixin_appId,
				FenxiangBaseActivity.weixin_appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.setTitle(shareTitleBase);
		wxCircleHandler.setTargetUrl(shareURLBase);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * Registers the QQ and QZONE SSO handlers with the QQ constants, then sets plain text and an
	 * image titled with shareTitleBase on the controller.
	 */
	private void addQQQZonePlatform() {
		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, qq_appId,	qq_appSecret);
		qqSsoHandler.setTargetUrl(shareURLBase);
		qqSsoHandler.addToSocialSDK();

		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
				FenxiangBaseActivity.qq_appId,
				FenxiangBaseActivity.qq_appSecret);
		qZoneSsoHandler.addToSocialSDK();
	

		UMImage mImage=null;
		if (!shareImgPathBase.equals(""))
			mImage = new UMImage(FenxiangBaseActivity.this,
					shareImgPathBase);
		else
			mImage = new UMImage(FenxiangBaseActivity.this,
					R.drawable.icon_logo_100);
		mImage.setTitle(shareTitleBase);
		// 设置qq分享内容
		mUMSocialServiceCtrl.setShareContent(shareTextBase);
		mUMSocialServiceCtrl.setShareMedia(mImage);
	}
}
