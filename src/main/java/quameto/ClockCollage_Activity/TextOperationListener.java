package quameto.ClockCollage_Activity;

import quameto.ClockCollage_Views.CustomTextView;
import quameto.ClockCollage_Views.EditableImageView;

class TextOperationListener implements EditableImageView.OperationListener{

    TextConfirmClickListener confirmListener;
    EditableImageView editableView;

    TextOperationListener(TextConfirmClickListener textConfirmListenerRef, EditableImageView view){

        confirmListener = textConfirmListenerRef;
        editableView = view;
    }

    @Override
    public void onDelete(){

        confirmListener.addListener.activity.editableViews.remove(editableView);
        confirmListener.addListener.activity.canvas.removeView(editableView);
    }

    @Override
    public void onSelect(EditableImageView editableImageView){

        // Assumes selectedView is non-null; the previous selection leaves edit mode before the new
        // one enters it.
        confirmListener.addListener.activity.selectedView.setInEdit(false);
        confirmListener.addListener.activity.selectedView = editableImageView;
        confirmListener.addListener.activity.selectedView.setInEdit(true);
    }

    @Override
    public void onBringToFront(EditableImageView editableImageView){

        int current = confirmListener.addListener.activity.editableViews.indexOf(editableImageView);
        // The last entry counts as front-most, so a view already last is left in place.
        if(current != confirmListener.addListener.activity.editableViews.size() -1){

            // The cast fails if the entry is not a CustomTextView, though confirm adds
            // EditableImageView entries.
            CustomTextView temp = (CustomTextView) confirmListener.addListener.activity.editableViews.remove(current);
            // Adding at size() after the removal puts the view at the end; only list order
            // changes, not canvas child order.
            confirmListener.addListener.activity.editableViews.add(confirmListener.addListener.activity.editableViews.size(),
                    temp);
        }
    }
}
