/*
 * Holds the app-wide ads-enabled flag, creates the AdFactory on init and passes interstitial
 * requests on to InterstitialAds.
 */
package app.loader;

import android.app.Activity;

/**
 * Stand-in for the ad network's manager: keeps whether ads are enabled, hands out the ad factory
 * and asks for interstitials, which the stand-in never shows.
 */
public class AdMobManager
{
    /**
     * Static, so BannerAds.isEnabled reads one shared value no matter which instance set it.
     */
    static boolean adsEnabled;
    private final Activity activity;
    /**
     * Null until init runs, so getAdFactory returns null before then.
     */
    private AdFactory adFactory;

    public AdMobManager(Activity activity)
    {
        this.activity = activity;
    }

    public void setAdsEnabled(boolean enabled)
    {
        adsEnabled = enabled;
    }

    public void init()
    {
        adFactory = new AdFactory();
    }

    public AdFactory getAdFactory()
    {
        return adFactory;
    }

    /**
     * The real network counts a shared image towards its ad pacing; the stand-in paces nothing.
     */
    public void onSharedImageOpened()
    {
    }

    public void showInterstitial()
    {
        // Passes no callback, so nothing hears that InterstitialAds.show displays nothing.
        InterstitialAds.show(activity, null);
    }
}
