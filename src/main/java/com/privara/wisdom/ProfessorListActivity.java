/*
 * Shows a list of professors as a looping cover-flow carousel and, for the selected one, their
 * name and note in a freshly built WebView, with buttons to phone or message them. onResume
 * requests the list from the server (request type 12) while the local list is empty. The handler
 * receives the reply, and on success performFilter copies the shared myglobal.arrayProfessor into
 * arrayList and builds or refreshes the carousel adapter. The adapter reports far more items than
 * the list holds and maps each position back by modulo. Selection events set selPosition, which
 * the click handlers then use to index myglobal.arrayProfessor.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.flicking.FancyCoverFlow;
import com.privara.flicking.FancyCoverFlowAdapter;
import com.privara.items.ProfessorItem;
import com.privara.utils.MyBaseDialog;
import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;
import com.jalvania.exam.widget.RoundedImageView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ProfessorListActivity extends UIBaseAcivity implements View.OnClickListener {

	/**
	 * Set by the first back press and cleared by a runnable 2 seconds later; a second press while
	 * it is set finishes the activity.
	 */
	boolean isPressedBack = false;// 按过返回按钮
	FancyCoverFlow m_flickingView = null;
	private ViewGroupExampleAdapter adapter;
	public ArrayList<ProfessorItem> arrayList = new ArrayList<ProfessorItem>();
	private TextView professorName = null;
	private TextView tvTemp = null;
	private WebView tvProfessorNote = null;
	private LinearLayout li_web_frame;
	/**
	 * Index into arrayList and myglobal.arrayProfessor; onItemSelected always reduces it modulo
	 * the list size, and it stays 0 until a selection arrives.
	 */
	private int selPosition = 0;
	int m_nFlickingItemSpacing = 2;
	/**
	 * Both defaults are replaced in performFilter before the adapter is created: length = size *
	 * 500, start = size * 250. With 4 professors that gives 2000 items and a start of 1000, which
	 * is 1000 % 4 = 0, the first professor, with about 1000 items to scroll in each direction.
	 */
	int ALBUM_FLICKING_START_POSITION = 500;
	int ALBUM_FLICKING_LENGTH = 1000;
	/**
	 * Width in dip of a carousel item; each item is laid out as (width - 30) by width dip, i.e.
	 * 120 by 150.
	 */
	int m_nFlickingItemWidth = 150;
	private String text;
	private MyBaseDialog dlgBox;// 自定义Dialog对象
	private Timer timer = null;
	private boolean selectedFlag = false;
	private ScrollView professorListSv = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_professor_list);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the page scroll to the top 100 ms after resume, on the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				professorListSv.scrollTo(0, 0);
			}
		}, 100);
		// arrayList is created with the field, so only the size check matters: the list is fetched
		// once, and later resumes reuse the loaded data.
		if (arrayList == null || arrayList.size() < 1)
			getProfessorList();
	}

	private void initView() {
		selectedFlag = false;
		professorListSv = (ScrollView) findViewById(R.id.professorListSv);
		professorName = (TextView) findViewById(R.id.professorName);
		li_web_frame = (LinearLayout) findViewById(R.id.li_web_frame);

		Button btn = (Button) findViewById(R.id.professorChatBtn);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.professorPhoneBtn);
		btn.setOnClickListener(this);

		tvTemp = new TextView(this);
	}

	private void getProfessorList() {
		RequestParams params = new RequestParams();
		MyHttpConnection con = new MyHttpConnection();
		// Request type 12 with no parameters; the reply arrives in handler with type 12, which
		// leads to performFilter.
		con.get(this, 12, params, handler);
		showProgress("请稍等!");
	}

	@Override
	protected void onDestroy() {
		stopTimer();
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The message bundle carries type, state and content. State 1 and 3 show network and
			// server error toasts, 2 shows the server's content text, and any other state goes to
			// the type switch, where only state 0 acts. The progress dialog is hidden in every
			// case.
			int type = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");
			String content = msg.getData().getString("content");
			setThread_flag(false);
			hideProgress();
			if (state == 1) {
				displayToastShort(mContext.getResources().getString(R.string.alert_internet_error));
			} else if (state == 3) {
				displayToastShort(mContext.getResources().getString(R.string.alert_server_error));
			} else if (state == 2) {
				Toast.makeText(ProfessorListActivity.this, content, Toast.LENGTH_SHORT).show();
			} else {

				switch (type) {
				case 12:
					if (state == 0) {
						// An empty list leaves the carousel unbuilt, which matters because the
						// adapter and the selection listener divide by arrayList.size().
						if (myglobal.arrayProfessor.size() > 0) {
							performFilter();
						}
					}
					break;

				default:
					break;
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.professorChatBtn:
			// Guards against selPosition pointing past the list before anything is loaded; the
			// confirm dialog shows the selected professor's phone number, and its buttons come
			// back to this onClick.
			if (myglobal.arrayProfessor.size() > selPosition)
				show_Confirm("电话", myglobal.arrayProfessor.get(selPosition).getPhone());
			break;
		case R.id.professorPhoneBtn:
			// Without a login, LoginActivity is started with request code 100 instead of the
			// message screen.
			if (MyUtil.isAlreadyLogin(this)) {
				if (myglobal.arrayProfessor.size() <= selPosition)
					break;
				// Passes the selected professor's name, user id and picture URL to MsgActivity.
				Intent it = new Intent(this, MsgActivity.class);
				it.putExtra("name", myglobal.arrayProfessor.get(selPosition).getName());
				it.putExtra("user_id", myglobal.arrayProfessor.get(selPosition).getUserId());
				it.putExtra("pic_url", myglobal.arrayProfessor.get(selPosition).getPicUrl());
				startActivity(it);
			} else {
				Intent it = new Intent(this, LoginActivity.class);
				startActivityForResult(it, 100);
			}
			break;
		case R.id.btn_confirm_ok:
			// The number is read using selPosition at the moment OK is pressed, so it follows
			// whatever the carousel shows then.
			dlgBox.dismiss();
			// Dialog OK places the call straight away with ACTION_CALL. Without the CALL_PHONE
			// permission it throws a SecurityException, so the dialer opens instead.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + myglobal.arrayProfessor.get(selPosition).getPhone()));
			try {
				startActivity(intent);
			} catch (SecurityException e) {
				startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
			}
			break;

		case R.id.btn_confirm_no:
			dlgBox.dismiss();
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * Appends myglobal.arrayProfessor to arrayList rather than replacing it. The adapter is
	 * created only on the first call, and its length is fixed from the size at that time; later
	 * calls just notify the existing adapter.
	 */
	private void performFilter() {

		if (myglobal.arrayProfessor != null) {
			arrayList.addAll(myglobal.arrayProfessor);
			if (adapter == null) {
				ALBUM_FLICKING_LENGTH = myglobal.arrayProfessor.size() * 500;
				ALBUM_FLICKING_START_POSITION = myglobal.arrayProfessor.size() * 250;
				m_flickingView = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
				adapter = new ViewGroupExampleAdapter();
				m_flickingView.setAdapter(adapter);
				// Negative spacing, converted from dip to pixels, makes neighbouring covers
				// overlap by 2 dip.
				m_flickingView.setSpacing(MyUtil.convertDipToPixels(mContext, m_nFlickingItemSpacing) * -1);
				m_flickingView.setSelection(ALBUM_FLICKING_START_POSITION);
				m_flickingView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

						// Maps the carousel position back to a list index; with 3 professors,
						// position 751 gives 751 % 3 = 1, the second professor.
						selPosition = position % arrayList.size();
						text = arrayList.get(selPosition).getName() + "简介:";
						professorName.setText(text);
						text = arrayList.get(selPosition).getExpertNote();
						// Html.fromHtml turns the wrapped note into styled text, and toString()
						// later keeps only its text, so the WebView receives the note's text
						// without its original tags.
						tvTemp.setText(Html.fromHtml(getHtmlCode(text)));

						// 重新创建WebView显示简介
						findViewById(R.id.li_button_frame).setVisibility(View.INVISIBLE);
						// Removes the previous WebView so only the current professor's note is
						// shown.
						li_web_frame.removeAllViews();
						tvProfessorNote = new WebView(ProfessorListActivity.this);
						li_web_frame.addView(tvProfessorNote);

						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						tvProfessorNote.setLayoutParams(layoutParams);

						tvProfessorNote.loadDataWithBaseURL("", tvTemp.getText().toString(), "text/html", "UTF-8", "");
						// The runnable reads the field tvProfessorNote when it runs, so if another
						// item is selected within 500 ms, it acts on the newer WebView.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								ViewGroup.LayoutParams lp = tvProfessorNote.getLayoutParams();
								lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
								lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
								tvProfessorNote.setLayoutParams(lp);
								tvProfessorNote.scrollTo(1, 0);
								findViewById(R.id.li_button_frame).setVisibility(View.VISIBLE);
							}
						}, 500);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
				m_flickingView.setCallbackDuringFling(false);

			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Adapter for the carousel: every position is mapped onto arrayList by modulo, so the same
	 * professors repeat across the whole count.
	 */
	private class ViewGroupExampleAdapter extends FancyCoverFlowAdapter {

		private LayoutInflater mInflater;

		public ViewGroupExampleAdapter() {
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			// Returns the enlarged length from performFilter, not the list size.
			return ALBUM_FLICKING_LENGTH;
		}

		public Object getItem(int position) {
			return arrayList.get(position % arrayList.size());
		}

		public long getItemId(int position) {
			return position % arrayList.size();
		}

		@Override
		public View getCoverFlowItem(int position, View reusableView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Inflates and sizes an item only when no recycled view is given; the ViewHolder kept
			// in the tag saves repeated findViewById calls on reuse.
			if (reusableView == null) {
				LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				reusableView = mInflater.inflate(R.layout.list_item_professor_img, null);
				reusableView.setLayoutParams(new FancyCoverFlow.LayoutParams(
						MyUtil.convertDipToPixels(mContext, m_nFlickingItemWidth - 30), MyUtil.convertDipToPixels(mContext, m_nFlickingItemWidth)));

				viewHolder = new ViewHolder();
				viewHolder.txtAlbumName = (TextView) reusableView.findViewById(R.id.txtAlbumName);
				viewHolder.imgTemplate = (RoundedImageView) reusableView.findViewById(R.id.imgTemplate);
				reusableView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) reusableView.getTag();
			}
			ProfessorItem item = arrayList.get(position % arrayList.size());
			if (item != null) {
				// An empty picture path shows the bundled default image; otherwise the path is
				// appended to MyHttpConnection.secure1_url and loaded by imageLoader.
				String url = MyHttpConnection.secure1_url + item.getPicUrl();
				if (!item.getPicUrl().equals("")) {
					imageLoader.displayImage(url, viewHolder.imgTemplate, optionsProfessorImg);
				} else {
					viewHolder.imgTemplate.setImageResource(R.drawable.icon_default_professor_1);
				}

				viewHolder.txtAlbumName.setText(item.getName());
			}
			return reusableView;
		}

		public class ViewHolder {
			TextView txtAlbumName = null;
			RoundedImageView imgTemplate = null;
		}
	}

	class timerTask extends TimerTask {

		@Override
		public void run() {
		}
	}

	/**
	 * The dialog gets this activity for both buttons, so OK and cancel arrive in onClick as
	 * btn_confirm_ok and btn_confirm_no.
	 */
	private void show_Confirm(String title, String content) {
		dlgBox = new MyBaseDialog(mContext, R.style.Theme_Transparent, "dlgConfirm", title, content, "确定", "取消", this, this);
		dlgBox.show();
	}

	private void setWebView() {
		text = arrayList.get(selPosition).getName() + "简介:";
		professorName.setText(text);
		text = arrayList.get(selPosition).getExpertNote();
		tvTemp.setText(Html.fromHtml(getHtmlCode(text)));
	}

	/**
	 * Wraps the note in a minimal HTML document with a UTF-8 meta tag; a null note is appended by
	 * StringBuffer as the text "null".
	 */
	private String getHtmlCode(String src) {
		StringBuffer sb = new StringBuffer("<HTML>");
		sb.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head><body>");
		sb.append(src);
		sb.append("</body></html>");
		return sb.toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rt = false;
		// The back key always returns false here, whether it finishes or only arms the second
		// press; other keys use the base handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isPressedBack == true) {
				finish();
			} else {
				displayToastShort("再按一次退出！");
				isPressedBack = true;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isPressedBack = false;
					}
				}, 2000);
			}
			break;
		default:
			rt = super.onKeyDown(keyCode, event);
			break;
		}
		return rt;
	}

	/**
	 * selectedFlag keeps more than one timer from being scheduled at once; the task first runs
	 * after 500 ms and then every 7 seconds.
	 */
	private void startTimer() {
		if (!selectedFlag) {
			selectedFlag = true;
			timer = new Timer();
			timer.schedule(new timerTask(), 500, 7000);
		}
	}

	/**
	 * Cancels and drops the timer if one exists; it is called from onDestroy and at the end of
	 * Timer_handler.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		new timerTask().cancel();
	}

	/**
	 * For message 100, rebuilds the name and note of the selected professor in a new WebView, with
	 * the same 500 ms delayed layout step as onItemSelected.
	 */
	final Handler Timer_handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				text = arrayList.get(selPosition).getName() + "简介:";
				professorName.setText(text);
				text = arrayList.get(selPosition).getExpertNote();
				tvTemp.setText(Html.fromHtml(getHtmlCode(text)));

				findViewById(R.id.li_button_frame).setVisibility(View.INVISIBLE);
				tvProfessorNote = new WebView(ProfessorListActivity.this);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tvProfessorNote.setLayoutParams(layoutParams);

				tvProfessorNote.loadDataWithBaseURL("", tvTemp.getText().toString(), "text/html", "UTF-8", "");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewGroup.LayoutParams lp = tvProfessorNote.getLayoutParams();
						lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
						lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						tvProfessorNote.setLayoutParams(lp);
						tvProfessorNote.scrollTo(1, 0);
						findViewById(R.id.li_button_frame).setVisibility(View.VISIBLE);
					}
				}, 500);

				break;

			default:
				break;
			}
			// After any message, selectedFlag is cleared and the timer is stopped, so startTimer
			// can schedule a new one.
			selectedFlag = false;
			stopTimer();
		}
	};
}
