/*
 * Builds promo ad units that carry a listener. load marks the unit as loaded and tells the
 * listener at once, on the caller's thread. Listener exceptions are printed and swallowed, so load
 * never throws and the unit stays loaded.
 */
package app.loader;

/**
 * Stand-in for the ad network's promo (rewarded video) ads: nothing is fetched, and a load reports
 * the ad loaded at once.
 */
public class PromoAds
{
    public static class Builder
    {
        private AdEventListener listener;

        public void setListener(AdEventListener listener)
        {
            this.listener = listener;
        }

        public Ad build()
        {
            return new Ad(listener);
        }
    }

    public static class Ad implements AdUnit
    {
        private final AdEventListener listener;
        private boolean loaded;

        /**
         * Package-private, so outside code gets units only through Builder.build.
         */
        Ad(AdEventListener listener)
        {
            this.listener = listener;
        }

        @Override
        public int getType()
        {
            return AdFactory.TYPE_PROMO;
        }

        public boolean isLoaded()
        {
            return loaded;
        }

        public void load()
        {
            // Set before notifying, so the listener already sees isLoaded as true.
            loaded = true;
            try
            {
                if (listener != null)
                    listener.onAdLoaded(this);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
