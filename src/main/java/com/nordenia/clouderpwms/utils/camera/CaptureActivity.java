/*
 * Runs a bar code and QR code scanner on the back camera: once the preview surface exists,
 * openCamera sets up orientation, preview size and focus, then asks for a single preview frame.
 * onPreviewFrame hands that frame to a background decode thread, and the answer comes back to the
 * main thread. The main thread then either finishes with the text or asks for one more frame. The
 * decoding flag keeps at most one frame in flight. onResume builds the decode thread before the
 * camera can deliver a frame, and onPause closes the camera before quitting that thread.
 */
package com.nordenia.clouderpwms.utils.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Camera scanner. Shows the back camera's preview full screen and decodes preview frames with
 * zxing (bar codes and QR codes) one at a time until one reads; then finishes with RESULT_OK and
 * the text in the String extra "result". Back leaves with RESULT_CANCELED and no data.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** Period of the focus calls for cameras without continuous focus. */
    private static final long AUTO_FOCUS_INTERVAL_MS = 2000L;

    private SurfaceView surfaceView;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume reads it to open the camera at
     * once rather than wait for surfaceCreated.
     */
    private boolean hasSurface = false;
    private Camera camera;
    /**
     * Set by openCamera; its width and height are the frame dimensions handed to decode.
     */
    private Camera.Size previewSize;
    /**
     * Degrees the preview is turned (0, 90, 180 or 270); 90 and 270 make onPreviewFrame ask decode
     * to rotate the frame.
     */
    private int displayOrientation;
    /**
     * True only when the camera lacks continuous-picture focus but supports auto focus, so
     * autoFocusTask must trigger focus itself.
     */
    private boolean autoFocusLoop = false;

    /**
     * One reader reused for every frame; frames are decoded one at a time, and decode resets it
     * after each try.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Created while the activity is built, so it posts to the main thread; camera, decoding and
     * the focus loop are touched there.
     */
    private final Handler mainHandler = new Handler();
    /**
     * Set when a frame is handed to the decode thread and cleared when its answer reaches the main
     * thread; frames arriving in between are dropped.
     */
    private boolean decoding = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the user aims at a code.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        surfaceView = new SurfaceView(this);
        setContentView(surfaceView);

        // Hints are set once; decodeWithState reuses them for every frame.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh thread on each resume, because onPause quits the previous one.
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        SurfaceHolder holder = surfaceView.getHolder();
        // If the surface outlived the pause, surfaceCreated will not fire again, so the camera is
        // opened directly.
        if (hasSurface) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        decodeThread.quit();
        decodeThread = null;
        decodeHandler = null;
        // While the surface exists the callback stays registered, so surfaceDestroyed can still
        // reset hasSurface.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against opening twice if the callback fires while a surface is already recorded.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void openCamera(SurfaceHolder holder) {
        // An open camera is kept, so a second call does nothing.
        if (camera != null) {
            return;
        }
        try {
            int cameraId = backCameraId();
            camera = Camera.open(cameraId);
            displayOrientation = displayOrientation(cameraId);
            camera.setDisplayOrientation(displayOrientation);

            Camera.Parameters parameters = camera.getParameters();
            previewSize = choosePreviewSize(parameters.getSupportedPreviewSizes());
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Falls back to the camera's default focus mode, with no focus loop, when neither mode
            // is supported.
            autoFocusLoop = false;
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                autoFocusLoop = true;
            }
            // Parameters are applied before the preview starts, so frames arrive in the chosen
            // size.
            camera.setParameters(parameters);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            if (autoFocusLoop) {
                mainHandler.post(autoFocusTask);
            }
            // Clears any gate left from a previous session, then asks for the first frame; each
            // later frame is requested only after a decode fails.
            decoding = false;
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // No camera, no permission or the camera is in use elsewhere.
            closeCamera();
            Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void closeCamera() {
        // Stops any scheduled focus call before the camera goes away.
        mainHandler.removeCallbacks(autoFocusTask);
        if (camera != null) {
            // Drops a pending frame request so no frame is delivered after release.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Focus loop: each autoFocus completion, and each RuntimeException from autoFocus, schedules
     * the next call 2000 ms later; the loop stops once camera is null.
     */
    private final Runnable autoFocusTask = new Runnable() {
        @Override
        public void run() {
            if (camera == null) {
                return;
            }
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera cam) {
                        mainHandler.postDelayed(autoFocusTask, AUTO_FOCUS_INTERVAL_MS);
                    }
                });
            } catch (RuntimeException e) {
                mainHandler.postDelayed(autoFocusTask, AUTO_FOCUS_INTERVAL_MS);
            }
        }
    };

    private static int backCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Returns the first back-facing camera; when none is back-facing, id 0 is used.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return 0;
    }

    /** Turns the preview so that it stands upright on the screen. */
    private int displayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        // Example: a back camera mounted at 90 degrees on an unrotated screen gives (90 - 0 + 360)
        // % 360 = 90; a front camera at 270 gives (360 - 270) % 360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** The supported preview size closest to the screen in pixel count. */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        int screenW = getResources().getDisplayMetrics().widthPixels;
        int screenH = getResources().getDisplayMetrics().heightPixels;
        long screenArea = (long) screenW * screenH;
        // sizes must hold at least one entry. The strict comparison keeps the first of equally
        // close sizes.
        Camera.Size best = sizes.get(0);
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Example: a 1080x1920 screen has 2,073,600 pixels; 1920x1080 differs by 0 and wins
            // over 1280x720, which differs by 1,152,000.
            long diff = Math.abs((long) size.width * size.height - screenArea);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Ignores frames after onPause has dropped the handler, frames while a decode is running,
        // and frames arriving before a size is set.
        if (decodeHandler == null || decoding || previewSize == null) {
            return;
        }
        decoding = true;
        // Copied now so the decode thread does not read main-thread fields later.
        final int width = previewSize.width;
        final int height = previewSize.height;
        final boolean rotate = displayOrientation % 180 != 0;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height, rotate);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        decoding = false;
                        if (text != null) {
                            setResult(RESULT_OK, new Intent().putExtra("result", text));
                            // A later frame cannot start a second result, because decoding stays
                            // true until this runnable runs.
                            finish();
                        } else if (camera != null) {
                            // Nothing read: ask for the next frame.
                            camera.setOneShotPreviewCallback(CaptureActivity.this);
                        }
                    }
                });
            }
        });
    }

    /**
     * Decodes one NV21 frame (only its luminance plane is used). A portrait screen shows the
     * sensor's frame turned by 90 degrees, so the frame is turned the same way first: a bar code
     * held level on the screen then lies level for the reader too.
     */
    private String decode(byte[] data, int width, int height, boolean rotate) {
        byte[] luminance = data;
        int w = width;
        int h = height;
        if (rotate) {
            // Pixel (x, y) moves to row x, column height-1-y of an image height wide. With width 4
            // and height 2, (0, 0) lands at index 1. Only the first width*height bytes, the
            // luminance plane, are read.
            luminance = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    luminance[x * height + height - y - 1] = data[x + y * width];
                }
            }
            w = height;
            h = width;
        }
        // Uses the whole frame, unmirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, w, h, 0, 0, w, h, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            Result result = reader.decodeWithState(bitmap);
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
