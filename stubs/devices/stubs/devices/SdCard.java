package stubs.devices;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone's SD card (external storage) and for the system reading a package file saved there: on
 * Robolectric's shadows, the card is mounted (ShadowEnvironment) with free space (ShadowStatFs), and a package file
 * on it reads as signed with the same certificate as the installed app (ShadowPackageManager), as a genuine update
 * of the app would be.
 */
public final class SdCard {

    /** The certificate the app is signed with (any fixed bytes). */
    private static final Signature CERTIFICATE = new Signature("3082016b30820114a003020102020101");

    private SdCard() {
    }

    /** Mounts the card with freeMb megabytes free; answers its root directory. */
    public static File insert(int freeMb) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        int blocks = (int) ((long) freeMb * 1024 * 1024 / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(root, blocks, blocks, blocks);
        return root;
    }

    /** The installed app and the package file at apk read as signed with the same certificate. */
    public static void packageSignedLikeTheApp(File apk) {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        pm.getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[]{CERTIFICATE};
        PackageInfo archive = new PackageInfo();
        archive.packageName = context.getPackageName();
        archive.signatures = new Signature[]{CERTIFICATE};
        pm.setPackageArchiveInfo(apk.getPath(), archive);
    }
}
