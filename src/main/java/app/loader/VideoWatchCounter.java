/*
 * Counts video watches in shared preferences under its own key, through LaunchCounter's get and
 * add.
 */
package app.loader;

import android.content.Context;

public class VideoWatchCounter
{
    private static final String KEY = "video_watch_count";

    public static int getWatchCount(Context context)
    {
        return LaunchCounter.get(context, KEY);
    }

    public static void increment(Context context)
    {
        LaunchCounter.add(context, KEY);
    }
}
