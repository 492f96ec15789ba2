/*
 * Hands out ad builders by type code, and TYPE_PROMO is the only code it knows.
 */
package app.loader;

import android.content.Context;

/**
 * Stand-in for the ad network's factory of ad builders. Type 7 is the promo ad.
 */
public class AdFactory
{
    public static final int TYPE_PROMO = 7;

    public Object create(Context context, int type)
    {
        if (type == TYPE_PROMO)
            return new PromoAds.Builder();
        // Any other type code fails at once instead of returning null.
        throw new IllegalArgumentException("Unknown ad type " + type);
    }
}
