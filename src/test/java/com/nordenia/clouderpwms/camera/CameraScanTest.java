/*
 * Checks that a camera scan ends up in the pick task list's code field, with the `ScanCamera`
 * shadow standing in for the camera. The scan button only records an activity-for-result intent.
 * The test starts `CaptureActivity` from that intent, shows it a barcode, waits for it to finish
 * and hands its result back to the task list by hand.
 */
package com.nordenia.clouderpwms.camera;

import android.widget.EditText;

import com.nordenia.clouderpwms.AppTest;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.main.MainActivity;
import com.nordenia.clouderpwms.activity.refactor.picktask.tasklist.PickTaskListActivity;
import com.nordenia.clouderpwms.utils.camera.CaptureActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubs.devices.ScanCamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Applies the ScanCamera shadow to every test in this class.
 */
@Config(shadows = ScanCamera.class)
public class CameraScanTest extends AppTest {

    @Test
    public void aCameraScanFillsTheScreensCodeField() {
        // Installed before the sign-in so that the camera is already in place when the capture
        // screen opens.
        ScanCamera.install();
        MainActivity main = signIn("admin");
        openTile(main, "拣货");
        PickTaskListActivity tasks = next(PickTaskListActivity.class);
        click(tasks, R.id.imgBtnScan);
        // Robolectric records the started activity instead of running it, so the test reads the
        // intent and starts the screen itself below.
        ShadowActivity.IntentForResult scan = shadowOf(tasks).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        // Starts the capture screen from the very intent the task list sent, so the result goes
        // back to the request that asked for it.
        CaptureActivity capture = (CaptureActivity) start(scan.intent);
        ScanCamera.showBarcode(capture, "WMS-0001");
        waitFor("the scanner to read the code", capture::isFinishing);
        // Passes the capture screen's result code and data to the task list, in the way the
        // framework would on return; without this the code field stays empty.
        shadowOf(tasks).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("WMS-0001", ((EditText) tasks.findViewById(R.id.etxt_gs_code)).getText().toString());
    }
}
