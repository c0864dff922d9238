/*
 * Shows a saved image passed in through the imageSaveLocation extra and offers three ways to
 * leave. Back returns to ToolsMainActivity, the pulsing My Creation button opens
 * MyCreationActivity, and the delete panel asks for confirmation in a dialog before removing the
 * file. Each of these exits finishes this activity. onCreate also runs FileUtils.processDirectory
 * over the save folder when it exists, and builds a progress dialog that onActivityResult hides.
 */
package com.ixvodor.backgroundblur;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodor.backgroundblur.mycreation.MyCreationActivity;

import e5.FileUtils;

import app.support.AnimRes;
import app.support.IdRes;
import app.support.LayoutRes;
import app.support.StringRes;

import j3.ImageDeleter;

import java.io.File;
import java.io.IOException;

public class ShareActivity extends Activity implements View.OnClickListener, Animation.AnimationListener {
    Animation fadeAnimation;
    ImageView backButton;
    Context context;
    String imagePath;
    String saveDirectory;
    Bitmap bitmap;
    ImageView imageView;
    ProgressDialog loadingDialog;
    RelativeLayout panelLayout;
    ImageView myCreationButton;
    RelativeLayout deleteLayout;
    Animation pulseAnimation;

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Hides the loading dialog whenever any started activity returns, whatever its result.
        this.loadingDialog.hide();
    }

    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onBackPressed() {
        // Back starts the main tools screen and finishes this one, rather than popping the back
        // stack.
        startActivity(new Intent(this, ToolsMainActivity.class));
        finish();
    }

    public void onClick(View view) {
        // Only the back arrow uses this listener; the other controls have their own.
        if (view.getId() == IdRes.back) {
            onBackPressed();
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutRes.activity_share);
        this.context = this;
        this.pulseAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.pulse);
        this.pulseAnimation.setRepeatCount(Animation.INFINITE);
        // The path is the external storage root with the save_folder string appended directly, so
        // the string must supply its own leading separator.
        this.saveDirectory = Environment.getExternalStorageDirectory().getPath() + getResources().getString(StringRes.save_folder);
        File file = new File(this.saveDirectory);
        try {
            if (file.exists()) {
                FileUtils.processDirectory(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bundle extras = getIntent().getExtras();
        // Without extras, imagePath stays null.
        if (extras != null) {
            this.imagePath = extras.getString("imageSaveLocation");
        }
        try {
            // Any failure here is swallowed, including a null or unreadable path. It leaves bitmap
            // null, so the image view ends up cleared.
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(this.imagePath)));
        } catch (Exception ignored) {
        }
        this.myCreationButton = (ImageView) findViewById(IdRes.share_my_creation);
        this.myCreationButton.startAnimation(this.pulseAnimation);
        // Restarts the pulse each time it ends, so the button keeps pulsing.
        this.pulseAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                myCreationButton.startAnimation(pulseAnimation);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        this.imageView = (ImageView) findViewById(IdRes.share_image);
        this.deleteLayout = (RelativeLayout) findViewById(IdRes.delete);
        this.backButton = (ImageView) findViewById(IdRes.back);
        this.panelLayout = (RelativeLayout) findViewById(IdRes.panel_layout);
        this.fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.fade);
        this.fadeAnimation.setAnimationListener(this);
        // Built here as an indeterminate spinner and hidden from onActivityResult.
        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setIndeterminate(true);
        this.loadingDialog.setMessage("Loading...");
        this.imageView.setImageBitmap(this.bitmap);
        this.backButton.setOnClickListener(this);
        this.myCreationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ShareActivity.this.startActivity(new Intent(ShareActivity.this, MyCreationActivity.class));
                // Finishing means this screen is not returned to from My Creation.
                ShareActivity.this.finish();
            }
        });
        this.deleteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A new dialog is built on every tap of the delete panel.
                Dialog dialog = new Dialog(ShareActivity.this);
                // Android requires window features to be requested before setContentView, and
                // throws otherwise.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                // A fully transparent window, so only the dialog layout's own background shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(LayoutRes.delete_dialog);
                TextView cancelButton = (TextView) dialog.findViewById(IdRes.dialog_cancel);
                TextView deleteButton = (TextView) dialog.findViewById(IdRes.dialog_delete);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        imagePath = imagePath.replaceAll("file://", "");
                        Log.v(":::deletingpath", "" + ShareActivity.this.imagePath);
                        // Parsing a plain path gives a URI with no scheme, so getPath returns the
                        // path itself.
                        ImageDeleter.deleteImage(ShareActivity.this, ShareActivity.this.getContentResolver(), new File(Uri.parse(ShareActivity.this.imagePath).getPath()));
                        // The success toast is shown after deleteImage returns, and the app then
                        // goes back to the main tools screen.
                        Toast.makeText(ShareActivity.this, "图像删除成功", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        Intent intent = new Intent(ShareActivity.this, ToolsMainActivity.class);
                        ShareActivity.this.startActivity(intent);
                        ShareActivity.this.finish();
                    }
                });
                dialog.show();
            }
        });
    }
}
