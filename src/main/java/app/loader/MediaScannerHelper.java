/*
 * Asks the media scanner to index one saved file, with no MIME type and no completion callback.
 */
package app.loader;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScannerHelper
{
    private final Context context;

    public MediaScannerHelper(Context context)
    {
        this.context = context;
    }

    public void scanFile(String path)
    {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
