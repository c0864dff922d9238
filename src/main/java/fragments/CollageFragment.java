/*
 * Builds a collage layout in code as nested LinearLayouts, from a direction and a count of slots
 * per line; each subclass only passes those numbers. A tap on a slot stores the slot's 1-based
 * number in the editor's static selectedIndex and opens the system picker. The picked URI goes
 * into the static cachePath, the photo editor runs, and if it sets hasChanges the edited image is
 * loaded into the slot and its path is stored in that slot's editor field. The whole exchange with
 * the editor goes through these shared statics, so the order of steps matters.
 */
package fragments;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.support.Drawables;

import quameto.ClockCollage_Activity.SpotFace_PhotoEditActivity;
import quameto.ClockCollage_Activity.Spotface_ImageEditingActivity;

/**
 * One collage layout: photo slots in lines. A tap on a slot picks a photo, opens the photo editor
 * on it, and the edited photo then fills the slot and its path goes to the editor's slot fields.
 */
public class CollageFragment extends Fragment {
    /**
     * Request codes that tell the picker result apart from the editor result in onActivityResult.
     */
    static final int PICK_IMAGE = 11;
    static final int EDIT_IMAGE = 12;
    private final boolean vertical;
    /**
     * Slots per line, in order. For example (true, 1, 2, 3) means one slot, then two, then three,
     * stacked top to bottom.
     */
    private final int[] lines;
    /**
     * All slots in reading order, indexed from 0, so slot number n is slots[n - 1].
     */
    private final ImageView[] slots;

    /**
     * Lines are stacked top to bottom when vertical, else left to right; each number is the count
     * of slots across that line.
     */
    CollageFragment(boolean vertical, int... lines) {
        this.vertical = vertical;
        this.lines = lines;
        int count = 0;
        for (int line : lines) {
            count += line;
        }
        // The slot count is the sum of the line counts, for example 1 + 2 + 3 = 6.
        slots = new ImageView[count];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        // k counts slots across all lines, so numbering carries on from one line to the next.
        int k = 0;
        for (int line : lines) {
            LinearLayout row = new LinearLayout(getActivity());
            // Each line runs across the root's direction, so slots within a line sit side by side
            // when the root is vertical.
            row.setOrientation(vertical ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            // Weight 1 along the root's axis gives every line an equal share.
            root.addView(row, weighted(vertical));
            for (int i = 0; i < line; i++, k++) {
                // The slot number is 1-based, and the editor's path fields and onActivityResult
                // rely on that.
                final int index = k + 1;
                ImageView slot = new ImageView(getActivity());
                slot.setScaleType(ImageView.ScaleType.CENTER_CROP);
                slot.setImageResource(Drawables.image_placeholder);
                // Within a line, each slot gets an equal share along the line's own axis.
                LinearLayout.LayoutParams params = weighted(!vertical);
                // The margins are raw pixels, not dp.
                params.setMargins(3, 3, 3, 3);
                row.addView(slot, params);
                slot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The number must be stored before picking, because the EDIT result reads
                        // it back to know which slot to fill.
                        Spotface_ImageEditingActivity.selectedIndex = index;
                        // The result comes back to this fragment with PICK_IMAGE.
                        startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_IMAGE);
                    }
                });
                slots[k] = slot;
            }
        }
        return root;
    }

    /**
     * Shares the space along a vertical or horizontal parent and matches it across.
     */
    private static LinearLayout.LayoutParams weighted(boolean inVertical) {
        return inVertical ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1)
                : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != android.app.Activity.RESULT_OK) {
            return;
        }
        if (requestCode == PICK_IMAGE && data != null && data.getData() != null) {
            Uri uri = data.getData();
            Spotface_ImageEditingActivity.cachePath = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
            // Clearing the flag means the slot is updated only if the editor sets hasChanges, so
            // backing out of the editor leaves the slot as it was.
            Spotface_ImageEditingActivity.hasChanges = false;
            startActivityForResult(new Intent(getActivity(), SpotFace_PhotoEditActivity.class), EDIT_IMAGE);
        } else if (requestCode == EDIT_IMAGE && Spotface_ImageEditingActivity.hasChanges) {
            int index = Spotface_ImageEditingActivity.selectedIndex;
            String path = Spotface_ImageEditingActivity.cachePath;
            // The 1-based slot number is turned back into an array index.
            Spotface_ImageEditingActivity.loadImage(getActivity(), path, slots[index - 1]);
            // Slot 1 goes to currentImagePath and slots 2 to 6 to their own fields. Slot 7 and any
            // higher number go to imagePath7, which covers the seven-slot layouts such as (1, 3,
            // 3).
            switch (index) {
                case 1: Spotface_ImageEditingActivity.currentImagePath = path; break;
                case 2: Spotface_ImageEditingActivity.imagePath2 = path; break;
                case 3: Spotface_ImageEditingActivity.imagePath3 = path; break;
                case 4: Spotface_ImageEditingActivity.imagePath4 = path; break;
                case 5: Spotface_ImageEditingActivity.imagePath5 = path; break;
                case 6: Spotface_ImageEditingActivity.imagePath6 = path; break;
                default: Spotface_ImageEditingActivity.imagePath7 = path; break;
            }
        }
    }
}
