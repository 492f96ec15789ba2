/*
 * Writes a bitmap to the app's external Pictures folder as JPEG, or as PNG when the save_png
 * preference is on. It returns the file path, or null when writing fails.
 */
package app.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageSaver
{
    public static String save(Bitmap bitmap, Context context)
    {
        boolean png = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("save_png", false);
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "photo_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        try (OutputStream out = new FileOutputStream(file))
        {
            // Quality 95 matters only for JPEG, since PNG compression is lossless and ignores it.
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
            return file.getPath();
        } catch (IOException e)
        {
            // Callers get null here and must check for it.
            e.printStackTrace();
            return null;
        }
    }
}
