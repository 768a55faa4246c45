/*
 * Launches Android share flows through a chooser, either to any app that handles the generic share
 * intent or to one specific package found by querying share targets, and copies text to the
 * clipboard. shareText and shareFile build the intent, start the chooser for a result with
 * REQUEST_CHOOSER, then call resetShareFlag. That clears shareReady and posts a delayed runnable
 * on a static Handler, which sets the flag back after 3.5 seconds; callers can poll it through
 * isShareReady.
 */
package com.dalvatra.nbblock;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import text.StringDecoder;

import java.io.File;
import java.util.List;

public class ShareHelper {
    /**
     * findTargetIntent compares the requested package to this value to decide between a freshly
     * built text intent and a copy of the query intent.
     */
    public static String preferredPackage = StringDecoder.decode(new byte[]{}, "");
    /**
     * Request code passed to startActivityForResult for every chooser launched here, so results
     * reach the activity's onActivityResult with it.
     */
    public static final int REQUEST_CHOOSER = 10;
    public static final int REQUEST_EXTRA = 11;

    public static final String defaultText = StringDecoder.decode(new byte[]{}, "");
    private static String textMimeType = StringDecoder.decode(new byte[]{}, "");
    private static String imageMimeType = StringDecoder.decode(new byte[]{}, "");

    /**
     * Nothing happens, toast included, if the clipboard service is unavailable; the toast shows
     * only for non-empty toast text.
     */
    public static void copyToClipboard(Context context, String url, String toast) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        ClipData clipData = ClipData.newPlainText(StringDecoder.decode(new byte[]{}, ""), url);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
            if (!TextUtils.isEmpty(toast)) {
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static boolean shareText(Activity activity, String packageName, String shareText) {
        if (activity == null) {
            return false;
        }
        Intent intent = null;
        // A null packageName means share to any app through the chooser. A non-null one must match
        // an installed share target, or the method returns false without launching anything.
        if (packageName != null) {
            intent = findTargetIntent(activity, packageName);
        } else {
            intent = createShareIntent(activity, textMimeType);
        }

        if (intent == null) {
            return false;
        }
        // The text is added to whichever intent was chosen, including the targeted one from
        // findTargetIntent.
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), shareText);
        activity.startActivityForResult(Intent.createChooser(intent, activity.getText(R.string.app_name)), REQUEST_CHOOSER);
        resetShareFlag(activity);

        return true;
    }


    private static boolean shareFile(Activity activity, String packageName, String shareText, String filePath) {
        if (activity == null) {
            return false;
        }

        // Each guard returns false before anything is launched: a null activity, an empty path, or
        // a file that does not exist.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }

        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + file.getAbsolutePath());
        Uri imageUri = null;
        try {
            // API 24 and above need a content URI from FileProvider, with an authority built from
            // the app's package name; older versions use a plain file URI. A FileProvider error is
            // swallowed and ends in the null check below.
            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + StringDecoder.decode(new byte[]{}, ""), file);
            } else {
                imageUri = Uri.fromFile(file);
            }
        } catch (Exception ignored) {

        }
        if (imageUri == null) {
            Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return false;
        }

        Intent intent = null;
        if (packageName != null) {
            intent = findTargetIntent(activity, packageName);
        } else {
            intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        }

        if (intent == null) {
            return false;
        }

        // The image MIME type is set here even on the targeted intent, overriding the type it was
        // built with.
        intent.setType(imageMimeType);
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), imageUri);
        if (!TextUtils.isEmpty(shareText)) {
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), shareText);
        }

        activity.startActivityForResult(Intent.createChooser(intent, activity.getText(R.string.app_name)), REQUEST_CHOOSER);
        resetShareFlag(activity);
        return true;
    }

    /**
     * Called right after each chooser launch, so isShareReady reads false until the delay in
     * startShare elapses.
     */
    private static void resetShareFlag(final Activity activity) {
        shareReady = false;
        startShare();
    }

    private static Intent createShareIntent(Context context, String mimeType) {
        Intent shareIntent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        shareIntent.setType(mimeType);
        shareIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        shareIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-activity context.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return shareIntent;
    }

    public static Intent findTargetIntent(Context context, String packageName) {
        Intent intent = createShareIntent(context, textMimeType);
        // Image share targets are listed first, then text targets, so when a package handles both,
        // its image-share activity is the one matched.
        List<ResolveInfo> textShareResults = context.getPackageManager().queryIntentActivities(intent, 0);
        Intent imageIntent = createShareIntent(context, imageMimeType);
        List<ResolveInfo> shareResults = context.getPackageManager().queryIntentActivities(imageIntent, 0);
        shareResults.addAll(textShareResults);

        for (ResolveInfo resolveInfo : shareResults) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (TextUtils.equals(packageName, activityInfo.packageName)) {
                Intent matchIntent = null;
                // The preferred package gets a freshly built text intent; any other match gets a
                // copy of the text query intent. Both are made explicit with the matched
                // activity's component.
                if (TextUtils.equals(packageName, preferredPackage)) {
                    matchIntent = createShareIntent(context, textMimeType);
                } else {
                    matchIntent = new Intent(intent);
                }

                matchIntent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                return matchIntent;
            }
        }

        // Null means the package has no activity for either share intent, including when it is not
        // installed.
        return null;
    }

    private static Thread shareThread = null;
    private static Runnable runnable = null;
    private static boolean shareReady = false;

    /**
     * False from each share launch until 3.5 seconds later, and also false before any share
     * because the field starts false.
     */
    public static boolean isShareReady() {
        return shareReady;
    }

    /**
     * Bound to the Looper of the thread that loads the class; the ready runnable runs there.
     */
    private static final android.os.Handler HANDLER = new android.os.Handler();

    /**
     * recycle first cancels any pending runnable, so back-to-back shares restart the 3500 ms delay
     * rather than stacking. For example, shares at 0 s and 2 s make the flag true at 5.5 s.
     */
    public static void startShare() {
        recycle();
        runnable = new Runnable() {
            @Override
            public void run() {
                shareReady = true;
            }
        };
        HANDLER.postDelayed(runnable, 3500);
    }

    public static void recycle() {
        if (runnable != null) {
            HANDLER.removeCallbacks(runnable);
            runnable = null;
        }
    }
}
