package app.loader;

import android.content.Context;
import android.content.SharedPreferences;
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
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY, 0);
    }

    static void add(Context context, String key)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
