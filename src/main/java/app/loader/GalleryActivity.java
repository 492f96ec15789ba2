/*
 * Asks the system for any image, opens the picked one in EditorActivity, and finishes either way.
 */
package app.loader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zentador.photoeditor.editing.EditorActivity;

public class GalleryActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Only on first creation, so recreating the screen while the chooser is open does not ask
        // twice.
        if (savedInstanceState == null)
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or empty results start nothing before the finish.
        if (resultCode == RESULT_OK && data != null && data.getData() != null)
            startActivity(new Intent(this, EditorActivity.class).setData(data.getData()));
        finish();
    }
}
