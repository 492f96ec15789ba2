/*
 * Displays no interstitial; show only reports onAdNotShown to a non-null callback.
 */
package app.loader;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitials: none is ever shown, and the callback hears so.
 */
public class InterstitialAds
{
    public interface Callback extends AdCallback
    {
    }

    public static void show(Activity activity, AdCallback callback)
    {
        if (callback != null)
            callback.onAdNotShown();
    }
}
