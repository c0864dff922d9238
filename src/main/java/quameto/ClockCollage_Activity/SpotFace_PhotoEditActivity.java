/*
 * Runs a single-photo editor screen. The cached image at Spotface_ImageEditingActivity.cachePath
 * is loaded into editImage. The user can apply ImageOperations effects, quarter-turn rotation,
 * mirroring and a color-matrix brightness shift, and can lay StickerView overlays inside
 * canvasLayout. Text styling and sticker choice open in dialogs. The bottom panels are switched by
 * the flags isTextPanel, isBackground, isFrameLayout and isFont, and a slide animation runs on
 * topToolbar. Apply captures canvasLayout, crops it to its content, writes a JPEG, stores the path
 * in Spotface_ImageEditingActivity's static fields, and finishes with RESULT_OK. onCreate builds
 * the views through initializeUi, and every tracked click is sent to onClick, which dispatches on
 * view id.
 */
package quameto.ClockCollage_Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.DrawableGridAdapter;
import app.adapter.FontAdapter;
import app.adapter.DrawableGridAdapter;

import quameto.ClockCollage_Views.EditableImageView;
import quameto.ClockCollage_Views.HorizontalListView;
import quameto.ClockCollage_Views.StickerView;
import quameto.ClockCollage_Views.StickerView;

import com.squareup.picasso.Picasso;

import app.support.ColorRes;
import app.support.Drawables;
import app.support.IdRes;
import app.support.LayoutRes;

import utils.ImageOperations;
import utils.StorageConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SpotFace_PhotoEditActivity
  extends AppCompatActivity
  implements View.OnClickListener
{
  /**
   * Static, so one render target is shared by all instances; each getViewBitmap call replaces both
   * renderBitmap and renderCanvas.
   */
  public static Bitmap renderBitmap;
  public static Canvas renderCanvas;
  /**
   * Holds the full, uncropped capture from the most recent captureCollage call, before any
   * cropping.
   */
  public static Bitmap photoEditEditedBitmap;
  public static Bitmap topLayerBitmap;
  /**
   * Full path of the last file name picked by persistEditedImage; it is assigned before the write,
   * so it is set even when the write fails.
   */
  public static String imagePath;
  /**
   * Request code passed with the gallery intent and matched again in onActivityResult.
   */
  private static int RESULT_LOAD_IMG = 1;
  /**
   * Width and height, in pixels, that each color swatch in the text dialog's color grid is forced
   * to.
   */
  private static int thumbSize = 80;

  FrameLayout canvasLayout;
  GridView colorGrid;
  private ImageView alignButton;
  GridView fontGrid;
  private LinearLayout imageSheet;
  InputMethodManager inputMethodManager;
  private LinearLayout opacityPanel;
  ImageView colorPanelButton;
  private LinearLayout flipPanel;
  ImageView doneButton;
  private LinearLayout bottomToolbar;
  ImageView hideKeyboardButton;
  private LinearLayout rotatePanel;
  ImageView keyboardButton;
  private LinearLayout frameLayout;
  LinearLayout toolsPanel;
  private LinearLayout textSheet;
  LinearLayout pickImagePanel;
  private LinearLayout topToolbar;
  LinearLayout adjustPanel;
  private LinearLayout frameThumbnailSheet;
  LinearLayout sizePanel;
  private LinearLayout textPanel;
  private LinearLayout keyboardPanel;
  private ImageView mainImageView;
  EditableImageView selectedTextView;
  private StickerView altImageView;
  private StickerView selectedSticker;
  private ImageView backButton;
  Dialog textDialog;
  EditText textEditor;
  /**
   * Stickers in stacking order, with the last element at the front; addSticker appends, onDelete
   * removes, and onBringToFront moves an entry to the end.
   */
  private ArrayList<View> stickerViews;
  private ImageView adjustButton;
  private ImageView editImage;
  private ImageView opButtonE;
  private ImageView opButtonF;
  private ImageView opButtonG;
  private ImageView opButtonH;
  private ImageView opButtonI;
  private ImageView opButtonJ;
  private ImageView opButtonK;
  private ImageView opButtonL;
  private ImageView opButtonM;
  private ImageView opButtonN;
  private ImageView opButtonO;
  private ImageView opButtonP;
  private ImageView opButtonQ;
  private ImageView opButtonR;
  private ImageView opButtonS;
  private ImageView opButtonT;
  private ImageView opButtonU;
  private ImageView opButtonV;
  private ImageView opButtonW;
  private ImageView opButtonX;
  private ImageView opButtonY;
  private ImageView opButtonZ;
  private ImageView applyButton;
  private SeekBar blackandWhiteseekbar;
  private SeekBar alphaSeekBar;
  private DrawableGridAdapter stickerAdapter;
  /**
   * Holds sticker drawable ids rather than colors; showStickerDialog recreates it and fillColorIds
   * fills it, and grid positions index straight into it.
   */
  private ArrayList<Integer> colorList;
  Typeface selectedFont;
  private FrameLayout placeholderLayout;
  private BaseAdapter thumbnailAdapter;
  /**
   * frameList supplies the resource that a frameListView click shows; thumbList backs that list's
   * adapter. initLists replaces both with new empty lists on every setupThumbnailList call.
   */
  private ArrayList<Integer> frameList;
  private ArrayList<Integer> thumbList;
  private HorizontalListView frameListView;
  private int statusBarColor;
  /**
   * Identity 4x5 color matrix. Entries 4, 9 and 14 are the additive offsets of the red, green and
   * blue rows; adjustBrightness rewrites them and the last value stays here.
   */
  public float[] colorMatrix = { 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F };
  /**
   * Asset file names; the font grid adapter is built from this array, and a click position indexes
   * it again to load the typeface.
   */
  String[] fontName = { "font1.ttf", "font2.ttf", "font3.ttf", "font4.TTF", "font5.ttf", "font6.TTF", "font9.ttf", "font11.ttf", "font12.ttf", "font14.TTF", "font16.TTF", "font17.ttf", "font20.ttf" };
  int defaultColor = Color.BLACK;
  /**
   * True means the next flip click mirrors the image to 180 degrees; false means it restores it at
   * 360.
   */
  private boolean mirrored = true;
  /**
   * Each flag is true while its panel is open. Opening a panel clears some of the others, so a
   * second tap on the same control takes the closing branch.
   */
  private boolean isTextPanel = false;
  private boolean isBackground = false;
  private boolean isFrameLayout = false;
  private boolean isFont = false;
  /**
   * onClick resets this to false on every click; when true, frame picks go to altImageView instead
   * of mainImageView.
   */
  private boolean usingSecondImage = false;
  /**
   * -1 is 0xFFFFFFFF, opaque white, until a swatch is picked in the text dialog.
   */
  int selectedTextColor = -1;
  ArrayList<View> viewList = new ArrayList<>();
  /**
   * Which quarter turn the next rotate click applies: 1 gives 90, 2 gives 180, 3 gives 270 and 4
   * gives 360 degrees.
   */
  private int rotationStep = 1;
  /**
   * 0 is centered, 1 is right and 2 is left; the alignment button advances it one step per click.
   */
  private int alignState = 0;

  /**
   * Builds a StickerView for the drawable id, adds it to canvasLayout and stickerViews, and
   * selects it. Its listener keeps stickerViews and the layout in step when the sticker is
   * deleted, raised or tapped.
   */
  private void addSticker(int stickerId)
  {
    final StickerView sticker = new StickerView(this);
    sticker.setImageResource(stickerId);
    sticker.setOperationListener(new StickerView.OperationListener()
    {
      @Override
      public void onDelete()
      {
        // Removing it from both the list and the layout means a later capture no longer draws it.
        stickerViews.remove(sticker);
        canvasLayout.removeView(sticker);
      }

      @Override
      public void onBringToFront(StickerView stickerView)
      {
        // Example: with [a, b, c], raising a finds index 0, which is not 2, so remove(0) returns a
        // and add puts it last, giving [b, c, a]. A sticker already last is left in place.
        int index = stickerViews.indexOf(stickerView);
        if (index != stickerViews.size() - 1) {
          stickerViews.add(stickerViews.remove(index));
        }
      }

      @Override
      public void onSelect(StickerView stickerView)
      {
        // Only one item is in edit mode at a time: the text view and the previous sticker are
        // cleared before the tapped sticker is marked.
        if (selectedTextView != null) {
          selectedTextView.setInEdit(false);
        }
        selectedSticker.setInEdit(false);
        selectedSticker = stickerView;
        selectedSticker.setInEdit(true);
      }
    });
    // MATCH_PARENT in both directions sizes every sticker view to the whole canvas area, so
    // stickers overlap as stacked full-size layers.
    this.canvasLayout.addView(sticker, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    this.stickerViews.add(sticker);
    // Goes through selectSticker, which is null-guarded, because on the first sticker there is no
    // previous selection.
    selectSticker(sticker);
  }

  /**
   * Binds each effect button, routes its clicks to onClick, and then runs the matching
   * ImageOperations call on the button itself. Field letters do not follow id letters (opButtonZ
   * is op_a, opButtonO is op_h). onClick switches on ids, not fields, so the id-to-effect pairing
   * here must match the one in onClick.
   */
  private void bindOperationButtons() {
    opButtonZ = findViewById(IdRes.op_a);
    opButtonZ.setOnClickListener(this);

    adjustButton = findViewById(IdRes.op_d);
    adjustButton.setOnClickListener(this);

    opButtonO = findViewById(IdRes.op_h);
    opButtonO.setOnClickListener(this);

    opButtonS = findViewById(IdRes.op_l);
    opButtonS.setOnClickListener(this);
    opButtonT = findViewById(IdRes.op_m);
    opButtonT.setOnClickListener(this);
    opButtonU = findViewById(IdRes.op_n);
    opButtonU.setOnClickListener(this);
    opButtonV = findViewById(IdRes.op_o);
    opButtonV.setOnClickListener(this);
    opButtonW = findViewById(IdRes.op_p);
    opButtonW.setOnClickListener(this);
    opButtonX = findViewById(IdRes.op_q);
    opButtonX.setOnClickListener(this);
    opButtonY = findViewById(IdRes.op_r);
    opButtonY.setOnClickListener(this);
    opButtonE = findViewById(IdRes.op_0);
    opButtonE.setOnClickListener(this);
    opButtonF = findViewById(IdRes.op_1);
    opButtonF.setOnClickListener(this);
    opButtonG = findViewById(IdRes.op_2);
    opButtonG.setOnClickListener(this);
    opButtonH = findViewById(IdRes.op_3);
    opButtonH.setOnClickListener(this);
    opButtonI = findViewById(IdRes.op_4);
    opButtonI.setOnClickListener(this);
    opButtonJ = findViewById(IdRes.op_5);
    opButtonJ.setOnClickListener(this);
    opButtonK = findViewById(IdRes.op_6);
    opButtonK.setOnClickListener(this);
    opButtonL = findViewById(IdRes.op_7);
    opButtonL.setOnClickListener(this);
    opButtonM = findViewById(IdRes.op_8);
    opButtonM.setOnClickListener(this);

    opButtonN = findViewById(IdRes.op_9);
    opButtonN.setOnClickListener(this);
    opButtonP = findViewById(IdRes.op_b);
    opButtonP.setOnClickListener(this);
    opButtonQ = findViewById(IdRes.op_e);
    opButtonQ.setOnClickListener(this);
    opButtonR = findViewById(IdRes.op_f);
    opButtonR.setOnClickListener(this);

    // each button previews its own effect
    ImageOperations.flipVertical(opButtonZ);
    ImageOperations.flipHorizontal(adjustButton);
    ImageOperations.applyBlackAndWhite(opButtonO);
    ImageOperations.applySepia(opButtonS);
    ImageOperations.applyTvEffect(opButtonT);
    ImageOperations.applyClubby(opButtonU);
    ImageOperations.applySharpen(opButtonV);
    ImageOperations.applyMovie(opButtonW);
    ImageOperations.applyMetro(opButtonX);
    ImageOperations.applyGrayscale(opButtonY);
    ImageOperations.applyDiamondFrame(opButtonE);
    ImageOperations.applyCleanFrame(opButtonF);
    ImageOperations.applyLomoFrame(opButtonG);
    ImageOperations.applyCheatFrame(opButtonH);
    ImageOperations.applyFunFrame(opButtonI);
    ImageOperations.applyRetro(opButtonJ);
    ImageOperations.applyTvFrame(opButtonK);
    ImageOperations.applyAged(opButtonL);
    ImageOperations.applyVintage(opButtonM);
    ImageOperations.applyLomo(opButtonN);
    ImageOperations.applyDefaultEffect(opButtonP);
    ImageOperations.mirrorHorizontal(opButtonQ);
    ImageOperations.applyInvert(opButtonR);
  }

  /**
   * Binds views and listeners, hides the top toolbar and the frame thumbnail sheet at start, and
   * loads the cached image into editImage. It ends by opening the frame panel and binding the
   * effect buttons. frameListView must be found before setupThumbnailList and toggleFontPanel run,
   * since both use it.
   */
  private void initializeUi() {
    this.backButton = findViewById(IdRes.btn_back);
    backButton.setOnClickListener(this);

    applyButton = findViewById(IdRes.btn_apply);
    applyButton.setOnClickListener(this);

    topToolbar = findViewById(IdRes.top_toolbar);
    topToolbar.setVisibility(View.GONE);
    frameThumbnailSheet = findViewById(IdRes.element_sheet_scroll1);
    frameThumbnailSheet.setVisibility(View.GONE);
    bottomToolbar = findViewById(IdRes.element_sheet);
    bottomToolbar.setOnClickListener(this);
    textSheet = findViewById(IdRes.text_sheet);
    textSheet.setOnClickListener(this);

    toolsPanel = findViewById(IdRes.font_sheet);
    toolsPanel.setOnClickListener(this);
    pickImagePanel = findViewById(IdRes.btn_apply1);
    pickImagePanel.setOnClickListener(this);

    adjustPanel = findViewById(IdRes.size_sheet1);
    sizePanel = findViewById(IdRes.color_sheet);
    // This seek bar drives brightness on editImage; alphaSeekBar is bound next to it.
    blackandWhiteseekbar = (SeekBar) findViewById(IdRes.bnw_seekbar);
    alphaSeekBar = (SeekBar) findViewById(IdRes.alpha_seekbar);
    alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
    {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
      {
        if (progress >= 2) {
          alphaSeekBar.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {}

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {}
    });

    blackandWhiteseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
    {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
      {
        // adjustBrightness subtracts 255, so the channel offset is progress minus 155. Progress
        // 155 leaves colors unchanged, progress 0 darkens every channel by 155, and progress 200
        // brightens every channel by 45.
        adjustBrightness(editImage, progress + 100);
        blackandWhiteseekbar.setVisibility(View.VISIBLE);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {}

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {}
    });
    // canvasLayout holds editImage's surroundings and every sticker, is what captureCollage
    // renders, and a tap on its background clears the selection in onClick.
    this.canvasLayout = ((FrameLayout)findViewById(IdRes.photoView));
    canvasLayout.setOnClickListener(this);

    opacityPanel = findViewById(IdRes.opacity_sheet);
    opacityPanel.setOnClickListener(this);
    this.frameLayout = (LinearLayout)findViewById(IdRes.top_element_scroll_roate);
    this.frameLayout.setOnClickListener(this);
    rotatePanel = findViewById(IdRes.op_f1);
    rotatePanel.setOnClickListener(this);
    imageSheet = findViewById(IdRes.image_sheet);
    imageSheet.setOnClickListener(this);
    flipPanel = findViewById(IdRes.decor_scroll_flip);
    flipPanel.setOnClickListener(this);

    frameListView = ((HorizontalListView)findViewById(IdRes.decor_sheet_scroll1));
    this.editImage = ((ImageView)findViewById(IdRes.editimage));
    // Reads the image from the path stored in Spotface_ImageEditingActivity.cachePath; the apply
    // branch of onClick writes the new path back into that same static.
    Spotface_ImageEditingActivity.loadImage(SpotFace_PhotoEditActivity.this, Spotface_ImageEditingActivity.cachePath, editImage);

    this.placeholderLayout = ((FrameLayout)findViewById(IdRes.frame_placeholder_visibility));
    this.mainImageView = ((ImageView)findViewById(IdRes.mainimageview));
    // A frame pick replaces the drawable of mainImageView, or of altImageView when
    // usingSecondImage is set, with the resource at the clicked position in frameList.
    this.frameListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        if (usingSecondImage) {
          altImageView.setImageResource(frameList.get(position));
        } else {
          mainImageView.setImageResource(frameList.get(position));
        }
      }
    });

    // Order matters: the adapter is attached first, then toggleFontPanel opens the frame panel
    // (isFont starts false), and then the effect buttons get their previews.
    setupThumbnailList();
    toggleFontPanel();
    bindOperationButtons();
  }

  /**
   * Folder creation is delegated to StorageConfig; persistEditedImage also calls mkdirs on the
   * same folder before each write.
   */
  private void ensureAppDirectory() {
    StorageConfig.prepareFolder(StorageConfig.folderName);
  }

  // Captures the canvas and crops it to the bounds of its non-transparent pixels
  private Bitmap captureCollage() {
    // With the drawing cache on, getDrawingCache returns a render of the layout, including every
    // sticker child.
    canvasLayout.setDrawingCacheEnabled(true);

    Bitmap photoEditEditedBitmap = canvasLayout.getDrawingCache();
    // The cache bitmap belongs to the view and is dropped when the cache is disabled below, so a
    // separate copy is taken first.
    photoEditEditedBitmap = Bitmap.createBitmap(photoEditEditedBitmap);

    // Bitmap.setConfig exists only from API 19, so older devices keep the cache's own config.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      photoEditEditedBitmap.setConfig(Bitmap.Config.ARGB_8888);
    }

    canvasLayout.setDrawingCacheEnabled(false);
    SpotFace_PhotoEditActivity.photoEditEditedBitmap = photoEditEditedBitmap;

    int height = photoEditEditedBitmap.getHeight();
    int width = photoEditEditedBitmap.getWidth();

    // left and top keep the smallest x and y of any opaque pixel. right and bottom keep the
    // count of columns and rows beyond the content, not a coordinate.
    int left = width;
    // Starting values are one past any reachable result, so after the scan left still equal to
    // width means no content pixel was found.
    int right = left;
    int top = height;
    int bottom = top;

    // Calls getPixel once per pixel, so cost grows with the area: a 1080 by 1080 canvas costs
    // about 1.17 million calls.
    for (int x = 0; x < width; x++) {
      for (int y = 0; y < height; y++) {
        int pixel = photoEditEditedBitmap.getPixel(x, y);
        // Color.TRANSPARENT is 0, so only all-zero pixels are skipped; a pixel with alpha 0 but
        // nonzero RGB still counts as content.
        if (pixel != Color.TRANSPARENT) {
          int pixelLeft = x;
          if (pixelLeft < left) {
            left = pixelLeft;
          }
          // Example: width 100 with opaque columns 10 to 89 gives left 10 and right 10. The crop
          // below is then 100 - 10 - 10 = 80 pixels wide.
          int pixelRight = width - 1 - x;
          if (pixelRight < right) {
            right = pixelRight;
          }
          int pixelTop = y;
          if (pixelTop < top) {
            top = pixelTop;
          }
          int pixelBottom = height - 1 - y;
          if (pixelBottom < bottom) {
            bottom = pixelBottom;
          }
        }
      }
    }

    // A canvas without any content pixel is kept whole.
    if (left == width) {
      return photoEditEditedBitmap;
    }
    // The height is derived the same way: height 200 with content rows 20 to 179 gives top 20 and
    // bottom 20, so the crop is 160 rows tall.
    return Bitmap.createBitmap(
            photoEditEditedBitmap,
            left,
            top,
            width - left - right,
            height - top - bottom
    );
  }

  /**
   * Draws any view into a new ARGB_8888 bitmap and returns it, storing it in the static render
   * fields. A view not yet measured is measured and laid out at the origin first; otherwise it is
   * laid out again at its current bounds. Bitmap.createBitmap throws if either size is zero.
   */
  public static Bitmap getViewBitmap(View view)
  {
    if (view.getMeasuredHeight() <= 0)
    {
      view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      renderBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
      renderCanvas = new Canvas(renderBitmap);
      view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
    else
    {
      renderBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
      renderCanvas = new Canvas(renderBitmap);
      view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }
    view.draw(renderCanvas);
    return renderBitmap;
  }

  /**
   * The chosen image returns through onActivityResult under RESULT_LOAD_IMG, and that handler
   * loads it into editImage.
   */
  private void launchImagePicker() {
    Intent galleryIntent = new Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    );
    startActivityForResult(galleryIntent, RESULT_LOAD_IMG);
  }

  /**
   * Saves the bitmap as a JPEG at quality 100, named by the current second, in the app folder on
   * external storage. Returns false, after a toast, when the file cannot be written.
   */
  private boolean persistEditedImage(Bitmap bitmap) {
    // The file goes under the external storage root, in the folder named by
    // StorageConfig.folderName, which mkdirs creates if needed.
    File externalStorage = Environment.getExternalStorageDirectory();
    File appDirectory = new File(externalStorage.getAbsolutePath()
            + "/" + StorageConfig.folderName);
    appDirectory.mkdirs();

    // The yyyyMMdd_HHmmss name has one-second resolution, so two saves in the same second reuse a
    // name and the FileOutputStream overwrites the earlier file.
    String stampedName = new SimpleDateFormat("yyyyMMdd_HHmmss")
            .format(new Date()) + ".jpg";
    File destination = new File(appDirectory, stampedName);
    destination.renameTo(destination);

    String pathWithoutFile = externalStorage.getAbsolutePath()
            + "/" + StorageConfig.folderName;

    // imagePath is set before the write; the caller publishes it only after a successful write.
    imagePath = pathWithoutFile + "/" + stampedName;

    // try-with-resources closes the stream on both the success and the failure path.
    try (OutputStream stream = new FileOutputStream(destination)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
      stream.flush();

      // The media scanner broadcast makes the new JPEG visible to gallery apps; it is sent only
      // after compress and flush finish.
      Intent mediaScanIntent = new Intent(
              Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
              Uri.fromFile(destination)
      );
      sendBroadcast(mediaScanIntent);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(this, "Image not saved", Toast.LENGTH_LONG).show();
      return false;
    }
  }

  /**
   * Each call replaces both lists with new empty ones, so an earlier adapter's list is no longer
   * the one held here.
   */
  private void initLists() {
    frameList = new ArrayList<>();
    thumbList = new ArrayList<>();
  }

  // Shifts the RGB channels by (value - 255)
  private void adjustBrightness(ImageView iv, int value) {
    // Example: value 300 gives an offset of +45, which ColorMatrix adds to each of red, green and
    // blue, with results clamped to 0 to 255. Value 255 gives the identity matrix, and alpha is
    // never shifted.
    float brightness = value - 255;

    colorMatrix[4] = brightness;
    colorMatrix[9] = brightness;
    colorMatrix[14] = brightness;

    // A new filter replaces any filter already on the view, so brightness steps do not stack.
    iv.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
  }

  /**
   * Selects a sticker after clearing edit mode on the current text view and sticker; both checks
   * guard against no prior selection.
   */
  private void selectSticker(StickerView sticker) {
    if (selectedTextView != null) {
      selectedTextView.setInEdit(false);
    }
    if (selectedSticker != null) {
      selectedSticker.setInEdit(false);
    }
    selectedSticker = sticker;
    sticker.setInEdit(true);
  }

  /**
   * Passing null clears the selection without turning off edit mode on the previously held view.
   */
  final void setSelectedTextView(EditableImageView editableImageView) {
    selectedTextView = editableImageView;
    if (editableImageView != null) {
      editableImageView.setInEdit(true);
    }
  }

  /**
   * The adapter is built over the new, empty thumbList, so the frame list shows only what is later
   * added to that list.
   */
  private void setupThumbnailList() {
    initLists();
    thumbnailAdapter = new DrawableGridAdapter(SpotFace_PhotoEditActivity.this, thumbList);
    frameListView.setAdapter((DrawableGridAdapter) thumbnailAdapter);
  }

  /**
   * Alpha is fixed at 255. For example, hue 0 with s and v at 1 gives opaque red, 0xFFFF0000.
   */
  public static int hsvToColor(float h, float s, float v) {
    float[] hsv = new float[]{h, s, v};
    return Color.HSVToColor(255, hsv);
  }

  /**
   * Appends the 30 sticker drawable ids in order. colorList must already exist, which
   * showStickerDialog ensures by creating it just before this call.
   */
  private void fillColorIds() {
    this.colorList.add(Drawables.sticker1);
    this.colorList.add(Drawables.sticker2);
    this.colorList.add(Drawables.sticker3);
    this.colorList.add(Drawables.sticker4);
    this.colorList.add(Drawables.sticker5);
    this.colorList.add(Drawables.sticker6);
    this.colorList.add(Drawables.sticker7);
    this.colorList.add(Drawables.sticker8);
    this.colorList.add(Drawables.sticker9);
    this.colorList.add(Drawables.sticker10);
    this.colorList.add(Drawables.sticker11);
    this.colorList.add(Drawables.sticker12);
    this.colorList.add(Drawables.sticker13);
    this.colorList.add(Drawables.sticker14);
    this.colorList.add(Drawables.sticker15);
    this.colorList.add(Drawables.sticker16);
    this.colorList.add(Drawables.sticker17);
    this.colorList.add(Drawables.sticker18);
    this.colorList.add(Drawables.sticker19);
    this.colorList.add(Drawables.sticker20);
    this.colorList.add(Drawables.sticker21);
    this.colorList.add(Drawables.sticker22);
    this.colorList.add(Drawables.sticker23);
    this.colorList.add(Drawables.sticker24);
    this.colorList.add(Drawables.sticker25);
    this.colorList.add(Drawables.sticker26);
    this.colorList.add(Drawables.sticker27);
    this.colorList.add(Drawables.sticker28);
    this.colorList.add(Drawables.sticker29);
    this.colorList.add(Drawables.sticker30);
  }

  /**
   * Builds the text-color palette in a fixed order. Each hue loop visits 19 hues (0, 20, ...,
   * 360): 19 full colors, then 57 pastel colors at saturation 0.25, 0.5 and 0.75, then 38 darker
   * colors at value 0.5 and 0.75, then a gray ramp. That gives 114 entries before the grays.
   */
  public static ArrayList buildColorPalette() {
    ArrayList<Integer> colors = new ArrayList<Integer>();

    for (int i = 0; i <= 360; i += 20) {
      float h = (float) i;
      colors.add(hsvToColor(h, 1.0F, 1.0F));
    }

    for (int i = 0; i <= 360; i += 20) {
      float h = (float) i;
      colors.add(hsvToColor(h, 0.25F, 1.0F));
      colors.add(hsvToColor(h, 0.5F, 1.0F));
      colors.add(hsvToColor(h, 0.75F, 1.0F));
    }

    for (int i = 0; i <= 360; i += 20) {
      float h = (float) i;
      colors.add(hsvToColor(h, 1.0F, 0.5F));
      colors.add(hsvToColor(h, 1.0F, 0.75F));
    }

    // v grows in float steps of 0.1, so accumulated rounding decides whether the final step near
    // 1.0 still passes the <= test.
    float v = 0.0F;
    while (v <= 1.0F) {
      colors.add(hsvToColor(0.0F, 0.0F, v));
      v += 0.1F;
    }

    return colors;
  }

  /**
   * Hides the keyboard after 100 ms rather than at once.
   */
  public static void closeInput(final View view) {
    // Uses the given view's window token, so it hides the keyboard for the window that holds that
    // view.
    view.postDelayed(new Runnable() {
      @Override
      public void run() {
        InputMethodManager inputManager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }, 100L);
  }

  /**
   * Toggles the panel the font_sheet control opens. Closing shows the top toolbar and slides it
   * down by its own height. Opening clears isBackground, isFrameLayout and isFont, hides the frame
   * list and sheets, shows sizePanel, and then runs hideToolbar.
   */
  void toggleTextPanel() {
    if (this.isTextPanel) {
      this.isTextPanel = false;
      this.topToolbar.setVisibility(View.VISIBLE);
      TranslateAnimation anim1 = new TranslateAnimation(0.0F, 0.0F, this.bottomToolbar.getY(), this.bottomToolbar.getY() + this.topToolbar.getHeight());
      anim1.setDuration(300L);
      anim1.setFillAfter(true);
      this.topToolbar.startAnimation(anim1);
      return;
    }
    this.isTextPanel = true;
    this.isBackground = false;
    this.isFrameLayout = false;
    this.isFont = false;
    this.frameListView.setVisibility(View.GONE);
    this.frameThumbnailSheet.setVisibility(View.GONE);
    this.adjustPanel.setVisibility(View.GONE);
    this.sizePanel.setVisibility(View.VISIBLE);
    hideToolbar();
  }

  /**
   * Toggles adjustPanel, the image_sheet panel. Closing slides the toolbar and makes it INVISIBLE
   * once the animation ends. Opening clears isFrameLayout and isFont but leaves isTextPanel as it
   * is.
   */
  void toggleColorPanel() {
    if (this.isBackground) {
      this.isBackground = false;
      this.topToolbar.setVisibility(View.VISIBLE);
      TranslateAnimation anim1 = new TranslateAnimation(0.0F, 0.0F, this.bottomToolbar.getY(), this.bottomToolbar.getY() + topToolbar.getHeight());
      anim1.setDuration(300L);
      anim1.setFillAfter(true);
      this.topToolbar.startAnimation(anim1);

      anim1.setAnimationListener(new Animation.AnimationListener()
      {
        @Override
        public void onAnimationEnd(Animation animation) {
          topToolbar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
      });

      return;
    }
    this.isBackground = true;
    this.isFrameLayout = false;
    this.isFont = false;

    this.frameListView.setVisibility(View.GONE);
    this.frameThumbnailSheet.setVisibility(View.GONE);
    this.adjustPanel.setVisibility(View.VISIBLE);
    this.sizePanel.setVisibility(View.GONE);
    hideToolbar();
  }

  /**
   * Hides the toolbar at once, then plays a 300 ms slide from 70 px below bottomToolbar's y up to
   * it; setFillAfter keeps the end position after the slide.
   */
  void hideToolbar() {
    this.topToolbar.setVisibility(View.GONE);
    TranslateAnimation anim1 = new TranslateAnimation(0.0F, 0.0F, this.bottomToolbar.getY() + 70.0F, this.bottomToolbar.getY());
    anim1.setDuration(300L);
    anim1.setFillAfter(true);
    this.topToolbar.startAnimation(anim1);
  }

  /**
   * Toggles the frame panel. Opening rebuilds the thumbnail list through setupThumbnailList each
   * time, then shows the frame list and its sheet and hides adjustPanel and sizePanel.
   */
  void toggleFontPanel() {
    if (this.isFont) {
      this.isFont = false;
      this.topToolbar.setVisibility(View.VISIBLE);
      TranslateAnimation anim1 = new TranslateAnimation(0.0F, 0.0F, this.bottomToolbar.getY(), this.bottomToolbar.getY() + this.topToolbar.getHeight());
      anim1.setDuration(300L);
      anim1.setFillAfter(true);
      this.topToolbar.startAnimation(anim1);
      return;
    }
    this.isFont = true;
    this.isFrameLayout = false;
    this.isBackground = false;
    setupThumbnailList();
    this.frameListView.setVisibility(View.VISIBLE);
    this.adjustPanel.setVisibility(View.GONE);
    this.sizePanel.setVisibility(View.GONE);
    this.frameThumbnailSheet.setVisibility(View.VISIBLE);
    hideToolbar();
  }

  /**
   * Closes the open panels and builds a full-screen text dialog. Its font grid, color grid and
   * alignment button restyle both the EditText and an unattached preview TextView. Three image
   * buttons switch between the keyboard, keyboardPanel and textPanel, and the done button is
   * handled by TextDoneClickListener. The dialog is recreated on each call, and the fields it sets
   * are overwritten each time.
   */
  protected void showTextDialog() {
    this.isFont = false;
    this.isFrameLayout = false;
    this.isBackground = false;
    TranslateAnimation anim1 = new TranslateAnimation(0.0F, 0.0F, this.bottomToolbar.getY(), this.bottomToolbar.getY() + this.topToolbar.getHeight());
    anim1.setDuration(300L);
    anim1.setFillAfter(true);
    this.topToolbar.startAnimation(anim1);
    anim1.setAnimationListener(new Animation.AnimationListener()
    {
      @Override
      public void onAnimationEnd(Animation animation)
      {
        frameListView.setVisibility(View.GONE);
        frameThumbnailSheet.setVisibility(View.GONE);
        blackandWhiteseekbar.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {}

      @Override
      public void onAnimationStart(Animation animation) {}
    });
    this.adjustPanel.setVisibility(View.GONE);
    this.sizePanel.setVisibility(View.GONE);

    textDialog = new Dialog(this);
    textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    textDialog.setContentView(LayoutRes.add_text_dialog);
    textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    this.inputMethodManager = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
    // SHOW_FORCED opens the keyboard with the dialog.
    this.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    final TextView textPreview = new TextView(this);
    this.textEditor = ((EditText)textDialog.findViewById(IdRes.editText1));
    this.textEditor.requestFocus();
    this.keyboardPanel = ((LinearLayout)textDialog.findViewById(IdRes.keyboard_panel));
    this.keyboardPanel.setVisibility(View.GONE);

    this.fontGrid = (GridView)textDialog.findViewById(IdRes.font_grid);

    this.fontGrid.setAdapter(new FontAdapter(this, this.fontName));
    this.fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // The typeface is loaded from assets again on every click; nothing is cached.
        selectedFont = Typeface.createFromAsset(getAssets(), fontName[position]);
        textEditor.setTypeface(selectedFont);
        textPreview.setTypeface(selectedFont);
      }
    });
    this.textPanel = ((LinearLayout)textDialog.findViewById(IdRes.text_panel));
    this.textPanel.setVisibility(View.GONE);
    this.colorGrid = ((GridView)textDialog.findViewById(IdRes.color_grid));
    // The palette is built again each time the dialog opens, and the adapter and click handler
    // share this same list.
    final ArrayList palette = buildColorPalette();
    this.colorGrid.setAdapter(new ArrayAdapter<Integer>(getApplicationContext(), android.R.layout.simple_list_item_1, palette)
    {
      @Override
      public View getView(int position, View convertView, ViewGroup parent)
      {
        // android.R.layout.simple_list_item_1 has a TextView as its root, which is what makes this
        // cast hold; the text is cleared so each cell shows only its color.
        TextView swatch = (TextView)super.getView(position, convertView, parent);
        swatch.setBackgroundColor((Integer)palette.get(position));
        swatch.setText("");
        swatch.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        AbsListView.LayoutParams params = (AbsListView.LayoutParams)swatch.getLayoutParams();
        params.width = SpotFace_PhotoEditActivity.thumbSize;
        params.height = SpotFace_PhotoEditActivity.thumbSize;
        swatch.setLayoutParams(params);
        swatch.requestLayout();
        return swatch;
      }
    });
    this.colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // The grid's items are the palette's Integer colors, so the unboxed value is the ARGB
        // color applied to both text views.
        selectedTextColor = (Integer)parent.getItemAtPosition(position);
        textEditor.setTextColor(selectedTextColor);
        textPreview.setTextColor(selectedTextColor);
      }
    });
    // Shows the soft keyboard for the editor and hides both the keyboardPanel and the textPanel.
    this.keyboardButton = ((ImageView)textDialog.findViewById(IdRes.img_text));
    this.keyboardButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(textEditor, InputMethodManager.SHOW_FORCED);
        keyboardPanel.setVisibility(View.GONE);
        textPanel.setVisibility(View.GONE);
      }
    });
    // Shows keyboardPanel, hides textPanel, then hides the soft keyboard using the editor's window
    // token.
    this.hideKeyboardButton = ((ImageView)textDialog.findViewById(IdRes.img_colour_picker));
    this.hideKeyboardButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        keyboardPanel.setVisibility(View.VISIBLE);
        textPanel.setVisibility(View.GONE);
        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(textEditor.getWindowToken(), 0);
      }
    });
    // Hides the soft keyboard and shows textPanel in place of keyboardPanel.
    this.colorPanelButton = ((ImageView)textDialog.findViewById(IdRes.keyboard_button));
    this.colorPanelButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(textEditor.getWindowToken(), 0);
        textPanel.setVisibility(View.VISIBLE);
        keyboardPanel.setVisibility(View.GONE);
      }
    });
    this.alignButton = ((ImageView)textDialog.findViewById(IdRes.adjustButton));
    // cycles the text alignment: center -> right -> left -> center
    this.alignButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // The three branches form a closed cycle, so any click from state 0, 1 or 2 leaves the
        // state in that same range.
        if (alignState == 0)
        {
          alignState = 1;
          alignButton.setImageDrawable(getResources().getDrawable(Drawables.text_right));
          textEditor.setGravity(Gravity.RIGHT);
          textPreview.setGravity(Gravity.RIGHT);
        }
        else if (alignState == 1)
        {
          alignButton.setImageDrawable(getResources().getDrawable(Drawables.text_left));
          textEditor.setGravity(Gravity.LEFT);
          textPreview.setGravity(Gravity.LEFT);
          alignState = 2;
        }
        else if (alignState == 2)
        {
          alignState = 0;
          alignButton.setImageDrawable(getResources().getDrawable(Drawables.text_center));
          textEditor.setGravity(Gravity.CENTER);
          textPreview.setGravity(Gravity.CENTER);
        }
      }
    });
    this.doneButton = ((ImageView)textDialog.findViewById(IdRes.img_done_call));
    final TextView flippedTextPreview = (TextView)textDialog.findViewById(IdRes.flippedTextView);
    // The drawing cache is enabled here so that TextDoneClickListener, which receives this view,
    // can take a render of it.
    flippedTextPreview.setDrawingCacheEnabled(true);
    this.doneButton.setOnClickListener(new TextDoneClickListener(this, flippedTextPreview));
    textDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
    {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
      {
        // A back press that is not cancelled closes the dialog and finishes the whole activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && (!event.isCanceled()))
        {
          textDialog.cancel();
          finish();
          return true;
        }
        return false;
      }
    });
    // Layout params are copied from the window and widened to MATCH_PARENT after show, so the
    // dialog fills the screen.
    this.textDialog.show();
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    Window window = this.textDialog.getWindow();
    lp.copyFrom(window.getAttributes());
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(lp);
  }

  /**
   * Crops to the bounding box of pixels with alpha above 0, using inclusive bounds, and returns
   * null when no pixel has any alpha. Unlike captureCollage, it tests only the alpha byte.
   */
  Bitmap trimTransparent(Bitmap bitmap)
  {
    int left = bitmap.getWidth();
    int top = bitmap.getHeight();
    int right = -1;
    int bottom = -1;
    for (int y = 0; y < bitmap.getHeight(); y++) {
      for (int x = 0; x < bitmap.getWidth(); x++)
      {
        // The shift binds before the mask: pixel 0x80FF0000 shifts to 0xFFFFFF80 through sign
        // extension, and the mask leaves 0x80, which is 128.
        int alpha = 0xFF & bitmap.getPixel(x, y) >> 24;
        if (alpha > 0)
        {
          if (x < left) {
            left = x;
          }
          if (x > right) {
            right = x;
          }
          if (y < top) {
            top = y;
          }
          if (y > bottom) {
            bottom = y;
          }
        }
      }
    }
    if ((right < left) || (bottom < top)) {
      return null;
    }
    // The +1 turns inclusive bounds into a size: opaque columns 10 to 89 give a width of 89 - 10 +
    // 1 = 80.
    return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
  }

  /**
   * Toggles the frame thumbnail sheet alone, without the frame list. Closing hides both the
   * toolbar and the sheet once the slide ends. Opening clears isBackground and isFont and hides
   * the other panels.
   */
  void toggleOpacityPanel()
  {
    if (this.isFrameLayout)
    {
      this.isFrameLayout = false;
      this.topToolbar.setVisibility(View.VISIBLE);
      TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, this.bottomToolbar.getY(), this.bottomToolbar.getY() + this.topToolbar.getHeight());
      animation.setDuration(300L);
      animation.setFillAfter(true);
      this.topToolbar.startAnimation(animation);
      animation.setAnimationListener(new Animation.AnimationListener()
      {
        @Override
        public void onAnimationEnd(Animation animation)
        {
          topToolbar.setVisibility(View.GONE);
          frameThumbnailSheet.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
      });
      return;
    }
    this.isFrameLayout = true;
    this.isBackground = false;
    this.isFont = false;
    this.frameListView.setVisibility(View.GONE);
    this.frameThumbnailSheet.setVisibility(View.VISIBLE);
    this.adjustPanel.setVisibility(View.GONE);
    this.sizePanel.setVisibility(View.GONE);
    hideToolbar();
  }

  /**
   * Closes the panels and opens a translucent sticker picker that a touch outside dismisses. The
   * sticker id list and its adapter are rebuilt on each open. Picking a grid cell adds that
   * sticker to the canvas and dismisses the picker.
   */
  public void showStickerDialog()
  {
    this.isFont = false;
    this.isFrameLayout = false;
    this.isBackground = false;
    this.topToolbar.setVisibility(View.VISIBLE);
    TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, this.bottomToolbar.getY(), this.bottomToolbar.getY() + this.topToolbar.getHeight());
    animation.setDuration(300L);
    animation.setFillAfter(true);
    this.topToolbar.startAnimation(animation);
    animation.setAnimationListener(new Animation.AnimationListener()
    {
      @Override
      public void onAnimationEnd(Animation animation)
      {
        topToolbar.setVisibility(View.GONE);
        frameListView.setVisibility(View.GONE);
        frameThumbnailSheet.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {}

      @Override
      public void onAnimationStart(Animation animation) {}
    });
    adjustPanel.setVisibility(View.GONE);
    sizePanel.setVisibility(View.GONE);

    final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(LayoutRes.sticker_dialog);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.setCanceledOnTouchOutside(true);
    ((ImageView)dialog.findViewById(IdRes.img_back)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        dialog.dismiss();
      }
    });
    ImageView catSticker1 = (ImageView)dialog.findViewById(IdRes.test1);
    ImageView catSticker2 = (ImageView)dialog.findViewById(IdRes.test2);
    ImageView catSticker3 = (ImageView)dialog.findViewById(IdRes.test3);
    ImageView catSticker4 = (ImageView)dialog.findViewById(IdRes.test4);
    ImageView catSticker5 = (ImageView)dialog.findViewById(IdRes.test5);
    ImageView catSticker6 = (ImageView)dialog.findViewById(IdRes.test6);
    this.colorList = new ArrayList<>();
    GridView stickerGrid = (GridView)dialog.findViewById(IdRes.sticker_grid);
    fillColorIds();
    this.stickerAdapter = new DrawableGridAdapter(getApplicationContext(), this.colorList);
    stickerGrid.setAdapter(this.stickerAdapter);
    stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // The position indexes colorList, which holds the same ids the adapter shows.
        addSticker(colorList.get(position));
        dialog.dismiss();
      }
    });

    dialog.show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful pick that carries data replaces editImage's drawable; a cancelled pick
    // leaves the image as it was.
    if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK && data != null) {
      Picasso.get().load(data.getData()).into(editImage);
    }
  }

  @Override
  public void onBackPressed() {
    // super.onBackPressed runs first, and the shared selection in SpotFace_CollageListActivity is
    // cleared after it.
    super.onBackPressed();
    SpotFace_CollageListActivity.selectedImage = null;
  }

  @Override
  public void onClick(View v) {
    // Reset on every click, so a later frame pick targets mainImageView unless usingSecondImage is
    // set again.
    usingSecondImage = false;
    int viewId = v.getId();

    if (viewId == IdRes.btn_back) {
      // Leaves without calling setResult, so the caller gets the default cancelled result.
      SpotFace_CollageListActivity.selectedImage = null;
      finish();
      return;
    }

    if (viewId == IdRes.btn_apply) {
      // Edit mode is dropped before the capture, because captureCollage records the views as they
      // currently draw.
      if (selectedTextView != null) {
        selectedTextView.setInEdit(false);
      }
      if (selectedSticker != null) {
        selectedSticker.setInEdit(false);
      }

      // If the write fails, the activity stays open with its edits kept; the toast comes from
      // persistEditedImage.
      if (!persistEditedImage(captureCollage())) {
        return;
      }
      // These statics pass the new file path back through Spotface_ImageEditingActivity, which
      // also supplied the starting image.
      Spotface_ImageEditingActivity.hasChanges = true;
      Spotface_ImageEditingActivity.cachePath = imagePath;

      setResult(RESULT_OK);
      finish();
      return;
    }

    // A tap on the canvas background clears edit mode on the selected text view and sticker.
    if (viewId == IdRes.photoView) {
      if (selectedTextView != null) {
        selectedTextView.setInEdit(false);
      }
      if (selectedSticker != null) {
        selectedSticker.setInEdit(false);
      }
    } else if (viewId == IdRes.element_sheet) {
      toggleFontPanel();
    } else if (viewId == IdRes.text_sheet) {
      showTextDialog();
    } else if (viewId == IdRes.top_element_scroll_roate) {
      showStickerDialog();
    } else if (viewId == IdRes.op_a) {
      ImageOperations.flipVertical(editImage);
    } else if (viewId == IdRes.op_d) {
      ImageOperations.flipHorizontal(editImage);
    } else if (viewId == IdRes.op_h) {
      ImageOperations.applyBlackAndWhite(editImage);
    } else if (viewId == IdRes.op_l) {
      ImageOperations.applySepia(editImage);
    } else if (viewId == IdRes.op_m) {
      ImageOperations.applyTvEffect(editImage);
    } else if (viewId == IdRes.op_n) {
      ImageOperations.applyClubby(editImage);
    } else if (viewId == IdRes.op_o) {
      ImageOperations.applySharpen(editImage);
    } else if (viewId == IdRes.op_p) {
      ImageOperations.applyMovie(editImage);
    } else if (viewId == IdRes.op_q) {
      ImageOperations.applyMetro(editImage);
    } else if (viewId == IdRes.op_r) {
      ImageOperations.applyGrayscale(editImage);
    } else if (viewId == IdRes.op_0) {
      ImageOperations.applyDiamondFrame(editImage);
    } else if (viewId == IdRes.op_1) {
      ImageOperations.applyCleanFrame(editImage);
    } else if (viewId == IdRes.op_2) {
      ImageOperations.applyLomoFrame(editImage);
    } else if (viewId == IdRes.op_3) {
      ImageOperations.applyCheatFrame(editImage);
    } else if (viewId == IdRes.op_4) {
      ImageOperations.applyFunFrame(editImage);
    } else if (viewId == IdRes.op_5) {
      ImageOperations.applyRetro(editImage);
    } else if (viewId == IdRes.op_6) {
      ImageOperations.applyTvFrame(editImage);
    } else if (viewId == IdRes.op_7) {
      ImageOperations.applyAged(editImage);
    } else if (viewId == IdRes.op_8) {
      ImageOperations.applyVintage(editImage);
    } else if (viewId == IdRes.op_9) {
      ImageOperations.applyLomo(editImage);
    } else if (viewId == IdRes.op_b) {
      ImageOperations.applyDefaultEffect(editImage);
    } else if (viewId == IdRes.op_e) {
      ImageOperations.mirrorHorizontal(editImage);
    } else if (viewId == IdRes.op_f) {
      ImageOperations.applyInvert(editImage);
    } else if (viewId == IdRes.btn_apply1) {
      // Before API 23, storage permission is granted at install time, so the picker opens at once.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        launchImagePicker();
        return;
      }
      // When permission is missing, this click only requests it with request code 2 and does not
      // open the picker.
      if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        launchImagePicker();
      } else {
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
          requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
        }
      }
    } else if (viewId == IdRes.font_sheet) {
      toggleTextPanel();
    } else if (viewId == IdRes.image_sheet) {
      toggleColorPanel();
    } else if (viewId == IdRes.opacity_sheet) {
      toggleOpacityPanel();
    } else if (viewId == IdRes.op_f1) {
      adjustPanel.setVisibility(View.GONE);
      sizePanel.setVisibility(View.GONE);
      // rotates the image a quarter turn per click
      if (rotationStep == 1) {
        editImage.setRotation(90f);
        rotationStep = 2;
        return;
      }
      if (rotationStep == 2) {
        editImage.setRotation(180f);
        rotationStep = 3;
        return;
      }
      if (rotationStep == 3) {
        editImage.setRotation(270f);
        rotationStep = 4;
        return;
      }
      if (rotationStep == 4) {
        // 360 degrees looks the same as 0, so the cycle goes 90, 180, 270, 360 and then back to 90
        // on the next click.
        editImage.setRotation(360f);
        rotationStep = 1;
      }
    } else if (viewId == IdRes.decor_scroll_flip) {
      adjustPanel.setVisibility(View.GONE);
      sizePanel.setVisibility(View.GONE);

      // Rotating 180 degrees about the Y axis mirrors the image left to right; 360 restores it.
      if (mirrored) {
        editImage.setRotationY(180f);
        mirrored = false;
      } else {
        editImage.setRotationY(360f);
        mirrored = true;
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    statusBarColor = getResources().getColor(ColorRes.theme_controlsColorNormal_light);

    setContentView(LayoutRes.photo_edit_activity);
    stickerViews = new ArrayList<>();
    initializeUi();
    ensureAppDirectory();
  }
}
