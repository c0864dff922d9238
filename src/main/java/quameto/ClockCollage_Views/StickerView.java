/*
 * Adds resource loading and a StickerView-typed listener on top of EditableImageView.
 * setOperationListener wraps the given listener in a base-class listener that casts each view back
 * to StickerView. The cast holds because the base class passes only itself to onSelect and
 * onBringToFront.
 */
package quameto.ClockCollage_Views;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * An EditableImageView whose bitmap comes from a drawable resource; its listener receives
 * StickerView arguments.
 */
public class StickerView extends EditableImageView {
    public interface OperationListener {
        void onDelete();

        void onSelect(StickerView view);

        void onBringToFront(StickerView view);
    }

    public StickerView(Context context) {
        super(context);
    }

    public void setImageResource(int resId) {
        // If decodeResource returns null, setBitmap leaves the view drawing nothing and declining
        // every touch.
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setOperationListener(final OperationListener listener) {
        super.setOperationListener(new EditableImageView.OperationListener() {
            @Override
            public void onDelete() {
                listener.onDelete();
            }

            @Override
            public void onSelect(EditableImageView view) {
                listener.onSelect((StickerView) view);
            }

            @Override
            public void onBringToFront(EditableImageView view) {
                listener.onBringToFront((StickerView) view);
            }
        });
    }
}
