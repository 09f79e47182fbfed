package com.sollanix.WhitedogMemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

public class CameraActivityTest extends AppTestCase {
    private final ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
    private final CameraActivity activity = controller.get();

    @Test
    public void captureReturnsTheJpegBytes() {
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview);
        activity.surfaceChanged(preview.getHolder(), PixelFormat.OPAQUE, 480, 800);

        activity.findViewById(R.id.capture).performClick();

        assertFalse(activity.findViewById(R.id.capture).isEnabled());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertArrayEquals(new byte[0], shadowOf(activity).getResultIntent().getByteArrayExtra("data"));
    }

    @Test
    public void resumingOverALiveSurfaceRestartsThePreview() {
        SurfaceHolder holder = ((SurfaceView) activity.findViewById(R.id.preview)).getHolder();
        activity.surfaceCreated(holder);
        activity.surfaceChanged(holder, PixelFormat.OPAQUE, 480, 800);
        activity.findViewById(R.id.capture).setEnabled(false);

        controller.pause().resume();

        ShadowCamera camera = shadowOf((Camera) ReflectionHelpers.getField(activity, "mCamera"));
        assertSame(holder, camera.getPreviewDisplay());
        assertTrue(camera.isPreviewing());
        assertTrue(activity.findViewById(R.id.capture).isEnabled());
    }

    private void sense(int type, int accuracy, float... values) {
        activity.onSensorChanged(SensorEventBuilder.newBuilder()
            .setSensor(ShadowSensor.newInstance(type)).setValues(values).setAccuracy(accuracy).build());
    }

    @Test
    public void captureButtonTurnsWithTheSensors() {
        // Orientation-sensor degrees: roll past 70 is landscape, pitch past 70 portrait.
        sense(Sensor.TYPE_ORIENTATION, SensorManager.SENSOR_STATUS_ACCURACY_HIGH, 0, 80, 0);
        assertEquals(90f, activity.mCurrentDegrees, 0);
        sense(Sensor.TYPE_ORIENTATION, SensorManager.SENSOR_STATUS_UNRELIABLE, 0, 0, 80);
        assertEquals(90f, activity.mCurrentDegrees, 0);

        // Accelerometer and compass take over, with the bands of the remapped pitch and roll.
        sense(Sensor.TYPE_MAGNETIC_FIELD, SensorManager.SENSOR_STATUS_ACCURACY_HIGH, 0, 20, -40);
        sense(Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_STATUS_ACCURACY_HIGH, -9.8f, 0, 0);
        assertEquals(270f, activity.mCurrentDegrees, 0);
        sense(Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_STATUS_ACCURACY_HIGH, 0, 0, 9.8f);
        assertEquals(180f, activity.mCurrentDegrees, 0);
        sense(Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_STATUS_ACCURACY_HIGH, 9.8f, 0, 0);
        assertEquals(90f, activity.mCurrentDegrees, 0);
        sense(Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_STATUS_ACCURACY_HIGH, 0, 0, -9.8f);
        assertEquals(0f, activity.mCurrentDegrees, 0);
    }
}
