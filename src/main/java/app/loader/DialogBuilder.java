/*
 * Fluent builder that configures a single StyledDialog as its setters are called and shows it on
 * show(). Button clicks go through lambdas that read the listener fields only at click time.
 * Listeners may therefore be set before or after the button texts. A button without a listener
 * just dismisses the dialog.
 */
package app.loader;

import android.content.Context;
import android.content.DialogInterface;

public class DialogBuilder
{
    /**
     * Created in the constructor, so every setter acts on this one dialog and a builder never
     * yields a second one.
     */
    private final StyledDialog dialog;
    private StyledDialog.OnPositiveClickListener positiveListener;
    private StyledDialog.OnNegativeClickListener negativeListener;

    public DialogBuilder(Context context)
    {
        dialog = new StyledDialog(context);
    }

    public DialogBuilder setType(StyledDialog.Type type)
    {
        // Only DANGER_TYPE changes anything, and it adds the platform alert icon.
        if (type == StyledDialog.Type.DANGER_TYPE)
            dialog.setIcon(android.R.drawable.ic_dialog_alert);
        return this;
    }

    public DialogBuilder setTitle(int title)
    {
        dialog.setTitle(title);
        return this;
    }

    public DialogBuilder setMessage(int message)
    {
        // Resolved through the dialog's own context; getText keeps any styling in the string
        // resource.
        dialog.setMessage(dialog.getContext().getText(message));
        return this;
    }

    public DialogBuilder setPositiveText(int text)
    {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, dialog.getContext().getText(text), (d, which) ->
        {
            // The null check lets a button text be set with no listener at all.
            if (positiveListener != null)
                positiveListener.onClick(dialog);
        });
        return this;
    }

    public DialogBuilder setNegativeText(int text)
    {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, dialog.getContext().getText(text), (d, which) ->
        {
            if (negativeListener != null)
                negativeListener.onClick(dialog);
        });
        return this;
    }

    public DialogBuilder setPositiveListener(StyledDialog.OnPositiveClickListener listener)
    {
        positiveListener = listener;
        return this;
    }

    public DialogBuilder setNegativeListener(StyledDialog.OnNegativeClickListener listener)
    {
        negativeListener = listener;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable)
    {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * Returns the same dialog so callers can dismiss it later. Calling show again shows that one
     * instance again.
     */
    public StyledDialog show()
    {
        dialog.show();
        return dialog;
    }
}
