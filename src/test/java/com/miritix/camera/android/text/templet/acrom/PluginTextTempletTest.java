/*
 * Checks the plug-in's two-line group template and its two single templates against boxes measured
 * independently with StaticLayout, in the same font file and typeface style. Each test starts from
 * a fresh group over a 900x1200 photo. The helpers draw into a transparent bitmap of the photo's
 * size and inspect its pixels. The style field must follow every style change, because textSize
 * measures with it. At xxhdpi the density is 3, so dp(30) is 90 pixels.
 */
package com.miritix.camera.android.text.templet.acrom;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.miritix.camera.android.edit.text.core.BaseTextTemplet;
import com.miritix.camera.android.edit.text.core.ITextTemplet;
import com.miritix.camera.android.edit.text.core.TextStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The 天空之城 template, placed on a photo as the editor places it: the plug-in's own
 * Resources, the font folder stubs/fonts/ and the photo's rect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class PluginTextTempletTest {

    private static final String FONTS = new File("stubs/fonts").getAbsolutePath() + File.separator;
    private static final String ACROM = "com.miritix.camera.android.text.font.acrom";
    /**
     * Font files lie at FONTS/<folder>/<package name>.otf; FONTS ends with a separator so folder
     * names append directly.
     */
    private static final String ACROM_FILE = FONTS + "Acrom" + File.separator + ACROM + ".otf";
    private static final String MEDIUM = ACROM + "-medium";
    private static final String MEDIUM_FILE = FONTS + "Acrom-Medium" + File.separator + MEDIUM + ".otf";
    private static final String UPPER = "VISION\nOF\nPHOTO";
    private static final String LOWER = "A + C A M E R A";
    private static final int PINK = 0xFFFD3987;
    private static final int HALF_WHITE = 0x7FFFFFFF;

    private final Resources res = RuntimeEnvironment.getApplication().getResources();
    private final RectF photo = new RectF(0, 0, 900, 1200);
    /**
     * Not final because one test rebuilds it from a source; JUnit makes a new test instance per
     * test, so every test starts from the preset group.
     */
    private PluginTextTemplet group = new PluginTextTemplet(res, FONTS, photo);
    /**
     * The Typeface style of the text style set last, in which the expected sizes are measured
     */
    private int style = Typeface.NORMAL;

    /**
     * Presets: the upper line is 30dp in the Medium font and the lower 15dp in regular Acrom. An
     * opaque white pixel in each box must come from the text, since the unselected frame is only
     * half-white.
     */
    @Test
    public void placesTheTwoLinesCentredOnTheArea() {
        assertEquals(UPPER, line(0).getText());
        assertEquals(LOWER, line(1).getText());
        assertEquals(dp(30), line(0).getFontSize(), 0.01f);
        assertEquals(dp(15), line(1).getFontSize(), 0.01f);
        assertLaidOut(photo.centerX(), photo.centerY(), MEDIUM_FILE, ACROM_FILE);
        for (int i = 0; i < 2; i++) {
            assertTrue(IntStream.of(pixels(draw(group, photo), line(i).getValidRect())).anyMatch(p -> p == Color.WHITE));
        }
    }

    /**
     * The group built from the moved, 1.5x, 30-degree source shows its text on both lines. It
     * carries the scale into the sizes, so the upper line is 30dp x 1.5 = 45dp, laid out around
     * the source box's centre. The single templates built from the same source keep that centre,
     * scale and rotation.
     */
    @Test
    public void switchesFromASourceKeepingItsBoxTextScaleAndRotation() {
        SimpleTextTemplet source = new SimpleTextTemplet(res, FONTS, photo);
        source.setText("Sky");
        source.move(dp(40), dp(-20));
        source.setScale(1.5f);
        source.rotate(30);
        RectF box = source.getValidRect();

        group = new PluginTextTemplet(res, FONTS, photo, source);
        assertEquals("Sky", line(0).getText());
        assertEquals("Sky", line(1).getText());
        assertEquals(dp(45), line(0).getFontSize(), 0.01f);
        assertEquals(1.5f, group.getScale(), 1e-4f);
        assertEquals(30f, group.getRotate(), 0f);
        assertLaidOut(box.centerX(), box.centerY(), MEDIUM_FILE, ACROM_FILE);

        for (BaseTextTemplet single : new BaseTextTemplet[]{new SimpleTextTemplet(res, FONTS, photo, source),
                new Simple1TextTemplet(res, FONTS, photo, source)}) {
            assertEquals(box.centerX(), single.getValidRect().centerX(), 0.01f);
            assertEquals(box.centerY(), single.getValidRect().centerY(), 0.01f);
            assertEquals(1.5f, single.getScale(), 1e-4f);
            assertEquals(30f, single.getRotate(), 0f);
        }
    }

    /**
     * The centre is read after the move, so the check is that new text re-lays both lines around
     * where the group now is. Both null and an empty string must restore the presets there.
     */
    @Test
    public void newTextIsLaidOutAroundTheSameCentreAndEmptyTextBringsThePresetsBack() {
        group.move(dp(20), dp(30));
        float centerX = group.getValidRect().centerX();
        float centerY = group.getValidRect().centerY();
        group.setText("Hello world");
        assertEquals("Hello world", line(0).getText());
        assertEquals("Hello world", line(1).getText());
        assertLaidOut(centerX, centerY, MEDIUM_FILE, ACROM_FILE);
        for (String empty : new String[]{null, ""}) {
            group.setText(empty);
            assertEquals(UPPER, line(0).getText());
            assertEquals(LOWER, line(1).getText());
            assertLaidOut(centerX, centerY, MEDIUM_FILE, ACROM_FILE);
        }
    }

    /**
     * setScale returns the factor actually applied; 2 is within the limits, so both lines simply
     * double, to 60dp and 30dp, about the photo centre.
     */
    @Test
    public void pinchGrowsBothLinesAroundTheCentre() {
        assertEquals(2f, group.setScale(2f), 1e-4f);
        assertEquals(2f, group.getScale(), 1e-4f);
        assertEquals(dp(60), line(0).getFontSize(), 0.01f);
        assertEquals(dp(30), line(1).getFontSize(), 0.01f);
        assertLaidOut(photo.centerX(), photo.centerY(), MEDIUM_FILE, ACROM_FILE);
    }

    /**
     * After scaling by 2 the upper line is 60dp, so a factor of 10 is narrowed to 100/60, leaving
     * a total of 100/30 with lines at 100dp and 50dp. A factor of 0.01 is narrowed to 7/100,
     * giving 7dp and 3.5dp. The limits follow the upper line, and the lower keeps half its size.
     */
    @Test
    public void pinchIsNarrowedSoThe30dpLineStaysWithin7And100dp() {
        group.setScale(2f);
        assertEquals(100f / 60f, group.setScale(10f), 1e-4f);
        assertEquals(100f / 30f, group.getScale(), 1e-4f);
        assertEquals(dp(100), line(0).getFontSize(), 0.01f);
        assertEquals(dp(50), line(1).getFontSize(), 0.01f);
        assertEquals(7f / 100f, group.setScale(0.01f), 1e-4f);
        assertEquals(dp(7), line(0).getFontSize(), 0.01f);
        assertEquals(dp(3.5f), line(1).getFontSize(), 0.01f);
    }

    /**
     * Acrom changes only the upper line, whose preset was Medium; the package name "default" sends
     * each line back to its own preset font.
     */
    @Test
    public void fontAndItsDefaultReachEachLine() {
        group.setFont(ACROM, ACROM_FILE);
        assertLaidOut(photo.centerX(), photo.centerY(), ACROM_FILE, ACROM_FILE);
        group.setFont("default", "default");
        assertLaidOut(photo.centerX(), photo.centerY(), MEDIUM_FILE, ACROM_FILE);
    }

    /**
     * The text has two lines of unequal width, so a change of alignment moves the narrow "I"
     * inside each box; with a single line the box is the text's width and alignment would change
     * no pixel. Edits accumulate, and each must change pixels in both boxes.
     */
    @Test
    public void shadowAlignmentStyleAndColourReachBothLines() {
        group.setText("WIDE\nI");
        Runnable[] edits = {() -> group.setShadow(true), () -> group.setAlign(Layout.Alignment.ALIGN_OPPOSITE),
                () -> setStyle(group, TextStyle.ITALIC), () -> setStyle(group, TextStyle.BOLD), () -> group.setColor(Color.RED)};
        for (Runnable edit : edits) {
            Bitmap before = draw(group, photo);
            edit.run();
            Bitmap after = draw(group, photo);
            for (int i = 0; i < 2; i++) {
                RectF box = line(i).getValidRect();
                assertFalse(Arrays.equals(pixels(before, box), pixels(after, box)));
            }
            assertLaidOut(photo.centerX(), photo.centerY(), MEDIUM_FILE, ACROM_FILE);
        }
    }

    @Test
    public void selectingTurnsTheFramesPinkAndMoveTakesBothLines() {
        group.setSelected(true);
        for (int i = 0; i < 2; i++) {
            assertEquals(PINK, framePixel(draw(group, photo), line(i)));
        }
        group.setSelected(false);
        for (int i = 0; i < 2; i++) {
            assertEquals(HALF_WHITE, framePixel(draw(group, photo), line(i)));
        }
        // Copies are needed because getValidRect returns the live box. Saved directly, the box
        // would move with the template, the offset below would shift it again, and the check would
        // compare it to itself.
        RectF[] boxes = {new RectF(group.getValidRect()), new RectF(line(0).getValidRect()), new RectF(line(1).getValidRect())};
        group.move(dp(12), dp(-8));
        for (RectF box : boxes) {
            box.offset(dp(12), dp(-8));
        }
        assertEquals(boxes[0], group.getValidRect());
        assertEquals(boxes[1], line(0).getValidRect());
        assertEquals(boxes[2], line(1).getValidRect());
    }

    /**
     * Unflipped, ink lies mostly left and above. A horizontal flip moves it right, a vertical flip
     * moves it below, and a half turn does both, each judged against the halves of the box.
     */
    @Test
    public void drawingTurnsAndMirrorsAboutTheBoxCentre() {
        // The wide first line is symmetric; the lone second one sits left, and the upper block is larger.
        group.setAlign(Layout.Alignment.ALIGN_NORMAL);
        group.setText("IIIIIIII\nI");
        assertInkLies(false, false);
        group.setFlipHorizontal(true);
        assertInkLies(true, false);
        group.setFlipHorizontal(false);
        group.setFlipVertical(true);
        assertInkLies(false, true);
        group.setFlipVertical(false);
        group.rotate(180);
        assertInkLies(true, true);
    }

    /**
     * With the clip ending at the box centre, the right half of the box must stay blank; operation
     * focus lets the drawing spill past the given rect.
     */
    @Test
    public void drawingIsClippedToTheRectUnlessOperationFocused() {
        RectF box = group.getValidRect();
        RectF leftOfCentre = new RectF(0, 0, box.centerX(), photo.bottom);
        RectF rightHalf = new RectF(box.centerX(), box.top, box.right, box.bottom);
        assertEquals(0, ink(draw(group, leftOfCentre), rightHalf));
        group.setOperationFocused(true);
        assertTrue(ink(draw(group, leftOfCentre), rightHalf) > 0);
    }

    /**
     * Each single template is sized to its own text: Simple at 30dp in Medium and Simple1 at 15dp
     * in Acrom. Each is then switched to the other's font.
     */
    @Test
    public void singleTemplatesKeepTheTextsOwnSizeAroundAFixedCentre() {
        checkSingleTemplet(new SimpleTextTemplet(res, FONTS, photo), UPPER, MEDIUM_FILE, dp(30), ACROM, ACROM_FILE);
        checkSingleTemplet(new Simple1TextTemplet(res, FONTS, photo), LOWER, ACROM_FILE, dp(15), MEDIUM, MEDIUM_FILE);
    }

    @Test
    public void resourcesGiveTheHostTheNameAndLogo() {
        assertEquals("Acrom", res.getString(R.string.app_name));
        assertEquals("天空之城", res.getString(R.string.text_templet_logo));
        assertTrue(res.getDrawable(R.drawable.logo, null).getIntrinsicWidth() > 0);
    }

    private void checkSingleTemplet(BaseTextTemplet single, String preset, String font, float fontSize,
                                    String otherFont, String otherFontFile) {
        float centerX = photo.centerX() + dp(10);
        float centerY = photo.centerY() + dp(20);
        single.move(dp(10), dp(20));
        assertOwnSize(single, preset, font, fontSize, centerX, centerY);
        single.setText("Hello");
        assertOwnSize(single, "Hello", font, fontSize, centerX, centerY);
        single.setScale(2f);
        assertOwnSize(single, "Hello", font, fontSize * 2, centerX, centerY);
        single.setFont(otherFont, otherFontFile);
        assertOwnSize(single, "Hello", otherFontFile, fontSize * 2, centerX, centerY);
        single.setShadow(true);
        single.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        assertOwnSize(single, "Hello", otherFontFile, fontSize * 2, centerX, centerY);
        setStyle(single, TextStyle.ITALIC);
        assertOwnSize(single, "Hello", otherFontFile, fontSize * 2, centerX, centerY);
        setStyle(single, TextStyle.NORMAL);
        single.setSelected(true);
        assertEquals(PINK, framePixel(draw(single, photo), single));
        // Turned a quarter about the centre, the frame's top edge runs down the right side.
        single.rotate(90);
        RectF box = single.getValidRect();
        // The expected point is computed from the unturned box. The turned top edge lies at x =
        // centre + height/2, and its first dash starts at y = centre - width/2, so 1dp below that
        // lies inside it.
        int x = (int) (box.centerX() + box.height() / 2f);
        assertEquals(PINK, draw(single, photo).getPixel(x, (int) (box.centerY() - box.width() / 2f + dp(1))));
    }

    /**
     * Keeps the measured style in step with the templet's, so textSize uses the typeface the line
     * now draws with.
     */
    private void setStyle(BaseTextTemplet templet, TextStyle textStyle) {
        templet.setStyle(textStyle);
        style = textStyle.typefaceStyle;
    }

    private void assertOwnSize(BaseTextTemplet single, String text, String font, float fontSize, float centerX, float centerY) {
        assertEquals(text, single.getText());
        assertEquals(fontSize, single.getFontSize(), 0.01f);
        float[] size = textSize(text, font, fontSize);
        assertBox(single.getValidRect(), centerX, centerY, size[0], size[1]);
    }

    /**
     * Each line is its text's own size in the given font; the group box holds both with 10dp
     * padding around the given centre, the lower line 4dp under the upper, both centred.
     */
    private void assertLaidOut(float centerX, float centerY, String upperFont, String lowerFont) {
        RectF box = group.getValidRect();
        RectF upper = line(0).getValidRect();
        RectF lower = line(1).getValidRect();
        float[] upperSize = textSize(line(0).getText(), upperFont, line(0).getFontSize());
        float[] lowerSize = textSize(line(1).getText(), lowerFont, line(1).getFontSize());
        // At density 3 the padding adds 60 pixels to the wider line's width, and the padding plus
        // the gap add 72 (60 + 12) to the two line heights.
        assertBox(box, centerX, centerY, Math.max(upperSize[0], lowerSize[0]) + dp(20), upperSize[1] + lowerSize[1] + dp(4) + dp(20));
        assertBox(upper, centerX, box.top + dp(10) + upperSize[1] / 2f, upperSize[0], upperSize[1]);
        assertBox(lower, centerX, upper.bottom + dp(4) + lowerSize[1] / 2f, lowerSize[0], lowerSize[1]);
    }

    private static void assertBox(RectF box, float centerX, float centerY, float width, float height) {
        assertEquals(centerX, box.centerX(), 0.01f);
        assertEquals(centerY, box.centerY(), 0.01f);
        assertEquals(width, box.width(), 0.01f);
        assertEquals(height, box.height(), 0.01f);
    }

    /**
     * The widest line rounded up, and the height of its layout, in the style set last.
     */
    private float[] textSize(String text, String font, float fontSize) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.create(Typeface.createFromFile(font), style));
        paint.setTextSize(fontSize);
        // Rounded up to whole pixels because StaticLayout takes an int width; at that width no
        // line wraps, so the layout height is the text's own height.
        int width = (int) Math.ceil(StaticLayout.getDesiredWidth(text, paint));
        return new float[]{width, new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0, false).getHeight()};
    }

    /**
     * More ink right of the box centre than left of it, and more below than above.
     */
    private void assertInkLies(boolean right, boolean below) {
        Bitmap bitmap = draw(group, photo);
        RectF box = group.getValidRect();
        int leftInk = ink(bitmap, new RectF(box.left, box.top, box.centerX(), box.bottom));
        int rightInk = ink(bitmap, new RectF(box.centerX(), box.top, box.right, box.bottom));
        int topInk = ink(bitmap, new RectF(box.left, box.top, box.right, box.centerY()));
        int bottomInk = ink(bitmap, new RectF(box.left, box.centerY(), box.right, box.bottom));
        assertEquals(right, rightInk > leftInk);
        assertEquals(below, bottomInk > topInk);
    }

    /**
     * A pixel of the dashed frame's first dash, on the top edge.
     */
    private int framePixel(Bitmap bitmap, ITextTemplet templet) {
        RectF box = templet.getValidRect();
        return bitmap.getPixel((int) (box.left + dp(1)), (int) box.top);
    }

    private Bitmap draw(ITextTemplet templet, RectF validRect) {
        // A fresh transparent bitmap each time, so ink counts see only this draw; the validRect
        // argument is the area the drawing is clipped to.
        Bitmap bitmap = Bitmap.createBitmap((int) photo.width(), (int) photo.height(), Bitmap.Config.ARGB_8888);
        templet.draw(new Canvas(bitmap), validRect);
        return bitmap;
    }

    private static int[] pixels(Bitmap bitmap, RectF area) {
        Rect rect = new Rect();
        // roundOut widens fractional edges outward so the whole box is read; a box reaching past
        // the bitmap would make getPixels throw.
        area.roundOut(rect);
        int[] pixels = new int[rect.width() * rect.height()];
        bitmap.getPixels(pixels, 0, rect.width(), rect.left, rect.top, rect.width(), rect.height());
        return pixels;
    }

    private static int ink(Bitmap bitmap, RectF area) {
        // Any pixel with non-zero alpha counts, since the bitmap starts fully transparent;
        // half-white frame pixels count too.
        return (int) IntStream.of(pixels(bitmap, area)).filter(p -> Color.alpha(p) > 0).count();
    }

    private BaseTextTemplet line(int index) {
        // Cast because getFontSize is on BaseTextTemplet, not ITextTemplet; index 0 is the upper
        // line and 1 the lower.
        return (BaseTextTemplet) group.getChildTextTemplet().get(index);
    }

    private float dp(float value) {
        return value * res.getDisplayMetrics().density;
    }
}
