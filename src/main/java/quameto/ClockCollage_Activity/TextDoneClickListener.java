/*
 * Confirms the photo editor's text dialog by copying the typed text, font, colour and gravity onto
 * a template TextView. It renders that view to a bitmap and places the bitmap as a new
 * EditableImageView on the activity's canvas. The listener reads and changes shared activity
 * state: textEditor, canvasLayout, viewList, selectedTextView and textDialog. The callbacks it
 * registers keep viewList in step with the canvas on delete, select and bring-to-front.
 */
package quameto.ClockCollage_Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import quameto.ClockCollage_Views.EditableImageView;

/**
 * The photo editor's text confirm: turns the typed text, in the chosen font, colour and alignment,
 * into a text sticker on the photo.
 */
class TextDoneClickListener implements View.OnClickListener {

    final SpotFace_PhotoEditActivity activity;
    TextView textView;

    TextDoneClickListener(SpotFace_PhotoEditActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // Empty input only shows a toast and leaves the dialog open.
        String inputs = activity.textEditor.getText().toString();
        if (inputs.isEmpty()) {
            Toast.makeText(activity, "text empty", Toast.LENGTH_SHORT).show();
            return;
        }
        // The styling has to be in place before the render two lines down, since that snapshot is
        // what the sticker shows.
        textView.setText(inputs);
        textView.setTypeface(activity.selectedFont);
        textView.setTextColor(activity.selectedTextColor);
        textView.setGravity(activity.textEditor.getGravity());
        // The render happens before any sticker exists, so the bitmap holds the text alone.
        Bitmap bitmap = activity.trimTransparent(SpotFace_PhotoEditActivity.getViewBitmap(textView));
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden with the editor's window token while the dialog is still showing.
        imm.hideSoftInputFromWindow(activity.textEditor.getWindowToken(), 0);
        final EditableImageView editableImageView = new EditableImageView(activity);
        editableImageView.setBitmap(bitmap);
        // Added at full size, so the sticker's touch and drawing space is the whole canvas.
        // EditableImageView centres the bitmap once it has been given this size.
        activity.canvasLayout.addView(editableImageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // viewList mirrors the stickers on the canvas, and its order is used as the stacking
        // order.
        activity.viewList.add(editableImageView);
        activity.setSelectedTextView(editableImageView);
        editableImageView.setOperationListener(new EditableImageView.OperationListener() {
            @Override
            public void onDelete() {
                activity.viewList.remove(editableImageView);
                activity.canvasLayout.removeView(editableImageView);
            }

            @Override
            public void onSelect(EditableImageView view) {
                // The old selection stops drawing its border and handles before the new one is
                // set.
                if (activity.selectedTextView != null) {
                    activity.selectedTextView.setInEdit(false);
                }
                activity.setSelectedTextView(view);
            }

            @Override
            public void onBringToFront(EditableImageView view) {
                // The last entry counts as front-most.
                if (activity.viewList.remove(view)) {
                    // This is reached only when the view was already in the list, so no view is
                    // ever added twice.
                    activity.viewList.add(view);
                }
            }
        });
        activity.textDialog.dismiss();
    }
}
