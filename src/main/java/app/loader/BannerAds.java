/*
 * Fills a container with a text-view banner when ads are enabled and the user is not ad-free, and
 * labels it by the stored consent status.
 */
package app.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/**
 * Stand-in for the ad network's banners: nothing is fetched; the banner is a placeholder that says
 * which kind of ad the user's consent allows.
 */
public class BannerAds
{
    public static boolean isEnabled(Context context)
    {
        return AdMobManager.adsEnabled && !Purchases.isAdFree(context);
    }

    public static void load(Activity activity, int containerId)
    {
        ViewGroup container = activity.findViewById(containerId);
        // Cleared first, so repeated loads, such as after a consent change, never stack banners,
        // and a disabled state leaves the container empty.
        container.removeAllViews();
        if (!isEnabled(activity))
            return;
        TextView banner = new TextView(activity);
        // Any status other than PERSONALIZED, an unknown one included, gets the non-personalised
        // label.
        boolean personalized = ConsentInformation.getInstance(activity).getConsentStatus() == ConsentStatus.PERSONALIZED;
        banner.setText(personalized ? "Ad banner (personalised)" : "Ad banner (non-personalised)");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.LTGRAY);
        container.addView(banner);
    }

    /**
     * A placeholder has no request running, so there is nothing to pause.
     */
    public static void pause(Activity activity)
    {
    }
}
