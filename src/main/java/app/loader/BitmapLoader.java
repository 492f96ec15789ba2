/*
 * Decodes a drawable resource, downsampled by the largest power of two that keeps both sides at or
 * above the requested size.
 */
package app.loader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader
{
    public static Bitmap decodeResource(Resources res, int id, int reqWidth, int reqHeight)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, id, options);
        int sampleSize = 1;
        // Example: a 4000x3000 image asked for at 1000x1000 stops at 2, since a sample size of 4
        // would make the height 750.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight)
        {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeResource(res, id, options);
    }
}
