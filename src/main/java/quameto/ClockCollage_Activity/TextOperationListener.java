package quameto.ClockCollage_Activity;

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

        confirmListener.addListener.activity.textViews.remove(editableView);
        confirmListener.addListener.activity.collageContainer.removeView(editableView);
    }

    @Override
    public void onSelect(EditableImageView editableImageView){

        // Assumes editableImage is non-null; the previous selection leaves edit mode before the new
        // one enters it.
        confirmListener.addListener.activity.editableImage.setInEdit(false);
        confirmListener.addListener.activity.editableImage = editableImageView;
        confirmListener.addListener.activity.editableImage.setInEdit(true);
    }

    @Override
    public void onBringToFront(EditableImageView editableImageView){

        int current = confirmListener.addListener.activity.textViews.indexOf(editableImageView);
        // The last entry counts as front-most, so a view already last is left in place.
        if(current != confirmListener.addListener.activity.textViews.size() -1){

            // Confirm adds EditableImageView entries, so the entry is cast to that type.
            EditableImageView temp = (EditableImageView) confirmListener.addListener.activity.textViews.remove(current);
            // Adding at size() after the removal puts the view at the end of the list; the view
            // has already brought itself to the front of the canvas before calling this.
            confirmListener.addListener.activity.textViews.add(confirmListener.addListener.activity.textViews.size(),
                    temp);
        }
    }
}
