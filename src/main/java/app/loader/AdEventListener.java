/*
 * Receives an ad unit's lifecycle events. Every method may throw, so callers such as
 * PromoAds.Ad.load must catch what a listener throws.
 */
package app.loader;

/**
 * Stand-in for the ad network's listener of an ad unit's events.
 */
public interface AdEventListener
{
    void onAdOpened(AdUnit ad) throws Exception;

    void onAdFailed(AdUnit ad) throws Exception;

    void onAdClicked(AdUnit ad) throws Exception;

    void onAdLoaded(AdUnit ad) throws Exception;

    void onAdClosed(AdUnit ad) throws Exception;
}
