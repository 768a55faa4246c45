/*
 * Connects the IronSource SDK for the offerwall ad unit and shows the offerwall on request.
 * bindView sets App.UID as the user ID, initializes the SDK with the configured app key and
 * attaches a listener. unbindView shows the wall only when the SDK reports it available. A loading
 * state starts just before showing and is ended by the listener when the wall opens, fails to show
 * or closes. bindView must run first, because the SDK setup and the listener that ends the loading
 * state are attached there.
 */
package offerwall;

import android.app.Activity;
import android.util.Log;

import app.ui.LoadingHelper;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.dalvatra.nbblock.App;
import com.dalvatra.nbblock.AppConfig;

import text.StringDecoder;

public class IronSourceOfferwall extends LoadingHelper {

    public IronSourceOfferwall(Activity activity) {
        super(activity);
    }

    @Override
    public void bindView() {
        Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + App.UID);
        // The user ID is set before init, so the SDK session starts with the same App.UID that
        // Tapjoy receives.
        IronSource.setUserId(App.UID);
        IronSource.init(activity, AppConfig.ironSourceAppKey, IronSource.AD_UNIT.OFFERWALL);
        IronSource.setOfferwallListener(new OfferwallListener() {
            @Override
            public void onOfferwallAvailable(boolean isAvailable) {
                Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + isAvailable);
            }

            @Override
            public void onOfferwallOpened() {
                hideLoading();
            }

            @Override
            public void onOfferwallShowFailed(IronSourceError error) {
                Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getErrorMessage());
                hideLoading();
            }

            @Override
            public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                // Credit events are not handled here; every credit callback returns false.
                return false;
            }

            @Override
            public void onGetOfferwallCreditsFailed(IronSourceError error) {
            }

            @Override
            public void onOfferwallClosed() {
                hideLoading();
            }
        });
    }


    @Override
    public void unbindView() {
        // When no offerwall is available, nothing happens and no loading state is started, so no
        // callback is needed to end it.
        if(IronSource.isOfferwallAvailable()){
            showLoading();
            IronSource.showOfferwall();
        }
    }
}
