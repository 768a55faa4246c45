/*
 * Creates one IronSource and one Tapjoy adapter, each only when its key in AppConfig is non-empty,
 * and forwards calls to whichever exist. bindView must run before the show methods, because it
 * starts each network's setup. A show method calls the adapter's unbindView, which is where that
 * adapter displays its wall. A missing adapter turns the matching calls into no-ops. release and
 * unbindView do nothing.
 */
package offerwall;

import android.app.Activity;
import android.text.TextUtils;

import app.ui.LoadingHelper;

import com.dalvatra.nbblock.AppConfig;

public class OfferwallManager extends LoadingHelper {
    private IronSourceOfferwall ironSourceAdapter;
    private TapjoyOfferwall tapjoyAdapter;

    public OfferwallManager(Activity activity) {
        super(activity);
        // An empty or null key leaves the field null, and the null checks below rely on that.
        if(!TextUtils.isEmpty(AppConfig.ironSourceAppKey)) {
            this.ironSourceAdapter = new IronSourceOfferwall(activity);
        }
        if(!TextUtils.isEmpty(AppConfig.tapjoySdkKey)) {
            this.tapjoyAdapter = new TapjoyOfferwall(activity);
        }
    }

    @Override
    public void bindView() {
        if(ironSourceAdapter!=null){
            ironSourceAdapter.bindView();
        }
        if(tapjoyAdapter!=null){
            tapjoyAdapter.bindView();
        }
    }

    public void showIronSourceOfferwall(){
        if(ironSourceAdapter!=null){
            ironSourceAdapter.unbindView();
        }
    }

    public void showTapjoyOfferwall(){
        if(tapjoyAdapter!=null){
            tapjoyAdapter.unbindView();
        }
    }

    public void release(){

    }

    @Override
    public void unbindView() {
    }
}
