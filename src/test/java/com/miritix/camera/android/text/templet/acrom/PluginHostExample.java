/*
 * Renders the plug-in's group template the way a host editor would. It builds the template over a
 * blank 1080x1440 bitmap, applies the optional text, fills a background and draws. It then writes
 * a PNG and prints the resource name, the logo size, and the group and line boxes. The xxhdpi
 * qualifier gives density 3, so each dp is three pixels.
 */
package com.miritix.camera.android.text.templet.acrom;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.miritix.camera.android.edit.text.core.ITextTemplet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The start: plays the photo editor that loads this plug-in. It places the template on a photo,
 * sets the text given as -Dtext=... (none: the preset texts stay), draws it and saves
 * target/plugin-example.png. Run with: mvn test -Dtest=PluginHostExample -Dtext=Hello
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class PluginHostExample {

    @Test
    public void run() throws IOException {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Resolved against the working directory, so the run must start in the project root; the
        // trailing separator lets font folder names be appended directly.
        String fontFolder = new File("stubs/fonts").getAbsolutePath() + File.separator;
        Bitmap photo = Bitmap.createBitmap(1080, 1440, Bitmap.Config.ARGB_8888);
        RectF photoRect = new RectF(0, 0, photo.getWidth(), photo.getHeight());

        PluginTextTemplet templet = new PluginTextTemplet(res, fontFolder, photoRect);
        // getProperty gives null when -Dtext is absent, which, like an empty string, leaves the
        // preset texts.
        templet.setText(System.getProperty("text"));

        Canvas canvas = new Canvas(photo);
        // The new bitmap is fully transparent; without this fill the white text would be hard to
        // see in the PNG.
        canvas.drawColor(Color.rgb(46, 64, 87));
        templet.draw(canvas, photoRect);
        File picture = new File("target/plugin-example.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Drawable logo = res.getDrawable(R.drawable.logo, null);
        System.out.println("name: " + res.getString(R.string.text_templet_logo) + " (" + res.getString(R.string.app_name) + ")");
        System.out.println("logo: " + logo.getIntrinsicWidth() + "x" + logo.getIntrinsicHeight());
        System.out.println("group box: " + templet.getValidRect().toShortString());
        for (ITextTemplet line : templet.getChildTextTemplet()) {
            System.out.println("line \"" + line.getText() + "\": " + line.getValidRect().toShortString());
        }
        System.out.println("picture: " + picture.getAbsolutePath());
    }
}
