/*
 * Reports whether ads were bought off. It always answers false, so BannerAds shows a banner
 * whenever ads are enabled.
 */
package app.loader;

import android.content.Context;

/**
 * Stand-in for the billing service: the ad-free purchase is never made.
 */
public class Purchases
{
    public static boolean isAdFree(Context context)
    {
        return false;
    }
}
