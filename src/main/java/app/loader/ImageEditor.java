/*
 * Decodes a photo from a content URI, applies one of three colour filters and shows it in the
 * editor's DraggableImageView, keeping one undo step in the editor's saved bitmap. show moves the
 * previously shown bitmap into that slot before replacing it. undo takes that bitmap back and
 * clears the slot, so only one step can be undone. getResultBitmap flattens the stickers onto a
 * copy of the shown photo for saving.
 */
package app.loader;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.EditText;

import com.zentador.photoeditor.editing.EditorActivity;
import com.zentador.photoeditor.editing.sticker.DraggableImageView;

import java.io.IOException;
import java.io.InputStream;

public class ImageEditor
{
    /**
     * Filter numbers are these indices plus one, and 0 means no filter. FilterActivity returns the
     * same numbers.
     */
    public static final String[] FILTER_NAMES = {"Grayscale", "Sepia", "Invert"};

    public interface TextListener
    {
        void onText(String text);
    }

    private final EditorActivity editor;
    private Bitmap shownBitmap;
    /**
     * Current filter number, always 0 to FILTER_NAMES.length after a load.
     */
    private int filter;

    public ImageEditor(EditorActivity editor)
    {
        this.editor = editor;
    }

    public void loadImage(Uri uri, Context context, boolean nextEffect, int filter) throws Exception
    {
        Bitmap photo;
        try (InputStream in = context.getContentResolver().openInputStream(uri))
        {
            photo = BitmapFactory.decodeStream(in);
        }
        // decodeStream gives null for data it cannot decode, so a text file ends here as an
        // IOException.
        if (photo == null)
            throw new IOException("Not an image: " + uri);
        // nextEffect cycles 1, 2, 3, 1 and so on. For example, from 3 it computes 3 % 3 + 1 = 1,
        // and from 0 it gives 1. Otherwise any value outside 1 to 3 falls back to 0.
        this.filter = nextEffect ? this.filter % FILTER_NAMES.length + 1
                : filter >= 1 && filter <= FILTER_NAMES.length ? filter : 0;
        // Filters always start from the freshly decoded photo, so successive effects never stack.
        show(applyFilter(photo, this.filter));
    }

    public void undo()
    {
        Bitmap previous = editor.getSavedBitmap();
        if (previous != null)
        {
            show(previous);
            // show(previous) has just moved the current bitmap into the slot, so clearing it here
            // stops a second undo from swapping back.
            editor.setSavedBitmap(null);
        }
    }

    private void show(Bitmap bitmap)
    {
        // The first photo shown leaves the slot untouched, since there is nothing earlier to undo
        // to.
        if (shownBitmap != null)
            editor.setSavedBitmap(shownBitmap);
        shownBitmap = bitmap;
        editor.getStickerView().setImageBitmap(bitmap);
    }

    private static Bitmap applyFilter(Bitmap photo, int filter)
    {
        if (filter == 0)
            return photo;
        ColorMatrix matrix = new ColorMatrix();
        // Invert maps each colour channel to 255 minus itself and keeps alpha. Example: red
        // (255,0,0) becomes cyan (0,255,255).
        if (filter == 3)
        {
            matrix.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
        } else
        {
            // Grayscale and sepia both start by removing all saturation.
            matrix.setSaturation(0);
        }
        if (filter == 2)
        {
            ColorMatrix tint = new ColorMatrix();
            tint.setScale(1f, 0.85f, 0.65f, 1f);
            // Sepia then scales green to 0.85 and blue to 0.65 of the grey. postConcat applies
            // this after the desaturation.
            matrix.postConcat(tint);
        }
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // Drawn onto a new ARGB_8888 bitmap, so the decoded photo itself is left as it was.
        Bitmap result = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(photo, 0, 0, paint);
        return result;
    }

    public void showTextInput(final TextListener listener)
    {
        final EditText input = new EditText(editor);
        new AlertDialog.Builder(editor)
                .setTitle("Add text")
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onText(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public Bitmap getResultBitmap()
    {
        // Null until a photo has been shown.
        if (shownBitmap == null)
            return null;
        // A mutable copy, so stickers are painted without touching the shown bitmap.
        Bitmap result = shownBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        DraggableImageView view = editor.getStickerView();
        Matrix viewToPhoto = new Matrix();
        // Stickers sit in view coordinates. Inverting the image matrix maps them onto photo
        // pixels: with the image scaled 2x, a sticker at view x 100 lands at photo x 50.
        view.getImageMatrix().invert(viewToPhoto);
        canvas.concat(viewToPhoto);
        for (StickerItem item : view.getOverlayList())
        {
            item.draw(canvas);
        }
        return result;
    }
}
