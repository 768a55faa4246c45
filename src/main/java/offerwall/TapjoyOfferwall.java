/*
 * Connects the Tapjoy SDK and opens a Tapjoy placement as an offerwall. bindView calls
 * Tapjoy.connect with the SDK key and a flag table holding App.UID; the listener only logs whether
 * the connection succeeded. unbindView sets the user ID again and, if the SDK reports a
 * connection, starts a loading state and requests the placement. The placement listener ends the
 * loading state on success, just before it shows the content, and on failure. The other placement
 * callbacks only log.
 */
package offerwall;

import android.app.Activity;
import android.util.Log;

import app.ui.LoadingHelper;

import com.dalvatra.nbblock.App;
import com.dalvatra.nbblock.AppConfig;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import text.StringDecoder;

public class TapjoyOfferwall extends LoadingHelper {

    public TapjoyOfferwall(Activity activity) {
        super(activity);
    }

    @Override
    public void bindView() {
        try {
            // Hashtable rejects null keys and values, so a null App.UID would throw here; the
            // catch below swallows that error and Tapjoy.connect is then never called.
            Hashtable<String, Object> connectFlags = new Hashtable<>();
            connectFlags.put(StringDecoder.decode(new byte[]{}, ""), App.UID);
            Tapjoy.connect(activity, AppConfig.tapjoySdkKey, connectFlags, new TJConnectListener() {
                @Override
                public void onConnectSuccess() {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }

                @Override
                public void onConnectFailure() {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unbindView() {
        Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + Tapjoy.isConnected());
        Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + Tapjoy.isConnected());
        // The user ID is set again on every show request, whether or not the SDK is connected.
        Tapjoy.setUserID(App.UID);
        // The connection is reported through the listener attached in bindView. While the SDK does
        // not report a connection, this branch is skipped and the call shows nothing and starts no
        // loading state.
        if (Tapjoy.isConnected()) {
            showLoading();
            TJPlacement offerwall = Tapjoy.getPlacement(StringDecoder.decode(new byte[]{}, ""), new TJPlacementListener() {
                @Override
                public void onRequestSuccess(TJPlacement placement) {
                    // The loading state is ended before showContent, so the offerwall appears
                    // without it.
                    hideLoading();
                    placement.showContent();
                }

                @Override
                public void onRequestFailure(TJPlacement placement, TJError error) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.message);
                    hideLoading();
                }

                @Override
                public void onContentReady(TJPlacement placement) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }

                @Override
                public void onContentShow(TJPlacement placement) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + placement.getName());
                }

                @Override
                public void onContentDismiss(TJPlacement placement) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }

                @Override
                public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }

                @Override
                public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }

                @Override
                public void onClick(TJPlacement placement) {
                }
            });
            // requestContent starts the request, and its result arrives through the listener
            // above; the placement is only held in this local variable.
            offerwall.requestContent();
        }
    }
}
