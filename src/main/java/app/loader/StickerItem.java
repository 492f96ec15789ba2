/*
 * Holds a bitmap placed by its centre point and scale. Bounds, hit testing and drawing all derive
 * from one centred, scaled rectangle.
 */
package app.loader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

public class StickerItem
{
    /**
     * Protected so TextSticker can swap it when recolouring.
     */
    protected Bitmap bitmap;
    private int drawableId;
    private float x;
    private float y;
    private float scale = 1f;

    public StickerItem(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    public void setDrawableId(int drawableId)
    {
        this.drawableId = drawableId;
    }

    public void setPosition(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public void moveBy(float dx, float dy)
    {
        setPosition(x + dx, y + dy);
    }

    public void zoom(float factor)
    {
        // Scales multiply, so zooming in by 1.25 and out by 0.8 returns to the start.
        scale *= factor;
    }

    public RectF getBounds()
    {
        // Example: a 100x40 bitmap centred at (200,100) with scale 1.25 spans x 137.5 to 262.5 and
        // y 75 to 125.
        float halfWidth = bitmap.getWidth() * scale / 2;
        float halfHeight = bitmap.getHeight() * scale / 2;
        return new RectF(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
    }

    public boolean contains(float px, float py)
    {
        return getBounds().contains(px, py);
    }

    public void draw(Canvas canvas)
    {
        // A null source rect draws the whole bitmap stretched into the bounds.
        canvas.drawBitmap(bitmap, null, getBounds(), null);
    }
}
