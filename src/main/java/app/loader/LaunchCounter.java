/*
 * Keeps integer counters in the default shared preferences. The launch count uses its own key, and
 * VideoWatchCounter reuses get and add with another key.
 */
package app.loader;

import android.content.Context;
import android.preference.PreferenceManager;

public class LaunchCounter
{
    private static final String KEY = "launch_count";

    public static void increment(Context context)
    {
        add(context, KEY);
    }

    public static int getCount(Context context)
    {
        return get(context, KEY);
    }

    static int get(Context context, String key)
    {
        // A key never written reads as 0.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    static void add(Context context, String key)
    {
        // Read, then write. apply saves to disk asynchronously, but the in-memory value changes at
        // once, so an immediate get sees the new count.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, get(context, key) + 1).apply();
    }
}
