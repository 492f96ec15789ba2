/*
 * Offers two buttons that store the personalised or non-personalised status in the consent library
 * and then finish with RESULT_OK. Backing out leaves the stored status unchanged and the result
 * cancelled.
 */
package app.loader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class ConsentActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addChoice(layout, "Personalised ads", ConsentStatus.PERSONALIZED);
        addChoice(layout, "Non-personalised ads", ConsentStatus.NON_PERSONALIZED);
        setContentView(layout);
    }

    private void addChoice(LinearLayout layout, String text, ConsentStatus status)
    {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v ->
        {
            // Stored before finishing, so the status is already in place when the caller receives
            // RESULT_OK and reloads anything that reads it.
            ConsentInformation.getInstance(this).setConsentStatus(status);
            setResult(RESULT_OK);
            finish();
        });
        layout.addView(button);
    }
}
