/*
 * Runs a collage editor screen: on creation it picks a collage fragment from the static layout
 * index in SpotFace_CollageListActivity, places it in the collage container and sends every
 * registered click through the single onClick dispatcher. Stickers and text are added through
 * dialogs; stickers become StickerView children of the container, tracked in stickerViews, and
 * selectSticker and onSelect keep one sticker at a time in edit mode. Apply takes edit mode off
 * the image and the selected sticker, checks that the image path slots needed by the chosen layout
 * are filled, renders the container, trims its transparent margins, writes a JPEG and finishes.
 * The static path and bitmap fields are shared state that is reset after a successful save and on
 * back.
 */
package quameto.ClockCollage_Activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.DrawableListAdapter;
import app.adapter.FontAdapter;
import app.adapter.DrawableGridAdapter;

import quameto.ClockCollage_Views.EditableImageView;
import quameto.ClockCollage_Views.HorizontalListView;
import quameto.ClockCollage_Views.StickerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.support.ColorRes;
import app.support.Drawables;
import app.support.IdRes;
import app.support.LayoutRes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import fragments.Collage11Fragment;
import fragments.Collage12Fragment;
import fragments.Collage21Fragment;
import fragments.Collage22Fragment;
import fragments.Collage23Fragment;
import fragments.Collage31Fragment;
import fragments.Collage32Fragment;
import fragments.Collage33Fragment;
import fragments.Collage34Fragment;
import fragments.Collage41Fragment;
import fragments.Collage42Fragment;
import fragments.Collage43Fragment;
import fragments.Collage44Fragment;
import fragments.Collage45Fragment;
import fragments.Collage46Fragment;
import fragments.Collage51Fragment;
import fragments.Collage52Fragment;
import fragments.Collage53Fragment;
import fragments.Collage54Fragment;
import fragments.Collage55Fragment;
import fragments.Collage61Fragment;
import fragments.Collage62Fragment;
import fragments.Collage63Fragment;
import fragments.Collage64Fragment;
import fragments.Collage65Fragment;
import fragments.Collage66Fragment;
import fragments.Collage71Fragment;
import fragments.Collage72Fragment;
import fragments.Collage73Fragment;
import fragments.Collage74Fragment;

import utils.ImageOperations;
import utils.StorageConfig;

/**
 * Implements View.OnClickListener so that the views wired up in initViews all report to onClick,
 * which tells them apart by view id.
 */
public class Spotface_ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set by saveBitmap to the target file's path before the JPEG is written, so it holds that
     * path even when the write then fails.
     */
    public static String savedImagePath;
    public static ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * First image slot; an empty string means no image has been picked. Every save method requires
     * this slot plus imagePath2 up to imagePathN, where N is the image count of the chosen layout
     * group.
     */
    public static String currentImagePath = "";
    public static String imagePath1 = "";
    public static String imagePath2 = "";
    public static String imagePath3 = "";
    public static String imagePath4 = "";
    public static String imagePath5 = "";
    public static String imagePath6 = "";
    public static String imagePath7 = "";
    public static String imagePath8 = "";
    public static String imagePath9 = "";

    /**
     * Width and height, in pixels, given to every cell of the color grid in the text dialog.
     */
    private static int colorSwatchSize = 80;
    ImageView colorPanelButton;
    EditText textEditor;
    ImageView confirmButton;
    InputMethodManager inputMethod;
    FrameLayout collageContainer;
    EditableImageView editableImage;
    FragmentTransaction transaction;
    /**
     * Tag of the last collage fragment committed by replaceFragment, for example "Collage_3_1".
     */
    String currentFragmentTag;
    GridView colorGrid;
    ImageView showKeyboardButton;
    ImageView hideKeyboardButton;
    private LinearLayout keyboardPanel;
    Typeface currentTypeface;
    /**
     * Asset file names for the text fonts, used exactly as written, including the case of the
     * extension. The FontAdapter gets this same array, so a tap position in the font grid indexes
     * it directly.
     */
    String[] fontFiles = {"font1.ttf", "font2.ttf", "font3.ttf", "font4.TTF",
            "font5.ttf","font6.TTF", "font9.ttf",
            "font11.ttf", "font12.ttf", "font14.TTF",
            "font16.TTF", "font17.ttf", "font20.ttf"};
    GridView fontGrid;
    private ImageView backButton;
    private FrameLayout canvasContainer;
    private int defaultStatusColor;
    private LinearLayout bottomBar;
    private LinearLayout stickerPanel;
    private LinearLayout textPanel;
    private LinearLayout menuPanel;
    private LinearLayout stylePanel;
    private DrawableGridAdapter stickerAdapter;
    private ArrayList<Integer> stickerIds;
    /**
     * Stickers in the order they were added. onBringToFront moves an entry to the end of this
     * list; it does not reorder the container's children.
     */
    private ArrayList<View> stickerViews;
    /**
     * The sticker now in edit mode; null until the first sticker is added.
     */
    private StickerView selectedSticker;
    private DrawableListAdapter drawableAdapter;
    private HorizontalListView collageList;
    private ImageView applyButton;
    LinearLayout toolsPanel;
    LinearLayout optionsPanel;
    /**
     * Looked up through the bt_rotate_l id; every image operation branch in onClick acts on this
     * view.
     */
    private ImageView imageTarget;
    Dialog textDialog;
    /**
     * Opaque white in ARGB; replaced by the color tapped in the text dialog's color grid.
     */
    int selectedColor = 0xFFFFFFFF;
    ArrayList<View> textViews = new ArrayList<View>();
    private ImageView alignButton;

    /**
     * Opaque black in ARGB.
     */
    int textColor = 0xff000000;
    private boolean colorPanelOpen = false;
    private boolean fontPanelOpen = false;
    private boolean stylePanelOpen = false;
    /**
     * Decides which way toggleMenu slides the menu panel; the text and sticker dialogs also set it
     * to false when they slide the menu away.
     */
    private boolean menuOpen = false;
    private boolean isHandlingClick = false;
    /**
     * Alignment cycle position for the text dialog's align button, always 0, 1 or 2. As a field it
     * keeps its value, so reopening the dialog continues the cycle where it stopped.
     */
    private int alignmentState = 0;
    /**
     * Set by cropToContent to the full render of the collage container before its margins are
     * trimmed.
     */
    public static Bitmap editedBitmap;
    public static String cachePath;
    public static Bitmap capturedBitmap;
    public static boolean hasChanges;
    /**
     * captureView replaces this bitmap and captureCanvas on every call, so they only ever hold the
     * most recent capture.
     */
    public static Bitmap captureBitmap;
    public static Canvas captureCanvas;
    public static int selectedIndex = 0;

    /**
     * Builds a StickerView for a drawable id chosen in the sticker dialog, wires its delete,
     * bring-to-front and select callbacks to the shared list and container, then adds it and makes
     * it the only item in edit mode.
     */
    private void addSticker(int stickerId) {
        final StickerView sticker = new StickerView(this);
        sticker.setImageResource(stickerId);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                // Removes the sticker from both the list and the container, so the two stay in
                // step.
                stickerViews.remove(sticker);
                collageContainer.removeView(sticker);
            }

            @Override
            public void onBringToFront(StickerView stickerView) {
                // Moves the sticker to the end of the list unless it is already last. Example:
                // with [A, B, C] and B brought forward, index 1 differs from 2, B is removed to
                // leave [A, C], and adding at size 2 gives [A, C, B].
                int index = stickerViews.indexOf(stickerView);
                if (index != stickerViews.size() - 1) {
                    StickerView temp = (StickerView) stickerViews.remove(index);
                    stickerViews.add(stickerViews.size(), temp);
                }
            }

            @Override
            public void onSelect(StickerView stickerView) {
                // Takes edit mode off the collage image and the previous sticker before putting
                // the tapped one into edit mode, so only one item is ever in edit mode.
                if (editableImage != null)
                    editableImage.setInEdit(false);
                selectedSticker.setInEdit(false);
                selectedSticker = stickerView;
                selectedSticker.setInEdit(true);
            }
        });
        // Added as the container's last child, so it is drawn over the collage fragment and over
        // earlier stickers.
        collageContainer.addView(sticker, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stickerViews.add(sticker);
        // The new sticker becomes the selection at once, which also sets selectedSticker before
        // any onSelect callback can use it.
        selectSticker(sticker);
    }

    /**
     * Looks up the screen's views and registers this activity as their click listener. It then
     * shows the collage for the current index, opens the menu and fills the collage list. It must
     * run after setContentView, and the list listener relies on selectedCollage being static so
     * that a new pick also changes which save method Apply runs.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(IdRes.back_bt);
        backButton.setOnClickListener(this);
        applyButton = (ImageView) findViewById(IdRes.apply_bt);
        applyButton.setOnClickListener(this);
        menuPanel = (LinearLayout) findViewById(IdRes.lt_edit);
        // Hidden first; toggleMenu below makes it visible again with a slide-in.
        menuPanel.setVisibility(View.GONE);
        bottomBar = (LinearLayout) findViewById(IdRes.bottom_bar);
        bottomBar.setOnClickListener(this);
        textPanel = (LinearLayout) findViewById(IdRes.text_panel);
        textPanel.setOnClickListener(this);
        toolsPanel = (LinearLayout) findViewById(IdRes.tools_bar);
        optionsPanel = (LinearLayout) findViewById(IdRes.proptions_bar);
        collageContainer = (FrameLayout) findViewById(IdRes.collage_container);
        collageContainer.setOnClickListener(this);
        stickerPanel = (LinearLayout) findViewById(IdRes.sticker_panel);
        stickerPanel.setOnClickListener(this);
        collageList = (HorizontalListView) findViewById(IdRes.menu);
        collageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps only change the layout in collage mode 2. The tapped position becomes the
                // shared layout index, and the fragment is swapped to match.
                if (SpotFace_CollageListActivity.collageMode == 2) {
                    SpotFace_CollageListActivity.selectedCollage = position;
                    showCollageFragment();
                }
            }
        });
        imageTarget =(ImageView) findViewById(IdRes.bt_rotate_l);

        // Places the fragment for whatever index was chosen before this screen opened.
        showCollageFragment();
        canvasContainer = (FrameLayout) findViewById(IdRes.canvasContainer);
        // menuOpen starts out false, so this call opens the menu and shows the collage list.
        toggleMenu();
        setupCollageList();
        setupEmpty();
    }

    /**
     * Used for layout indices 0 and 1, which need one image. On success it clears currentImagePath
     * and slots 2 to 9; on a failed write the paths stay as they are and the screen stays open, so
     * the user can try again.
     */
    private void saveCollage1() {
        if (currentImagePath.equals("")) {
            Toast.makeText(getApplication(), "请选择图片..", Toast.LENGTH_SHORT).show();
        } else {
            // saveBitmap has already shown a toast when it returns false, so this only has to
            // stop.
            if (!saveBitmap(cropToContent())) {
                return;
            }
            // finish() only asks for the activity to close, so the slot resets after it still run.
            closeActivity();
            currentImagePath = "";
            imagePath2 = "";
            imagePath3 = "";
            imagePath4 = "";
            imagePath5 = "";
            imagePath6 = "";
            imagePath7 = "";
            imagePath8 = "";
            imagePath9 = "";
        }
    }

    /**
     * Used for layout indices 2 to 4, which need currentImagePath and imagePath2. After a
     * successful save only slots 2 to 9 are cleared; currentImagePath keeps its value.
     */
    private void saveCollage2() {
        if (currentImagePath.equals("") || imagePath2.equals("")) {
            Toast.makeText(getApplication(), "请选择图片..", Toast.LENGTH_SHORT).show();
        } else {
            if (!saveBitmap(cropToContent())) {
                return;
            }
            closeActivity();
            imagePath2 = "";
            imagePath3 = "";
            imagePath4 = "";
            imagePath5 = "";
            imagePath6 = "";
            imagePath7 = "";
            imagePath8 = "";
            imagePath9 = "";
        }
    }

    /**
     * Used for layout indices 5 to 8; needs currentImagePath, imagePath2 and imagePath3 to be
     * non-empty.
     */
    private void saveCollage3() {
        if (currentImagePath.equals("") || imagePath2.equals("") || imagePath3.equals("")) {
            Toast.makeText(getApplication(), "请选择图片..", Toast.LENGTH_SHORT).show();
        } else {
            if (!saveBitmap(cropToContent())) {
                return;
            }
            closeActivity();
            imagePath2 = "";
            imagePath3 = "";
            imagePath4 = "";
            imagePath5 = "";
            imagePath6 = "";
            imagePath7 = "";
            imagePath8 = "";
            imagePath9 = "";
        }
    }

    /**
     * Used for layout indices 9 to 14; needs currentImagePath and imagePath2 to imagePath4 to be
     * non-empty.
     */
    private void saveCollage4() {
        if (currentImagePath.equals("") || imagePath2.equals("") || imagePath3.equals("") || imagePath4.equals("")) {
            Toast.makeText(getApplication(), "请选择图片..", Toast.LENGTH_SHORT).show();
        } else {
            if (!saveBitmap(cropToContent())) {
                return;
            }
            closeActivity();
            imagePath2 = "";
            imagePath3 = "";
            imagePath4 = "";
            imagePath5 = "";
            imagePath6 = "";
            imagePath7 = "";
            imagePath8 = "";
            imagePath9 = "";
        }
    }

    /**
     * Used for layout indices 15 to 19; needs currentImagePath and imagePath2 to imagePath5 to be
     * non-empty.
     */
    private void saveCollage5() {
        if (currentImagePath.equals("") || imagePath2.equals("") || imagePath3.equals("") || imagePath4.equals("") || imagePath5.equals("")) {
            Toast.makeText(getApplication(), "请选择图片..", Toast.LENGTH_SHORT).show();
        } else {
            if (!saveBitmap(cropToContent())) {
                return;
            }
            closeActivity();
            imagePath2 = "";
            imagePath3 = "";
            imagePath4 = "";
            imagePath5 = "";
            imagePath6 = "";
            imagePath7 = "";
            imagePath8 = "";
            imagePath9 = "";
        }
    }

    /**
     * Used for layout indices 20 to 25; needs currentImagePath and imagePath2 to imagePath6 to be
     * non-empty.
     */
    private void saveCollage6() {
        if (currentImagePath.equals("") || imagePath2.equals("") || imagePath3.equals("") || imagePath4.equals("") || imagePath5.equals("") || imagePath6.equals("")) {
            Toast.makeText(getApplication(), "请选择图片..", Toast.LENGTH_SHORT).show();
        } else {
            if (!saveBitmap(cropToContent())) {
                return;
            }
            closeActivity();
            imagePath2 = "";
            imagePath3 = "";
            imagePath4 = "";
            imagePath5 = "";
            imagePath6 = "";
            imagePath7 = "";
            imagePath8 = "";
            imagePath9 = "";
        }
    }

    /**
     * Used for layout indices 26 to 29; needs currentImagePath and imagePath2 to imagePath7 to be
     * non-empty.
     */
    private void saveCollage7() {
        if (currentImagePath.equals("") || imagePath2.equals("") || imagePath3.equals("") || imagePath4.equals("") || imagePath5.equals("") || imagePath6.equals("") || imagePath7.equals("")) {
            Toast.makeText(getApplication(), "请选择图片..", Toast.LENGTH_SHORT).show();
        } else {
            if (!saveBitmap(cropToContent())) {
                return;
            }
            closeActivity();
            imagePath2 = "";
            imagePath3 = "";
            imagePath4 = "";
            imagePath5 = "";
            imagePath6 = "";
            imagePath7 = "";
            imagePath8 = "";
            imagePath9 = "";
        }
    }

    /**
     * Hands StorageConfig's folder name to its prepareFolder call; onCreate runs it after
     * initViews.
     */
    private void initStorage() {
        StorageConfig.prepareFolder(StorageConfig.folderName);
    }

    // Renders the collage container and cuts away its transparent margins.
    private Bitmap cropToContent() {
        // The render is taken while the drawing cache is on; the cache is turned off again
        // straight afterwards.
        collageContainer.setDrawingCacheEnabled(true);
        Bitmap editedBitmap = Bitmap.createBitmap(collageContainer.getDrawingCache());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Bitmap.setConfig exists only from KitKat on, hence the version check.
            editedBitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        collageContainer.setDrawingCacheEnabled(false);

        // Stores the untrimmed render in the static field before the margins are cut away.
        Spotface_ImageEditingActivity.editedBitmap = editedBitmap;
        int left, right, top, bottom, height, width;
        height = editedBitmap.getHeight();
        width = editedBitmap.getWidth();
        // Each margin starts at its largest possible value. Any non-transparent pixel then shrinks
        // it. left and top are counted from the near edge; right and bottom count the columns and
        // rows beyond the content up to the far edge.
        left = width;
        // If no pixel counts as content, left and right both stay at width, the requested crop
        // width becomes width minus twice width, which is negative, and createBitmap throws.
        right = width;
        top = height;
        bottom = height;
        // Visits every pixel column by column, so a render of W by H pixels takes W times H
        // getPixel calls. A pixel counts as content when its whole ARGB value is not zero, so a
        // fully transparent pixel that carries color bits still counts.
        for (int j = 0; j < width; j++) {
            for (int i = 0; i < height; i++) {
                if (editedBitmap.getPixel(j, i) != Color.TRANSPARENT) {
                    if (j < left)
                        left = j;
                    if (width - 1 - j < right)
                        right = width - 1 - j;
                    if (i < top)
                        top = i;
                    if (height - 1 - i < bottom)
                        bottom = height - 1 - i;
                }
            }
        }

        // Example: with width 100 and content only in columns 10 to 89, left is 10 and right is
        // 100 - 1 - 89 = 10, so the crop is 80 wide, starting at column 10.
        return Bitmap.createBitmap(editedBitmap, left, top, width - left - right, height - top - bottom);
    }

    /**
     * Renders any view into a new ARGB_8888 bitmap and returns it. A view that has not been
     * measured is measured and laid out at the origin with its measured size; a view that has been
     * measured is drawn at its current width and height, after a layout at its current bounds.
     */
    public static Bitmap captureView(View view) {
        if (view.getMeasuredHeight() <= 0) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            captureBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            captureCanvas = new Canvas(captureBitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        } else {
            captureBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            captureCanvas = new Canvas(captureBitmap);
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        view.draw(captureCanvas);

        return captureBitmap;
    }

    /**
     * A path starting with "content:" is treated as a URI string and gets the extra request options.
     * Any other path is loaded as a local file.
     */
    public static void loadImage(Context context, String path, ImageView view) {
        RequestCreator requestCreator;
        if (path.startsWith("content:")) {
            // Content URIs are requested at 700 by 700 pixels, and the placeholder drawable is
            // also used as the error image.
            RequestCreator resized = Picasso.get().load(path).resize(700, 700);
            int placeholder = Drawables.image_placeholder;
            requestCreator = resized.placeholder(placeholder).error(placeholder);
        } else {
            // Plain paths become file URIs and load with no resize and no placeholder.
            requestCreator = Picasso.get().load(Uri.fromFile(new File(path)));
        }
        // Picasso starts the load in the background and fills the view once it finishes.
        requestCreator.into(view);
    }

    /**
     * Has an empty body; initViews calls it last.
     */
    private void setupEmpty() {
    }

    /**
     * Only collage mode 2 gets an adapter over the shared collage items; in any other mode the
     * horizontal list is left without one.
     */
    private void setupCollageList() {
        if (SpotFace_CollageListActivity.collageMode == 2) {
            drawableAdapter = new DrawableListAdapter(this, SpotFace_CollageListActivity.collageItems);
            collageList.setAdapter(drawableAdapter);
        }
    }


    /**
     * Writes the bitmap as a JPEG at quality 100 into the app folder under the public Pictures
     * directory. The name has a timestamp to the second, so two saves in the same second use the
     * same name. Returns false, after a toast, when the file cannot be written.
     */
    private boolean saveBitmap(Bitmap bmp) {
        // The target folder is StorageConfig's folder name inside the public Pictures directory.
        File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + File.separator + StorageConfig.folderName);
        // The result is not checked. If the folder cannot be made, the stream below throws and the
        // save reports failure.
        myDir.mkdirs();
        // The name is the prefix followed by the current time in the pattern yyyyMMdd_HHmmss and a
        // .jpg extension, formatted in the default locale.
        final String fname = StorageConfig.filePrefix + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        final File file = new File(myDir, fname);
        file.renameTo(file);
        savedImagePath = String.valueOf(file);

        // Try-with-resources closes the stream on both the success path and the failure path.
        try (OutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            // The media scanner broadcast makes the new file show up in apps that read the media
            // store.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            this.sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplication(), "Image not saved", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Takes edit mode off the collage image and off any previous sticker, then makes the given
     * sticker the single selection in edit mode.
     */
    private void selectSticker(StickerView sticker) {
        if (editableImage != null)
            editableImage.setInEdit(false);
        if (selectedSticker != null)
            selectedSticker.setInEdit(false);
        selectedSticker = sticker;
        selectedSticker.setInEdit(true);
    }

    /**
     * Records the collage image that takes part in edit-mode switching and puts it into edit mode.
     * A null clears the reference, and the null checks elsewhere then skip it; the selected
     * sticker's edit mode is not changed here.
     */
    final void setEditableImage(EditableImageView image) {
        editableImage = image;
        if (editableImage != null)
            editableImage.setInEdit(true);

    }

    /**
     * Hides the soft keyboard 100 ms later, through a runnable posted to the view and that view's
     * window token.
     */
    public static void closeInput(final View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    /**
     * Only in collage mode 2, maps layout indices 0 to 29 to a fragment class and a tag. The tag's
     * first digit matches the save group in onClick. Example: index 7 gives Collage33Fragment with
     * tag "Collage_3_3", and Apply then runs saveCollage3, which needs three image slots.
     */
    private void showCollageFragment() {
        if (SpotFace_CollageListActivity.collageMode == 2) {
            Fragment fragment;
            String fragmentTag;

            switch (SpotFace_CollageListActivity.selectedCollage) {
                case 0:
                    fragment = new Collage11Fragment();
                    fragmentTag = "Collage_1_1";
                    break;
                case 1:
                    fragment = new Collage12Fragment();
                    fragmentTag = "Collage_1_2";
                    break;
                case 2:
                    fragment = new Collage21Fragment();
                    fragmentTag = "Collage_2_1";
                    break;
                case 3:
                    fragment = new Collage22Fragment();
                    fragmentTag = "Collage_2_2";
                    break;
                case 4:
                    fragment = new Collage23Fragment();
                    fragmentTag = "Collage_2_3";
                    break;
                case 5:
                    fragment = new Collage31Fragment();
                    fragmentTag = "Collage_3_1";
                    break;
                case 6:
                    fragment = new Collage32Fragment();
                    fragmentTag = "Collage_3_2";
                    break;
                case 7:
                    fragment = new Collage33Fragment();
                    fragmentTag = "Collage_3_3";
                    break;
                case 8:
                    fragment = new Collage34Fragment();
                    fragmentTag = "Collage_3_4";
                    break;
                case 9:
                    fragment = new Collage41Fragment();
                    fragmentTag = "Collage_4_1";
                    break;
                case 10:
                    fragment = new Collage42Fragment();
                    fragmentTag = "Collage_4_2";
                    break;
                case 11:
                    fragment = new Collage43Fragment();
                    fragmentTag = "Collage_4_3";
                    break;
                case 12:
                    fragment = new Collage44Fragment();
                    fragmentTag = "Collage_4_4";
                    break;
                case 13:
                    fragment = new Collage45Fragment();
                    fragmentTag = "Collage_4_5";
                    break;
                case 14:
                    fragment = new Collage46Fragment();
                    fragmentTag = "Collage_4_6";
                    break;
                case 15:
                    fragment = new Collage51Fragment();
                    fragmentTag = "Collage_5_1";
                    break;
                case 16:
                    fragment = new Collage52Fragment();
                    fragmentTag = "Collage_5_2";
                    break;
                case 17:
                    fragment = new Collage53Fragment();
                    fragmentTag = "Collage_5_3";
                    break;
                case 18:
                    fragment = new Collage54Fragment();
                    fragmentTag = "Collage_5_4";
                    break;
                case 19:
                    fragment = new Collage55Fragment();
                    fragmentTag = "Collage_5_5";
                    break;
                case 20:
                    fragment = new Collage61Fragment();
                    fragmentTag = "Collage_6_1";
                    break;
                case 21:
                    fragment = new Collage62Fragment();
                    fragmentTag = "Collage_6_2";
                    break;
                case 22:
                    fragment = new Collage63Fragment();
                    fragmentTag = "Collage_6_3";
                    break;
                case 23:
                    fragment = new Collage64Fragment();
                    fragmentTag = "Collage_6_4";
                    break;
                case 24:
                    fragment = new Collage65Fragment();
                    fragmentTag = "Collage_6_5";
                    break;
                case 25:
                    fragment = new Collage66Fragment();
                    fragmentTag = "Collage_6_6";
                    break;
                case 26:
                    fragment = new Collage71Fragment();
                    fragmentTag = "Collage_7_1";
                    break;
                case 27:
                    fragment = new Collage72Fragment();
                    fragmentTag = "Collage_7_2";
                    break;
                case 28:
                    fragment = new Collage73Fragment();
                    fragmentTag = "Collage_7_3";
                    break;
                case 29:
                    fragment = new Collage74Fragment();
                    fragmentTag = "Collage_7_4";
                    break;
                // An index outside 0 to 29 leaves the fragment that is already shown in place.
                default:
                    return;
            }

            replaceFragment(fragment, fragmentTag);
        }
    }

    /**
     * Replaces the fragment in the collage container through the platform FragmentManager and
     * records its tag. commit() only schedules the transaction; it does not run it at once.
     */
    private void replaceFragment(Fragment fragment, String tag) {
        transaction = getFragmentManager().beginTransaction();
        transaction.replace(IdRes.collage_container, fragment, tag);
        currentFragmentTag = tag;
        transaction.commit();
    }

    /**
     * Appends the sticker drawable ids in the order the sticker grid shows them, so a grid
     * position maps straight to an entry. showStickerDialog makes a new list before each call, so
     * ids never pile up across openings.
     */
    private void fillStickerIds() {

        stickerIds.add(Drawables.f1);
        stickerIds.add(Drawables.f9);
        stickerIds.add(Drawables.s7);
        stickerIds.add(Drawables.s9);
        stickerIds.add(Drawables.s10);
        stickerIds.add(Drawables.s11);
        stickerIds.add(Drawables.s12);
        stickerIds.add(Drawables.s13);
        stickerIds.add(Drawables.s14);

        stickerIds.add(Drawables.f2);
        stickerIds.add(Drawables.f3);
        stickerIds.add(Drawables.f4);
        stickerIds.add(Drawables.f5);
        stickerIds.add(Drawables.f6);
        stickerIds.add(Drawables.f7);
        stickerIds.add(Drawables.f7);
        stickerIds.add(Drawables.f8);
        stickerIds.add(Drawables.f10);
        stickerIds.add(Drawables.f11);
        stickerIds.add(Drawables.f12);
        stickerIds.add(Drawables.f13);
        stickerIds.add(Drawables.f14);
        stickerIds.add(Drawables.f15);
        stickerIds.add(Drawables.f16);
        stickerIds.add(Drawables.f17);
        stickerIds.add(Drawables.s1);
        stickerIds.add(Drawables.s2);
        stickerIds.add(Drawables.s3);
        stickerIds.add(Drawables.s4);
        stickerIds.add(Drawables.s5);
        stickerIds.add(Drawables.s8);
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Hue is in degrees and saturation and value run from 0 to 1; alpha is fixed at 0xff, so the
     * color is always opaque.
     */
    public static int hsvToColor(float hue, float sat, float val) {
        return Color.HSVToColor(0xff, new float[]{hue, sat, val});
    }


    /**
     * Builds the palette for the text color grid, where a grid position is an index into this
     * list. Each hue loop runs from 0 to 360 in steps of 20, which gives 19 hues, and 0 and 360
     * both give red. So the list holds 19 full colors, then 57 lighter tints, then 38 darker
     * shades, then grays from black toward white in steps of 0.1.
     */
    public static ArrayList buildColorList() {
        ArrayList colorList = new ArrayList();

        // Full Hue
        for (float hue = 0; hue <= 360; hue += 20)
            colorList.add(hsvToColor(hue, 1f, 1f));

        // Lighter tints
        for (float hue = 0; hue <= 360; hue += 20) {
            colorList.add(hsvToColor(hue, 0.25f, 1f));
            colorList.add(hsvToColor(hue, 0.5f, 1f));
            colorList.add(hsvToColor(hue, 0.75f, 1f));
        }

        // Darker shades
        for (float hue = 0; hue <= 360; hue += 20) {
            colorList.add(hsvToColor(hue, 1f, 0.5f));
            colorList.add(hsvToColor(hue, 1f, 0.75f));
        }

        //Gray
        for (float val = 0; val <= 1f; val += 0.1f)
            colorList.add(hsvToColor(0f, 0f, val));

        return colorList;
    }

    /**
     * Makes the menu panel visible and slides it for 300 ms. The y deltas start 70 pixels past the
     * bottom bar's y and end at that y, and fillAfter keeps the final offset after the animation
     * ends.
     */
    void showMenu() {
        menuPanel.setVisibility(View.VISIBLE);
        final float yTranslate = 70;
        TranslateAnimation animation = new TranslateAnimation(0, 0, bottomBar.getY() + yTranslate, bottomBar.getY());
        animation.setDuration(300);
        animation.setFillAfter(true);
        menuPanel.startAnimation(animation);
    }

    /**
     * When the menu is open, slides it down by its own height and, once the animation ends, hides
     * both the panel and the collage list. When it is closed, clears the other panel flags, shows
     * the list and slides the menu in through showMenu.
     */
    void toggleMenu() {
        if (menuOpen) {
            menuOpen = false;

            final float yTranslate = menuPanel.getHeight();
            menuPanel.setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(0, 0, bottomBar.getY(), bottomBar.getY() + yTranslate);
            animation.setDuration(300);
            animation.setFillAfter(true);
            menuPanel.startAnimation(animation);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    menuPanel.setVisibility(View.GONE);
                    collageList.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            menuOpen = true;
            stylePanelOpen = false;
            fontPanelOpen = false;
            colorPanelOpen = false;
            collageList.setVisibility(View.VISIBLE);
            showMenu();
        }
    }


    /**
     * Slides the menu away and clears the panel flags, then builds a full-screen text dialog with
     * an editor, a font grid, a color grid, keyboard, color and alignment toggles and a confirm
     * button. The menu's end listener is empty, so the panel keeps its slid-down offset through
     * fillAfter but is not hidden.
     */
    protected void showTextDialog() {

        menuOpen = false;
        stylePanelOpen = false;
        fontPanelOpen = false;
        final float yTranslate = menuPanel.getHeight();
        TranslateAnimation animation = new TranslateAnimation(0, 0, bottomBar.getY(), bottomBar.getY() + yTranslate);
        animation.setDuration(300);
        animation.setFillAfter(true);
        menuPanel.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        textDialog = new Dialog(this);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        textDialog.setContentView(LayoutRes.activity_testdialog_layout);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        inputMethod = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the soft keyboard right away, before the dialog is shown.
        inputMethod.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // Created in code and never attached to the dialog layout; font, color and alignment
        // choices are applied to it alongside the editor. The preview handed to the confirm
        // listener is a different view, textPreview1 from the layout.
        final TextView textPreview = new TextView(this);

        textEditor = (EditText) textDialog.findViewById(IdRes.tv_tempEditText);
        textEditor.requestFocus();

        keyboardPanel = (LinearLayout) textDialog.findViewById(IdRes.device);
        // Starts hidden; the hide-keyboard button shows it in the keyboard's place.
        keyboardPanel.setVisibility(View.GONE);


        fontGrid = (GridView) textDialog.findViewById(IdRes.gv_fontListLayout);
        fontGrid.setAdapter(new FontAdapter(this, fontFiles));
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Loads a new Typeface from assets on every tap, using the tap position as an
                // index into fontFiles.
                currentTypeface = Typeface.createFromAsset(getAssets(), fontFiles[position]);
                textEditor.setTypeface(currentTypeface);
                textPreview.setTypeface(currentTypeface);
            }
        });

        stylePanel = (LinearLayout) textDialog.findViewById(IdRes.ll_colorLayout);
        stylePanel.setVisibility(View.GONE);
        colorGrid = (GridView) textDialog.findViewById(IdRes.gv_colorListLayout);
        // Built again each time the dialog opens; it is final because the adapter below captures
        // it.
        final ArrayList list = buildColorList();
        colorGrid.setAdapter(new ArrayAdapter<Integer>(getApplicationContext(),
                android.R.layout.simple_list_item_1, list) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 gives a TextView. Its text is cleared so that only the
                // background color shows.
                final TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setBackgroundColor((Integer) list.get(position));
                tv.setText("");
                // The MATCH_PARENT params are set first and then resized, so each cell ends up
                // colorSwatchSize pixels square, 80 by 80.
                GridView.LayoutParams params = new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.MATCH_PARENT);
                tv.setLayoutParams(params);
                GridView.LayoutParams lp = (GridView.LayoutParams) tv.getLayoutParams();
                lp.width = colorSwatchSize;
                lp.height = colorSwatchSize;
                tv.setLayoutParams(lp);
                tv.requestLayout();
                return tv;
            }
        });
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's items are the Integer colors from the palette list, so the cast
                // gets the ARGB value.
                selectedColor = (Integer) parent.getItemAtPosition(position);
                textEditor.setTextColor(selectedColor);
                textPreview.setTextColor(selectedColor);
            }
        });

        showKeyboardButton = (ImageView) textDialog.findViewById(IdRes.keyboard_btn);
        // The keyboard, color and hide buttons each leave at most one of the keyboard panel and
        // the style panel visible; this one shows the soft keyboard and hides both panels.
        showKeyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(textEditor, InputMethodManager.SHOW_FORCED);
                keyboardPanel.setVisibility(View.GONE);
                stylePanel.setVisibility(View.GONE);
            }
        });
        hideKeyboardButton = (ImageView) textDialog.findViewById(IdRes.hide_keyboard_btn);
        // Shows the keyboard panel in place of the soft keyboard and hides the style panel.
        hideKeyboardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                keyboardPanel.setVisibility(View.VISIBLE);
                stylePanel.setVisibility(View.GONE);
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(textEditor.getWindowToken(), 0);
            }
        });
        colorPanelButton = (ImageView) textDialog.findViewById(IdRes.color_btn);
        // Hides the soft keyboard, shows the color panel and hides the keyboard panel.
        colorPanelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(textEditor.getWindowToken(), 0);
                stylePanel.setVisibility(View.VISIBLE);
                keyboardPanel.setVisibility(View.GONE);
            }
        });

        alignButton = (ImageView) textDialog.findViewById(IdRes.align_btn);
        alignButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Cycles the text alignment: right, left, center
                if (alignmentState == 0) {
                    alignmentState = 1;

                    alignButton.setImageDrawable(getResources().getDrawable(Drawables.ic_alignment_center));
                    textEditor.setGravity(Gravity.RIGHT);
                    textPreview.setGravity(Gravity.RIGHT);

                } else if (alignmentState == 1) {
                    alignButton.setImageDrawable(getResources().getDrawable(Drawables.ic_alignment_left));
                    textEditor.setGravity(Gravity.LEFT);
                    textPreview.setGravity(Gravity.LEFT);
                    alignmentState = 2;

                } else if (alignmentState == 2) {
                    alignmentState = 0;
                    alignButton.setImageDrawable(getResources().getDrawable(Drawables.ic_alignment_right));
                    textEditor.setGravity(Gravity.CENTER);
                    textPreview.setGravity(Gravity.CENTER);
                }
            }
        });

        confirmButton = (ImageView) textDialog.findViewById(IdRes.editor_submit);
        // Its drawing cache is turned on before the view is handed to TextAddClickListener
        // together with this activity.
        TextView textPreview1 = (TextView) textDialog.findViewById(IdRes.txtPreview);
        textPreview1.setDrawingCacheEnabled(true);
        confirmButton.setOnClickListener(new TextAddClickListener(this, textPreview1));

        // Acts only on a back key release that was not canceled, so one press acts once. It closes
        // the dialog and also finishes the whole activity; any other key returns false and gets
        // the dialog's default handling.
        textDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && !event.isCanceled()) {
                    textDialog.cancel();
                    Spotface_ImageEditingActivity.this.finish();
                    return true;
                }
                return false;
            }
        });

        // After show(), the window attributes are copied and width and height set to MATCH_PARENT,
        // so the dialog fills the screen.
        textDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = textDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    // Crops the bitmap to the bounds of its non-transparent pixels; null if there are none.
    Bitmap trimBitmap(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int smallX = imgWidth;
        int largeX = -1;
        int smallY = imgHeight;
        int largeY = -1;
        boolean breakFlag = false;

        breakFlag = false;
        // Four scans, each stopping at its first hit: top rows downward, bottom rows upward, left
        // columns rightward and right columns leftward. Example: a 10 by 10 bitmap with visible
        // pixels only at (2,3) and (7,5) gives smallY 3, largeY 5, smallX 2 and largeX 7, so the
        // crop is 6 by 3 starting at (2,3).
        for (int i = 0; i < imgHeight; i++) {
            for (int j = 0; j < imgWidth; j++) {
                // Shifting right by 24 and masking with 0xff gives the alpha byte; any alpha above
                // zero counts as visible.
                if ((bmp.getPixel(j, i) >> 24 & 0xff) > 0) {
                    smallY = i;
                    breakFlag = true;
                    break;
                }
            }
            if (breakFlag)
                break;
        }

        breakFlag = false;
        for (int i = imgHeight - 1; i >= 0; i--) {
            for (int j = 0; j < imgWidth; j++) {
                if ((bmp.getPixel(j, i) >> 24 & 0xff) > 0) {
                    largeY = i;
                    breakFlag = true;
                    break;
                }
            }
            if (breakFlag)
                break;
        }

        breakFlag = false;
        for (int i = 0; i < imgWidth; i++) {
            for (int j = 0; j < imgHeight; j++) {
                if ((bmp.getPixel(i, j) >> 24 & 0xff) > 0) {
                    smallX = i;
                    breakFlag = true;
                    break;
                }
            }
            if (breakFlag)
                break;
        }

        breakFlag = false;
        for (int i = imgWidth - 1; i >= 0; i--) {
            for (int j = 0; j < imgHeight; j++) {
                if ((bmp.getPixel(i, j) >> 24 & 0xff) > 0) {
                    largeX = i;
                    breakFlag = true;
                    break;
                }
            }
            if (breakFlag)
                break;
        }

        // With no visible pixel, or a bitmap with no pixels, largeX and largeY stay at -1 below
        // the initial smallX and smallY, so the result is null.
        if (largeX < smallX || largeY < smallY)
            return null;

        return Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1);
    }

    /**
     * Clears every panel flag and slides the menu away, hiding it when the animation ends. It then
     * opens a translucent sticker dialog where a tap on the grid adds that sticker to the collage
     * and closes the dialog.
     */
    public void showStickerDialog() {
        colorPanelOpen = false;
        fontPanelOpen = false;
        stylePanelOpen = false;
        menuOpen = false;
        menuPanel.setVisibility(View.VISIBLE);

        final float yTranslate = menuPanel.getHeight();
        TranslateAnimation animation = new TranslateAnimation(0, 0, bottomBar.getY(), bottomBar.getY() + yTranslate);
        animation.setDuration(300);
        animation.setFillAfter(true);
        menuPanel.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menuPanel.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        final Dialog dialog = new Dialog(Spotface_ImageEditingActivity.this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(LayoutRes.activity_stickerdialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside the dialog content dismisses it, as the back button in its layout does.
        dialog.setCanceledOnTouchOutside(true);
        ImageView backButton = (ImageView) dialog.findViewById(IdRes.sticker_back_bt);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageView catSticker1 = (ImageView) dialog.findViewById(IdRes.cat_1);
        ImageView catSticker2 = (ImageView) dialog.findViewById(IdRes.cat_2);
        ImageView catSticker3 = (ImageView) dialog.findViewById(IdRes.cat_3);
        ImageView catSticker4 = (ImageView) dialog.findViewById(IdRes.cat_4);
        ImageView catSticker5 = (ImageView) dialog.findViewById(IdRes.cat_5);
        ImageView catSticker6 = (ImageView) dialog.findViewById(IdRes.cat_6);

        // A new list for each opening, filled before the adapter gets it, so fillStickerIds never
        // appends onto an earlier list.
        stickerIds = new ArrayList<Integer>();
        GridView stickerList = (GridView) dialog.findViewById(IdRes.gv_stickerlist);
        fillStickerIds();
        stickerAdapter = new DrawableGridAdapter(getApplicationContext(), stickerIds);
        stickerList.setAdapter(stickerAdapter);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter was built over stickerIds, so the tap position picks the same
                // drawable id the cell shows.
                addSticker(stickerIds.get(position));
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Clears currentImagePath and slots 2 to 9 before the default back handling, so the next
     * editing session starts with empty slots. The back button in the layout also comes here
     * through onClick.
     */
    @Override
    public void onBackPressed() {
        currentImagePath = "";
        imagePath2 = "";
        imagePath3 = "";
        imagePath4 = "";
        imagePath5 = "";
        imagePath6 = "";
        imagePath7 = "";
        imagePath8 = "";
        imagePath9 = "";
        super.onBackPressed();
    }

    /**
     * Dispatches by view id. Each branch returns after its work, except the last, which has
     * nothing after it.
     */
    @Override
    public void onClick(View v) {
        isHandlingClick = false;
        int id = v.getId();
        if (id == IdRes.back_bt) {
            onBackPressed();
            return;
        }
        if (id == IdRes.apply_bt) {
            // Both edit modes are switched off first, so nothing is in edit mode when the
            // container is rendered.
            if (editableImage != null) {
                editableImage.setInEdit(false);
            }
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }
            // Chooses the save method by layout group: indices 0 to 1, 2 to 4, 5 to 8, 9 to 14, 15
            // to 19, 20 to 25 and 26 to 29 go to saveCollage1 up to saveCollage7. An index outside
            // 0 to 29 matches no group, and nothing is saved.
            if ((SpotFace_CollageListActivity.selectedCollage == 0) || (SpotFace_CollageListActivity.selectedCollage == 1)) {
                saveCollage1();
            } else if ((SpotFace_CollageListActivity.selectedCollage == 2) || (SpotFace_CollageListActivity.selectedCollage == 3) || (SpotFace_CollageListActivity.selectedCollage == 4)) {
                saveCollage2();
            } else if ((SpotFace_CollageListActivity.selectedCollage == 5) || (SpotFace_CollageListActivity.selectedCollage == 6) || (SpotFace_CollageListActivity.selectedCollage == 7) || (SpotFace_CollageListActivity.selectedCollage == 8)) {
                saveCollage3();
            } else if ((SpotFace_CollageListActivity.selectedCollage == 9) || (SpotFace_CollageListActivity.selectedCollage == 10) || (SpotFace_CollageListActivity.selectedCollage == 11) || (SpotFace_CollageListActivity.selectedCollage == 12) || (SpotFace_CollageListActivity.selectedCollage == 13) || (SpotFace_CollageListActivity.selectedCollage == 14)) {
                saveCollage4();
            } else if ((SpotFace_CollageListActivity.selectedCollage == 15) || (SpotFace_CollageListActivity.selectedCollage == 16) || (SpotFace_CollageListActivity.selectedCollage == 17) || (SpotFace_CollageListActivity.selectedCollage == 18) || (SpotFace_CollageListActivity.selectedCollage == 19)) {
                saveCollage5();
            } else if ((SpotFace_CollageListActivity.selectedCollage == 20) || (SpotFace_CollageListActivity.selectedCollage == 21) || (SpotFace_CollageListActivity.selectedCollage == 22) || (SpotFace_CollageListActivity.selectedCollage == 23) || (SpotFace_CollageListActivity.selectedCollage == 24) || (SpotFace_CollageListActivity.selectedCollage == 25)) {
                saveCollage6();
            } else if ((SpotFace_CollageListActivity.selectedCollage == 26) || (SpotFace_CollageListActivity.selectedCollage == 27) || (SpotFace_CollageListActivity.selectedCollage == 28) || (SpotFace_CollageListActivity.selectedCollage == 29)) {
                saveCollage7();
            }
            return;
        }
        // A tap on the container's own background takes edit mode off the image and the selected
        // sticker.
        if (id == IdRes.collage_container) {
            if (editableImage != null) {
                editableImage.setInEdit(false);
            }
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }
            return;
        }
        // The bottom bar clears edit mode and then opens or closes the menu.
        if (id == IdRes.bottom_bar) {
            if (editableImage != null) {
                editableImage.setInEdit(false);
            }
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }
            toggleMenu();
            return;
        }
        if (id == IdRes.text_panel) {
            if (editableImage != null) {
                editableImage.setInEdit(false);
            }
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }
            showTextDialog();
            return;
        }
        if (id == IdRes.sticker_panel) {
            if (editableImage != null) {
                editableImage.setInEdit(false);
            }
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }
            showStickerDialog();
            return;
        }
        // From here on, each id applies one ImageOperations call to imageTarget. Some ids share a
        // call: neighbourhood blur and low pass both use smooth, and desaturate and greyscale both
        // use applyGrayscale.
        if (id == IdRes.bt_rotate180) {
            ImageOperations.rotate180(imageTarget);
            return;
        }
        if (id == IdRes.bt_desaturate) {
            ImageOperations.applyGrayscale(imageTarget);
            return;
        }
        if (id == IdRes.bt_invert) {
            ImageOperations.applyInvert(imageTarget);
            return;
        }
        if (id == IdRes.bt_contrast) {
            ImageOperations.contrast(imageTarget);
            return;
        }
        if (id == IdRes.bt_brightness) {
            ImageOperations.brightness(imageTarget);
            return;
        }
        if (id == IdRes.bt_addnoise) {
            ImageOperations.addNoise(imageTarget);
            return;
        }
        if (id == IdRes.bt_sepia) {
            ImageOperations.applySepia(imageTarget);
            return;
        }
        if (id == IdRes.bt_tvahti) {
            ImageOperations.applyTvEffect(imageTarget);
            return;
        }
        if (id == IdRes.bt_contourdetection) {
            ImageOperations.contourDetection(imageTarget);
            return;
        }
        if (id == IdRes.bt_edgedetection) {
            ImageOperations.edgeDetection(imageTarget);
            return;
        }
        if (id == IdRes.bt_smooth) {
            ImageOperations.smooth(imageTarget);
            return;
        }
        if (id == IdRes.bt_smoothmore) {
            ImageOperations.smoothMore(imageTarget);
            return;
        }
        if (id == IdRes.bt_crop) {
            ImageOperations.crop(imageTarget);
            return;
        }
        if (id == IdRes.bt_leftfourtopleft) {
            ImageOperations.leftFourTopLeft(imageTarget);
            return;
        }
        if (id == IdRes.bt_rightfourbottomright) {
            ImageOperations.rightFourBottomRight(imageTarget);
            return;
        }
        if (id == IdRes.bt_gaussianblur) {
            ImageOperations.gaussianBlur(imageTarget);
            return;
        }
        if (id == IdRes.bt_neighbourhoodblur) {
            ImageOperations.smooth(imageTarget);
            return;
        }
        if (id == IdRes.bt_lowpass) {
            ImageOperations.smooth(imageTarget);
            return;
        }
        if (id == IdRes.bt_highpass) {
            ImageOperations.highPass(imageTarget);
            return;
        }
        if (id == IdRes.bt_blackfilter) {
            ImageOperations.blackFilter(imageTarget);
            return;
        }
        if (id == IdRes.bt_gamma) {
            ImageOperations.gamma(imageTarget);
            return;
        }
        if (id == IdRes.bt_greyscale) {
            ImageOperations.applyGrayscale(imageTarget);
            return;
        }
        if (id == IdRes.bt_gaincontrol) {
            ImageOperations.gainControl(imageTarget);
        }
    }


    /**
     * Order matters here: the layout is set before initViews looks up views, and stickerViews
     * exists before any sticker can be added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultStatusColor = getResources().getColor(ColorRes.theme_dark);
        setContentView(LayoutRes.activity_imageediting);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The window needs this flag for setStatusBarColor to take effect, and that call needs
            // Lollipop, hence the version check.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(ColorRes.color_top_status_bar));
        }

        stickerViews = new ArrayList<View>();

        initViews();
        initStorage();
    }
}
