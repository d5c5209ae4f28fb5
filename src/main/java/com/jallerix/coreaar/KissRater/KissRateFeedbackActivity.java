/*
 * Shows a feedback form. Send builds a mailto ACTION_SENDTO intent whose address and subject come
 * from string resources and whose body is the typed text, opens a chooser and closes the screen.
 * Cancel only closes it. Neither button sets a result, so a caller started for a result gets
 * RESULT_CANCELED.
 */
package com.jallerix.coreaar.KissRater;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jallerix.fortnitetracker.R;

/**
 * Lets the user write feedback and hands it to a mail app.
 */
public class KissRateFeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kiss_rate_feedback);

        final EditText feedbackText = (EditText) findViewById(R.id.kissFeedbackText);

        findViewById(R.id.kissFeedbackSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the candidates to apps that handle email
                // addresses.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.kiss_feedback_email)));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.kiss_feedback_subject));
                intent.putExtra(Intent.EXTRA_TEXT, feedbackText.getText().toString());
                startActivity(Intent.createChooser(intent, getString(R.string.kiss_feedback_chooser)));
                // Finishing right after starting the chooser means the typed text is not kept:
                // returning from the mail app does not reopen this form.
                finish();
            }
        });

        findViewById(R.id.kissFeedbackCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
