/*
 * Clicking the view this listener is attached to arms the activity's confirm button with a
 * TextConfirmClickListener built from this listener, so the stored TextView is what confirm later
 * styles.
 */
package quameto.ClockCollage_Activity;

import android.view.View;
import android.widget.TextView;

class TextAddClickListener implements View.OnClickListener {

    TextView textView;
    final Spotface_ImageEditingActivity activity;

    TextAddClickListener(Spotface_ImageEditingActivity imageEditingActivityRef, TextView textView) {

        activity = imageEditingActivityRef;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {

        activity.confirmButton.setOnClickListener(new TextConfirmClickListener(this));
    }
}
