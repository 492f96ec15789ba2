/*
 * Image button that can pulse its alpha between full and 0.3, 500 ms each way, reversing forever
 * until the animation is cleared.
 */
package com.zentador.photoeditor.editing.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;

public class FlashingButton extends ImageButton
{
    public FlashingButton(Context context, AttributeSet attrs)
    {
        // The only constructor is the one used for layout inflation, so the button is built from
        // XML.
        super(context, attrs);
    }

    public void startFlashing()
    {
        Animation flash = new AlphaAnimation(1f, 0.3f);
        flash.setDuration(500);
        flash.setRepeatMode(Animation.REVERSE);
        flash.setRepeatCount(Animation.INFINITE);
        startAnimation(flash);
    }
}
