/*
 * Shows a one-time basic questionnaire and submits the user's answers. On resume, while the list
 * is empty, it requests the questions as type 10; on success the handler copies them from
 * myglobal.arrayBasicTest into arrayList behind a leading note row. The adapter lays each
 * question's options out three per row and tags each option view "problem<option index>_<row
 * position>", so onClick can parse the tag, repaint that question's options and record the chosen
 * option id. The OK button requires an id for every question, joins them with commas and posts
 * them as to_id (type 11); on success the user is marked as initialised and the screen closes.
 * arrayList and arrayToId are shared by the adapter, the click handler and the handler, and must
 * stay aligned, with one arrayToId entry per question.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.items.BasicTestItem;
import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 基本情况测试界面
 */

public class BasicTestActivity extends UIBaseAcivity implements View.OnClickListener {
	private ListView lvList;
	private MyListAdapter adapter = null;
	/**
	 * Rows of the list: index 0 is the note item and later indices are the questions. The adapter
	 * holds this same list, so changes appear after notifyDataSetChanged.
	 */
	public ArrayList<BasicTestItem> arrayList = new ArrayList<BasicTestItem>();
	/**
	 * Selected option id per question, stored at the question's list position minus one; an empty
	 * string means the question is still unanswered.
	 */
	private ArrayList<String> arrayToId=new ArrayList<String>();
	/**
	 * Used both as the comma-joined submission string and as a scratch holder for a clicked
	 * option's id.
	 */
	private String selectedIds = "";
	/**
	 * Set on OK when the answers are incomplete, which blocks the submission.
	 */
	private boolean flag = false;
	/**
	 * Colors for chosen and unchosen option titles, loaded in initView before any row is drawn.
	 */
	ColorStateList selectedTextColor, normalTextColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_basic_test);
		initView();
		
		InitListView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only while the list is empty, so resuming after a successful load keeps the
		// choices already made.
		if(arrayList==null||arrayList.size()<1)
		getBasicTestProblem();
	}

	private void initView() {
		Resources resource = getBaseContext().getResources();
		selectedTextColor = resource
				.getColorStateList(R.color.color_back_login_bg);
		normalTextColor = resource
				.getColorStateList(R.color.color_input_hint);

		((LinearLayout) findViewById(R.id.basicTestBackIcon))
				.setOnClickListener(this);
		((Button) findViewById(R.id.basicTestOkBtn)).setOnClickListener(this);
	}

	private void InitListView() {
		lvList = (ListView) findViewById(R.id.basicTestProblemList);// 显示测试问题的列表
		// The adapter receives arrayList itself, not a copy, so performFilter can fill it later
		// and just notify.
		adapter = new MyListAdapter(this, arrayList);
		lvList.setAdapter(adapter);// 为ListView绑定适配器
	}

	/**
	 * 获取基本调查问题与选项
	 */
	private void getBasicTestProblem() {
		// Both lists are cleared before the request so that performFilter refills them in step
		// when the reply arrives.
		arrayToId.clear();
		arrayList.clear();
		RequestParams params = new RequestParams();
		// The type comes back in the reply message, and the handler's switch uses it to route this
		// reply to performFilter.
		int type = 10;
		this.setThread_flag(true);
		MyHttpConnection con = new MyHttpConnection();
		// The request is sent with credentials of the logged-in user taken from myglobal.user.
		con.str_param = myglobal.user.getInvokerKey();
		con.str_param2 = myglobal.user.getAccessToken();
		con.get(BasicTestActivity.this, type, params, handler);
		this.showProgress("请稍等!");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.basicTestBackIcon:// 返回按钮
			this.finish();
			break;
		case R.id.basicTestOkBtn:// 确定按钮
			// An empty list, as when nothing was loaded, counts as unanswered, and so does any
			// empty entry.
			flag=arrayToId.isEmpty();
			for(int i=0;i<arrayToId.size();i++){
				if(arrayToId.get(i).equals("")){
					flag=true;
					break;
				}
			}
			if(flag){
				Toast.makeText(BasicTestActivity.this, "还有一些问题没有选择。", Toast.LENGTH_SHORT).show();
			}else{
				RequestParams params = new RequestParams();
				//获取问题答案与选项的组合
				selectedIds="";
				// Joins the ids with no leading comma, e.g. entries "12", "7", "30" give
				// "12,7,30".
				for(int i=0;i<arrayToId.size();i++){
					if(selectedIds==""){
						selectedIds=arrayToId.get(i).toString();
					}else{
						selectedIds=selectedIds+","+arrayToId.get(i).toString();
					}
				}
				params.put("to_id", selectedIds);
				// Type 11 makes the handler mark the user as initialised once the server accepts
				// the answers.
				int type = 11;
				this.setThread_flag(true);
				MyHttpConnection con = new MyHttpConnection();
				con.str_param = myglobal.user.getInvokerKey();
				con.str_param2 = myglobal.user.getAccessToken();
				con.str_param3 = myglobal.user.getBId();
				con.post(BasicTestActivity.this, type, params, handler);
				this.showProgress("请稍等!");
			}
			break;

		default:
			break;
		}
		// 切换布局背景
		if (view.getTag() != null) {
			String str = view.getTag().toString().trim();
			if (str.startsWith("problem")) {
				// For tag "problem4_2", substring(7) skips the word "problem", so col is 4 (option
				// index within the question) and len is 2 (the question's list position).
				int col = Integer.parseInt(str.substring(7, str.indexOf("_")));
				int len = Integer.parseInt(str.substring(str.indexOf("_") + 1));
				// Option views are looked up by tag starting two levels up the view tree, which
				// must contain every option view of this question for the lookups to succeed.
				View parentView = (View) view.getParent().getParent();
				int allProb = arrayList.get(len).getOptions().size();
				// Clears all options of the question first; i % 3 picks the slot, 0 for the first,
				// 1 for the second and 2 for the third view ids, which matches the adapter's
				// three-per-row layout.
				for (int i = 0; i < allProb; i++) {
					if (i % 3 == 1) {
						((ImageView) (parentView.findViewWithTag("problem"
								+ i + "_" + len).findViewById(R.id.ivOption2)))
								.setImageResource(R.drawable.icon_circle_normal_1);
						((TextView) (parentView.findViewWithTag("problem"
								+ i + "_" + len)
								.findViewById(R.id.tvOptionTitle2)))
								.setTextColor(normalTextColor);
					} else if (i % 3 == 2) {
						((ImageView) (parentView.findViewWithTag("problem"
								+ i + "_" + len).findViewById(R.id.ivOption3)))
								.setImageResource(R.drawable.icon_circle_normal_1);
						((TextView) (parentView.findViewWithTag("problem"
								+ i + "_" + len)
								.findViewById(R.id.tvOptionTitle3)))
								.setTextColor(normalTextColor);
					} else if (i % 3 == 0) {
						((ImageView) (parentView.findViewWithTag("problem"
								+ i + "_" + len).findViewById(R.id.ivOption1)))
								.setImageResource(R.drawable.icon_circle_normal_1);
						((TextView) (parentView.findViewWithTag("problem"
								+ i + "_" + len)
								.findViewById(R.id.tvOptionTitle1)))
								.setTextColor(normalTextColor);
					}
				}
				// Then highlights only the clicked option, picking the slot for col in the same
				// way.
				if (col % 3 == 1) {
					((ImageView) (parentView.findViewWithTag("problem"
							+ col + "_" + len).findViewById(R.id.ivOption2)))
							.setImageResource(R.drawable.icon_circle_press_1);
					((TextView) (parentView.findViewWithTag("problem"
							+ col + "_" + len)
							.findViewById(R.id.tvOptionTitle2)))
							.setTextColor(selectedTextColor);
				} else if (col % 3 == 2) {
					((ImageView) (parentView.findViewWithTag("problem"
							+ col + "_" + len).findViewById(R.id.ivOption3)))
							.setImageResource(R.drawable.icon_circle_press_1);
					((TextView) (parentView.findViewWithTag("problem"
							+ col + "_" + len)
							.findViewById(R.id.tvOptionTitle3)))
							.setTextColor(selectedTextColor);
				} else if (col % 3 == 0) {
					((ImageView) (parentView.findViewWithTag("problem"
							+ col + "_" + len).findViewById(R.id.ivOption1)))
							.setImageResource(R.drawable.icon_circle_press_1);
					((TextView) (parentView.findViewWithTag("problem"
							+ col + "_" + len)
							.findViewById(R.id.tvOptionTitle1)))
							.setTextColor(selectedTextColor);
				}
				// 问答选项转ID
				selectedIds=arrayList
						.get(len).getOptions().get(col).getToId();
				// len is a list position, so its answer goes to index len-1; the clamp keeps the
				// index at 0 or more if len were 0.
				if(len<1)
					len=1;
				// An option without an id is stored as "", so its question still counts as
				// unanswered when OK is pressed.
				if(selectedIds==null){
					arrayToId.set(len-1,"");
				}else{
					arrayToId.set(len-1,selectedIds);
				}
			}
		}

	}

	// 从 Handler发来的消息处理,刷新 UI
	@SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The reply bundle carries the request type, a state code and a text content.
			int type = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");
			String content = msg.getData().getString("content");
			// Done before the state checks so that every reply, errors included, ends the busy
			// state and hides the progress.
			BasicTestActivity.this.setThread_flag(false); // 通知线程结束

			// 隐藏进度条
			BasicTestActivity.this.hideProgress();

			// 提示错误信息
			if (state == 1) {
				BasicTestActivity.this.displayToastShort(mContext
						.getResources().getString(R.string.alert_internet_error));
				return;
			}
			if (state == 3) {
				BasicTestActivity.this.displayToastShort(mContext
						.getResources().getString(R.string.alert_server_error));
				return;
			}
			
			if (state == 2) {
				Toast.makeText(BasicTestActivity.this, content,Toast.LENGTH_SHORT).show();
				return;
			}

			// For both request types only state 0 acts; other states fall through with no effect.
			switch (type) {
			case 10:
				if (state == 0) {
					performFilter();
				}
				break;
			case 11:
				if (state == 0) {
					//修改为已进行过基础测试的用户信息
					myglobal.user.setIsInit("1");
					MyUtil.saveItemInUserInfo(mContext,"is_init","1");
					
				BasicTestActivity.this.finish();
				}
				break;
			default:
				break;
			}
		}
	};

	private void performFilter() {
		// With no questions loaded nothing is added, arrayToId stays empty, and the OK button
		// refuses to submit.
		if (myglobal.arrayBasicTest == null) {
			return;
		}
		// The note goes first, so the question at list position p has its answer slot at p-1.
		BasicTestItem  noteItem=new BasicTestItem ();
		noteItem.setNote("为了更好地了解您孩子的情况，希望您完成本测试。");
		arrayList.add(noteItem);
		arrayList.addAll(myglobal.arrayBasicTest);
		// Starts at 1 to skip the note, adding one empty answer per question; with 4 questions
		// arrayList has 5 rows and arrayToId has 4 entries.
		for(int i=1;i<arrayList.size();i++)
			arrayToId.add("");
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds rows from the shared arrayList. Row 0 shows only the note text; every other row shows
	 * a question plus its options, three per inflated row, with selection state restored from
	 * arrayToId.
	 */
	public class MyListAdapter extends BaseAdapter {

		private ArrayList<?> arrListItem = null;
		public MyListAdapter(Context context, ArrayList<?> arrList) {
			arrListItem = arrList;
		}
		@Override
		public int getCount() {
			// Counts the note row as well as the questions.
			return arrListItem.size();
		}
		@Override
		public Object getItem(int position) {
			return arrListItem.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are recycled, so child lookups run only when a row is first inflated, and the
			// holder is kept in the view's tag.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.list_item_basic_test, null);
				viewHolder = new ViewHolder();
				viewHolder.tvProblem = (TextView) convertView
						.findViewById(R.id.basicTestListItemProblemText);
				// The layout padding is saved once at inflation so a recycled view can get it back
				// after serving as row 0.
				viewHolder.padding = new int[] {
						viewHolder.tvProblem.getPaddingLeft(),
						viewHolder.tvProblem.getPaddingTop(),
						viewHolder.tvProblem.getPaddingRight(),
						viewHolder.tvProblem.getPaddingBottom() };
				viewHolder.rySelect = (LinearLayout) convertView
						.findViewById(R.id.basicTestListItemSelectLayout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// ViewHolder 的 view赋值
			BasicTestItem item = arrayList.get(position);
			// Reads arrayList directly, which is the same list the adapter was built with.
			if (item != null) {
				viewHolder.tvProblem.setText(item.getNote());
				// Only the note row gets top padding of 55; question rows get back the padding
				// from their layout.
				if(position==0)
					viewHolder.tvProblem.setPadding(0, 55, 0, 0);
				else
					viewHolder.tvProblem.setPadding(viewHolder.padding[0],
							viewHolder.padding[1], viewHolder.padding[2],
							viewHolder.padding[3]);
				// 创建布局
				viewHolder.rySelect.removeAllViews();
				// Position 0 is the note row and gets no option views.
				if(position>0){
					
					LayoutInflater inflater = (LayoutInflater) mContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// 每行三个选项
					if(item.getOptions()!=null){
					View ry = null;
					// len counts full rows of three; e.g. 7 options give 2 full rows (options 0-2
					// and 3-5) and leave 1 over for a partial row.
					int len = item.getOptions().size() / 3;
					for (int i = 0; i < len; i++) {
						ry = inflater.inflate(
								R.layout.list_item_layout_basic_test, null);
						viewHolder.rySelect.addView(ry);
						// 第1个选项卡
						ry.findViewById(R.id.secOption1).setTag(
								"problem" + (i * 3) + "_" + position);
						ry.findViewById(R.id.secOption1).setOnClickListener(
								BasicTestActivity.this);

						((TextView) (ry.findViewById(R.id.secOption1)
								.findViewById(R.id.tvOptionTitle1)))
								.setText(item.getOptions().get(i * 3).getNote());
						// The choice is re-read from arrayToId on every call, since options are
						// rebuilt each time the row is drawn or scrolled back into view.
						if(arrayToId.get(position-1).equals(item.getOptions().get(i * 3).getToId())){
					((ImageView) (ry.findViewById(R.id.secOption1)
							.findViewById(R.id.ivOption1)))
							.setImageResource(R.drawable.icon_circle_press_1);
					((TextView) (ry.findViewById(R.id.secOption1)
							.findViewById(R.id.tvOptionTitle1)))
							.setTextColor(selectedTextColor);
						}else{
					((ImageView) (ry.findViewById(R.id.secOption1)
							.findViewById(R.id.ivOption1)))
							.setImageResource(R.drawable.icon_circle_normal_1);
					((TextView) (ry.findViewById(R.id.secOption1)
							.findViewById(R.id.tvOptionTitle1)))
							.setTextColor(normalTextColor);
					}
						
						// 第2个选项卡
						ry.findViewById(R.id.secOption2).setTag(
								"problem" + (i * 3 + 1) + "_" + position);
						// All three slots share this activity as listener, and the tag tells them
						// apart in onClick.
						ry.findViewById(R.id.secOption2).setOnClickListener(
								BasicTestActivity.this);
						((TextView) (ry.findViewById(R.id.secOption2)
								.findViewById(R.id.tvOptionTitle2)))
								.setText(item.getOptions().get(i * 3 + 1)
										.getNote());
                         if(arrayToId.get(position-1).equals(item.getOptions().get(i*3+1).getToId())){
							((ImageView) (ry
									.findViewById(R.id.secOption2)
									.findViewById(R.id.ivOption2)))
									.setImageResource(R.drawable.icon_circle_press_1);
							((TextView) (ry
									.findViewById(R.id.secOption2)
									.findViewById(R.id.tvOptionTitle2)))
								.setTextColor(selectedTextColor);
						}else{
							((ImageView) (ry
									.findViewById(R.id.secOption2)
									.findViewById(R.id.ivOption2)))
									.setImageResource(R.drawable.icon_circle_normal_1);
							((TextView) (ry
									.findViewById(R.id.secOption2)
									.findViewById(R.id.tvOptionTitle2)))
								.setTextColor(normalTextColor);
						}

						// 第3个选项卡
						ry.findViewById(R.id.secOption3).setTag(
								"problem" + (i * 3 + 2) + "_" + position);
						ry.findViewById(R.id.secOption3).setOnClickListener(
								BasicTestActivity.this);
						((TextView) (ry.findViewById(R.id.secOption3)
								.findViewById(R.id.tvOptionTitle3)))
								.setText(item.getOptions().get(i * 3 + 2)
										.getNote());
						if(arrayToId.get(position-1).equals(item.getOptions().get(i*3+2).getToId())){
							((ImageView) (ry
									.findViewById(R.id.secOption3)
									.findViewById(R.id.ivOption3)))
									.setImageResource(R.drawable.icon_circle_press_1);
							((TextView) (ry
									.findViewById(R.id.secOption3)
									.findViewById(R.id.tvOptionTitle3)))
								.setTextColor(selectedTextColor);
					}else{
						((ImageView) (ry
								.findViewById(R.id.secOption3)
								.findViewById(R.id.ivOption3)))
								.setImageResource(R.drawable.icon_circle_normal_1);
						((TextView) (ry
								.findViewById(R.id.secOption3)
								.findViewById(R.id.tvOptionTitle3)))
							.setTextColor(normalTextColor);
					}
		
					}
					// 剩余不足三个的选项
					int j = item.getOptions().size() - (len * 3);
					// j is 0, 1 or 2; with 0 no extra row is added.
					if (j == 1) {
						ry = inflater.inflate(
								R.layout.list_item_layout_basic_test, null);
						viewHolder.rySelect.addView(ry);
						// 第1个选项卡
						ry.findViewById(R.id.secOption1).setTag(
								"problem" + (len * 3) + "_" + position);
						ry.findViewById(R.id.secOption1).setOnClickListener(
								BasicTestActivity.this);
						((TextView) (ry.findViewById(R.id.secOption1)
								.findViewById(R.id.tvOptionTitle1)))
								.setText(item.getOptions().get(len * 3).getNote());
                        if(arrayToId.get(position-1).equals(item.getOptions().get(len*3).getToId())){
							((ImageView) (ry
									.findViewById(R.id.secOption1)
									.findViewById(R.id.ivOption1)))
									.setImageResource(R.drawable.icon_circle_press_1);
							((TextView) (ry
									.findViewById(R.id.secOption1)
									.findViewById(R.id.tvOptionTitle1)))
								.setTextColor(selectedTextColor);
					}
						else{
							((ImageView) (ry
									.findViewById(R.id.secOption1)
									.findViewById(R.id.ivOption1)))
									.setImageResource(R.drawable.icon_circle_normal_1);
							((TextView) (ry
									.findViewById(R.id.secOption1)
									.findViewById(R.id.tvOptionTitle1)))
								.setTextColor(normalTextColor);
						}
						// Slots with no option are hidden, so they cannot be clicked or shown
						// empty.
						ry.findViewById(R.id.secOption2).setVisibility(View.GONE);
						ry.findViewById(R.id.secOption3).setVisibility(View.GONE);

					} else if (j == 2) {
						// Two options are left over: they fill the first two slots, with tags
						// len*3 and len*3+1.
						ry = inflater.inflate(
								R.layout.list_item_layout_basic_test, null);
						viewHolder.rySelect.addView(ry);
						// 第1个选项卡
						ry.findViewById(R.id.secOption1).setTag(
								"problem" + (len * 3) + "_" + position);
						ry.findViewById(R.id.secOption1).setOnClickListener(
								BasicTestActivity.this);
						((TextView) (ry.findViewById(R.id.secOption1)
								.findViewById(R.id.tvOptionTitle1)))
								.setText(item.getOptions().get(len * 3).getNote());
                        if(arrayToId.get(position-1).equals(item.getOptions().get(len*3).getToId())){
							((ImageView) (ry
									.findViewById(R.id.secOption1)
									.findViewById(R.id.ivOption1)))
									.setImageResource(R.drawable.icon_circle_press_1);
							((TextView) (ry
									.findViewById(R.id.secOption1)
									.findViewById(R.id.tvOptionTitle1)))
								.setTextColor(selectedTextColor);
					}
						else{
							((ImageView) (ry
									.findViewById(R.id.secOption1)
									.findViewById(R.id.ivOption1)))
									.setImageResource(R.drawable.icon_circle_normal_1);
							((TextView) (ry
									.findViewById(R.id.secOption1)
									.findViewById(R.id.tvOptionTitle1)))
								.setTextColor(normalTextColor);
						}
						
						// 第2个选项卡
						ry.findViewById(R.id.secOption2).setTag(
								"problem" + (len * 3 + 1) + "_" + position);
						ry.findViewById(R.id.secOption2).setOnClickListener(
								BasicTestActivity.this);
						((TextView) (ry.findViewById(R.id.secOption2)
								.findViewById(R.id.tvOptionTitle2)))
								.setText(item.getOptions().get(len * 3 + 1)
										.getNote());
                        if(arrayToId.get(position-1).equals(item.getOptions().get(len*3+1).getToId())){
							((ImageView) (ry
									.findViewById(R.id.secOption2)
									.findViewById(R.id.ivOption2)))
									.setImageResource(R.drawable.icon_circle_press_1);
							((TextView) (ry
									.findViewById(R.id.secOption2)
									.findViewById(R.id.tvOptionTitle2)))
								.setTextColor(selectedTextColor);
					}
						else{
							((ImageView) (ry
									.findViewById(R.id.secOption2)
									.findViewById(R.id.ivOption2)))
									.setImageResource(R.drawable.icon_circle_normal_1);
							((TextView) (ry
									.findViewById(R.id.secOption2)
									.findViewById(R.id.tvOptionTitle2)))
								.setTextColor(normalTextColor);
						}
						// Only the third slot is unused here.
						ry.findViewById(R.id.secOption3).setVisibility(View.GONE);
					}
					
				}
				}
			}
			return convertView;
		}

		/**
		 * Holds the looked-up views and the original padding for one recycled row.
		 */
		public class ViewHolder {
			TextView tvProblem = null;
			LinearLayout rySelect = null;
			int[] padding = null;
		}
	}
}
