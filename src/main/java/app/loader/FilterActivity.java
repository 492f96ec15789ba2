/*
 * Lists FILTER_NAMES and finishes with the 1-based position as the result code, so Grayscale
 * returns 1 and Invert 3, matching ImageEditor's filter numbers.
 */
package app.loader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class FilterActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ImageEditor.FILTER_NAMES));
        list.setOnItemClickListener((parent, view, position, id) ->
        {
            // Adding 1 keeps 0, which is RESULT_CANCELED, for the case of backing out.
            setResult(position + 1);
            finish();
        });
        setContentView(list);
    }
}
