/*
 * Drives a start of the app under Robolectric from the launcher to the last screen it opens, then
 * prints that screen and saves it as a PNG. AppHost does the setup, the launch and the waiting,
 * and this test only loops over AppHost.next and draws the final activity's window.
 */
package br.com.telletec.taxion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the back-end stand-in on this machine, then the app from its launcher under Robolectric,
 * following the screens it opens; prints the screen it reaches and draws it to target/screen.png.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.prepare();
        Activity screen = AppHost.launch();
        // The first wait is 15000 ms and each later one 5000 ms. The loop ends when next gives
        // null, so screen holds the last activity seen.
        for (Activity next = AppHost.next(15000); next != null; next = AppHost.next(5000)) {
            screen = next;
        }
        System.out.println("Screen reached: " + AppHost.screen(screen));
        View root = screen.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so a view that has not been laid out yet
        // gets a 1×1 bitmap instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + png.getAbsolutePath());
    }
}
