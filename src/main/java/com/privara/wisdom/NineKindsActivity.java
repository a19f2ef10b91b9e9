/*
 * Shows a category page: an HTML description on top and a grid of options below. onCreate reads
 * fc_id and, if it is non-empty, getFindClass issues GET request type 41 with the id. On success,
 * handler reads myglobal.itemFindClass and loads its note into nineKindsNote. performFilter then
 * replaces arrayFind with the item's options and scrolls back to the top. Tapping a grid cell
 * opens NineKindsNoteActivity with that option's name, note and picture path.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.items.FindItem;
import com.privara.utils.MyHttpConnection;
import com.jalvania.exam.widget.ExpandableHeightGridView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class NineKindsActivity extends UIBaseAcivity implements View.OnClickListener {

	private ExpandableHeightGridView  gvGrid;
	
	private String fc_id = "";
	private String str = "";
	/**
	 * An off-screen TextView used only to render the note's HTML into a Spanned before it goes to
	 * the WebView.
	 */
	private TextView tvTemp = null;
	
	private WebView nineKindsNote = null;
	private ScrollView nineKindsSV = null;
	
	private GridAdapter adapter = null;
	ArrayList<FindItem> arrayFind = new ArrayList<FindItem>();
	
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg){
     		int type  = msg.getData().getInt("type");
     		int state = msg.getData().getInt("state");
        	String content = msg.getData().getString("content");
        	setThread_flag(false);
     		hideProgress();
        	
        	if(state==1) { 	
        		displayToastShort(mContext.getResources().getString(R.string.alert_internet_error));	
        	} else if(state==3) {
        		displayToastShort(mContext.getResources().getString(R.string.alert_server_error));     		
        	} else if(state==2) { 	
        		Toast.makeText(NineKindsActivity.this, content, Toast.LENGTH_SHORT).show();
			} else {
				switch(type) {
				case 41:
					if(state==0) {
						String str = myglobal.itemFindClass.getNote();
						// The note is wrapped in a full HTML document and parsed by Html.fromHtml.
						// toString() keeps only the rendered text, so the WebView receives that
						// text rather than the original tags.
						tvTemp.setText(Html.fromHtml(getHtmlCode(str)));
						nineKindsNote.loadDataWithBaseURL("", tvTemp.getText().toString(), "text/html", "UTF-8", "");			
						
						// Fills the grid after the note is set, so the scroll reset in
						// performFilter follows both updates.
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
		setContentView(R.layout.activity_nine_kinds);
		
		fc_id = getIntent().getStringExtra("fc_id");
		
		initView();
		InitListView();
		
		// No request is made when fc_id is empty, so the page keeps the title and an empty grid.
		if(!fc_id.equals("")) {
			getFindClass();
		}
	}
	
	private void initView() {	
		// Without a "title" extra, str stays empty and the header shows an empty title.
		if(getIntent().getStringExtra("title")!=null) {
			str = getIntent().getStringExtra("title");
		}
		
		((TextView) findViewById(R.id.nineKindsBackTitle)).setText(str);
		
		nineKindsSV = (ScrollView)findViewById(R.id.nineKindsSV);
		
		nineKindsNote = (WebView) findViewById(R.id.nineKindsNote);
		nineKindsNote.setBackgroundColor(getResources().getColor(R.color.color_back_login_bg2));
		
		((LinearLayout) findViewById(R.id.nineKindsBackIcon)).setOnClickListener(this);
		
		tvTemp = new TextView(this);
	}
	
	private void InitListView() {
		gvGrid = (ExpandableHeightGridView) findViewById(R.id.gvGrid);
		
		adapter = new GridAdapter(this, arrayFind);
		gvGrid.setAdapter(adapter);
		
		gvGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent it = new Intent(mContext, NineKindsNoteActivity.class);
				// Sends the tapped option's fields, so position must index arrayFind as last
				// filled by performFilter.
				it.putExtra("name", arrayFind.get(position).getName());
				it.putExtra("note", arrayFind.get(position).getNote());
				it.putExtra("picUrl", arrayFind.get(position).getPicUrl());
				startActivity(it);
			}
		});	
	}
	
    /**
     * Caches a grid cell's image and two text views and is stored as the cell's tag.
     */
    public class ListItemNineKindsViewHolder {
    	ImageView ivOption = null;
    	TextView tvOption1 = null;
    	TextView tvOption2 = null;
    }
	
	public class GridAdapter extends BaseAdapter {
		
		private ArrayList<?> arrListItem = null;

		public GridAdapter(Context context, ArrayList<?> arrItem) {
			arrListItem = arrItem;
		}

		public int getCount() {
			return arrListItem.size();
		}

		/**
		 * Returns the position index itself, not the FindItem. Callers get the item from arrayFind
		 * instead.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {	
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = null;
			
			ListItemNineKindsViewHolder holder = null;
			if (v == null) {
				inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.list_item_nine_kinds, null);
				holder = new ListItemNineKindsViewHolder();
				holder.ivOption = (ImageView) v.findViewById(R.id.ivOption);
				holder.tvOption1 = (TextView) v.findViewById(R.id.tvOption1);
				holder.tvOption2 = (TextView) v.findViewById(R.id.tvOption2);
				v.setTag(holder);
			} else {
				holder = (ListItemNineKindsViewHolder) v.getTag();
			}
			
			// Reads arrayFind directly, the same list passed to the constructor, so arrListItem
			// and arrayFind always give the same count.
			FindItem item = arrayFind.get(position);
			
			if(item!=null) {
				holder.tvOption1.setText(item.getName());
				holder.tvOption2.setText(item.getTxt());
				setFindImg(holder.ivOption, item.getPicUrl());
			}
			
			return v;
		}
	}
	
	private void getFindClass() {
		RequestParams params = new RequestParams();
		setThread_flag(true);
		MyHttpConnection con = new MyHttpConnection();
		// The id travels in str_param3, not in params, which stays empty for this GET.
		con.str_param3 = fc_id;
		con.get(this, 41, params, handler);
		
		showProgress("请稍等!");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nineKindsBackIcon:
				finish();
				break;
			}
	}
	
	private void performFilter() {
		// Clears before adding, so each reply replaces the grid contents instead of appending to
		// them.
		arrayFind.clear();
		arrayFind.addAll(myglobal.itemFindClass.getOptions());
		adapter.notifyDataSetChanged();
		// The scroll reset waits 300 ms so it runs after the grid has re-laid out with the new
		// options. An immediate scrollTo could be undone by that layout pass.
		nineKindsSV.postDelayed(new Runnable() { 
	        @Override
	        public void run() {
	        	nineKindsSV.scrollTo(0, 0);
	        }
	    },300);
	}
	
	/**
	 * Wraps a fragment in a full document with a UTF-8 meta tag: "<p>x</p>" gives
	 * "<HTML><head>…</head><body><p>x</p></body></html>".
	 */
	private String getHtmlCode(String src) {
		StringBuffer sb = new StringBuffer("<HTML>");
		sb.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head><body>");
		sb.append(src);
		sb.append("</body></html>");
		return sb.toString();
	}
	
	private void setFindImg(ImageView findImg, String path) {
       	// Unlike setMsgImg, an empty path is not special-cased: the request goes to the bare base
       	// URL.
       	String url = MyHttpConnection.secure1_url +path;  
       	imageLoader.displayImage(url, findImg, optionsFindImg);  
	}
}
