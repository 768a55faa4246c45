/*
 * Serves as the single entry point the Unity game calls for ads, billing, analytics, lifecycle and
 * login, and sends results back to Unity as string messages. init(Application) configures the
 * AppsFlyerLib chain of event, analytics, attribution and mediation settings. setup then installs
 * the ad, billing and login callbacks and finally starts AdManager. Messages sent through the
 * private UnitySendMessage are dropped until setUnityReady is called. The interstitial-close and
 * billing callbacks use UnityPlayerActivity.UnitySendMessage and are not held back by that flag.
 * The rewarded flag links a video's reward event to the message sent when it closes.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.appsflyer.independent.AppsFlyerLib;
import com.appsflyer.independent.ad.AdListener;
import com.appsflyer.independent.billing.BillingListener;
import com.dalvatra.nbblock.AppConfig;
import com.dalvatra.nbblock.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import app.login.FacebookLoginManager;
import app.login.LoginCallback;
import app.util.DebugLog;

import text.StringDecoder;

import java.util.Map;

import org.json.JSONObject;

public class AdsBridge {

	private static String TAG = StringDecoder.decode(new byte[]{}, "");
	private LoginCallback callback;
	private Context context;
	/**
	 * Gate for the private UnitySendMessage; false until the Unity side calls setUnityReady, so
	 * earlier messages are lost rather than queued.
	 */
	private boolean unityReady = false;
	/**
	 * Set by onAdRewarded and cleared by onAdShow and showRewardedVideo, so only a reward granted
	 * during the current showing triggers the reward message on close.
	 */
	private boolean rewarded = false;
	/**
	 * Assigned in the static block at the end of the class; the instance exists before any
	 * getInstance call returns.
	 */
	private static final AdsBridge INSTANCE;

	private AdsBridge() {

	}

	public static AdsBridge getInstance() {
		return INSTANCE;
	}

	public static boolean isDebug(Context context) {
		// Masks FLAG_DEBUGGABLE out of the application flags. A debuggable build has that bit set,
		// the masked value is nonzero, and the result is true.
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	private Context getContext() {
		return this.context;
	}

	/**
	 * Calls isDebug on the stored context, so init must have run first or this call would throw on
	 * a null context. Any exception from UnityPlayer is swallowed, so a failed delivery leaves no
	 * trace.
	 */
	private void UnitySendMessage(String methodName, String message) {
		if (isDebug(getContext())) {
			Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + methodName + " " + message);
		}
		if (unityReady) {
			try {
				UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), methodName, message);
			} catch (Exception e) {
			}
		}
	}

	public void init(Application context) {
		this.context = context;
		// Release builds use these defaults; only debuggable builds enter the branches below.
		String ad_app_id = AppConfig.appId;
		String ad_id = StringDecoder.decode(new byte[]{}, "");
		String ad_4_3_14 = StringDecoder.decode(new byte[]{}, "");
		String ad_16_9_30 = StringDecoder.decode(new byte[]{}, "");
		String ad_16_9_M = StringDecoder.decode(new byte[]{}, "");
		// Debuggable builds override the ids for the matching mediation SDK
		if (isDebug(this.context) && TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), AppsFlyerLib.getInstance().mediationSdk())) {
			ad_app_id = StringDecoder.decode(new byte[]{}, "");
			ad_id = StringDecoder.decode(new byte[]{}, "");
			ad_4_3_14 = StringDecoder.decode(new byte[]{}, "");
			ad_16_9_30 = StringDecoder.decode(new byte[]{}, "");
			ad_16_9_M = StringDecoder.decode(new byte[]{}, "");
		} else if (isDebug(this.context) && TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), AppsFlyerLib.getInstance().mediationSdk())) {
			ad_id = StringDecoder.decode(new byte[]{}, "");
			ad_4_3_14 = StringDecoder.decode(new byte[]{}, "");
			ad_16_9_30 = StringDecoder.decode(new byte[]{}, "");
			ad_16_9_M = StringDecoder.decode(new byte[]{}, "");
			ad_app_id = "";
		}

		// Settings are chained in this order and end with the mediation ids chosen above. This
		// must run before setup, which depends on the stored context.
		AppsFlyerLib.getInstance().setEvents(context).setUM(context, AppConfig.umengAppKey).setAdjust(context, StringDecoder.decode(new byte[]{}, ""))
				.setMediation(context, ad_app_id, ad_id, ad_4_3_14, ad_16_9_30, ad_16_9_M);
	}

	/**
	 * Installs the app-level listeners on AdManager before AdManager.init registers its
	 * forwarders. Because the forwarders read those fields only when an event fires, the order is
	 * not strictly required, but it means no early event finds a null listener. setup also
	 * registers billing and builds the login callback.
	 */
	public void setup(Activity activity, ViewGroup rootView) {
		//************************设置广告回调******************************
		AdManager.getInstance().setVideoAdListener(new AdListener() {
			@Override
			public void onAdLoaded(String ad_unit_id) {

			}

			@Override
			public void onAdLoadFailed(String ad_unit_id) {

			}

			@Override
			public void onAdShow(String ad_unit_id) {
				// Cleared again on show because an ad can be shown by a path other than
				// showRewardedVideo.
				rewarded = false;
				UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), ad_unit_id);
			}

			@Override
			public void onAdClicked(String ad_unit_id) {
				UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), ad_unit_id);
			}

			@Override
			public void onAdRewarded(String ad_unit_id) {
				rewarded = true;
			}

			@Override
			public void onAdClosed(String ad_unit_id) {
				// Sends the reward message before the close message, so Unity can grant the reward
				// before it reacts to the close. The close message is sent whether or not a reward
				// was earned.
				if (rewarded) {
					// 奖励完成
					UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), ad_unit_id);
				}
				UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), ad_unit_id);
			}
		});

		AdManager.getInstance().setInterstitialAdListener(new AdListener() {
			@Override
			public void onAdLoaded(String ad_unit_id) {

			}

			@Override
			public void onAdLoadFailed(String ad_unit_id) {

			}

			@Override
			public void onAdShow(String ad_unit_id) {


			}

			@Override
			public void onAdClicked(String ad_unit_id) {


			}

			@Override
			public void onAdRewarded(String ad_unit_id) {

			}

			@Override
			public void onAdClosed(String ad_unit_id) {
				// Sent directly through UnityPlayerActivity, so it ignores the unityReady gate and
				// the debug log.
				UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			}
		});


		AdManager.getInstance().setBannerAdListener(new AdListener() {
			@Override
			public void onAdLoaded(String ad_unit_id) {
			}

			@Override
			public void onAdLoadFailed(String ad_unit_id) {
			}

			@Override
			public void onAdShow(String ad_unit_id) {

			}

			@Override
			public void onAdClicked(String ad_unit_id) {

			}

			@Override
			public void onAdRewarded(String ad_unit_id) {

			}

			@Override
			public void onAdClosed(String ad_unit_id) {

			}
		});

		//************************添加计费事件监听****************************
		AppsFlyerLib.getInstance().setBillingListener(new BillingListener() {
			// Billing results go straight to UnityPlayerActivity.UnitySendMessage, also skipping
			// the unityReady gate.
			@Override
			public void onBillingPurchasesResult(int responseCode) {
				// The numeric code is converted to text by concatenation, so a response code of 7
				// reaches Unity as the string "7".
				UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), "" + responseCode);
			}

			@Override
			public void onBillingSubscribePurchased(String product_id) {
				UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), product_id);
			}

			@Override
			public void onBillingIapPurchased(String product_id, String mstore) {
				// Packs the product id, store and this app's package name into a single JSON
				// message. It reads the context stored by init. If building the JSON fails, the
				// trace is printed and no message is sent.
				JSONObject purchase = new JSONObject();
				try {
					purchase.put(StringDecoder.decode(new byte[]{}, ""), product_id);
					purchase.put(StringDecoder.decode(new byte[]{}, ""), mstore);
					purchase.put(StringDecoder.decode(new byte[]{}, ""), context.getPackageName());
					UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), purchase.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onBillingQueryItemDetailsFinished() {

			}
		});

		// Runs last, so all three app listeners and the billing listener are already in place when
		// the forwarders are registered.
		AdManager.getInstance().init(activity, rootView);

		initCallback();
	}

	//************************UNITY SDK接口****************************

	public void setUnityReady() {
		// Once set, the flag is never cleared in this class.
		unityReady = true;
	}

//************************激励视频广告****************************

	public boolean hasRewardedVideo(String ad_unit_id) {
		return AdManager.getInstance().hasRewardedVideo(ad_unit_id);
	}

	public void showRewardedVideo(String ad_unit_id) {
		// Cleared before showing so a reward left over from an earlier video cannot trigger the
		// reward message on this one's close.
		rewarded = false;
		AdManager.getInstance().showRewardedVideo(ad_unit_id);
	}
	//************************激励视频广告****************************
	//************************插页广告****************************
	public boolean hasInterstitialAd(String ad_unit_id) {
		return AdManager.getInstance().hasInterstitialAd(ad_unit_id);
	}

	public void showInterstitialAd(String ad_unit_id) {
		AdManager.getInstance().showInterstitialAd(ad_unit_id);
	}
	//************************插页广告****************************

//************************BANNER广告****************************

	public void showBanner() {
		// Uses a fixed banner index; see AdManager.showBannerAd.
		AdManager.getInstance().showBannerAd(1);
	}

	public void hideBannerAd() {
		AdManager.getInstance().hideBannerAd();
	}
//************************BANNER广告****************************


	//************************生命周期****************************


	public void onResume(Activity activity) {
		// The lifecycle methods only forward the activity to the library; the host activity must
		// call each one from its matching lifecycle event.
		AppsFlyerLib.getInstance().onResume(activity);
	}

	public void onPause(Activity activity) {
		AppsFlyerLib.getInstance().onPause(activity);
	}

	public void onDestroy(Activity activity) {
		AppsFlyerLib.getInstance().onDestroy(activity);
	}
//************************生命周期****************************

	public boolean isBillingTestPackName(Context context) {
		return AppsFlyerLib.getInstance().isBillingTestPackName(context);
	}

	public void trackEventByKey(String eventKey) {
		AppsFlyerLib.getInstance().adjustTrackEventByEventKey(eventKey);
	}

	public void setTrackEventTokenMap(Map<String, String> map) {
		AppsFlyerLib.getInstance().adjustSetTrackEventTokenMap(map);
	}

	public void onLoginSuccess(String login_id, String login_type) {
		AppsFlyerLib.getInstance().onLoginSuccess(login_id, login_type);
	}

	public void logUserEvent(String eventName, int price) {
		AppsFlyerLib.getInstance().logUserEvent(eventName, price);
	}

	public void logUserStatus(String statusJson, String eventName) {
		AppsFlyerLib.getInstance().logUserStatus(statusJson, eventName);
	}

	public void logNormal(String statusJson, String eventName) {
		AppsFlyerLib.getInstance().logNormal(statusJson, eventName);
	}

	public void logNormalForJson(String eventName, String statusJson) {
		AppsFlyerLib.getInstance().logNormalForJson(eventName, statusJson);
	}


	//************************登录****************************
	private void initCallback() {

		// Builds the default callback used by registerCallback when given null; it turns login
		// results into JSON text for Unity.
		callback = new LoginCallback() {
			@Override
			public void onUserSaved(String first_name, String last_name) {
				try {
					JSONObject result = new JSONObject();
					// A success result carries a true flag plus the two name fields; onError sends
					// the same layout with false, the error code and a blank third field.
					result.put(StringDecoder.decode(new byte[]{}, ""), true);
					result.put(StringDecoder.decode(new byte[]{}, ""), first_name);
					result.put(StringDecoder.decode(new byte[]{}, ""), last_name);
					String out = result.toString();
					DebugLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + out);
					// Goes through the unityReady gate, so a login that completes before Unity is
					// ready is not reported. JSON errors are silently ignored.
					UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), out);
				} catch (Exception e) {
				}
			}

			@Override
			public void onError(String errorCode, String errorMessage) {
				try {
					JSONObject result = new JSONObject();
					result.put(StringDecoder.decode(new byte[]{}, ""), false);
					result.put(StringDecoder.decode(new byte[]{}, ""), errorCode);
					result.put(StringDecoder.decode(new byte[]{}, ""), "");
					String out = result.toString();
					DebugLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + out);
					UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), out);
				} catch (Exception e) {

				}
			}

			@Override
			public void onProfileLoaded(JSONObject profile) {
				// Unlike the other two callbacks, this one has no try block, so a null profile
				// would throw out of the callback.
				DebugLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + profile.toString());
				UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), profile.toString());
			}
		};
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		FacebookLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	// Falls back to the bridge's own callback when none is given
	public void registerCallback(LoginCallback callback) {
		// Reassigns the parameter only, not the field. If setup has not run yet, this.callback is
		// still null and login receives null.
		if (callback == null) {
			callback = this.callback;
		}
		FacebookLoginManager.getInstance().login(callback);
	}

	public boolean isReady() {
		// Reports only the login state from FacebookLoginManager; it says nothing about ads or
		// billing readiness.
		return FacebookLoginManager.getInstance().isLoggedIn();
	}

	public void disconnect() {
		// Only asks FacebookLoginManager to fetch the user profile; no session state in this class
		// is changed.
		FacebookLoginManager.getInstance().fetchUserProfile();
	}
//************************登录****************************


	//************************应用内购****************************


	public void onLoginSuccess(String accountId) {
		AppsFlyerLib.getInstance().onLoginSuccess(accountId);
	}


	public void queryPurchaseHistory() {
		AppsFlyerLib.getInstance().queryPurchaseHistory();
	}

	public void queryProductDetails(String[] subsList, String[] iapList) {
		AppsFlyerLib.getInstance().queryProductDetails(subsList, iapList);
	}

	public boolean isBillingInitSuccess() {
		return AppsFlyerLib.getInstance().isBillingInitSuccess();
	}

	public void launchBillingFlow(String itemId) {
		AppsFlyerLib.getInstance().launchBillingFlow(itemId);
	}

	public String getProductPrice(String packName) {
		return AppsFlyerLib.getInstance().getProductPrice(packName);
	}

	public String getProductOriginalPrice(String packName) {
		return AppsFlyerLib.getInstance().getProductOriginalPrice(packName);
	}
//************************应用内购****************************

	static {
		// Runs after the static TAG field is initialized, since static initializers execute in
		// textual order.
		INSTANCE = new AdsBridge();
	}
}
