/*
 * Sticker whose bitmap is its text drawn in its colour. setColor redraws only the inherited
 * bitmap, so position and scale stay as they were.
 */
package app.loader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class TextSticker extends StickerItem
{
    private final String text;
    private int color;

    public TextSticker(String text, int color)
    {
        super(render(text, color));
        this.text = text;
        this.color = color;
    }

    public int getColor()
    {
        return color;
    }

    public void setColor(int color)
    {
        this.color = color;
        bitmap = render(text, color);
    }

    private static Bitmap render(String text, int color)
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(64);
        paint.setShadowLayer(4, 2, 2, 0xFF000000);
        // Pads the measured width and line height by 8 each, leaving room for the 2 px shadow
        // offset.
        Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(text) + 8,
                (int) (paint.descent() - paint.ascent()) + 8, Bitmap.Config.ARGB_8888);
        // ascent is negative, so a baseline at 2 minus ascent puts the top of the text 2 px
        // inside.
        new Canvas(bitmap).drawText(text, 2, 2 - paint.ascent(), paint);
        return bitmap;
    }
}
