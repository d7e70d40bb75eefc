/*
 * Runs the same start as the tests on a photo named on the command line and saves a drawing of the
 * editor's whole window.
 */
package com.telvinor.weddingjewelleryphotoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: mvn -q test -Dtest=Launch -Dphoto=PATH. Starts the app from its launcher, picks the
 * photo PATH in the gallery, and writes the editor's screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws IOException {
        // Without -Dphoto the property is null and new File throws NullPointerException.
        View screen = Host.start(new File(System.getProperty("photo"))).getWindow().getDecorView();
        // Sized to the decor view, so the shot covers everything the window draws.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and each run overwrites the file.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The editor's screen is in " + file.getAbsolutePath());
    }
}
