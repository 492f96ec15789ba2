/*
 * Shows a row of overlay shapes above a colour palette and returns the user's choice to the
 * caller. A shape gives result code -3 with its drawable id under "data", and a palette cell gives
 * -2 with its colour under "color". Either pick finishes the screen at once.
 */
package app.loader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentador.photoeditor.editing.R;

public class AddonPickerActivity extends Activity
{
    static final int[] OVERLAYS = {R.drawable.overlay_circle, R.drawable.overlay_square, R.drawable.overlay_triangle};

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Counts a video watch only on first creation, not on recreation after rotation, and only
        // when the caller passed show_video as false. A missing extra defaults to true and counts
        // nothing.
        if (savedInstanceState == null && !getIntent().getBooleanExtra("show_video", true))
            VideoWatchCounter.increment(this);

        LinearLayout overlays = new LinearLayout(this);
        for (int id : OVERLAYS)
        {
            ImageView image = new ImageView(this);
            image.setImageResource(id);
            image.setOnClickListener(v -> pick(-3, "data", id));
            // Zero width with weight 1 splits the row evenly among the three shapes.
            overlays.addView(image, new LinearLayout.LayoutParams(0, 240, 1));
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(overlays);
        // Color.TRANSPARENT is not in PALETTE, so no cell gets a tick here.
        layout.addView(ColorPickerActivity.paletteRow(this, Color.TRANSPARENT, v -> pick(-2, "color", (int) v.getTag())));
        setContentView(layout);
    }

    private void pick(int resultCode, String key, int value)
    {
        setResult(resultCode, new Intent().putExtra(key, value));
        finish();
    }
}
