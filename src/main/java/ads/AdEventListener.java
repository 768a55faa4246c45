package ads;

public interface AdEventListener {
    /**
     * Called when ad fails to load.
     */
    void onAdLoadFailed(String ad_unit_id);

    /**
     * Called when an ad request successfully loaded an ad.
     */
    void onAdLoaded(String ad_unit_id);

    /**
     * Called when an ad is shown.
     */
    void onAdShow(String ad_unit_id);

    /**
     * Called when an ad is clicked.
     */
    void onAdClicked(String ad_unit_id);

    /**
     * Called when an ad grants its reward.
     */
    void onAdRewarded(String ad_unit_id);

    /**
     * Called when an ad closed.
     */
    void onAdClosed(String ad_unit_id);
}
