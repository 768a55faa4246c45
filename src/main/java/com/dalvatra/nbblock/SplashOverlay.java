/*
 * Covers an activity's content with a full-screen splash layer and later fades it out. show builds
 * a RelativeLayout holding a background, a top-centered icon and a bottom progress bar, and adds
 * it over everything in the given FrameLayout. hide animates its alpha to zero over 500 ms and
 * then detaches it. The single shared instance keeps the current overlay between the two calls, so
 * hide must run on the same instance that showed it.
 */
package com.dalvatra.nbblock;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * 这个类主要是负责展示splash的
 */

public class SplashOverlay {

    /**
     * The static instance keeps overlayView, which is built with the activity as its context,
     * until hide finishes and clears it.
     */
    @SuppressLint("StaticFieldLeak")
    private static SplashOverlay instance;

    /**
     * Created on the first call and reused on every later call.
     */
    public static SplashOverlay getInstance() {
        if (instance == null) {
            instance = new SplashOverlay();
        }
        return instance;
    }

    /**
     * Set by show and cleared only at the end of hide's fade. A second show before hide replaces
     * it, leaving only the newest overlay reachable by hide.
     */
    private View overlayView; // 动态添加的View

    public void show(Activity activity, FrameLayout contentView) {
        // 动态创建带背景的View
        overlayView = createOverlayView(activity);

        // 设置布局参数 (全屏覆盖)
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        // Added last, so it is drawn above the FrameLayout's existing children; MATCH_PARENT in
        // both directions covers the whole content area.
        contentView.addView(overlayView, params);
    }

    private View createOverlayView(Activity activity) {
        // 这个是填充
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        relativeLayout.setBackgroundResource(R.drawable.nbblock_launcher_bg);

        // 创建 ImageView
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The full-size ImageView shows the same background drawable as its parent layout.
        imageView.setBackgroundResource(R.drawable.nbblock_launcher_bg);
        relativeLayout.addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView imageViewTop = new ImageView(activity);
        imageViewTop.setBackgroundResource(R.drawable.nbblock_launcher_ic);

        RelativeLayout.LayoutParams layoutParamsTop = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The icon sits at the top edge, centered horizontally, and WRAP_CONTENT sizes it to its
        // drawable.
        layoutParamsTop.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParamsTop.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageViewTop.setLayoutParams(layoutParamsTop);

        relativeLayout.addView(imageViewTop);

        ProgressBar progressBar = new ProgressBar(activity);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Margins on LayoutParams are in pixels, so this is 16 px, not 16 dp.
        layoutParams.bottomMargin = 16;
        progressBar.setLayoutParams(layoutParams);

        relativeLayout.addView(progressBar);

        return relativeLayout;
    }

    public void hide() {
        // Does nothing when no overlay was shown or it is already detached, so repeated hide calls
        // after removal have no effect.
        if (overlayView != null && overlayView.getParent() != null) {
            // 添加退出动画
            overlayView.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // 动画结束后移除View
                            if (overlayView != null && overlayView.getParent() != null) {
                                ((ViewGroup) overlayView.getParent()).removeView(overlayView);
                            }
                            // Cleared even when the view was already detached during the 500 ms
                            // fade, so the instance stops holding the activity's view.
                            overlayView = null;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .start();
        }
    }

}
