package app.loader;

import android.content.Context;
import android.preference.PreferenceManager;

public class VideoWatchCounter
{
    private static final String KEY = "video_watch_count";

    public static int getWatchCount(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY, 0);
    }

    public static void increment(Context context)
    {
        LaunchCounter.add(context, KEY);
    }
}
