/*
 * Builds and shows a loading dialog made in code, and shows short toasts, only while the given
 * activity is still alive. The dialog is a horizontal card with an indeterminate spinner and a
 * text label, 280 dp wide on a transparent window background. Showing is skipped when the activity
 * is finishing or, on API 17 and later, destroyed, because adding a window for a dead activity
 * fails.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import text.StringDecoder;

public class LoadingDialogs {

    @SuppressLint("")
    public static Dialog showLoadingDialog(Activity activity) {

        Dialog dialog = new Dialog(activity);

        // The card is a LinearLayout with a rounded, colored GradientDrawable background; its
        // padding of 16 horizontally and 20 vertically and its corner radius of 8 are raw pixels,
        // since none is converted from dp.
        LinearLayout cardView = new LinearLayout(activity);
        int padding = 20;
        int margin = 16;
        LinearLayout.LayoutParams cardLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        cardView.setOrientation(LinearLayout.HORIZONTAL);
        cardLayoutParams.setMargins(0, 0, 0, 0);
        cardView.setLayoutParams(cardLayoutParams);
        cardView.setPadding(margin, padding, margin, padding);
        GradientDrawable cardBg = new GradientDrawable();
        cardBg.setCornerRadius(8);
        cardBg.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, "")));
        cardView.setBackground(cardBg);

        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView tv = new TextView(activity);
        // A weight of 1 lets the label take the width left after the spinner, and the 24 px left
        // margin separates the two.
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1
        );
        tvParams.gravity = Gravity.CENTER_VERTICAL;
        int space = 24;
        tvParams.leftMargin = space;
        tv.setLayoutParams(tvParams);
        tv.setText(StringDecoder.decode(new byte[]{}, ""));

        cardView.addView(progressBar);
        cardView.addView(tv);

        dialog.setContentView(cardView);

        Window window = dialog.getWindow();
        // The window width is set after setContentView; only the width changes, so the height
        // stays at the window default.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DeviceUtil.dpToPx(activity, 280);
        window.setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older versions check
        // isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!activity.isFinishing() && !activity.isDestroyed())
                dialog.show();
        } else {
            if (!activity.isFinishing())
                dialog.show();
        }

        // The dialog is returned whether or not it was shown; callers can check isShowing before
        // dismissing it.
        return dialog;
    }

    /**
     * Uses the same liveness check as the dialog; for a finishing or destroyed activity the toast
     * is dropped, not queued.
     */
    public static void showToast(Activity activity, String message) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isFinishing() || activity.isDestroyed())
                return;
        } else {
            if (activity.isFinishing())
                return;
        }

        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

}
