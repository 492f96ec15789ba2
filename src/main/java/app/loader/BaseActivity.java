/*
 * Gives each activity a fresh AdMobManager during onCreate and hands it to the subclass's
 * setupEditor, after the platform's own onCreate has run.
 */
package app.loader;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseActivity extends Activity
{
    protected AdMobManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        adManager = new AdMobManager(this);
        setupEditor(savedInstanceState, adManager);
    }

    public abstract void setupEditor(Bundle savedInstanceState, AdMobManager adMobManager);
}
