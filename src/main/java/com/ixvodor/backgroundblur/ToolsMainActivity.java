/*
 * Acts as the home menu. Most buttons first ask for external storage write permission through
 * PermissionX, passing their own view id as the request id, and onPermissionResult routes that id
 * to a screen once permission is granted. The two blur buttons open the system image picker, and
 * onActivityResult forwards the chosen image URI as a string extra to BackgroundBlurActivity or
 * ShapeBlurActivity. Settings, compass and ruler open directly without asking for permission. Back
 * must be pressed twice within two seconds to end the process.
 */
package com.ixvodor.backgroundblur;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import quameto.ClockCollage_Activity.SpotFace_CollageListActivity;
import quameto.saved.ui.WallpaperSavedListActivity;

import com.ixvodor.backgroundblur.compass.CompassActivity;
import com.ixvodor.backgroundblur.mycreation.MyCreationActivity;
import com.ixvodor.backgroundblur.ruler.RulerActivity;
import com.ixvodor.backgroundblur.setting.SettActivity;
import com.ixvodor.backgroundblur.shapeblur.activity.ShapeBlurActivity;

import app.support.IdRes;
import app.support.LayoutRes;
import app.support.StringRes;

import java.util.List;

import com.permissionx.guolindev.PermissionX;

import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

public class ToolsMainActivity extends AppCompatActivity {
    Uri imageUri;
    String storagePath;
    /**
     * Set by the first back press and cleared 2000 ms later by a posted reset.
     */
    boolean backPressedOnce = false;

    /**
     * Request codes that tell the two picker results apart in onActivityResult.
     */
    private int pickImageRequest = 101;
    private int shapeImageRequest = 100;

    private void resetBackPressed() {
        this.backPressedOnce = false;
    }

    /**
     * Shown by PermissionX before the system prompt, because explainReasonBeforeRequest is set.
     */
    private static void showStorageRationale(ExplainScope rationale, List permissions) {
        rationale.showRequestReasonDialog(permissions, "我们需要获取您存储权限，请允许我们访问您的存储空间", "好的", "取消");
    }

    /**
     * Shown when the permission can now only be granted from the app's system settings page.
     */
    private static void showSettingsRationale(ForwardScope denied,  List permissions) {
        denied.showForwardToSettingsDialog(permissions, "您需要在“设置”中手动授予必要的权限", "好的", "取消");
    }
    /**
     * requestId is the id of the clicked button. Ids without a branch here are ignored even when
     * permission is granted.
     */
    private void onPermissionResult(int requestId, boolean granted, List grantedList, List deniedList) {
        if (granted) {
            if (requestId == IdRes.background_blur || requestId == IdRes.shape_blur) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()), "image/*");
                // Picker result returns in onActivityResult under pickImageRequest or shapeImageRequest.
                startActivityForResult(intent, requestId == IdRes.shape_blur ? shapeImageRequest : pickImageRequest);
            } else {
                Intent intent;
                if (requestId == IdRes.my_creation) {
                    intent = new Intent(this, MyCreationActivity.class);
                } else if (requestId == IdRes.clock_collage) {
                    // The collage and saved wallpaper screens open on top of this one, which stays
                    // open.
                    startActivity(new Intent(this, SpotFace_CollageListActivity.class));
                    return;
                } else if (requestId == IdRes.saved_wallpapers) {
                    startActivity(new Intent(this, WallpaperSavedListActivity.class));
                    return;
                } else {
                    return;
                }
                // My Creation replaces this screen by finishing it.
                startActivity(intent);
                finish();
            }
        } else {
            // deniedList is printed with List.toString, for example
            // [android.permission.WRITE_EXTERNAL_STORAGE].
            Toast.makeText(this, "这些权限被拒绝: " + deniedList, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * requestId is carried into the result callback, so one permission flow serves every button.
     */
    public void requestStoragePermission(int requestId) {
        PermissionX.init(this)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((rationale, permissions) ->
                        showStorageRationale(rationale, permissions))
                .onForwardToSettings((denied, permissions) ->
                        showSettingsRationale(denied, permissions))
                .request((granted, grantedList, deniedList) ->
                        onPermissionResult(requestId, granted, grantedList, deniedList));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns without a message.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == pickImageRequest) {
            // The URI is kept in imageUri and sent as a string under image_Uri; the shape flow
            // uses image_Uri1 instead.
            this.imageUri = data.getData();
            if (this.imageUri != null) {
                Intent intent = new Intent(this, BackgroundBlurActivity.class);
                intent.putExtra("image_Uri", this.imageUri.toString());
                Log.v(":::picimageuri", this.imageUri.toString() + "");
                startActivity(intent);
                return;
            }
        } else if (requestCode == shapeImageRequest) {
            this.imageUri = data.getData();
            if (this.imageUri != null) {
                Intent intent = new Intent(this, ShapeBlurActivity.class);
                intent.putExtra("image_Uri1", this.imageUri.toString());
                Log.v(":::picimageuri", this.imageUri.toString() + "");
                startActivity(intent);
                return;
            }
        } else {
            // Results for other request codes are ignored.
            return;
        }
        // Reached only when a matching request returned OK but carried no URI.
        Toast.makeText(this, "Please select image", Toast.LENGTH_SHORT).show();
    }

    public void onBackPressed() {
        if (this.backPressedOnce) {
            // A second press within the window sends the task to the back, kills the process and
            // then calls System.exit.
            moveTaskToBack(true);
            Process.killProcess(Process.myPid());
            System.exit(1);
            return;
        }
        this.backPressedOnce = true;
        Toast.makeText(this, "再按一次返回!", Toast.LENGTH_SHORT).show();
        // Example: a second press 1.5 s after the first exits the app. A press 2.5 s after finds
        // the flag cleared, so it only shows the toast again.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ToolsMainActivity.this.resetBackPressed();
        }, 2000);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutRes.activity_tools_main);
        // Built the same way as ShareActivity's save folder, from the external storage root and
        // save_folder.
        storagePath = Environment.getExternalStorageDirectory().getPath() + getResources().getString(StringRes.save_folder);

        findViewById(IdRes.settings).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ToolsMainActivity.this.startActivity(new Intent(ToolsMainActivity.this, SettActivity.class));
            }
        });
        findViewById(IdRes.background_blur).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ToolsMainActivity.this.requestStoragePermission(IdRes.background_blur);
            }
        });
        findViewById(IdRes.my_creation).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ToolsMainActivity.this.requestStoragePermission(IdRes.my_creation);
            }
        });
        findViewById(IdRes.shape_blur).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ToolsMainActivity.this.requestStoragePermission(IdRes.shape_blur);
            }
        });
        findViewById(IdRes.clock_collage).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ToolsMainActivity.this.requestStoragePermission(IdRes.clock_collage);
            }
        });
        findViewById(IdRes.saved_wallpapers).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ToolsMainActivity.this.requestStoragePermission(IdRes.saved_wallpapers);
            }
        });
        // Compass and ruler skip the permission request and open without finishing this screen.
        findViewById(IdRes.compass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ToolsMainActivity.this, CompassActivity.class);
                startActivity(intent);
            }
        });
        findViewById(IdRes.ruler).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ToolsMainActivity.this, RulerActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Only forwards to the superclass; nothing is released here.
     */
    public void onStop() {
        super.onStop();
    }
}
