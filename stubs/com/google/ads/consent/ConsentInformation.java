package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stand-in for the consent SDK: it asks no server where the user is, so the location is unknown
 * (EEA-or-unknown is true), and it keeps the user's choice in SharedPreferences.
 */
public class ConsentInformation
{
    private static final String KEY = "consent_status";
    private final SharedPreferences prefs;

    private ConsentInformation(Context context)
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static ConsentInformation getInstance(Context context)
    {
        // Each call builds a new object, unlike the consent SDK, which returns one shared
        // instance.
        return new ConsentInformation(context);
    }

    public boolean isRequestLocationInEeaOrUnknown()
    {
        return true;
    }

    public ConsentStatus getConsentStatus()
    {
        return ConsentStatus.valueOf(prefs.getString(KEY, ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status)
    {
        prefs.edit().putString(KEY, status.name()).apply();
    }
}
