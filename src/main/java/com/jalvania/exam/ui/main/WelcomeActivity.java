/*
 * First-run guide: a ViewPager shows one inflated page per entry in images, and the ivkaiqi start
 * button is visible only while the pager rests on the last page. Tapping it records the guide as
 * seen through MyUtil.saveAlreadyWelcome, opens MainHomeActivity and finishes this activity. A
 * Timer and Handler pair can also move to MainHomeActivity once, guarded by ckAdFlag. startTimer
 * schedules it, and stopTimer, which onDestroy also calls, cancels it.
 */
package com.jalvania.exam.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privara.wisdom.R;
import com.jalvania.exam.utils.MyUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 引导页
 */

public class WelcomeActivity extends Activity implements View.OnClickListener {


    private pagerAdapter adpPager = null;
    private ViewPager pager;
    /**
     * pages holds every inflated page for the activity's life; the adapter adds and removes these
     * same views rather than creating new ones.
     */
    private Vector<View> pages = new Vector<View>();
    private RelativeLayout[] rv = null;
    private ImageView imageView,imageViewkaiqi;
    private int[] images = {
            R.drawable.w1,
            R.drawable.w2,
            R.drawable.w3,
            R.drawable.w4};

    /**
     * ckAdFlag becomes true when the timer message navigates, so later messages and any
     * advertiseImg click do nothing.
     */
    private boolean ckAdFlag = false;
    private Timer timer = null;
    private boolean isStarted = false;
    private int cntCall = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView();
        initPager();

    }

    @Override
    protected void onDestroy() {
        // Stopping the timer before destruction keeps it from posting message 100 to a finished
        // activity.
        stopTimer();
        super.onDestroy();
    }

    private void initView() {
        pager =(ViewPager)findViewById(R.id.pager);
        ckAdFlag = false;
        imageView = (ImageView) findViewById(R.id.advertiseImg);
        imageViewkaiqi = (ImageView) findViewById(R.id.ivkaiqi);
        imageView.setOnClickListener(this);
        //点击开启按钮进行跳转
        imageViewkaiqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              stActivity();
            }
        });
    }

    private void stActivity(){
        isStarted = true;
        MyUtil.saveAlreadyWelcome(this);
        gotoMainActivity();
    }

    private void gotoMainActivity() {
        Intent it = new Intent(this, MainHomeActivity.class);
        startActivity(it);
        finish();
    }


    /**
     * Created during construction on the main thread, so messages posted from the Timer thread are
     * handled there. Message 100 navigates at most once, and every message, whatever its what,
     * also stops the timer, so the repeating schedule normally fires only once.
     */
    final Handler Timer_handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (!ckAdFlag) {
                        ckAdFlag = true;
                        gotoMainActivity();
                    }
                    break;
                default:
                    break;
            }
            stopTimer();
        }
    };

    private void initPager() {
        LayoutInflater vi = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only the last page shows btn_login; on every other page it is set to GONE.
        rv = new RelativeLayout[images.length];
        pages.clear();

        for (int i = 0; i < images.length; i++) {
            rv[i] = (RelativeLayout) vi.inflate(R.layout.pager_welcome, null);
            ImageView iv_image = (ImageView) rv[i].findViewById(R.id.iv_image);
            iv_image.setBackgroundResource(images[i]);

            if (i == images.length - 1) {
                LinearLayout btn_login = (LinearLayout) rv[i]
                        .findViewById(R.id.btn_login);
                rv[i].findViewById(R.id.btn_login).setVisibility(View.VISIBLE);


                btn_login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });



            } else {
                rv[i].findViewById(R.id.btn_login).setVisibility(View.GONE);
            }
            pages.add(rv[i]);
        }
        adpPager = new pagerAdapter(getApplicationContext());
        pager.setAdapter(adpPager);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With four images the last index is 3. Dragging away from it leaves currentItem
                // at 3 while positionOffset turns non-zero, so the button hides at once and
                // reappears only when the page settles at offset 0.
                if(pager.getCurrentItem() == images.length - 1 && positionOffset == 0){
                    imageViewkaiqi.setVisibility(View.VISIBLE);
                }else{
                    imageViewkaiqi.setVisibility(View.GONE);
                }
                }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    private class pagerAdapter extends PagerAdapter {

        public pagerAdapter(Context context) {
        }

        @Override
        public int getCount() {
            return images.length;
        }

        /**
         * position stays below pages.size() here, because getCount returns images.length and pages
         * gets one view per image; otherwise the check falls back to page 0.
         */
        public Object instantiateItem(View collection, int position) {

            int idx = position;
            if (position >= pages.size()) {
                idx = 0;
            }
            View v = pages.get(idx);
            ((ViewGroup) collection).addView(v);

            return v;
        }

        /**
         * Removes only the view; it stays in pages and is added back when that position is
         * instantiated again.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((View) arg2);
        }

        /**
         * instantiateItem returns the page view itself, so an identity comparison is enough.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed whenever notifyDataSetChanged
         * is called.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.advertiseImg:
                if (!ckAdFlag) {
                    stopTimer();
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The first run comes after 3000 ms, then one every 10000 ms; each run only posts message 100,
     * so the navigation itself happens on the handler's thread.
     */
    private void startTimer() {
        timer = new Timer();
        timer.schedule(new timerTask(), 3000, 10000);
    }

    /**
     * Does nothing to a null timer, so it can run more than once, as both onDestroy and the
     * handler call it.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        new timerTask().cancel();
    }

    class timerTask extends TimerTask {
        @Override
        public void run() {
            Timer_handler.sendEmptyMessage(100);
        }
    }
}
