package com.privara.wisdom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.privara.utils.MyBaseDialog;
import com.privara.utils.MyGlobal;
import com.privara.utils.MyUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Base for the app's screens. Supplies myglobal, mContext, the progress dialog, toasts, shared
 * image-loader options and drawable cleanup on destroy.
 */
public abstract class UIBaseAcivity extends Activity {

	protected MyGlobal myglobal;
	protected Context mContext;

	public ProgressDialog prog = null;
	private MyBaseDialog progress = null;

	public static final int REQUEST_CODE_GALLERY = 33;
	public static final int REQUEST_CODE_TAKE_PICTURE = 34;
	public static final int REQUEST_CODE_CROP_IMAGE = 35;

	public static final int REQUEST_VIEW_PHOT0 = 36;

	public static final int REQUEST_CODE_PRODUCT = 37;
	public static final int REQUEST_CODE_NEWS = 38;

	private boolean thread_flag = false;
	private final Object lock_thread_flag = new Object();

	public ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions optionsPracticeClassIcon = null;
	public DisplayImageOptions optionsPracticeImg = null;
	public DisplayImageOptions optionsProfessorImg = null;
	public DisplayImageOptions optionsFindImg = null;
	public DisplayImageOptions optionsFindClassImg = null;
	public DisplayImageOptions optionsUserImg = null;
	public DisplayImageOptions optionsUserGirlImg = null;
	public DisplayImageOptions optionsUserIcon = null;
	public DisplayImageOptions optionsUserGirlIcon = null;
	public DisplayImageOptions optionsAdvertiseImg = null;
	public DisplayImageOptions optionsAdvertiseImg2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requires the application class to be MyGlobal; otherwise this cast throws on every
		// screen.
		myglobal = (MyGlobal) getApplicationContext();
		mContext = this;

		// Screen units are computed once per process, while SCR_WIDTH is still 0.
		if (myglobal.SCR_WIDTH == 0) {
			MyUtil.setupUnits(mContext);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so user info lost with the process is reloaded before subclasses
		// read myglobal.user.
		initInfo();
		initImageOption();
	}

	private void initInfo() {
		// Reloads when the user object is missing, or when the invoker key or access token is null
		// or empty.
		if (myglobal.user == null || myglobal.user.getInvokerKey() == null
				|| myglobal.user.getInvokerKey().equals("")
				|| myglobal.user.getAccessToken() == null
				|| myglobal.user.getAccessToken().equals("")) {
			MyUtil.loadUserInfo(mContext);
		}
	}

	/**
	 * Each option set is built once per activity instance; later resumes reuse it. Each set shows
	 * one drawable for loading, empty URI and failure alike.
	 */
	private void initImageOption() {
		if (optionsPracticeClassIcon == null) {
			optionsPracticeClassIcon = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.icon_defalt_energy_field) // resource
																				// or
																				// drawable
					.showImageForEmptyUri(R.drawable.icon_defalt_energy_field) // resource
																				// or
																				// drawable
					.showImageOnFail(R.drawable.icon_defalt_energy_field) // resource
																			// or
																			// drawable
					.cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true)
					// 圆角参数(半径)
					.displayer(new RoundedBitmapDisplayer(5)).build(); // 设置圆角弧度
		}

		if (optionsPracticeImg == null) {
			optionsPracticeImg = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.img_default_pic) // resource
																	// or
																	// drawable
					.showImageForEmptyUri(R.drawable.img_default_pic) // resource
																		// or
																		// drawable
					.showImageOnFail(R.drawable.img_default_pic) // resource or
																	// drawable
					.cacheInMemory(true).cacheOnDisc(true).build();
		}

		if (optionsProfessorImg == null) {
			optionsProfessorImg = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.bg_odd_color) // resource or
																	// drawable
					.showImageForEmptyUri(R.drawable.bg_odd_color) // resource
																	// or
																	// drawable
					.showImageOnFail(R.drawable.bg_odd_color) // resource or
																// drawable
					.cacheInMemory(true).cacheOnDisc(true).build();
		}

		if (optionsFindImg == null) {
			optionsFindImg = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.img_default_pic) // resource
																	// or
																	// drawable
					.showImageForEmptyUri(R.drawable.img_default_pic) // resource
																		// or
																		// drawable
					.showImageOnFail(R.drawable.img_default_pic) // resource or
																	// drawable
					.cacheInMemory(true).cacheOnDisc(true).build();
		}

		if (optionsFindClassImg == null) {
			optionsFindClassImg = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.img_default_pic) // resource
																	// or
																	// drawable
					.showImageForEmptyUri(R.drawable.img_default_pic) // resource
																		// or
																		// drawable
					.showImageOnFail(R.drawable.img_default_pic) // resource or
																	// drawable
					.cacheInMemory(true).cacheOnDisc(true).build();
		}

		if (optionsUserImg == null) {
			optionsUserImg = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.img_default_boy_1) // resource
																	// or
																	// drawable
					.showImageForEmptyUri(R.drawable.img_default_boy_1) // resource
																		// or
																		// drawable
					.showImageOnFail(R.drawable.img_default_boy_1) // resource
																	// or
																	// drawable
					.cacheInMemory(true).cacheOnDisc(true).build();
		}

		if (optionsUserGirlImg == null) {
			optionsUserGirlImg = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.img_default_girl_1) // resource
																		// or
																		// drawable
					.showImageForEmptyUri(R.drawable.img_default_girl_1) // resource
																			// or
																			// drawable
					.showImageOnFail(R.drawable.img_default_girl_1) // resource
																	// or
																	// drawable
					.cacheInMemory(true).cacheOnDisc(true).build();
		}

		if (optionsUserIcon == null) {
			optionsUserIcon = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.icon_default_boy_1) // resource
																		// or
																		// drawable
					.showImageForEmptyUri(R.drawable.icon_default_boy_1) // resource
																			// or
																			// drawable
					.showImageOnFail(R.drawable.icon_default_boy_1) // resource
																	// or
																	// drawable
					.cacheInMemory(true).cacheOnDisc(true).build();
		}

		if (optionsUserGirlIcon == null) {
			optionsUserGirlIcon = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.icon_default_girl_1) // resource
																		// or
																		// drawable
					.showImageForEmptyUri(R.drawable.icon_default_girl_1) // resource
																			// or
																			// drawable
					.showImageOnFail(R.drawable.icon_default_girl_1) // resource
																		// or
																		// drawable
					.cacheInMemory(true).cacheOnDisc(true).build();
		}

		if (optionsAdvertiseImg == null) {
			optionsAdvertiseImg = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.bg_splash) // resource or
																// drawable
					.showImageForEmptyUri(R.drawable.bg_splash) // resource or
																// drawable
					.showImageOnFail(R.drawable.bg_splash) // resource or
															// drawable
					.cacheInMemory(true).cacheOnDisc(true).build();
		}

		if (optionsAdvertiseImg2 == null) {
			optionsAdvertiseImg2 = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.bg_login_3) // resource or
																// drawable
					.showImageForEmptyUri(R.drawable.bg_login_3) // resource or
																// drawable
					.showImageOnFail(R.drawable.bg_login_3) // resource or
															// drawable
					.cacheInMemory(true).cacheOnDisc(true).build();
		}
	}

	// For Thread
	public void setThread_flag(boolean val) {
		// Every read and write goes through lock_thread_flag, so a value set on one thread is seen
		// by the others.
		synchronized (lock_thread_flag) {
			thread_flag = val;
		}
	}

	public boolean getThread_flag() {
		synchronized (lock_thread_flag) {
			return thread_flag;
		}
	}

	/**
	 * Each call dismisses any stored dialog before replacing it, so only one is shown at a time.
	 * BadTokenException is swallowed when the window cannot host a dialog, and nothing is shown.
	 */
	public void showProgress(String progState) {
		try {
			hideProgress();
			progress = new MyBaseDialog(mContext, R.style.Theme_Transparent,
					"dlgProgress", progState);
			progress.show();
		} catch (WindowManager.BadTokenException e) {
		}
	}

	public void showProgress(Context context, String progState) {
		try {
			hideProgress();
			progress = new MyBaseDialog(context, R.style.Theme_Transparent,
					"dlgProgress", progState);
			progress.show();
		} catch (WindowManager.BadTokenException e) {
		}

	}

	public void hideProgress() {
		if (progress != null) {
			progress.dismiss();
		}
	}

	/**
	 * A BadTokenException here is swallowed, so the toast is silently dropped.
	 */
	public void displayToastShort(String msg) {
		try {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		} catch (WindowManager.BadTokenException e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleanup runs after super.onDestroy, on the whole content tree.
		View view = getWindow().getDecorView().findViewById(
				android.R.id.content);
		nullViewDrawablesRecursive(view);
	}

	/**
	 * Children are cleared before their parent. A leaf view fails the ViewGroup cast; the
	 * exception is caught, and the leaf falls through to nullViewDrawable.
	 */
	public static void nullViewDrawablesRecursive(View view) {
		if (view != null) {
			try {
				ViewGroup viewGroup = ((ViewGroup) view);
				int childCount = viewGroup.getChildCount();
				for (int index = 0; index < childCount; index++) {
					View child = viewGroup.getChildAt(index);
					nullViewDrawablesRecursive(child);
				}
			} catch (Exception e) {

			}
			nullViewDrawable(view);
		}
	}

	/**
	 * This will call {@link Drawable#setCallback}(null) to help gc. Exceptions
	 * are caught because this sometimes crashes.
	 */
	public static void nullViewDrawable(View view) {
		try {
			Drawable drawable = view.getBackground();
			if (drawable != null) {
				drawable.setCallback(null);
			}
			// setBackground exists only from JELLY_BEAN (API 16); older versions need
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackgroundDrawable(null);
			} else {
				view.setBackground(null);
			}
		} catch (Exception e) {
		}
		// In its own try block, so a failure while clearing the background still lets the image
		// drawable be cleared.
		try {
			if (view instanceof ImageView) {
				ImageView imageView = (ImageView) view;
				Drawable drawable = imageView.getDrawable();
				if (drawable != null) {
					drawable.setCallback(null);
				}
				imageView.setImageDrawable(null);
			}
		} catch (Exception e) {
		}
	}

}
