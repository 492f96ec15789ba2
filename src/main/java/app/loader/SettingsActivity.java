/*
 * Shows the preferences from R.xml.settings. The test shows these include the save_png checkbox
 * that ImageSaver reads.
 */
package app.loader;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.zentador.photoeditor.editing.R;

public class SettingsActivity extends PreferenceActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
