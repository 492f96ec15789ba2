/*
 * Opens the editor under Robolectric on the given photo and adds the optional overlay and text
 * through the EditorActivityTest helpers. It then draws the window's decor view into a bitmap and
 * saves that bitmap as a PNG.
 */
package app.loader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.zentador.photoeditor.editing.EditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: opens the editor on -Dimage=FILE, adds the overlay -Doverlay=N (1 to 3) and
 * the text -Dtext=... when given, and writes what the window shows to a PNG.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorStart
{
    @Test
    public void start() throws Exception
    {
        File image = new File(System.getProperty("image", "")).getAbsoluteFile();
        if (!image.isFile())
            throw new IllegalArgumentException("Name a photo: -Dimage=FILE");
        EditorActivity editor = EditorActivityTest.open(new Intent(Intent.ACTION_EDIT, Uri.fromFile(image)));
        if (System.getProperty("overlay") != null)
            EditorActivityTest.addOverlay(editor, Integer.getInteger("overlay") - 1);
        if (System.getProperty("text") != null)
            EditorActivityTest.addText(editor, System.getProperty("text"));
        // Runs the main looper's pending work, so the overlay and text are laid out before the
        // window is sized and drawn.
        ShadowLooper.idleMainLooper();
        View window = editor.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory, so the PNG goes into its target folder.
        File out = new File("target/editor-screen.png").getAbsoluteFile();
        try (FileOutputStream stream = new FileOutputStream(out))
        {
            // PNG is lossless, so the quality value of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("The editor's screen: " + out);
    }
}
