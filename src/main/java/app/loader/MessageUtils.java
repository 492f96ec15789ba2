/*
 * Shows a message as a long toast on the given context.
 */
package app.loader;

import android.content.Context;
import android.widget.Toast;

public class MessageUtils
{
    public static void show(Context context, String message)
    {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
