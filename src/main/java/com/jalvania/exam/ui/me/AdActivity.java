/*
 * Shows a full-screen ad image, whose URL comes from stored user info, and then moves on to
 * MainHomeActivity. A Timer sends a rising count to a main-thread Handler once a second, and the
 * handler opens the home screen when the count reaches 3. close lets the user leave earlier, and
 * the back key is blocked in the meantime. The timer is cancelled by close and by onDestroy.
 */
package com.jalvania.exam.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvania.exam.ui.main.MainHomeActivity;
import com.jalvania.exam.utils.SPutils;

import java.util.Timer;
import java.util.TimerTask;

public class AdActivity extends Activity {
    //计时器每秒发来计数，第3秒跳转主页
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The timer fires first with no delay, so counts 1, 2 and 3 arrive at about 0, 1 and 2
            // seconds, and the switch happens roughly two seconds after onCreate.
            if ((int)msg.obj==3){
                startActivity(new Intent(getApplicationContext(),MainHomeActivity.class));
                finish();
            }
        }

    };
    @Bind(R.id.iv)
    ImageView iv;
    private Timer timer;
    private TimerTask timerTask;
    private int i =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        ButterKnife.bind(this);
        String adUrl = (String) SPutils.get(getApplicationContext(),"user_info","adUrl","");
        Glide.with(getApplicationContext())
                .load(adUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(iv);
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
               // This runs on the Timer's background thread, so the count goes through the handler
               // and the activity is started on the main thread.
               i++;
                Message message = handler.obtainMessage();
                message.obj=i;
                handler.sendMessage(message);
            }
        };
       timer.schedule(timerTask,0,1000);
    }

    public void close(View view){
        // It acts only before the third tick has been counted, so a tap cannot open the home
        // screen after the timer has reached 3.
        if (i<=2){
            startActivity(new Intent(this,MainHomeActivity.class));
            this.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
            finish();
            timer.cancel();
            timerTask.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            //禁止返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        timerTask.cancel();
        super.onDestroy();
    }
}
