/*
 * Fetches a note from the server and shows it formatted as HTML. onCreate wires the views and
 * starts a request, and the handler field takes the reply. The handler clears the thread flag and
 * progress that getAbout set, then either toasts an error or renders the note. The note is read
 * from myglobal.itemAbout, not from the message.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.utils.MyHttpConnection;
import com.loopj.android.http.RequestParams;

public class AboutUsActivity extends UIBaseAcivity implements View.OnClickListener
{
	
	private TextView 								aboutUsNote = null;
	/**
	 * Never added to the layout; it only holds the first HTML parse.
	 */
	private TextView 								tvTemp = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_us);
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
		((LinearLayout)findViewById(R.id.aboutUsBackIcon)).setOnClickListener(this);	
		((RelativeLayout)findViewById(R.id.aboutUsSysMsgLayout)).setOnClickListener(this);		
	}

	
	private void getAbout()
	{
		RequestParams params = new RequestParams();
		// Set before the request goes out and cleared at the top of every reply, whatever its
		// state.
		setThread_flag(true);
		MyHttpConnection con = new MyHttpConnection();
		// handleMessage only renders the note when the reply's type is 57, so this value and that
		// case must match.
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
		case R.id.aboutUsBackIcon:		
			finish();
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		
        @Override  
        public void handleMessage(Message msg) {  
        	// Bundle.getInt returns 0 for a missing key, so a reply without a state behaves like
        	// state 0.
        	int type = msg.getData().getInt("type");
            int state = msg.getData().getInt("state");        
            String content = msg.getData().getString("content");
            setThread_flag(false);
            hideProgress();			
			// States 1 and 3 show fixed error strings and state 2 shows the server's own content.
			// Any other state falls to the type switch, where only state 0 renders the note, so a
			// state such as 4 is dropped silently.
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
				Toast.makeText(AboutUsActivity.this, content, Toast.LENGTH_SHORT).show();
			}			
            else 
            {
            	switch(type)
                {                
                    case 57:
                    	if(state == 0)
                    	{
                    		
                    		String str = myglobal.itemAbout.getNote();
                    		// Parsed twice: the first pass turns escaped markup such as &lt;b&gt;
                    		// into plain "<b>", and the second pass applies it as formatting.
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
     * Wraps src in a minimal UTF-8 document, e.g. "Hi" becomes
     * "<HTML><head>...</head><body>Hi</body></html>". A null src is appended as the text "null".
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
