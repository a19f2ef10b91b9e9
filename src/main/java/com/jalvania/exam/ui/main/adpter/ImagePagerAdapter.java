/*
 * Backs a banner ViewPager whose pages are shared ImageViews, paired by index with RollShowModel
 * entries. With more than three entries it reports a huge page count and folds every position back
 * onto the real lists with a modulo, so swiping appears endless. Each page's click reads its
 * entry's jump URL: "ssh" links open app screens, send a broadcast, check login or offer an
 * app-market update; other non-empty links open H5Activity. Both dialog builders store their
 * dialog in one field, which the click lambdas later dismiss.
 */
package com.jalvania.exam.ui.main.adpter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.jalvania.exam.model.RollShowModel;
import com.jalvania.exam.ui.expert.MainNewExpertActivity;
import com.jalvania.exam.ui.find.FeedbackBehaviourActivity;
import com.jalvania.exam.ui.find.ReviewInfoActivity;
import com.jalvania.exam.ui.find.TestListActivity;
import com.jalvania.exam.ui.main.MainActivitiesActivity;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.ui.topic.H5Activity;
import com.jalvania.exam.ui.topic.MainTopicActivity;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<ImageView> imageViews;
	private int size;
	private ArrayList<RollShowModel> datas;
	/**
	 * size is taken from imageViews only, yet getRealPosition also indexes datas, so both lists
	 * are expected to line up entry for entry.
	 */
	public ImagePagerAdapter(Context context, ArrayList<RollShowModel> datas,
                             ArrayList<ImageView> imageViews) {
		this.context = context;
		this.datas = datas;
		this.imageViews = imageViews;
		size = imageViews.size();
	}
	@Override
	public int getCount() {
		// 超过3张时无限循环
		if (datas.size() > 3) {
			// Each reported position maps back to a real entry through getRealPosition.
			return Integer.MAX_VALUE;
		} else {
			return datas.size();

		}

	}



	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// The stored ImageView instance itself is attached, not a copy; destroyItem detaches that
		// same instance.
		container.addView(imageViews.get(getRealPosition(position)));
		String jumpUrl = datas.get(getRealPosition(position)).getJumpurl();
        String title = datas.get(getRealPosition(position)).getTitle();
		// The listener is replaced each time the page is instantiated and captures that entry's
		// jumpUrl and title.
		imageViews.get(getRealPosition(position)).setOnClickListener(v -> {
			if (!TextUtils.isEmpty(jumpUrl)){
				// Links starting with "ssh" are handled inside the app; any other non-empty link
				// goes to the web page branch below.
				if (jumpUrl.startsWith("ssh")){
				if ("ssh://home_exerciselist".equals(jumpUrl)){
					context.startActivity(new Intent(context,MainActivitiesActivity.class));
				}else if ("ssh://home_articlelist".equals(jumpUrl)){
					context.startActivity(new Intent(context,MainTopicActivity.class));
				}else if ("ssh://expertlist".equals(jumpUrl)){
					context.startActivity(new Intent(context,MainNewExpertActivity.class));
				}else if ("ssh://testlist".equals(jumpUrl)){
					context.startActivity(new Intent(context,TestListActivity.class));
				}
				else if ("ssh://dingyuelist".equals(jumpUrl)){
					// This link sends a broadcast with this action instead of starting an
					// activity.
					Intent intent = new Intent("com.godingyue");
					context.sendBroadcast(intent);
				}else if (jumpUrl.contains("testhome") && jumpUrl.contains("cid")){
					// Login is judged by a non-empty "id" stored under "user_info"; the "" default
					// counts as logged out.
					if (TextUtils.isEmpty((String) SPutils.get(context,"user_info","id",""))){
                        // 提示登录
                        createDialog("您还没有登录，请先登录","再看看","去登录",v1 -> dialog.dismiss(),v1 -> {
                            // The lambdas read the dialog field, which createDialog has set by the
                            // time a button can be tapped.
                            context.startActivity(new Intent(context, MyLoginActivity.class));
                            dialog.dismiss();
                        });
                    }else {
						// cid 取链接的最后一个字符
						String cid = jumpUrl.substring(jumpUrl.length()-1, jumpUrl.length());
						// The last character of the link picks the target, e.g. a link ending
						// "cid=1" gives "1" and opens ReviewInfoActivity with that cid; "2" opens
						// feedback; any other character does nothing.
						if ("1".equals(cid)){
							Intent intent = new Intent(context, ReviewInfoActivity.class);
							intent.putExtra("cid",cid);
							context.startActivity(intent);
						}else if ("2".equals(cid)){
							FeedbackBehaviourActivity.actionStart(context);
						}

					}
				}else {
					// 未知的 ssh 链接，提示去应用市场更新
					OnebuttonDialog("该版本不是最新版","我知道了",v1 -> {
						// Closing the dialog first leaves the market screen unobstructed.
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setAction("android.intent.action.MAIN");
						// Finds activities in the APP_MARKET category and opens this app's details
						// page in the first one found.
						intent.addCategory("android.intent.category.APP_MARKET");
						PackageManager pm = context.getPackageManager();
						List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
						if (infos != null && infos.size() > 0) {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse("market://details?id=" + context.getPackageName()));
							i.setPackage(infos.get(0).activityInfo.packageName);
							context.startActivity(i);
						} else {
							ToastUtils.shortshow(context,"您的手机未安装应用市场");
						}
					});
				}
				}else {
					// Non-"ssh" links are shown in H5Activity, which receives the link and the
					// banner title as extras.
					Intent intent = new Intent(context,H5Activity.class);
					intent.putExtra("url",jumpUrl);
                    intent.putExtra("title",title);
					context.startActivity(intent);
				}
			}
		});

		return imageViews.get(getRealPosition(position));
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Uses the same modulo mapping as instantiateItem so the right shared view is removed.
		container.removeView(imageViews.get(getRealPosition(position)));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so identity comparison is enough.
		return view == object;
	}

	private int getRealPosition(int position) {
		// With 5 images, position 1002 gives 1002 % 5 = 2, the third image.
		return position % size;
	}
	/**
	 * Both builders overwrite this one field, so a later dialog replaces the reference to an
	 * earlier one.
	 */
	private Dialog dialog ;
	/**
	 * Single-button dialog that ignores outside touches and sets its width to 90% of the screen,
	 * e.g. 1080 px gives 972 px.
	 */
	protected void OnebuttonDialog(String imformation, String inbutton, View.OnClickListener onclick) {
		dialog = new Dialog(context, R.style.CommonMyDialog);
		View dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_common_neterror, null);
		TextView messageTextView = dialog_view.findViewById(R.id.top_title);
		messageTextView.setText(imformation);
		Button mButton = (Button) dialog_view.findViewById(R.id.net_error_button);
		mButton.setText(inbutton);
		mButton.setOnClickListener(onclick);
		dialog.setContentView(dialog_view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().getAttributes().width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
		dialog.show();
	}

	/**
	 * Two-button dialog with separate left and right listeners; unlike OnebuttonDialog it leaves
	 * outside-touch behaviour and width at their defaults.
	 */
	protected void createDialog(String title,String leftTitle,String rightTitle,View.OnClickListener onClickListener,View.OnClickListener rightClickListener){
		dialog = new Dialog(context,R.style.CommonMyDialog);
		View dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_common_my,null);
		TextView textView = dialog_view.findViewById(R.id.top_title);
		textView.setText(title);
		Button fou_button = dialog_view.findViewById(R.id.fou_button);
		fou_button.setText(leftTitle);
		Button go_login = dialog_view.findViewById(R.id.go_login);
		go_login.setText(rightTitle);
		dialog.setContentView(dialog_view);
		fou_button.setOnClickListener(onClickListener);
		go_login.setOnClickListener(rightClickListener);
		dialog.show();
	}
}
