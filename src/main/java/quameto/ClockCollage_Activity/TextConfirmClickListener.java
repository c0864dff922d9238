/*
 * Turns the text typed in the activity's editor into a movable collage item when confirm is
 * clicked. It reads the editor through the add listener, styles that listener's TextView with the
 * activity's current typeface and colour, captures it as a bitmap, trims it, and wraps it in an
 * EditableImageView that becomes the selected item. A TextOperationListener is attached so later
 * delete, select and bring-to-front events reach the same activity.
 */
package quameto.ClockCollage_Activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import quameto.ClockCollage_Views.EditableImageView;

class TextConfirmClickListener implements View.OnClickListener{

    TextAddClickListener addListener;

    TextConfirmClickListener(TextAddClickListener textAddListenerRef){

        addListener = textAddListenerRef;
    }

    @Override
    public void onClick(View v) {

        addListener.activity.inputMethod.hideSoftInputFromWindow(v.getWindowToken(), 0);

        String inputs = addListener.activity.textEditor.getText().toString();
        // Empty input only shows a toast; the dialog stays open and nothing is added.
        if(inputs.isEmpty()){
            Toast.makeText(addListener.activity, "text empty", Toast.LENGTH_SHORT).show();
        }else{
            addListener.textView.setText(inputs);
            addListener.textView.setTypeface(addListener.activity.currentTypeface);
            addListener.textView.setTextColor(addListener.activity.selectedColor);
            addListener.textView.setGravity(Gravity.CENTER);
            ImageView iv = new ImageView(addListener.activity);
            // The TextView's drawing cache is copied into a new ImageView, which captureView
            // renders and trimBitmap crops; the result is stored in the shared static
            // capturedBitmap.
            addListener.textView.buildDrawingCache();
            iv.setImageBitmap(addListener.textView.getDrawingCache());
            Spotface_ImageEditingActivity.capturedBitmap = Spotface_ImageEditingActivity.captureView(iv);
            Spotface_ImageEditingActivity.capturedBitmap = addListener.activity.trimBitmap(Spotface_ImageEditingActivity.capturedBitmap);
            addListener.textView.setDrawingCacheEnabled(false);
            InputMethodManager imm = (InputMethodManager) addListener.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(addListener.activity.textEditor.getWindowToken(), 0);
            final EditableImageView editableImageView = new EditableImageView(addListener.activity);
            editableImageView.setBitmap(Spotface_ImageEditingActivity.capturedBitmap);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            // The view is added to the collage container and to textViews together; onDelete removes it
            // from both.
            addListener.activity.collageContainer.addView(editableImageView, params);
            addListener.activity.textViews.add(editableImageView);
            // The new item enters edit mode and becomes the activity's editable image, which
            // onSelect later calls setInEdit on without a null check.
            editableImageView.setInEdit(true);
            addListener.activity.setEditableImage(editableImageView);
            editableImageView.setOperationListener(new TextOperationListener(this, editableImageView));
            addListener.activity.textDialog.dismiss();

        }
    }
}
