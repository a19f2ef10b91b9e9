/*
 * Shows the practice categories as a grid of image cells and opens a practice list for the tapped
 * one. onCreate wires the back icon, reads lockFlag from preferences, sets up the grid and then
 * sends request 20. handler turns the reply into a toast on error, or on success calls
 * performFilter, which copies myglobal.arrayPracticeClass into arrayPracticeClass and refreshes
 * GridAdapter, since the adapter holds that same list. Each cell is sized from the screen width
 * and loads its background image by URL.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.privara.items.PracticeClassItem;
import com.privara.utils.MyBaseDialog;
import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;
import com.jalvania.exam.widget.ExpandableHeightGridView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class TabEnergyfieldActivity extends UIBaseAcivity implements View.OnClickListener 
{
	boolean isPressedBack = false;
	private ExpandableHeightGridView gvGrid = null;
	
	private String str = "";
    private boolean lockFlag = false;
    private boolean alertFlag = false;
    private MyBaseDialog dlgBox;
    private MyBaseDialog dlgBox2;
    ImageView ivLock = null;
	
	private GridAdapter adapter = null;

	ArrayList<PracticeClassItem> arrayPracticeClass= new ArrayList<PracticeClassItem>();//选项分类对象
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			int type = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");
			String content = msg.getData().getString("content");
			// Progress and the busy flag are cleared first, so every reply ends the wait; state 1
			// and 3 give fixed error toasts, 2 shows the server text, and only state 0 with type
			// 20 refreshes the grid.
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
				Toast.makeText(TabEnergyfieldActivity.this, content, Toast.LENGTH_SHORT).show();
			}
			else
			{					
				switch(type)
				{							
					case 20://获取体验区分类列表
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
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_tab_energyfield);
		
		ImageView ivBackIcon = (ImageView)this.findViewById(R.id.tabEnergyFieldBackIcon);
		ivBackIcon.setOnClickListener(this);
	     
		initView();
		InitListView();	
		getPracticeClassList();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	
	private void initView()
	{
		// lockFlag is read from the boolean preference stored under "lockFlag".
		lockFlag = MyUtil.getBooleanPreferences(this, "lockFlag");	

	}

	private void InitListView() 
	{
		gvGrid = (ExpandableHeightGridView) findViewById(R.id.gvGrid);
		adapter = new GridAdapter(TabEnergyfieldActivity.this,arrayPracticeClass);
		gvGrid.setAdapter(adapter);
		
		gvGrid.setOnItemClickListener(
			new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View v,int position, long id)
				{			
					// Passes the tapped class's name and pc_id, with an empty b_id, to
					// PracticeListActivity.
					Intent it = new Intent(mContext,PracticeListActivity.class);
				    it.putExtra("className",arrayPracticeClass.get(position).getPcClassName());
					it.putExtra("pc_id",arrayPracticeClass.get(position).getPcId());
					it.putExtra("b_id","");
				    startActivity(it);	
				}
	        }
		);	       
	}
	
	private void getPracticeClassList()
	{
		RequestParams params = new RequestParams();
		setThread_flag(true);					
	    MyHttpConnection con = new MyHttpConnection();
	    con.get(this,20, params, handler);
	    showProgress("请稍等!");
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{		
			case R.id.tabEnergyFieldBackIcon:
				{		
					finish();
				}
				break;				
			default:
				break;		
		}
	}
	
	private void performFilter()
	{	
		// Replacing the contents instead of the list object keeps the adapter, which holds this
		// same ArrayList, in sync after notifyDataSetChanged.
		arrayPracticeClass.clear();
		arrayPracticeClass.addAll(myglobal.arrayPracticeClass);
		adapter.notifyDataSetChanged();
	}
	
	private void setPracticeClassIcon(ImageView practiceClassIcon,String path)
	{
    	// With an empty path nothing is loaded, and the view's image is cleared.
    	// A reused cell therefore shows no earlier item's image.
    	if(path.equals(""))
    	{
    		practiceClassIcon.setImageDrawable(null);
    		return;
    	}

    	// The image URL is MyHttpConnection.secure1_url followed by the relative path, and
    	// imageLoader fetches and shows it with optionsPracticeClassIcon.
    	String url = MyHttpConnection.secure1_url + path;
		imageLoader.displayImage(url, practiceClassIcon, optionsPracticeClassIcon);
	}
	
	public class GridAdapter extends BaseAdapter 
	{
		private ArrayList<?> arrListItem = null;

		public GridAdapter(Context context,ArrayList<?> arrItem) 
		{
			arrListItem = arrItem;
		}// end constructor
		
		public int getCount() 
		{
			return arrListItem.size();
		}


		public Object getItem(int position) 
		{
			return position;
		}

		public long getItemId(int position) 
		{
			return position;
		}

		public View getView(final int position, View convertView,ViewGroup parent) 
		{
			LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    View v = convertView;
			ListItemHeartFerViewHolder holder=null;

			if(v==null)
			{
			     v = vi.inflate(R.layout.list_item_tab_energy_field, null);
			     holder=new ListItemHeartFerViewHolder();
			     holder.ivOption = (ImageView)v.findViewById(R.id.ivOption);//分类
			     v.setTag(holder);
			}
			else
			{
			     holder=(ListItemHeartFerViewHolder)v.getTag();
			}

		    // Three cells fit across the screen once 30dp has been subtracted twice, and each
		    // cell's height is 1.5 times its width plus 30dp. On a screen 1080 px wide where 30dp
		    // is 90 px, w = (1080 - 180) / 3 = 300 and the cell is 300 by 540 px.
		    int scrWidth = MyUtil.getDisPlayMetrics(mContext)[0];
		    int w = (scrWidth - MyUtil.convertDipToPixels(mContext,0.0f+30)*2)/3;
		    
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(w, (int)(w*1.5+MyUtil.convertDipToPixels(mContext,0.0f+30)));
		    // Layout params are set on every call, so recycled cells also take the current size.
		    v.setLayoutParams(params);
		    
	
		    // The image path is read from arrayPracticeClass directly, the same list whose size
		    // getCount returns.
		    String path = arrayPracticeClass.get(position).getBgImg();
	        setPracticeClassIcon(holder.ivOption,path);

			return v;
		}
	}// end GridAdapter

	/**
	 * Stored in each cell's tag so that a recycled cell reuses its image view without another
	 * findViewById.
	 */
	public class ListItemHeartFerViewHolder 
	{	
		ImageView ivOption = null;
	}
}
