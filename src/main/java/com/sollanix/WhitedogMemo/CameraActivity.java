/*
 * Shows a live camera preview, returns one JPEG shot to the calling activity, and keeps the
 * capture button upright as the device turns. onResume opens the camera and picks preview and
 * picture sizes before any surface callback uses them. The SurfaceHolder callbacks attach the
 * preview and apply those sizes, and onPause releases the camera and the sensor listeners. Sensor
 * events fill the Axis holders, which onSensorChanged turns into pitch and roll and then into a
 * button rotation of 0, 90, 180 or 270 degrees. Pressing capture disables the button and finishes
 * with the JPEG bytes in the "data" extra.
 */
package com.sollanix.WhitedogMemo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;

import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.util.List;

public class CameraActivity extends Activity implements SurfaceHolder.Callback, SensorEventListener {
	/**
	 * Holds one sensor reading as a float array plus azimuth, pitch and roll in degrees. How the
	 * values are converted depends on the outer mEnabledAccelerometer flag at the moment setMatrix
	 * runs.
	 */
	class Axis {
		public double azimuth;
		public double pitch;
		public double roll;
		private float[] values;

		public Axis() {
			values = new float[ORIENTATION_MATRIX_SIZE];
		}

		public Axis(float[] values) throws RuntimeException {
			setMatrix(values);
		}

		/**
		 * Needs at least three values, else it throws a RuntimeException. Once accelerometer data
		 * has arrived, the values are taken as radians in azimuth, pitch, roll order. Otherwise
		 * they pass through unconverted, with pitch read from index 2 and roll from index 1.
		 */
		public void setMatrix(float[] values) throws RuntimeException {
			if ( values.length < 3 ) {
				throw new RuntimeException("Axis constructor's argument need tree elements.");
			}

			// Cloned so later changes to the caller's array do not alter this reading.
			this.values = values.clone();
			azimuth = toDegrees(values[0]);
			if ( mEnabledAccelerometer ) {
				pitch = toDegrees(values[1]);
				roll = toDegrees(values[2]);
			} else {
				pitch = toDegrees(values[2]);
				roll = toDegrees(values[1]);
			}
		}

		/**
		 * Returns the internal array itself. onSensorChanged passes it to getOrientation as the
		 * output buffer, and setMatrix then clones the filled result.
		 */
		public float[] toFloatArray() {
			return values;
		}

		public String toString() {
			StringBuilder buf = new StringBuilder();

			buf.append((int)pitch).append(",");
			buf.append((int)roll).append(",");
			buf.append((int)azimuth);

			return buf.toString();
		}

		/**
		 * Example: with the accelerometer on, 1.5708 rad becomes about 90.0; without it the value
		 * is returned unchanged.
		 */
		private double toDegrees(float value) {
			if ( mEnabledAccelerometer ) {
				return Math.toDegrees(value);
			}
			return value;
		}
	};

	private Camera mCamera;
	private SurfaceHolder mSurfaceHolder;
	/**
	 * Only the raw arrays of the accelerometer and magnetic axes are read later, through
	 * toFloatArray; their degree fields are not.
	 */
	private Axis mAccelerometerAxis;
	private Axis mMagneticAxis;
	private Axis mOrientationAxis;
	private boolean mSensorRegistered = false;
	/**
	 * Set by the first reliable accelerometer event and never cleared in this class. It moves Axis
	 * and the threshold checks from the orientation-sensor path to the rotation-matrix path.
	 */
	private boolean mEnabledAccelerometer = false;
	private List<Camera.Size> mSupportedPreviewSizes;
	private Camera.Size mPreviewSize;
	private List<Camera.Size> mSupportedPictureSizes;
	private Camera.Size mPictureSize;
	private SensorManager mSensorManager;
	/**
	 * Angle the capture button was last turned to. It is the start angle of the next
	 * RotateAnimation, so each turn continues from the current pose.
	 */
	float mCurrentDegrees;
	/**
	 * Size of a 4x4 rotation matrix, one of the sizes getRotationMatrix accepts.
	 */
	private static final int VECTOR_SIZE = 16;
	/**
	 * getOrientation fills exactly three angles.
	 */
	private static final int ORIENTATION_MATRIX_SIZE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);

		SurfaceView preview = (SurfaceView)findViewById(R.id.preview);
		SurfaceHolder holder = preview.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		ImageButton capture = (ImageButton)findViewById(R.id.capture);
		capture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Runs when the JPEG is ready: the raw bytes go back to the caller as the "data"
				// extra with RESULT_OK, and finish ends the activity.
				Camera.PictureCallback jpegPictureCallback = new Camera.PictureCallback() {
					@Override
					public void onPictureTaken(byte[] data, Camera camera) {
						Intent intent = new Intent();
						intent.putExtra("data", data);
						setResult(RESULT_OK, intent);
						finish();
					}
				};

				// Disabled until the picture callback, as a second takePicture would throw.
				v.setEnabled(false);
				mCamera.takePicture(null, null, jpegPictureCallback);
			}
		});

		mOrientationAxis = new Axis();
		mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Opened before setOptimalSize, which reads the supported sizes from this camera's
		// parameters.
		mCamera = Camera.open();
		setOptimalSize();
		// A surface that outlived the pause gets no new surface callbacks, so the new camera is
		// given it here. A capture cut off by the pause can be started again.
		if ( mSurfaceHolder != null ) {
			surfaceCreated(mSurfaceHolder);
			surfaceChanged(mSurfaceHolder, PixelFormat.UNKNOWN, 0, 0);
		}
		findViewById(R.id.capture).setEnabled(true);

		// Every accelerometer, magnetic-field and orientation sensor on the device is registered.
		// The flag lets onPause unregister only when something was registered.
		for(Sensor sensor : mSensorManager.getSensorList(Sensor.TYPE_ALL)) {
			switch(sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
			case Sensor.TYPE_MAGNETIC_FIELD:
			case Sensor.TYPE_ORIENTATION:
				mSensorManager.registerListener(this,
					sensor, SensorManager.SENSOR_DELAY_UI);
				mSensorRegistered = true;
				break;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this,
			getString(R.string.flurry_key));
	}

	@Override
	protected void onPause() {
		super.onPause();

		// onResume opens a new camera, so the camera is held only between resume and pause.
		if ( mCamera != null ) {
			mCamera.release();
			mCamera = null;
		}
		if ( mSensorRegistered ) {
			mSensorManager.unregisterListener(this);
			mSensorRegistered = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
  	public void onConfigurationChanged(Configuration newConfig) {
  		super.onConfigurationChanged(newConfig);
  	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Kept so onResume can reattach a surface that survived the pause.
		mSurfaceHolder = holder;
		try {
			if ( mCamera != null ) {
				mCamera.setPreviewDisplay(holder);
			}
		} catch ( IOException e ) {
			Log.e("NekoMemo",
				e.getClass().getName() + " caused by setPreviewDisplay at Preview#surfaceCreated()",
				e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Applies the sizes picked in onResume and starts the preview. The width and height
		// arguments are not used, which lets onResume call this with zeros.
		Camera.Parameters params = mCamera.getParameters();
		params.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
		params.setPictureSize(mPictureSize.width, mPictureSize.height);
		mCamera.setParameters(params);
		mCamera.startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so a later onResume does not hand a destroyed surface to the camera.
		mSurfaceHolder = null;
		if ( mCamera != null ) {
			mCamera.stopPreview();
		}
	}

	/**
	 * Sizes are matched to the full display in pixels, so they follow the current screen
	 * orientation.
	 */
	private void setOptimalSize() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mPreviewSize = getOptimalPreviewSize(metric.widthPixels, metric.heightPixels);
		mPictureSize = getOptimalPictureSize(metric.widthPixels, metric.heightPixels);
	}

	/**
	 * Picks the supported size whose aspect ratio is within 0.1 of the display's and whose height
	 * is closest to the display height; on a tie the earlier entry is kept. Example: for an
	 * 800x480 display (ratio 1.667), 640x480 (1.333) and 720x480 (1.5) are skipped and 800x480
	 * (height diff 0) is chosen.
	 */
	private Camera.Size getOptimalPreviewSize(int width, int height) {
		double ratio = (double)width / height;
		mSupportedPreviewSizes = mCamera.getParameters().getSupportedPreviewSizes();
		if ( mSupportedPreviewSizes == null ) {
			return null;
		}
		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		int targetHeight = height;
		for ( Camera.Size size : mSupportedPreviewSizes ) {
			double targetRatio = (double)size.width / size.height;
			if ( Math.abs(targetRatio - ratio) > 0.1 ) { continue; }
			if ( Math.abs(size.height - targetHeight) < minDiff ) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		// No size was close enough in ratio, so the ratio test is dropped and only height distance
		// counts. Null is returned only when the camera reports no size list.
		if ( optimalSize == null ) {
			minDiff = Double.MAX_VALUE;
			for ( Camera.Size size : mSupportedPreviewSizes ) {
				if ( Math.abs(size.height - targetHeight) < minDiff ) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}

		return optimalSize;
	}

	/**
	 * Uses the same selection as getOptimalPreviewSize, applied to the supported picture sizes.
	 */
	private Camera.Size getOptimalPictureSize(int width, int height) {
		double ratio = (double)width / height;
		mSupportedPictureSizes = mCamera.getParameters().getSupportedPictureSizes();
		if ( mSupportedPictureSizes == null ) {
			return null;
		}
		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		int targetHeight = height;
		for ( Camera.Size size : mSupportedPictureSizes ) {
			double targetRatio = (double)size.width / size.height;
			if ( Math.abs(targetRatio - ratio) > 0.1 ) { continue; }
			if ( Math.abs(size.height - targetHeight) < minDiff ) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		if ( optimalSize == null ) {
			minDiff = Double.MAX_VALUE;
			for ( Camera.Size size : mSupportedPictureSizes ) {
				if ( Math.abs(size.height - targetHeight) < minDiff ) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}

		return optimalSize;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Unreliable readings are dropped before any state changes.
		if ( event.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE ) {
			return;
		}
		switch(event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			// The flag is set only after this Axis is built; only this axis's raw values are read
			// later.
			mAccelerometerAxis = new Axis(event.values);
			mEnabledAccelerometer = true;
			break;

		case Sensor.TYPE_MAGNETIC_FIELD:
			mMagneticAxis = new Axis(event.values);
			break;

		case Sensor.TYPE_ORIENTATION:
			// Orientation-sensor values are used only until an accelerometer reading exists. After
			// that, the rotation-matrix path below writes mOrientationAxis.
			if ( mAccelerometerAxis == null ) {
				mOrientationAxis.setMatrix(event.values);
			}
			break;
		}

		if ( mAccelerometerAxis != null && mMagneticAxis != null ) {
			// getRotationMatrix returns false when it cannot compute a matrix; then the previous
			// orientation is kept.
			float[] rotationMatrix = new float[VECTOR_SIZE];
			if ( SensorManager.getRotationMatrix(rotationMatrix,
				null, mAccelerometerAxis.toFloatArray(), mMagneticAxis.toFloatArray()) ) {
				float[] remapedMatrix = new float[VECTOR_SIZE];
				// Axes are remapped so pitch and roll are measured for a device held upright in
				// the current screen orientation. For any other configuration value the method
				// returns here, and the button is not turned.
				switch (getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_PORTRAIT:
					SensorManager.remapCoordinateSystem(
						rotationMatrix,
						SensorManager.AXIS_X,
						SensorManager.AXIS_Z,
						remapedMatrix);
					break;
				case Configuration.ORIENTATION_LANDSCAPE:
					SensorManager.remapCoordinateSystem(
						rotationMatrix,
						SensorManager.AXIS_Y,
						SensorManager.AXIS_MINUS_Z,
						remapedMatrix);
					break;
				default:
					return;
				}

				// getOrientation writes azimuth, pitch and roll in radians into the axis's own
				// array. setMatrix then clones the array and converts it to degrees, because the
				// accelerometer flag is set by now.
				mOrientationAxis.setMatrix(
					SensorManager.getOrientation(remapedMatrix,
						mOrientationAxis.toFloatArray()));
			}
		}

		// mOrientationAxis is created in onCreate and never cleared, so this check always passes.
		if ( mOrientationAxis != null ) {
			Float toDegrees = null;
			ImageButton capture;
			RotateAnimation anim;
			Bitmap back;
			float pivotX;
			float pivotY;

			capture = (ImageButton)findViewById(R.id.capture);
			back = ((BitmapDrawable)capture.getBackground()).getBitmap();
			// Integer division: a 97x97 background bitmap rotates about (48, 48).
			pivotX = back.getWidth() / 2;
			pivotY = back.getHeight() / 2;

			// Thresholds for the rotation-matrix path. Example: pitch -60 gives 0; pitch 10 with
			// roll 90 gives 270; pitch 10 with roll 20 matches nothing, so the button stays as it
			// is.
			if ( mEnabledAccelerometer ) {
				if ( mOrientationAxis.pitch < -40 ) {
					toDegrees = 0f;	// is portrait
				} else if ( 40 < mOrientationAxis.pitch ) {
					toDegrees = 180f;	// is reverse portrait
				} else if ( 45 < mOrientationAxis.roll && mOrientationAxis.roll < 135 ) {
					toDegrees = 270f;	// is reverse landscape
				} else if ( -135 < mOrientationAxis.roll && mOrientationAxis.roll < -45 ) {
					toDegrees = 90f;	// is landscape
				}
			} else {
				// The orientation-sensor path uses 70-degree thresholds and opposite signs for
				// pitch. Example: pitch 80 gives 0 and roll -80 gives 270.
				if ( 70 < mOrientationAxis.pitch ) {
					toDegrees = 0f;	// is portrait
				} else if ( mOrientationAxis.pitch < -70 ) {
					toDegrees = 180f;	// is reverse portrait
				} else if ( mOrientationAxis.roll < -70 ) {
					toDegrees = 270f;	// is reverse landscape
				} else if ( 70 < mOrientationAxis.roll ) {
					toDegrees = 90f;	// is landscape
				}
			}

			if ( toDegrees != null ) {
				anim = new RotateAnimation(mCurrentDegrees, toDegrees,
					pivotX, pivotY);
				// fillAfter keeps the button at the end angle after the animation, matching the
				// value stored in mCurrentDegrees.
				anim.setFillAfter(true);
				capture.startAnimation(anim);
				mCurrentDegrees = toDegrees;
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
