/*
 * Shows the signed-in user's message list and opens a detail screen for the tapped message.
 * onResume fetches only while the list is empty: getMsgList clears the list and posts request type
 * 13 with the user's b_id and credentials. The reply comes back through handler, whose success
 * branch calls performFilter to append myglobal.arrayMsg and refresh MyListAdapter. Each row shows
 * a type label, an icon and a relative time made by displayTime, getTime and getDateTime. A tap
 * sends type "1" rows to MsgSysActivity and type "2" rows to MsgActivity.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.items.MsgItem;
import com.privara.utils.BadgeUtil;
import com.privara.utils.MyBaseDialog;
import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;
import com.jalvania.exam.widget.RoundedImageView;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MsgListActivity extends UIBaseAcivity implements View.OnClickListener {

	private ListView lvList;
	private MyListAdapter adapter = null;
	public ArrayList<MsgItem> arrayList = new ArrayList<MsgItem>();
	  
	private String pc_id = "";
	private String b_id = "";
	private MyBaseDialog dlgBox  = null;
	private boolean flag = false;
	
    /**
     * Receives the reply to the request that getMsgList posts. The Bundle carries "type", "state"
     * and "content". Busy state and progress are cleared first, so every outcome ends the spinner.
     */
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() { 
        @Override
        public void handleMessage(Message msg){
     		int type  = msg.getData().getInt("type");
     		int state = msg.getData().getInt("state");
        	String content = msg.getData().getString("content");
        	setThread_flag(false);
     		hideProgress();
        	
        	// States 1 and 3 show fixed resource messages and state 2 shows the server's own
        	// content text. Only other states reach the type switch.
        	if(state==1) { 	
        		displayToastShort(mContext.getResources().getString(R.string.alert_internet_error));	
        	} else if(state==3) {
        		displayToastShort(mContext.getResources().getString(R.string.alert_server_error));     		
        	} else if(state==2) { 	
        		Toast.makeText(MsgListActivity.this, content, Toast.LENGTH_SHORT).show();
			} else {
				switch(type) {
				case 13:
					// Within type 13 only state 0 appends data, so any other state leaves the list
					// unchanged.
					if(state==0) {
						performFilter();
					}
				break;	
				}
			}
        }
    };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_msg_list);
		
		initView();
		InitListView();
	}	
	
	private void initView() {
		MyUtil.putIntPreferences(this, "badgeNewCount", 0);
		BadgeUtil.resetBadgeCount(this);
		
		((LinearLayout) findViewById(R.id.msgListBackIcon)).setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Skips the fetch when rows are already loaded, so returning from a detail screen does not
		// reload or duplicate the list.
		if(arrayList==null || arrayList.size()<1) {
			getMsgList();
		}
	}
	
	private void InitListView() {
		lvList = (ListView) findViewById(R.id.msgList);
		adapter = new MyListAdapter(this, arrayList);
		lvList.setAdapter(adapter);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards against a position outside the current list, for example after the list
				// was cleared while a tap was pending.
				if(position>=0 && position<arrayList.size()) {
					// Type "1" opens the system-message screen with a fixed title, an empty
					// picture URL and the row's note. Types other than "1" and "2" do nothing on
					// tap.
					if(arrayList.get(position).getType().equals("1")) {
						Intent it = new Intent(mContext, MsgSysActivity.class);
						it.putExtra("name", "系统消息");
						it.putExtra("user_id", arrayList.get(position).getUserId());
						it.putExtra("pic_url", "");
						it.putExtra("note", arrayList.get(position).getNote());
						startActivity(it);
					} else if(arrayList.get(position).getType().equals("2")) {
						Intent it = new Intent(mContext, MsgActivity.class);
						// If the sender's name is empty, a fixed fallback title is sent in its
						// place.
						if(arrayList.get(position).getUser().getName().equals("")) {
							it.putExtra("name", "专家发送消息");
						} else {
							it.putExtra("name", arrayList.get(position).getUser().getName());
						}
						it.putExtra("user_id", arrayList.get(position).getUserId());
						it.putExtra("pic_url", arrayList.get(position).getUser().getPicUrl());
						startActivity(it);
					}
				}
			}
		});	
	}
	
	private void getMsgList() {		
		// The list is cleared before the request because performFilter appends rather than
		// replaces. Without this, a second fetch would show each message twice.
		arrayList.clear();
		RequestParams params = new RequestParams();
		params.put("b_id", myglobal.user.getBId());
		// The page is always 0, so only the first page is requested.
		params.put("current_page", "0");
		setThread_flag(true);
		MyHttpConnection con = new MyHttpConnection();
		con.str_param = myglobal.user.getInvokerKey();
		con.str_param2 = myglobal.user.getAccessToken();
		// Type 13 is the value the handler switches on to route this reply to performFilter.
		con.post(this, 13, params, handler);
		showProgress("请稍等!");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
    /**
     * Binds to the activity's arrayList. getItem reads arrListItem, but getView reads arrayList,
     * the same list object given in InitListView.
     */
    public class MyListAdapter extends BaseAdapter {
    	private ArrayList<?> arrListItem = null;

    	public MyListAdapter(Context context, ArrayList<?> arrItem){
    		arrListItem = arrItem;
    	}
     
    	/**
    	 * Holds a row's four child views and is stored as the row's tag, so a recycled row skips
    	 * the findViewById lookups.
    	 */
    	public class ViewHolder {
    		TextView listItemTypeTv = null;
    		TextView listItemCreatedTv = null;
    		TextView listItemNoteTv = null;
    		RoundedImageView listItemMsgImg = null; 
    	  }

		public int getCount() {
			return arrListItem.size();
		}
		
		public Object getItem(int position) {
			return arrListItem.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder viewHolder = null;
			
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.list_item_msg2, null);	
					
				viewHolder = new ViewHolder();
				viewHolder.listItemTypeTv = (TextView) v.findViewById(R.id.listItemTypeTv);
				viewHolder.listItemCreatedTv = (TextView) v.findViewById(R.id.listItemCreatedTv);
				viewHolder.listItemNoteTv = (TextView) v.findViewById(R.id.listItemNoteTv);
				viewHolder.listItemMsgImg = (RoundedImageView) v.findViewById(R.id.listItemMsgImg);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}
				
			MsgItem item = arrayList.get(position);
			
			// Type "1" gets a fixed label and the settings icon. Type "2" gets another label and
			// the sender's picture. Time and note are filled for every non-null item, whatever its
			// type.
			if(item!=null) {
				if(item.getType().equals("1")) {
					viewHolder.listItemTypeTv.setText("系统消息");
					viewHolder.listItemMsgImg.setImageResource(R.drawable.icon_setting2);
				} else if(item.getType().equals("2")) {
					viewHolder.listItemTypeTv.setText("专家发送消息");
					setMsgImg(viewHolder.listItemMsgImg, item.getUser().getPicUrl());
				}
				viewHolder.listItemCreatedTv.setText(displayTime(item.getCreated()));
				viewHolder.listItemNoteTv.setText(item.getNote());
			}
			
			return v;
		}
    }
    
 	/**
 	 * Appends the whole global message list and redraws. It does nothing if the global list is
 	 * null.
 	 */
 	private void performFilter() {
    	if(myglobal.arrayMsg!=null) {
    		arrayList.addAll(myglobal.arrayMsg);
    		adapter.notifyDataSetChanged();
    	}
    } 
	
	private void setMsgImg(RoundedImageView msgImg, String path) {
		 // An empty path shows the default avatar. Otherwise the server base URL is prefixed, so
		 // "a/b.png" loads secure1_url + "a/b.png".
		 if(!path.equals("")) {
           	String url = MyHttpConnection.secure1_url +path;  
           	imageLoader.displayImage(url, msgImg, optionsProfessorImg);  
 		} else {
 			msgImg.setImageResource(R.drawable.icon_default_professor_1);
 		}
	}
	
	/**
	 * Turns a server timestamp into a short label. A timestamp from today gives a period prefix
	 * plus hour and minute. A same-day match on the seconds-precision parse gives hour and minute
	 * only. Any other date gives month and day. If that parse fails, dt stays null and the
	 * original string is returned.
	 */
	private String displayTime(String created) {	
		SimpleDateFormat ftTemp = new SimpleDateFormat("yyyy-MM-dd HH:mm");	
		String createdTemp = ftTemp.format(MyUtil.getDateFromString(created));
		Boolean flag = false;

		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dt = null;
		// Splitting "2024-03-07 09:05" on the space leaves the date part in str[0], which is
		// compared with MyUtil.getNowDate2().
		String str[] = createdTemp.split(" ");
		
		if(str[0].equals(MyUtil.getNowDate2())) {
  			created = getTime(MyUtil.getDateFromString(createdTemp), 1);
		} else {
			try {
				dt = ft.parse(created);
			} catch (ParseException e) { e.printStackTrace(); }
			
			Date nowDt = new Date();				
			if(dt!=null) {
				// Compares year, month and day only, so any time on the current day takes the
				// hour-and-minute branch.
				if(dt.getYear()==nowDt.getYear() && dt.getMonth()==nowDt.getMonth() && dt.getDate()==nowDt.getDate()) {
					created = getTime(dt,0);
				} else {
					created = getDateTime(dt,0);
				}
			}
		}
		
		return created;
	}
	
	/**
	 * The hour is not padded but the minute is, so 9:05 gives "9:05". With type 1 a period prefix
	 * is added: hours 0–5, 6–11, 12–13, 14–17 and 18–23 each get their own word, so 14:07 gives
	 * that range's word followed by "14:07".
	 */
	String getTime(Date dt, int type) {
		String jarName = "";
		int h = dt.getHours();
		String m = Integer.toString(dt.getMinutes());
		if(m.length()==1) {
			m = "0"+m;
		}
		
		// Any other type leaves jarName empty, giving the bare time.
		if(type==1) {
			if(h>=0 && h<6) {
				jarName = "早上";
			} else if(h>=6 && h<12) {
				jarName = "上午";
			} else if(h>=12 && h<14) {
				jarName = "中午";
			} else if(h>=14 && h<18) {
				jarName = "下午";
			} else if(h>=18 && h<24) {
				jarName = "晚上";
			}
		}
		
		return jarName + Integer.toString(h) + ":" + m;
	}
	
	String getDateTime(Date dt, int type) {
		String str = "";
		
		if(type==1) {
			// Date.getMonth() is zero-based, hence +1. March 7 gives getMonth()=2, so the label is
			// "3" + month mark + "7" + day mark. With type 1 a period-prefixed time is appended
			// after a space.
			str = Integer.toString(dt.getMonth()+1) + "月" + Integer.toString(dt.getDate()) + "日 " + getTime(dt, 1);
		} else {
			str = Integer.toString(dt.getMonth()+1) + "月" + Integer.toString(dt.getDate()) + "日";
		}
		return str;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.msgListBackIcon:
				finish();
				break;
			// dlgBox is assigned only in show_alert, which passes this activity as the listener.
			// This case depends on that dialog having been shown.
			case R.id.btn_confirm_ok:
				dlgBox.dismiss();
				break;
		}
	}

	private void show_alert(String title, String content) {
		dlgBox = new MyBaseDialog(this, R.style.Theme_Transparent, "dlgAlert", title, content, this, this);
		dlgBox.show();		
	}
}
