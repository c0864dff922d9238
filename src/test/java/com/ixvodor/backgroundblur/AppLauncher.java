/*
 * Builds the home screen under Robolectric with native graphics, walks its view tree to print
 * every shown label, then renders the screen to a PNG under target. It asserts nothing, so it
 * fails only if the screen cannot be built or the file cannot be written.
 */
package com.ixvodor.backgroundblur;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric: builds the home screen, prints the labels it shows and writes
 * target/screen.png. Run with mvn -q test -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        TestSupport.reset();
        ToolsMainActivity home = Robolectric.buildActivity(ToolsMainActivity.class).setup().get();
        printLabels(home.getWindow().getDecorView());
        Bitmap screen = TestSupport.screen(home);
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 is ignored. FileOutputStream creates
            // no directories, so the target folder must already exist.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    private static void printLabels(View view) {
        // Depth-first walk in child order. Any visible TextView is printed, including subclasses
        // such as buttons, while groups recurse. A hidden TextView and any other leaf print
        // nothing.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printLabels(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
