/*
 * Shows the launch image with an 800 ms fade from 0.8 to full opacity, then moves to the welcome,
 * ad or home screen. When a saved adUrl exists, Glide downloads it as a bitmap and caches the
 * source on disk; the callback only sets isAdExist. The animation's end handler reads that flag,
 * so the ad screen opens only if the download finished before the fade ended. Users who have not
 * yet seen the welcome screen go to WelcomeActivity whatever the ad state.
 */
package com.jalvania.exam.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jalvania.exam.ui.me.AdActivity;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.utils.SPutils;

/**
 * 启动界面
 */
public class LaunchActivity extends Activity {

    private ImageView imageView;
    private String adUrl;
    /**
     * Set only by Glide's callback; it stays false when there is no adUrl or the download is still
     * running.
     */
    private boolean isAdExist;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_ui);
        imageView = (ImageView) findViewById(R.id.image_launch_bg_id);
        adUrl = (String) SPutils.get(getApplicationContext(), "user_info", "adUrl", "");
        if (!TextUtils.isEmpty(adUrl)) {
            //下载图片
            Glide.with(this)
                    .load(adUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            isAdExist = true;
                        }

                    });
        }
        // The end of this animation drives all navigation, so its duration is also the longest
        // wait for the ad download.
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(0.8f, 1.0f);
        mAlphaAnimation.setDuration(800);
        mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A returning user sees the ad only when a URL is stored and its image has loaded;
                // otherwise they go straight to MainHomeActivity.
                if (MyUtil.isAlreadyWelcome(LaunchActivity.this)) {
                    if (!TextUtils.isEmpty(adUrl) && isAdExist) {
                        startActivity(new Intent(getApplicationContext(), AdActivity.class));
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                    } else {
                        startActivity(new Intent(getApplicationContext(), MainHomeActivity.class));
                    }
                    // Finishing removes the launch screen from the back stack, so Back from the
                    // next screen does not return to it.
                    finish();
                } else {
                    Intent mIntent = new Intent();
                    mIntent.setClass(LaunchActivity.this, WelcomeActivity.class);
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                    finish();
                }

            }

        });
        // 启动动画
        imageView.startAnimation(mAlphaAnimation);
    }
}
