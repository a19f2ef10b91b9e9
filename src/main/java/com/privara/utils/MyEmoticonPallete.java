/*
 * Builds a paged emoticon picker inside a caller's LinearLayout: a horizontally scrolling strip of
 * pages, each page a 4 x 8 grid of cells, with a row of indicator dots underneath. The constructor
 * creates the containers, and initEmoticon then fills them one page per loop pass. Each pass calls
 * createViewItem to build the grid and setOnEvent to attach click listeners. Each cell carries its
 * emoticon name as a view tag for the click handler. ScrollPager snaps the strip to whole pages
 * when the finger lifts and moves the dot selection to match.
 */
package com.privara.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Scroller;

import com.privara.wisdom.R;

import java.util.ArrayList;

/**
 * 表情盘
 * 
 */
public class MyEmoticonPallete {
	Context m_context; 
	LinearLayout m_oneLayout;
	/**
	 * Holds only the 32 cells of the page built last; each createViewItem call replaces it, so
	 * setOnEvent must run after createViewItem for the same page.
	 */
	LinearLayout[] m_cellBtn;
	LinearLayout m_targetLayout;
	int m_cWidth = 50;
	int m_cHeight = 50;
	float m_displayScale;
	/**
	 * Page number (starting at 1) of the page being built; createViewItem reads it to pick which
	 * emoticons go on the page, and initEmoticon increments it after each page.
	 */
	int pageNum = 1;
	int emotNum = 0;
	
	/**
	 * Entries are drawable resource names looked up by getIdentifier and also become the tags of
	 * their cells.
	 */
	String[] emotAry = null;
	
	HorizontalScrollView sv;
	LinearLayout m_scrollLayout;
	
	LinearLayout m_circleLayout;
	/**
	 * Indicator dots in page order; ScrollPager selects the dot whose index equals the current
	 * page.
	 */
	ArrayList<LinearLayout> circleAry;
	
	/**
	 * A page is ROWS x COLS = 32 cells. The literal 32 also appears in createViewItem and
	 * setOnEvent, and 31 in the paging loops, so all of these must change together.
	 */
	static final int COLS = 8;
	static final int ROWS = 4;
	
	/**
	 * コンストラクタ
	 * @param context 実行クラスのContext
	 * @param layout 実行クラスのLayout
	 */
	public MyEmoticonPallete(Context context, LinearLayout layout, String[] strAry) {
		m_context = context;
		m_targetLayout = layout;
		m_displayScale = context.getResources().getDisplayMetrics().density;	//データ取得
		
		emotAry = strAry;
		emotNum = strAry.length;
				
		m_targetLayout.setOrientation(LinearLayout.VERTICAL);
		
		sv = new HorizontalScrollView(m_context);
		ViewGroup.LayoutParams pp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		sv.setLayoutParams(pp);
		
		m_scrollLayout = new LinearLayout(m_context);
		m_scrollLayout.setLayoutParams(pp);
		m_scrollLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		m_circleLayout = new LinearLayout(m_context);
		m_circleLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		m_circleLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_circleLayout.setGravity(Gravity.CENTER);
		
		circleAry = new ArrayList<LinearLayout>();
	}
	
	public void setPaneSize(int width, int height) {
		// Splits a whole pane into an 8 x 4 grid after subtracting one pixel, e.g. 401 x 201 gives
		// cells of 50 x 50; it must run before initEmoticon because cell sizes are read when cells
		// are built.
		m_cWidth = (width - 1) / COLS;
		m_cHeight = (height - 1) / ROWS;
	}

	public void setCellSize(int allCellWidth, int allCellHeight) {
		// Takes the size of one cell directly rather than the pane size, and like setPaneSize only
		// affects pages built afterwards.
		m_cWidth = allCellWidth;
		m_cHeight = allCellHeight;
	}
		
	/**
	 * 表情初期作成
	 */
	public void initEmoticon() {
		
		int viewNum = 0;
		
		LayoutParams pp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams pp2 = new LinearLayout.LayoutParams(10, 10);
		pp2.setMargins(10, 10, 10, 10);
		
		// With 70 emoticons the passes set viewNum to 31, 62 and 93, so three pages are built and
		// the last shows emoticons 62 to 69.
		while(viewNum < emotNum){
			m_oneLayout = new LinearLayout(m_context);
			m_oneLayout.setLayoutParams(pp);
			m_oneLayout.setOrientation(LinearLayout.VERTICAL);
			setEmoticon();
			// Each pass adds one page and one indicator dot, so a circleAry index equals its page
			// index. The loop ends once pageNum * 31 reaches emotNum.
			viewNum = pageNum * 31;
			pageNum++;
			
			LinearLayout circle = new LinearLayout(m_context);
			circle.setLayoutParams(pp2);
			circle.setBackgroundResource(R.drawable.selector_emoticon_circle_btn);
			circleAry.add(circle);
			m_circleLayout.addView(circle);
		}
		sv.addView(m_scrollLayout);
		sv.setOnTouchListener(new ScrollPager(sv, m_scrollLayout));
		sv.setHorizontalScrollBarEnabled(false);
		m_targetLayout.addView(sv);
		m_targetLayout.addView(m_circleLayout);
		// Requires at least one emoticon: with an empty array the loop never runs and get(0)
		// throws IndexOutOfBoundsException.
		circleAry.get(0).setSelected(true);
	}
	
	/**
	 * Same page building as initEmoticon(), but cells report clicks to the given listener instead
	 * of to the Context.
	 */
	public void initEmoticon(View.OnClickListener onClickLtn) {
		
		int viewNum = 0;
		
		LayoutParams pp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams pp2 = new LinearLayout.LayoutParams(10, 10);
		pp2.setMargins(10, 10, 10, 10);
		
		while(viewNum < emotNum){
			m_oneLayout = new LinearLayout(m_context);
			m_oneLayout.setLayoutParams(pp);
			m_oneLayout.setOrientation(LinearLayout.VERTICAL);
			
			createViewItem();
			
			setOnEvent(onClickLtn);

			
			viewNum = pageNum * 31;
			pageNum++;
			
			LinearLayout circle = new LinearLayout(m_context);
			circle.setLayoutParams(pp2);
			circle.setBackgroundResource(R.drawable.selector_emoticon_circle_btn);
			circleAry.add(circle);
			m_circleLayout.addView(circle);
		}
		sv.addView(m_scrollLayout);
		sv.setOnTouchListener(new ScrollPager(sv, m_scrollLayout));
		sv.setHorizontalScrollBarEnabled(false);
		m_targetLayout.addView(sv);
		m_targetLayout.addView(m_circleLayout);
		circleAry.get(0).setSelected(true);
	}
	
	/**
	 * 表情作成
	 */
	private void setEmoticon() {
		//View-Item-Imgの作成
		createViewItem();
		//Event一括設定
		setOnEvent();
	}
	
	/**
	 * Emoticonの作成
	 */
	public void createViewItem() {
		//レイアウトパラメータ(ACT-Imgの配置)
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param1.setMargins(10, 10, 10, 10);
		//レイアウトパラメータ(ACT-btnの配置)
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(m_cWidth, m_cHeight);
		
		m_cellBtn = new LinearLayout[32];
		
		for(int i = 0; i < ROWS; i++){
			LinearLayout lv1 = new LinearLayout(m_context);
			for(int j = 0; j < COLS; j++){
				int pos = i * 8 + j;
				String sss="";
				//ACTアイコンを表示するLayout
								
				LinearLayout lv2 = new LinearLayout(m_context);
				//ACTアイコン
				ImageView tv = new ImageView(m_context);
				// each page holds 31 emoticons, the last cell is the delete button
				int num = (pageNum-1)*32 + pos - (pageNum-1);
				// Worked example: on page 2 the first cell (pos 0) gives 32 + 0 - 1 = 31,
				// continuing right after page 1's last emoticon at index 30.
				int id;
				// The last cell of every page is the delete button with tag "emdt", even on a page
				// whose emoticons ran out.
				if(pos == 31){
					id = m_context.getResources().getIdentifier("emot_del_btn", "drawable", m_context.getPackageName());
					tv.setBackgroundResource(id);
					sss = "emdt";
				}else{
					// Cells past the end of the array keep the empty tag and no image.
					if(num < emotNum){
						sss = emotAry[num];
						id = m_context.getResources().getIdentifier(sss, "drawable", m_context.getPackageName());
						tv.setBackgroundResource(id);						
					}
				}
				
				tv.setLayoutParams(param1);
				// Lets the image show the pressed or selected state of its cell, since the cell
				// and not the image receives clicks.
				tv.setDuplicateParentStateEnabled(true);
				lv2.addView(tv);
				//ACT-btn
				lv2.setLayoutParams(param3);
				// Only cells holding an emoticon or the delete button get centring, the button
				// background and clickability.
				if(sss != ""){
					lv2.setGravity(Gravity.CENTER);
					lv2.setBackgroundResource(R.drawable.selector_emoticon_button_btn);
					lv2.setClickable(true);
				}
				lv2.setTag(sss);
				m_cellBtn[pos] = lv2;
				lv1.addView(lv2);
			}
			lv1.setOrientation(LinearLayout.HORIZONTAL);
			lv1.setLayoutParams(param2);
			m_oneLayout.addView(lv1);
		}
		m_scrollLayout.addView(m_oneLayout);
	}
	
	/**
	 * 表情クリック処理
	 */
	public void setOnEvent(){
		for(int i = 0; i < 32; i++){
			// The Context passed to the constructor must implement View.OnClickListener, otherwise
			// this cast throws ClassCastException.
			m_cellBtn[i].setOnClickListener((OnClickListener) m_context);
		}
	}
	public void setOnEvent(View.OnClickListener onClickLtn){
		for(int i = 0; i < 32; i++){
			m_cellBtn[i].setOnClickListener(onClickLtn);
		}
	}
	/********************************************************************
     * 画面を横にスクロールさせるグラス
     */
    public class ScrollPager implements OnTouchListener
    {
        /**
         * Lets the scroll view handle dragging normally, and on finger lift animates it to the
         * page under the view's centre line.
         */
        private final HorizontalScrollView mScrollView;
        private final LinearLayout         mContentView;
        private final Scroller             scroller;
        private final Runnable             task;
        
        public ScrollPager(HorizontalScrollView aScrollView, LinearLayout aContentView)
        {
            mScrollView = aScrollView;
            mContentView = aContentView;
            scroller = new Scroller(mScrollView.getContext(), new OvershootInterpolator());
            // Advances the scroller one step per frame and reposts itself until the animation
            // ends.
            task = new Runnable() {
                public void run() {
                    scroller.computeScrollOffset();
                    mScrollView.scrollTo(scroller.getCurrX(), 0);
                    if (!scroller.isFinished()) {
                        mScrollView.post(this);
                    }
                }
            };
        }
        
        public boolean onTouch(View v, MotionEvent event)
        {
            // A new touch stops any snap still running so it doesn't fight the finger.
            scroller.forceFinished(true);
            mScrollView.removeCallbacks(task);
            
            // Returning false for moves and downs leaves normal dragging to HorizontalScrollView.
            if (event.getAction() != MotionEvent.ACTION_UP)
            {
                return false;
            }
            
            int displayWidth = mScrollView.getWidth();
            int contentLeft = mContentView.getPaddingLeft();
            int contentRight = mContentView.getWidth() - mContentView.getPaddingRight();
            int lastPageLeft = contentRight - displayWidth;
            int currScrollX = mScrollView.getScrollX();
            // Example: 400 px wide, scrolled to 250, no padding: middle is 450, so currPage is 1
            // and the target left edge is 400.
            int currScrollMiddleX = displayWidth / 2 + currScrollX - contentLeft;
            int currPage = currScrollMiddleX / displayWidth;
            int nextPage = currPage;
            int nextPageRight = contentLeft + nextPage * displayWidth;
            
            // Clamps the target between the content start and the last page's left edge, then
            // animates over 500 ms with overshoot; with 1200 px content and the example above, it
            // scrolls by 150.
            scroller.startScroll(currScrollX, 0, Math.max(Math.min(lastPageLeft, nextPageRight), contentLeft) - currScrollX, 0, 500);
            mScrollView.post(task);
            for(int i = 0; i < circleAry.size(); i++){
            	if(i != currPage){
            		circleAry.get(i).setSelected(false);
            	}else{
            		circleAry.get(i).setSelected(true);
            	}
            }
            // Consuming the up event keeps the scroll view from applying its own fling on top of
            // the snap.
            return true;
        }
    }
}
