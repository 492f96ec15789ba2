/*
 * Lets the user pick one of nine fixed colours. It marks the caller's INIT_COLOR with a tick and
 * returns the picked colour as PICKER_COLOR with RESULT_FIRST_USER. paletteRow also builds the
 * same palette row for AddonPickerActivity.
 */
package app.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ColorPickerActivity extends Activity
{
    public static final int[] PALETTE = {Color.WHITE, Color.BLACK, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // With no INIT_COLOR extra, the white cell gets the tick.
        setContentView(paletteRow(this, getIntent().getIntExtra("INIT_COLOR", Color.WHITE), v ->
        {
            setResult(RESULT_FIRST_USER, new Intent().putExtra("PICKER_COLOR", (int) v.getTag()));
            finish();
        }));
    }

    /**
     * Each cell carries its colour as its tag, which the click listeners read back with
     * v.getTag(). A markedColor outside PALETTE marks no cell.
     */
    static LinearLayout paletteRow(Context context, int markedColor, View.OnClickListener listener)
    {
        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(Color.DKGRAY);
        // 48 density-independent pixels, so 96 px at a density of 2.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (int color : PALETTE)
        {
            TextView cell = new TextView(context);
            cell.setBackgroundColor(color);
            cell.setTag(color);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.GRAY);
            cell.setText(color == markedColor ? "\u2713" : "");
            cell.setOnClickListener(listener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size, 1);
            // The margins let the dark-grey row background show between cells as a separator.
            params.setMargins(4, 4, 4, 4);
            row.addView(cell, params);
        }
        return row;
    }
}
