/*
 * Image view that keeps an ordered list of stickers drawn over its image, with at most one focused
 * sticker outlined in cyan. A touch down focuses the topmost sticker under the finger or clears
 * the focus. Moves then drag the focused sticker by the change since the previous event. Every
 * focus change goes to the EditorActivity listener, and delete and zoom act only on the focused
 * sticker.
 */
package com.zentador.photoeditor.editing.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zentador.photoeditor.editing.EditorActivity;

import java.util.ArrayList;
import java.util.List;

import app.loader.StickerItem;

public class DraggableImageView extends ImageView
{
    public enum Zoom
    {
        IN, OUT
    }

    /**
     * Insertion order is drawing order, so later items draw on top and win hit tests.
     */
    private final List<StickerItem> items = new ArrayList<>();
    private final Paint focusPaint = new Paint();
    private StickerItem focusedItem;
    /**
     * Null until set, and focus changes are then not reported.
     */
    private EditorActivity focusListener;
    private float lastX;
    private float lastY;

    public DraggableImageView(Context context)
    {
        super(context);
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setStrokeWidth(3);
        focusPaint.setColor(Color.CYAN);
    }

    public void setStickerFocusListener(EditorActivity listener)
    {
        focusListener = listener;
    }

    public void addItem(StickerItem item, int position)
    {
        // Only position 1 centres the item. Other values keep its stored position, which is (0,0)
        // for a new StickerItem. Before layout, width and height are 0, so centring also gives
        // (0,0).
        if (position == 1)
            item.setPosition(getWidth() / 2f, getHeight() / 2f);
        items.add(item);
        setFocusedItem(item);
    }

    public void removeFocusedItem()
    {
        // Removing also clears the focus, which tells the listener.
        items.remove(focusedItem);
        setFocusedItem(null);
    }

    public boolean hasFocusedItem()
    {
        return focusedItem != null;
    }

    public StickerItem getFocusedItem()
    {
        return focusedItem;
    }

    public List<StickerItem> getOverlayList()
    {
        // Returns the live list, so callers see exactly what is drawn, and changes they make
        // affect it.
        return items;
    }

    public void zoom(Zoom zoom)
    {
        // Without a focused sticker, zoom does nothing.
        if (focusedItem != null)
        {
            focusedItem.zoom(zoom == Zoom.IN ? 1.25f : 0.8f);
            invalidate();
        }
    }

    private void setFocusedItem(StickerItem item)
    {
        focusedItem = item;
        if (focusListener != null)
        {
            // The listener gets hideColorButton and then onStickerFocusChanged on every change,
            // including a change to null.
            focusListener.hideColorButton();
            focusListener.onStickerFocusChanged(item);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // super draws the photo first, so the stickers lie over it.
        super.onDraw(canvas);
        for (StickerItem item : items)
        {
            item.draw(canvas);
        }
        // The outline is drawn after all stickers, so it stays on top.
        if (focusedItem != null)
            canvas.drawRect(focusedItem.getBounds(), focusPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            StickerItem touched = null;
            // Searches from the end, so the topmost sticker wins where stickers overlap. A down on
            // empty space leaves touched null and clears the focus.
            for (int i = items.size() - 1; i >= 0 && touched == null; i--)
            {
                if (items.get(i).contains(x, y))
                    touched = items.get(i);
            }
            setFocusedItem(touched);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && focusedItem != null)
        {
            // Example: a down at (50,50) and then a move to (60,55) shifts the sticker by (10,5).
            focusedItem.moveBy(x - lastX, y - lastY);
            invalidate();
        }
        // Updated on every event, so each move measures from the previous event.
        lastX = x;
        lastY = y;
        // Consumes every event, including the down, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }
}
