/*
 * AlertDialog subclass whose package-private constructor leaves creation to DialogBuilder. Its two
 * listener types receive the StyledDialog itself rather than a DialogInterface.
 */
package app.loader;

import android.app.AlertDialog;
import android.content.Context;

public class StyledDialog extends AlertDialog
{
    public enum Type
    {
        DANGER_TYPE
    }

    public interface OnPositiveClickListener
    {
        void onClick(StyledDialog dialog);
    }

    public interface OnNegativeClickListener
    {
        void onClick(StyledDialog dialog);
    }

    StyledDialog(Context context)
    {
        super(context);
    }
}
