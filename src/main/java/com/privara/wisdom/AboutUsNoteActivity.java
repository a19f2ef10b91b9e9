/*
 * Runs the same request-and-render cycle as the about page, with its own layout and back button.
 * The request goes out on create. The handler's reply clears the busy flag and hides progress,
 * then either reports an error or fills aboutUsNote with the note from myglobal.itemAbout parsed
 * as HTML.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.utils.MyHttpConnection;
import com.loopj.android.http.RequestParams;

public class AboutUsNoteActivity extends UIBaseAcivity implements View.OnClickListener
{
	
	private TextView 								aboutUsNote = null;
	private TextView 								tvTemp = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_us_note);
		initView();
		
		getAbout();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	
	private void initView()
	{
		tvTemp = new TextView(this);
		aboutUsNote = (TextView)findViewById(R.id.aboutUsNoteTv);
		((LinearLayout)findViewById(R.id.aboutUsNoteBackIcon)).setOnClickListener(this);	
	}

	
	private void getAbout()
	{
		RequestParams params = new RequestParams();
		setThread_flag(true);
		MyHttpConnection con = new MyHttpConnection();
		// Must match case 57 in handleMessage, or the reply never reaches the rendering branch.
		con.get(this, 57,  params, handler);
		showProgress("请稍等!");
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.aboutUsNoteBackIcon:		
			finish();
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		
        @Override  
        public void handleMessage(Message msg) {  
        	int type = msg.getData().getInt("type");
            // State is checked before type. 1 and 3 map to fixed error strings and 2 shows the
            // reply's content. Only 0 with type 57 renders; a missing state reads as 0.
            int state = msg.getData().getInt("state");        
            String content = msg.getData().getString("content");
            setThread_flag(false);
            hideProgress();			
			if (state == 1)
			{
				displayToastShort(mContext.getResources().getString(R.string.alert_internet_error));
			}
			else if (state == 3)
			{
				displayToastShort(mContext.getResources().getString(R.string.alert_server_error));
			}
			else if(state == 2)
			{
				Toast.makeText(AboutUsNoteActivity.this, content, Toast.LENGTH_SHORT).show();
			}			
            else 
            {
            	switch(type)
                {                
                    case 57:
                    	if(state == 0)
                    	{
                    		
                    		String str = myglobal.itemAbout.getNote();
                    		// After this first fromHtml, entities like &lt; have become literal
                    		// characters. Markup they spelled out is applied only by the second
                    		// fromHtml below. toString drops any spans from this first pass.
                    		tvTemp.setText(Html.fromHtml(getHtmlCode(str)));
                    		aboutUsNote.setText(Html.fromHtml(tvTemp.getText().toString()));
                    	}
                        break;
	                default:
	                    break;
                }
            }
        }
    };
    
    /**
     * A null src is appended as the text "null", so the page would show that word.
     */
    private String getHtmlCode(String src)
    {
    	StringBuffer sb = new StringBuffer("<HTML>");   	
    	sb.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head><body>");
    	sb.append(src);
    	sb.append("</body></html>");
    	return sb.toString();
    }
}
