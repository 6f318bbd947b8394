package com.nordenia.clouderpwms;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.auth.login.LoginActivity;
import com.nordenia.clouderpwms.activity.refactor.main.MainActivity;
import com.nordenia.clouderpwms.db.manage.DBManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import stubs.wms.WmsServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the WMS stand-in on a free loopback port, the app pointed at it through the setting
 * wms.gateway, started as Android starts it (the Application, then the manifest's launcher), and driven through its
 * own views. Waits idle the main looper until the screen changes, within a time limit.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String COMPANY = "nordenia";
    protected static WmsServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = WmsServer.start();
        }
        System.setProperty("wms.gateway", server.getBaseUrl());
    }

    @Before
    public void freshWarehouse() throws ReflectiveOperationException {
        server.reset();
        // DBManager keeps the process's database (and greenDAO's entity cache) in a static: each test is a fresh
        // install, so the next use opens the new application's own database.
        Field instance = DBManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            DBManager.getInstance().getDaoSession().getDatabase().close();
        }
        instance.set(null, null);
        app().deleteDatabase("wms.db");
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity, with the permissions it asks for granted, as the user would. */
    protected static Activity launch() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull("the manifest names a launcher", launcher);
        return start(launcher);
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static Activity start(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the condition holds, running the main looper's tasks meanwhile. */
    protected static void waitFor(String what, Supplier<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.get()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                List<WmsServer.Call> calls = server.getCalls();
                fail("timed out waiting for " + what + " (last toast: " + lastToast() + "; last call: "
                        + (calls.isEmpty() ? "none" : calls.get(calls.size() - 1)) + ")");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity that the app starts (from any screen), and starts it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> expected) {
        final Intent[] started = new Intent[1];
        waitFor("a screen to start", () -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        if (!started[0].getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " but " + started[0].getComponent().getClassName() + " started");
        }
        return (T) start(started[0]);
    }

    /** From the launcher through the privacy consent and a password sign-in to the main menu. */
    protected static MainActivity signIn(String account) {
        launch();
        Activity login = next(LoginActivity.class);
        agreePrivacy(login);
        type(login, R.id.et_login_comname, COMPANY);
        type(login, R.id.et_login_username, account);
        type(login, R.id.et_login_pass, "123456");
        click(login, R.id.tv_login_login);
        MainActivity main = next(MainActivity.class);
        RecyclerView grid = main.findViewById(R.id.recycle_main);
        waitFor("the main menu's start: tiles and temp areas, or an update offer", () -> dialogRoot(main) != null
                || grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0
                && DBManager.getInstance().getDaoSession().getShelfDataTableDao().count() > 0);
        return main;
    }

    /** Agrees to the first-run privacy dialog, if it shows. */
    protected static void agreePrivacy(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View agree = findText(dialogRoot(activity), "同意");
        if (agree != null) {
            agree.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        e.setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("view on screen", v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The root view of the showing dialog (a support DialogFragment of the activity, or a plain Dialog). */
    protected static View dialogRoot(Activity activity) {
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) {
                    return ((DialogFragment) f).getDialog().getWindow().getDecorView();
                }
            }
        }
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    /** The first view under root showing exactly this text, or null. */
    protected static View findText(View root, String text) {
        if (root == null) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown under root, in order (visible views only). */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The texts of every row of a list, scrolled into view one by one as a user would. */
    protected static List<String> rowTexts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.addAll(texts(rowAt(list, i)));
        }
        return out;
    }

    /** The row at this position, scrolled into view. */
    protected static View rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : row.itemView;
    }

    /** The first row of a list that shows this text, scrolled into view (null if none). */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = rowAt(list, i);
            if (findText(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    /** Opens a main-menu tile by its label, as a user taps it. */
    protected static void openTile(Activity main, String label) {
        RecyclerView grid = main.findViewById(R.id.recycle_main);
        waitFor("the tiles", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        View tile = row(grid, label);
        assertNotNull("tile " + label, tile);
        tile.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the main menu's tile with this label. */
    protected static void openTile(MainActivity main, String label) {
        RecyclerView tiles = main.findViewById(R.id.recycle_main);
        waitFor("the tiles", () -> tiles.getAdapter() != null && rowTexts(tiles).contains(label));
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            tiles.scrollToPosition(i);
            tiles.measure(View.MeasureSpec.makeMeasureSpec(tiles.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(tiles.getHeight(), View.MeasureSpec.EXACTLY));
            tiles.layout(tiles.getLeft(), tiles.getTop(), tiles.getRight(), tiles.getBottom());
            RecyclerView.ViewHolder row = tiles.findViewHolderForAdapterPosition(i);
            if (row != null && findText(row.itemView, label) != null) {
                row.itemView.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /** The row of a list view whose texts hold the text, laid out as on screen, or null. */
    protected static View listRow(ListView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (String.join("|", texts(list.getChildAt(i))).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** The texts of the dialogs showing, joined by "|" (a loading dialog may have come and gone over a message). */
    protected static String dialogTexts() {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) out.addAll(texts(d.getWindow().getDecorView()));
        return String.join("|", out);
    }

    /** Taps the button with this text in the dialogs showing. */
    protected static void clickDialogButton(String text) {
        View button = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (button == null && d.isShowing()) button = findText(d.getWindow().getDecorView(), text);
        }
        assertNotNull("dialog button " + text, button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
