/*
 * Shows one list of discovery categories and opens a different screen for the tapped one. On
 * resume with an empty list, getFindClassList clears both lists and sends request 44 through
 * MyHttpConnection. The reply comes back to handler, which on success runs performFilter.
 * performFilter flattens the grouped categories in myglobal.arraySortFindClass into arrayList and,
 * in step, into sortClssList. MyListAdapter draws rows from those two lists, using each row's
 * group key to show or hide divider strips, and a tap picks the next activity from the item's
 * getDis value.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.items.FindClassItem;
import com.privara.utils.MyBaseDialog;
import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Comparator;

public class TabDiscoveryActivity extends UIBaseAcivity implements
		View.OnClickListener {
	/**
	 * Set by the first back press and cleared by a delayed task two seconds later; while it is
	 * true, the next back press finishes the activity.
	 */
	boolean isPressedBack = false;
	boolean flag = false;
	private ListView lvList = null;
	private MyListAdapter adapter = null;

	/**
	 * Holds one entry per row of arrayList at the same index, pairing the item with its group's
	 * numeric key; getView reads row data from here, so the two lists must always be filled
	 * together.
	 */
	private ArrayList<SortClass> sortClssList = new ArrayList<SortClass>();
	/**
	 * The adapter holds this same ArrayList, so adding to it and calling notifyDataSetChanged
	 * refreshes the list without creating a new adapter.
	 */
	public ArrayList<FindClassItem> arrayList = new ArrayList<FindClassItem>();//所有分类及元素
	private MyBaseDialog dlgBox;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each reply carries type (the request code), state and content in its Bundle; state 0
			// is the success path, 1 and 3 show fixed network or server error toasts, and 2 shows
			// the server's own message.
			int type = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");
			String content = msg.getData().getString("content");
			// The busy flag and the progress dialog are cleared before any branch runs, so every
			// reply, failed or not, ends the wait.
			setThread_flag(false);
			hideProgress();
			
			if(state == 1)
			{
				displayToastShort(mContext.getResources().getString(R.string.alert_internet_error));
			}
			else if(state == 3)
			{
				displayToastShort(mContext.getResources().getString(R.string.alert_server_error));

			}

			else if(state == 2)//返回错误信息
			{
				Toast.makeText(TabDiscoveryActivity.this, content, Toast.LENGTH_SHORT).show();
			}
			else
			{	
				switch(type)
				{							
					// Both codes are handled as the category list reply; getFindClassList sends
					// 44.
					case 40:
					case 44:
					{				
						if(state == 0)
						{						
							performFilter();
						}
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
		setContentView(R.layout.activity_tab_discovery);
		InitListView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches only when nothing is loaded yet, so returning from a child screen keeps the
		// current list and sends no new request.
		if(arrayList == null || arrayList.size()<1)
		{
			getFindClassList();
		}
	}

	private void InitListView() 
	{	
    	lvList = (ListView)findViewById(R.id.tabDiscoveryFindClassList);
    	adapter = new MyListAdapter(this,arrayList);
    	
    	lvList.setAdapter(adapter);
    	
    	lvList.setOnItemClickListener
		(
			new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) 
				{		
					// A tap outside arrayList's range does nothing, and when MyUtil.getNetState
					// returns 3 an alert dialog is shown instead of opening a screen.
					if(position>=0 && position<arrayList.size())
					{
					   if(MyUtil.getNetState(mContext)==3)
					   {
						   show_alert("提示", "请连接网络");
					   }
					   else
					   {
						   Intent it;
						   // getDis selects the target: "4" opens TabEnergyfieldActivity with no
						   // title, while "3", "2" and "1" open their screens with the item name
						   // as title. Any other value returns before startActivity, and every
						   // screen that opens also gets the item's fc_id.
						   if(arrayList.get(position).getDis().equals("4"))
						   {
									it = new Intent(mContext,TabEnergyfieldActivity.class);//心灵能量场
						   }
						   else if(arrayList.get(position).getDis().equals("3"))
						   {
									it = new Intent(mContext,HeartFerActivity.class);
									it.putExtra("title", arrayList.get(position).getName());//心灵成长
						   }
						   else  if(arrayList.get(position).getDis().equals("2"))
						   {
									it = new Intent(mContext,NineKindsActivity.class);//九种能量
									it.putExtra("title", arrayList.get(position).getName());
						   }
						   else  if(arrayList.get(position).getDis().equals("1"))
						   {
									it = new Intent(mContext,CareerPlanActivity.class);//职业规划
									it.putExtra("title", arrayList.get(position).getName());
						   }
						   else
						   {
							   return;
						   }
						   it.putExtra("fc_id",arrayList.get(position).getFcId());
					       startActivity(it);
					   }
					}
				}
	        }
		);	       	
	}
	
	class SortByKey implements Comparator  
	{
		public int compare(Object o1, Object o2) 
		{
			SortClass s1 = (SortClass)o1;
			SortClass s2 = (SortClass)o2;

			return s1.getSortKey() > s2.getSortKey() ? 1 : 0;
		}
	}
	
    /**
     * Pairs one category item with the integer key of the group it came from; getView compares
     * this key between neighbouring rows.
     */
    public class SortClass
    {
    	private  FindClassItem findClass = null;
    	private  int sortKey = 0;
    	
    	public SortClass(FindClassItem findClassItem,int sortKey)
    	{
    		this.findClass = findClassItem;
    		this.sortKey = sortKey;
    	}
    	
    	public int getSortKey()
    	{
    		return this.sortKey;
    	}
    	
    	public FindClassItem getClassItem()
    	{
    		return this.findClass;
    	}	
    }
		
	private void getFindClassList()
	{
		// Both lists are emptied before the request, so the reply's performFilter rebuilds them
		// from scratch instead of appending duplicates.
		arrayList.clear();
		sortClssList.clear();
		
		RequestParams params = new RequestParams();
		
		// Marks a request as in flight; handler clears the flag when the reply arrives.
		setThread_flag(true);					
	    MyHttpConnection con = new MyHttpConnection();
	    con.get(this,44, params, handler);
	    showProgress("请稍等!");
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	private void performFilter()
	{
		// Nothing is added when the shared grouped list is null, and groups whose getFcs is null
		// are skipped.
		if(myglobal.arraySortFindClass == null)
			return;
		
		for(int i=0;i<myglobal.arraySortFindClass.size();i++)
		{
			if(myglobal.arraySortFindClass.get(i).getFcs()!=null )
			{
				for(int j=0;j<myglobal.arraySortFindClass.get(i).getFcs().size();j++)
				{
					arrayList.add(myglobal.arraySortFindClass.get(i).getFcs().get(j));
					// MyUtil.getIntFromString turns the group's key string into an int, which is
					// stored with every item of that group; a group with key "2" and three items
					// adds three rows, each with sort key 2, to both lists.
					SortClass newSortClass = new SortClass(myglobal.arraySortFindClass.get(i).getFcs().get(j),MyUtil.getIntFromString(myglobal.arraySortFindClass.get(i).getKeyValue()));
					sortClssList.add(newSortClass);
				}
			}
		}
			
		adapter.notifyDataSetChanged();	       						    	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:		
				if (isPressedBack == true) 
				{    	   
				    finish();
				} 
				else 
				{
					displayToastShort("再按一次退出！");
					isPressedBack = true;
					   
					new Handler().postDelayed(new Runnable() 
					{
						public void run() 
					    {
					    	isPressedBack = false;
					    }
					},2000);
				}		      		
				break;
			default:
			{
				return super.onKeyDown(keyCode, event); 
				//当不为上面设定键的时候，返回父类方法
			}
		}
		return false;
	}
	
	public class MyListAdapter extends BaseAdapter 
	{
		private ArrayList<?> arrListItem = null;

		public MyListAdapter(Context context,ArrayList<?> arrItem) 
		{
			arrListItem = arrItem;
		}// end constructor
		
		public int getCount() 
		{
			return arrListItem.size();
		}


		public Object getItem(int position) 
		{
			return arrListItem.get(position);
		}

		public long getItemId(int position) 
		{
			return position;
		}

		public View getView(final int position, View convertView,ViewGroup parent) 
		{
			View view = convertView;

			ViewHolder holder = null;
			if (view == null)
			{
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.list_item_discovery, null);

				holder = new ViewHolder();
				holder.tvTitle = (TextView) view.findViewById(R.id.discoveryListItemFindClassText);
				holder.ivIcon = (ImageView)view.findViewById(R.id.discoveryListItemFindClassImg);
				holder.lvLine1 = (LinearLayout)view.findViewById(R.id.discoveryListItemFindClassTopBlank);
				holder.lvLine2 = (LinearLayout)view.findViewById(R.id.discoveryListItemFindClassBottomUpLine);
				holder.lvLine3 = (LinearLayout)view.findViewById(R.id.discoveryListItemFindClassBottomDownLine);

				view.setTag(holder);
			} 
			else
			{
				holder = (ViewHolder) view.getTag();
			}

			// The row item is taken from sortClssList rather than arrListItem, which relies on
			// both lists sharing indices.
			FindClassItem item = sortClssList.get(position).getClassItem();
			if (item != null)
			{
				// The top blank strip marks the first row of each group: it shows at position 0 or
				// when the key differs from the row above. For keys [1,1,2], rows 0 and 2 show it
				// and row 1 hides it.
				if(position == 0)
				{
					holder.lvLine1.setVisibility(View.VISIBLE);
				}
				else if(sortClssList.get(position).getSortKey() == sortClssList.get(position-1).getSortKey())
				{
					holder.lvLine1.setVisibility(View.GONE);
				}
				else
				{
					holder.lvLine1.setVisibility(View.VISIBLE);
				}
				
				// The bottom strips mark group ends: the last row, and the last row of each group,
				// show lvLine3 and hide lvLine2, while a row followed by the same key shows
				// lvLine2 instead. With keys [1,1,2], row 0 gets lvLine2 and rows 1 and 2 get
				// lvLine3.
				if(position == sortClssList.size()-1)
				{
					holder.lvLine3.setVisibility(View.VISIBLE);
					holder.lvLine2.setVisibility(View.GONE);
				}
			    else if(sortClssList.get(position).getSortKey() == sortClssList.get(position+1).getSortKey())
				{
					holder.lvLine3.setVisibility(View.GONE);
					holder.lvLine2.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.lvLine3.setVisibility(View.VISIBLE);
					holder.lvLine2.setVisibility(View.GONE);
				}

				
				holder.tvTitle.setText(item.getName());
				// The icon follows the same getDis codes as the click handler; for any other code
				// no icon is set here.
				if(item.getDis().equals("4"))
				{
		        	holder.ivIcon.setImageResource(R.drawable.icon_wisdom);//心灵能量场
				}
				else if(item.getDis().equals("3"))
				{
				    holder.ivIcon.setImageResource(R.drawable.icon_shipin_1);
				}
				else if(item.getDis().equals("2"))
				{
				    holder.ivIcon.setImageResource(R.drawable.icon_heart_sel_1);
				}
				else if(item.getDis().equals("1"))
				{
				    holder.ivIcon.setImageResource(R.drawable.icon_zhiyeguihua_1);
				}			
			}
			return view;
		}

		public class ViewHolder 
		{
			TextView tvTitle = null;	
			ImageView ivIcon = null;
			LinearLayout lvLine1 = null;
			LinearLayout lvLine2 = null;
			LinearLayout lvLine3 = null;
		}
	
	}// end MyListAdapter	
	
	
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
				// Only the alert dialog's confirm button is handled here; pressing it closes the
				// dialog that show_alert last created.
				case R.id.btn_confirm_ok://提示框确定按钮
				{
						dlgBox.dismiss();
				}
				break;					
			default:
				break;		
		}
	}
	
	private void show_alert(String title,String content)
	{
		 // Each call replaces dlgBox with a new dialog, and that dialog is the one onClick
		 // dismisses.
		 dlgBox	= new MyBaseDialog(this,R.style.Theme_Transparent,"dlgAlert",title,content,this,this);
		 dlgBox.show();				   
	}
}
