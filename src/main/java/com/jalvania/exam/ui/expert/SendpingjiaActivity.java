/*
 * Lets the user rate a consult on two star bars, enter a comment and an amount, and see the
 * elapsed time passed in as seconds. The consult is named by the "id" extra. On submit the click
 * listener copies the ratings and amount into fields, then a worker thread posts them and reports
 * back through the handler. The handler runs the follow-up on the UI thread. Code "0" closes the
 * screen, first opening HeartActivity when the amount is positive. Codes "1" and "2" and an empty
 * reply each show their own toast.
 */
package com.jalvania.exam.ui.expert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.umeng.socialize.utils.Log;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.utils.MyNetUtil;
import com.jalvania.exam.ui.expert.utils.MyUtils;

public class SendpingjiaActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener
{
	public EditText content;
	public EditText money;
	private RatingBar ratingservice;
	private RatingBar ratingoffic;
	private TextView time;
	private int timeint;
	public Button comitt;
	public ImageView back;
	public String id;
	
	public String dcontent;
	public String dmoney;
	/**
	 * The two ratings are set in the click listener and read by the worker thread when it builds
	 * the request body.
	 */
	public float sl=0;
	public float cl=0;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_pingjia);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );
		Intent intent =getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null)
		{
			if (bundle.containsKey("id"))
			{
			    id=bundle.getString("id");
			    // The elapsed seconds are read only when "id" is present; otherwise timeint stays
			    // 0 and the label shows 0时00分00秒.
			    timeint=bundle.getInt("i");
			}
		}
		initview();
		comitt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Ratings and amount are captured on the UI thread at click time; dmoney is kept
				// so the handler can later decide whether to open HeartActivity.
				sl=ratingservice.getRating();
				cl=ratingoffic.getRating();
				dmoney=money.getText().toString();
				sendHeart("","");
				
			}
		});
	}
	private void sendHeart(final String smoney, final String scontent)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				Log.i("wwwwwwwwwwwwwwwww", "2222222222222222222");
				// The body is built by concatenation, with the text and amount URL-encoded.
				String data = "id=" + SharpUtils.getUserId(SendpingjiaActivity.this) + "&" + "key=" + SharpUtils.getUserKey(SendpingjiaActivity.this) + "&" + "euid=" + id + "&" + "sl=" + sl + "&"
				        + "cl=" + cl + "&" + "content=" + MyNetUtil.encode(content.getText().toString()) + "&" + "dmoney=" + MyNetUtil.encode(money.getText().toString());

				String url = NetConfig.MAIN_EXPERT_ADDCONSULT;
				// Post is a blocking network call, which is why it runs on this worker thread; its
				// reply goes to the UI thread only through handler messages.
				String state = MyNetUtil.Post(data, url);
				// An empty reply sends what=2, which shows a failure message.
				if (!TextUtils.isEmpty(state))
				{

					Message msg = new Message();
					msg.what = 1;
					msg.obj = state;
					handler.sendMessage(msg);
				}
				else
				{
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				}

			}
		}).start();
	}
    /**
     * The handler is built during activity construction with that thread's looper, so
     * handleMessage can show toasts, start activities and finish.
     */
    private Handler handler = new Handler()
    {
	    public void handleMessage(Message msg)
	    {
		    super.handleMessage(msg);
		    switch (msg.what)
		    {
		    case 1:
			    String code = MyUtils.codeReadJson((String) msg.obj);
			    if (code.equals("0"))
			    {
					Log.i("wwwwwwwwwwwwwwwww","0dd");

				   // Only a positive amount opens HeartActivity, and the screen finishes either
				   // way: "5" opens it then closes, while "" or "0" just closes.
				   if(!TextUtils.isEmpty(dmoney)&&Integer.parseInt(dmoney)>0){
				    	Intent intentHeart=new Intent(SendpingjiaActivity.this,HeartActivity.class);
			    	Log.i(code,code+dmoney);
			        startActivity(intentHeart);
				    }
					Log.i("wwwwwwwwwwwwwwwww","finish()");
				   finish();
			    }
			    else if (code.equals("1"))
			    {
				    Toast.makeText(SendpingjiaActivity.this, "参数错误", Toast.LENGTH_LONG).show();
			    }
			    else if (code.equals("2"))
			    {
				    Toast.makeText(SendpingjiaActivity.this, "收费失败", Toast.LENGTH_LONG).show();
			    }
			    break;
		    case 2:
			    Toast.makeText(SendpingjiaActivity.this, "提交失败", Toast.LENGTH_LONG).show();
			    break;
		    default:
			    break;
		    }
	    }
    };
	private void initview()
	{
		time=(TextView) findViewById(R.id.tv_expert_pingjia_time);
		back=(ImageView) findViewById(R.id.iv_me_money_back);
		back.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		content=(EditText) findViewById(R.id.et_expert_conent);
		money=(EditText) findViewById(R.id.et_expert_money);
		time=(TextView) findViewById(R.id.tv_expert_pingjia_time);
		comitt=(Button) findViewById(R.id.bt_me_ok);
		ratingservice=(RatingBar) findViewById(R.id.rb_expert_pingjia_service);
		ratingoffic=(RatingBar) findViewById(R.id.rb_expert_pingjia_offic);
		ratingservice.setOnRatingBarChangeListener(this);
		ratingoffic.setOnRatingBarChangeListener(this);
	    // The seconds are split into hours, minutes and seconds, with minutes and seconds
	    // zero-padded: 3725 gives 1 hour, 3725/60%60 = 2 → "02", 3725%60 = 5 → "05", so
	    // "1时02分05秒". Hours are not padded.
	    String miao=""+timeint%60;
	    String fen=""+timeint/60%60;
	    String shi=""+timeint/3600;
	    if(timeint/60%60==0){
	    	fen="00";
	    }else if(timeint/60%60<10&&timeint/60%60>0){
	    	fen="0"+fen;
	    }
	    if(timeint%60==0){
	    	miao="00";
	    }else if(timeint%60<10&timeint%60>0){
	    	miao="0"+miao;
	    }
		time.setText(shi+"时"+fen+"分"+miao+"秒");
	}	
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
	ratingBar.getProgress();
	}

}
