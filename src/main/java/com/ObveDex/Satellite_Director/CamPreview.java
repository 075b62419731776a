package com.ObveDex.Satellite_Director;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

/*
 * This class will attach to the camera and show camera preview.
 * 
 */
// this class draws camera preview as a background
public class CamPreview extends SurfaceView implements SurfaceHolder.Callback {

	private static final String	TAG				= "Inclinometer";

	private SurfaceHolder		mHolder;
	private Camera				mCamera			= null;
	private Context				myContext		= null;

	public CamPreview(Context context) {
		super(context);

		Load(context);
	}

	public CamPreview(Context context, AttributeSet attrs) {
		super(context, attrs);

		Load(context);
	}

	public CamPreview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Load(context);
	}

	public void Load(Context context) {
		if (context != null) {
			this.myContext = context;
		}
		if (mCamera == null) {
			// The camera is opened at construction and is null if it is unavailable or in use. The
			// callbacks check for that.
			mCamera = getCameraInstance();
		}
		if (mCamera == null) {
			Log.e(TAG, "Could not attach to camera");
		}

		// Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed.
		mHolder = getHolder();
		mHolder.addCallback(this);
		// deprecated setting, but required on Android versions prior to 3.0
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

	}

	/**
	 * If your preview can change or rotate, take care of those events here. Make sure to stop the
	 * preview before resizing or reformatting it.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if (mHolder.getSurface() == null) {
			// preview surface does not exist
			return;
		}

		// stop preview before making changes
		try {
			mCamera.stopPreview();
		} catch (Exception e) {
			// ignore: tried to stop a non-existent preview
		}
		try {
			setCameraDisplaySizeOrientation(w, h);

			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
		} catch (Exception e) {
			Log.d("CameraView", "Error starting camera preview: " + e.getMessage());
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (mCamera == null) {
			return;
		}

		try {
			mCamera.setPreviewDisplay(holder);
			// The preview display is bound before sizing, and the preview starts last.
			setCameraDisplaySizeOrientation(getWidth(), getHeight());
			mCamera.startPreview();
		} catch (Exception e) {
			Log.d("CameraView", "Error setting camera preview: " + e.getMessage());
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera == null) {
			return;
		}
		// The camera is released here and only Load reopens it, so surfaceCreated returns early
		// until then.
		mCamera.stopPreview();
		mCamera.release();
		mCamera = null;
	}

	public void onPause() {
		// User pauses app, so should we release the camera.
		releaseCameraAndPreview();
	}

	private void releaseCameraAndPreview() {
		if (mCamera != null) {
			try {
				mCamera.stopPreview();
			} catch (final Exception e) {
				// ignore: tried to stop a non-existent preview
			}
			mCamera.release();
			mCamera = null;
		}
	}

	/** Opens the camera, or returns null if it is unavailable */
	public static Camera getCameraInstance() {
		Camera c = null;
		try {
			// With no argument, Camera.open opens the first back-facing camera.
			c = Camera.open(); // attempt to get a Camera instance
		} catch (Exception e) {
			// Camera is not available (in use or does not exist)
			e.printStackTrace();
		}
		return c; // returns null if camera is unavailable
	}

	private void setCameraDisplaySizeOrientation(final int w, final int h) {
		if (myContext == null) {
			return;
		}

		final Display display = ((WindowManager) myContext.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		final int screenOrientation = display.getRotation();

		if (mCamera == null) {
			return;
		}

		int rotation = 0;

		final Camera.Parameters parameters = mCamera.getParameters();

		switch (screenOrientation) {
			// In the portrait rotations (0 and 180) width and height are swapped for the preview
			// size. The rotation mapping is 0→90, 90→0, 180→270, 270→180.
			case Surface.ROTATION_0:
				rotation = 90;
				parameters.set("orientation", "portrait"); 
				parameters.setPreviewSize(h, w);
				break;

			case Surface.ROTATION_90:
				rotation = 0;
				parameters.set("orientation", "landscape"); 
				parameters.setPreviewSize(w, h);
				break;

			case Surface.ROTATION_180:
				rotation = 270;
				parameters.set("orientation", "portrait"); 
				parameters.setPreviewSize(h, w);
				break;

			case Surface.ROTATION_270:
				rotation = 180;
				parameters.set("orientation", "landscape"); 
				parameters.setPreviewSize(w, h);
				break;
		}
		// The camera takes only a size it supports: the one nearest the size asked for above.
		final Camera.Size asked = parameters.getPreviewSize();
		Camera.Size nearest = null;
		for (final Camera.Size size : parameters.getSupportedPreviewSizes()) {
			if (nearest == null || Math.abs(size.width - asked.width) + Math.abs(size.height - asked.height)
					< Math.abs(nearest.width - asked.width) + Math.abs(nearest.height - asked.height)) {
				nearest = size;
			}
		}
		if (nearest != null) {
			parameters.setPreviewSize(nearest.width, nearest.height);
		}
		parameters.set("rotation", rotation);

		mCamera.setParameters(parameters);

		// setDisplayOrientation turns the on-screen preview. The "rotation" parameter above
		// applies to captured pictures.
		mCamera.setDisplayOrientation(rotation);
	}
}
