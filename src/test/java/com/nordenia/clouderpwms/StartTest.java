package com.nordenia.clouderpwms;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.nordenia.clouderpwms.activity.refactor.auth.login.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The README's start command: the WMS stand-in, then the app as Android starts it (the Application, the manifest's
 * launcher), followed to the first screen that waits for the user. Prints that screen's texts and writes
 * target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void startsToTheSignInScreen() throws Exception {
        System.out.println("WMS stand-in: " + server.getBaseUrl());
        launch();
        Activity login = next(LoginActivity.class);
        View screen = login.getWindow().getDecorView();
        View dialog = dialogRoot(login);
        List<String> shown = texts(screen);
        if (dialog != null) {
            shown.addAll(texts(dialog));
        }
        System.out.println("First screen: " + login.getClass().getSimpleName() + " " + shown);
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        screen.draw(canvas);
        if (dialog != null) {
            canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        File out = new File("target/start-screen.png");
        try (FileOutputStream f = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
        assertTrue(shown.contains("同意"));
    }
}
