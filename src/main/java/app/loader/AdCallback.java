/*
 * Callback pair for a full-screen ad: closed after it was shown, or never shown at all.
 */
package app.loader;

/**
 * Stand-in for the ad network's full-screen ad callback.
 */
public interface AdCallback
{
    void onAdClosed();

    void onAdNotShown();
}
