/*
 * Opens the compass, ruler and settings screens from the home screen's buttons and checks what
 * each one shows. The compass is checked for heading and rose rotation from faked sensor readings,
 * the ruler for tick pixels against the display density, and settings for its labels and back
 * button.
 */
package com.ixvodor.backgroundblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.support.IdRes;

import com.ixvodor.backgroundblur.compass.CompassActivity;
import com.ixvodor.backgroundblur.ruler.RulerActivity;
import com.ixvodor.backgroundblur.setting.SettActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompassRulerSettingsTest {
    /**
     * Asserts that the button started the expected screen, then builds that screen from the very
     * intent the button started, so any extras the home screen adds reach it.
     */
    private static <T extends Activity> T open(int button, Class<T> screen) {
        ToolsMainActivity home = Robolectric.buildActivity(ToolsMainActivity.class).setup().get();
        home.findViewById(button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Sends one reading to every listener registered with the shadow sensor manager, as if it came
     * from a sensor of the given type.
     */
    private static void feed(ShadowSensorManager sensors, int type, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(type)).setValues(values).build());
    }

    @Test
    public void compassTurnsTheRoseByTheHeading() {
        SensorManager manager = (SensorManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Activity.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(manager);
        // The sensors are added before the screen is built, because events reach only listeners
        // the screen has registered with this manager.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        CompassActivity compass = open(IdRes.compass, CompassActivity.class);
        TextView heading = compass.findViewById(IdRes.heading);
        ImageView rose = compass.findViewById(IdRes.compass_rose);
        // Lying flat: the field pointing north gives heading 0, pointing east gives 270 (west).
        feed(sensors, Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        feed(sensors, Sensor.TYPE_MAGNETIC_FIELD, 0, 30, -40);
        assertEquals("0°", heading.getText().toString());
        assertEquals(0, rose.getRotation(), 0.5);
        feed(sensors, Sensor.TYPE_MAGNETIC_FIELD, 30, 0, -40);
        assertEquals("270°", heading.getText().toString());
        // The rose is rotated by minus the heading, here -270 rather than the equivalent 90.
        assertEquals(-270, rose.getRotation(), 0.5);
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp-mdpi")
    public void rulerTicksFollowTheDisplayDpi() {
        RulerActivity ruler = open(IdRes.ruler, RulerActivity.class);
        android.view.View view = ruler.findViewById(IdRes.ruler_view);
        Bitmap drawn = BlurTestSupport.PhotoPixels.drawn(view);
        // xdpi is physical pixels per inch, and an inch is 25.4 mm. At an xdpi of 160, for
        // example, 5 mm rounds to pixel 31 and 2.5 mm to pixel 16.
        float pixelsPerMm = ruler.getResources().getDisplayMetrics().xdpi / 25.4f;
        for (int mm = 0; mm <= 30; mm += 5) {
            int x = Math.round(mm * pixelsPerMm);
            assertTrue("tick at " + mm + " mm", Color.alpha(drawn.getPixel(x, 2)) > 0);
        }
        int between = Math.round(2.5f * pixelsPerMm);
        // The point 2.5 mm in lies halfway between two 5 mm ticks, and the top row there must stay
        // empty.
        assertEquals(Color.TRANSPARENT, drawn.getPixel(between, 2));
        // The centimetre tick is longer than the half-centimetre one.
        int y = drawn.getHeight() / 10 * 2 + 5;
        assertNotEquals(Color.TRANSPARENT, drawn.getPixel(Math.round(10 * pixelsPerMm), y));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(Math.round(5 * pixelsPerMm), y));
    }

    @Test
    public void settingsShowNameAndVersionAndBackCloses() {
        SettActivity settings = open(IdRes.settings, SettActivity.class);
        // The shown name matches StorageConfig.appName.
        assertEquals("Photo Tools", ((TextView) settings.findViewById(IdRes.app_name_text)).getText().toString());
        assertTrue(((TextView) settings.findViewById(IdRes.version_text)).getText().toString().contains("1.0"));
        TestSupport.tap(settings.findViewById(IdRes.back), "Back");
        assertTrue(settings.isFinishing());
    }
}
