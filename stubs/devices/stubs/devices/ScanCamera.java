package stubs.devices;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone's back camera, on Robolectric's ShadowCamera: one back camera, mounted turned by 90 degrees
 * as phone cameras are, whose preview frames (NV21) show a bar code drawn with zxing's encoder, held level in front
 * of the lens. Tests enable it with {@code @Config(shadows = ScanCamera.class)}, fit it with {@link #install()}, and
 * hold a code before a scanning screen with {@link #showBarcode(Activity, String)}.
 */
@Implements(Camera.class)
public class ScanCamera extends ShadowCamera {

    /** The camera whose app asked for the next preview frame. */
    private static Camera waiting;

    @RealObject
    private Camera real;

    @Implementation
    @Override
    protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        super.setOneShotPreviewCallback(callback);
        waiting = callback == null ? null : real;
    }

    /** Fits the phone with the back camera. */
    public static void install() {
        waiting = null;
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    /**
     * The screen shows the preview (its SurfaceView gets its surface), and the camera delivers a frame of the code
     * (CODE_128) held level in front of it to the app that waits for one.
     */
    public static void showBarcode(Activity screen, String code) {
        SurfaceView preview = find(screen.getWindow().getDecorView());
        if (preview == null) throw new AssertionError("no camera preview on " + screen);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        if (waiting == null) throw new AssertionError("the camera is not asked for a preview frame");
        Camera camera = waiting;
        Camera.Size size = camera.getParameters().getPreviewSize();
        ((ShadowCamera) Shadow.extract(camera)).invokePreviewCallback(frame(code, size.width, size.height));
    }

    /**
     * One NV21 frame of width x height of the sensor. The sensor is turned by 90 degrees: what stands level on the
     * screen (height wide, width high) lies along the sensor's columns.
     */
    static byte[] frame(String code, int width, int height) {
        int levelWidth = height, levelHeight = width;
        BitMatrix bars;
        try {
            bars = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, levelWidth * 4 / 5, levelHeight / 3);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        int left = (levelWidth - bars.getWidth()) / 2, top = (levelHeight - bars.getHeight()) / 2;
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int row = x - top, column = height - 1 - y - left;   // the level picture's pixel at sensor (x, y)
                boolean dark = row >= 0 && row < bars.getHeight() && column >= 0 && column < bars.getWidth()
                        && bars.get(column, row);
                nv21[x + y * width] = (byte) (dark ? 16 : 235);
            }
        }
        return nv21;
    }

    private static SurfaceView find(View view) {
        if (view instanceof SurfaceView) return (SurfaceView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SurfaceView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
