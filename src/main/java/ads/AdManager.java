/*
 * Wraps the AppsFlyerLib singleton's ad calls behind one eagerly built AdManager and relays the
 * library's video, interstitial and banner callbacks to app-level listeners. init registers one
 * forwarding AdListener per ad format with the library. Each forwarder reads its matching field
 * (videoAdListener, interstitialAdListener, bannerAdListener) when the event fires, not when it is
 * registered. Show and click events of every format are also reported to MobclickAgent through
 * trackEvent before they are forwarded. The has/show/hide methods pass their arguments straight to
 * the library.
 */
package ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.appsflyer.independent.AppsFlyerLib;
import com.appsflyer.independent.ad.AdListener;
import com.dalvatra.nbblock.App;
import com.umeng.analytics.MobclickAgent;

import text.StringDecoder;

public class AdManager {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Built when the class loads, so getInstance never returns null and every caller shares the
     * same listener fields.
     */
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    private AdManager() {

    }

    /**
     * Initializes the library with the activity and root view, then registers the three
     * forwarders. Calling init again builds and registers a new set of forwarder objects.
     */
    public void init(Activity activity, ViewGroup rootView) {
        AppsFlyerLib.getInstance().init(activity, rootView);
        setupVideoAdListener(activity);
        setupInterstitialAdListener(activity);
        setupBannerAdListener(activity, rootView);
    }

    /**
     * 检查激励视频广告缓存情况
     */
    public boolean hasRewardedVideo(String ad_unit_id) {
        // Returns whatever the library reports for this unit id; AdsBridge exposes it unchanged so
        // the Unity side can check before calling showRewardedVideo.
        return AppsFlyerLib.getInstance().hasRewardedVideo(ad_unit_id);
    }

    /**
     * 显示激励视频广告
     */
    public void showRewardedVideo(String ad_unit_id) {
        AppsFlyerLib.getInstance().showRewardedVideo(ad_unit_id);
    }

    /**
     * 检查插页广告广告缓存情况
     */
    public boolean hasInterstitialAd(String ad_unit_id) {
        return AppsFlyerLib.getInstance().hasInterstitialAd(ad_unit_id);
    }

    /**
     * 显示插页广告
     */
    public void showInterstitialAd(String ad_unit_id) {
        AppsFlyerLib.getInstance().showInterstitialAd(ad_unit_id);
    }

    /**
     * The index is passed through unchanged; AdsBridge.showBanner always passes 1, so callers
     * going through the bridge cannot pick another banner.
     */
    public void showBannerAd(int index) {
        AppsFlyerLib.getInstance().showBannerAd(index);
    }

    public void hideBannerAd() {
        AppsFlyerLib.getInstance().hideBannerAd();
    }

    /**
     * App-level targets for the forwarders. Each may stay null, in which case that format's events
     * are dropped after analytics tracking. AdsBridge.setup fills all three before it calls init.
     */
    private AdListener videoAdListener = null;
    private AdListener interstitialAdListener = null;
    private AdListener bannerAdListener = null;

    /**
     * Plain field assignment. Because the forwarders read the field only when an event fires, a
     * listener set after init still receives later events, and passing null silences that format.
     */
    public void setBannerAdListener(AdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    public void setInterstitialAdListener(AdListener interstitialAdListener) {
        this.interstitialAdListener = interstitialAdListener;
    }

    public void setVideoAdListener(AdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    private void setupVideoAdListener(Activity activity) {

        // Forwards each video event to whatever videoAdListener holds at that moment, so swapping
        // the listener needs no new registration with the library.
        AppsFlyerLib.getInstance().setVideoAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String ad_unit_id) {
                if (videoAdListener != null) {
                    videoAdListener.onAdLoaded(ad_unit_id);
                }
            }

            @Override
            public void onAdLoadFailed(String ad_unit_id) {
                if (videoAdListener != null) {
                    videoAdListener.onAdLoadFailed(ad_unit_id);
                }
            }

            @Override
            public void onAdShow(String ad_unit_id) {
                // Tracking runs before the null check, so a show is counted even when no app
                // listener is set.
                trackEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (videoAdListener != null) {
                    videoAdListener.onAdShow(ad_unit_id);
                }
            }

            @Override
            public void onAdClicked(String ad_unit_id) {
                trackEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (videoAdListener != null) {
                    videoAdListener.onAdClicked(ad_unit_id);
                }
            }

            // AdsBridge's video listener uses this event to set its rewarded flag, which it checks
            // when onAdClosed arrives.
            @Override
            public void onAdRewarded(String ad_unit_id) {
                if (videoAdListener != null) {
                    videoAdListener.onAdRewarded(ad_unit_id);
                }
            }

            @Override
            public void onAdClosed(String ad_unit_id) {
                if (videoAdListener != null) {
                    videoAdListener.onAdClosed(ad_unit_id);
                }
            }
        });
    }

    private void setupInterstitialAdListener(Activity activity) {

        // Same forwarding pattern as the video forwarder, but it reads interstitialAdListener.
        AppsFlyerLib.getInstance().setInterstitialAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String ad_unit_id) {
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdLoaded(ad_unit_id);
                }
            }

            @Override
            public void onAdLoadFailed(String ad_unit_id) {
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdLoadFailed(ad_unit_id);
                }
            }

            @Override
            public void onAdShow(String ad_unit_id) {
                // Counted before forwarding, as in the video forwarder, so analytics do not depend
                // on a listener being present.
                trackEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdShow(ad_unit_id);
                }
            }

            @Override
            public void onAdClicked(String ad_unit_id) {
                trackEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdClicked(ad_unit_id);
                }
            }

            @Override
            public void onAdRewarded(String ad_unit_id) {
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdRewarded(ad_unit_id);
                }
            }

            @Override
            public void onAdClosed(String ad_unit_id) {
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdClosed(ad_unit_id);
                }
            }
        });
    }

    private void setupBannerAdListener(Activity activity, ViewGroup rootView) {

        // Same forwarding pattern, reading bannerAdListener; the rootView passed to init is not
        // used inside this forwarder.
        AppsFlyerLib.getInstance().setBannerAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String ad_unit_id) {
                if (bannerAdListener != null) {
                    bannerAdListener.onAdLoaded(ad_unit_id);
                }
            }

            @Override
            public void onAdLoadFailed(String ad_unit_id) {
                if (bannerAdListener != null) {
                    bannerAdListener.onAdLoadFailed(ad_unit_id);
                }
            }

            @Override
            public void onAdShow(String ad_unit_id) {
                // Banner impressions are tracked on every show callback the library delivers.
                trackEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

                if (bannerAdListener != null) {
                    bannerAdListener.onAdShow(ad_unit_id);
                }
            }

            @Override
            public void onAdClicked(String ad_unit_id) {
                trackEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (bannerAdListener != null) {
                    bannerAdListener.onAdClicked(ad_unit_id);
                }
            }

            @Override
            public void onAdRewarded(String ad_unit_id) {
                if (bannerAdListener != null) {
                    bannerAdListener.onAdRewarded(ad_unit_id);
                }
            }

            @Override
            public void onAdClosed(String ad_unit_id) {
                if (bannerAdListener != null) {
                    bannerAdListener.onAdClosed(ad_unit_id);
                }
            }
        });
    }


    // Reports an ad event to Umeng analytics
    private void trackEvent(String category, String action, String label) {
        // Joins category and action around a separator into a single event id and sends label as
        // the event value. It reads App.instance, so the application object must already exist
        // when an ad event arrives.
        MobclickAgent.onEvent(App.instance, category + StringDecoder.decode(new byte[]{}, "") + action, label);
    }
}
