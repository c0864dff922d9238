/*
 * Shows a compass by combining the latest accelerometer and magnetometer readings into a rotation
 * matrix and taking its azimuth. The listener is registered in onResume and removed in onPause, so
 * readings arrive only while the screen is visible. Each reading updates its own buffer, and the
 * heading is worked out only once both sensors have reported at least once.
 */
package com.ixvodor.backgroundblur.compass;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.support.IdRes;
import app.support.LayoutRes;

/**
 * Turns the compass rose by the heading that the accelerometer and magnetic field give.
 */
public class CompassActivity extends AppCompatActivity implements SensorEventListener {
    private SensorManager sensorManager;
    /**
     * The latest readings from each sensor, which getRotationMatrix needs together.
     */
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    /**
     * These flags stop a heading from being computed from a buffer that is still all zeros before
     * its sensor first reports.
     */
    private boolean hasGravity, hasGeomagnetic;
    private ImageView rose;
    private TextView heading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_compass);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        rose = (ImageView) findViewById(IdRes.compass_rose);
        heading = (TextView) findViewById(IdRes.heading);
        findViewById(IdRes.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both sensors are registered with the same listener, and onSensorChanged tells them apart
        // by type.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the listener from every sensor it was registered for.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The values are copied out because the system may reuse the event's array for later
            // events.
            System.arraycopy(event.values, 0, gravity, 0, 3);
            hasGravity = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
            hasGeomagnetic = true;
        }
        float[] rotation = new float[9];
        // getRotationMatrix returns false when the readings give no usable matrix, and in that
        // case the rose keeps its last angle.
        if (hasGravity && hasGeomagnetic && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            // The azimuth comes in radians from -π to π. Adding 360 and taking the remainder maps
            // it to 0 to 359, so -90° becomes 270°.
            int degrees = ((int) Math.round(Math.toDegrees(orientation[0])) + 360) % 360;
            // The rose turns the opposite way to the heading so that its north mark keeps pointing
            // north.
            rose.setRotation(-degrees);
            heading.setText(degrees + "°");
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
