/*
 * Checks BitmapFont, loaded from fontText.ssf, by comparing its results with simpler calls.
 * wrapText's {start, end} character ranges are asserted directly. drawTextBox and
 * drawScrollingText are each drawn into a fresh 128 x 149 image and must match, pixel for pixel,
 * drawText of the same text at a hand-worked spot. The last test checks that drawText leaves the
 * Graphics able to paint outside the text.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class BitmapFontTest {
    /** fontText.ssf: glyphs 5 px wide, 7 high. */
    private BitmapFont font;

    @Before
    public void load() throws Exception {
        // Phone.start installs the emulated device that the Image and Graphics calls below go
        // through, so it must come first.
        Phone.start();
        font = new BitmapFont(new Assets().loadFontData("fontText.ssf"));
    }

    private static int[] pixels(Image image) {
        // The scan length of 128 equals the width, so rows lie back to back, and the size matches
        // blank().
        int[] rgb = new int[128 * 149];
        image.getRGB(rgb, 0, 128, 0, 0, 128, 149);
        return rgb;
    }

    private static Image blank() {
        // Each compared image starts from the same filled state, so any difference comes only from
        // the drawing.
        Image image = Image.createImage(128, 149);
        image.getGraphics().fillRect(0, 0, 128, 149);
        return image;
    }

    @Test
    public void wrapsAtSpacesAndCutsAWordLongerThanTheWidth() {
        short[][] lines = font.wrapText("aa bb cc".toCharArray(), 30);
        // With 5 px glyphs, "aa bb" is 25 px and fits in 30 but adding " cc" would not, so line
        // one is chars 0 to 5 and the space at 5 is skipped.
        assertEquals(2, lines.length);
        assertArrayEquals(new short[] {0, 5}, lines[0]);
        assertArrayEquals(new short[] {6, 8}, lines[1]);
        lines = font.wrapText("abcdefg hi".toCharArray(), 20);
        // "abcdefg" is 35 px, wider than 20, so it is cut after 4 chars; "efg" is chars 4 to 7,
        // and "hi" starts after the space at 7.
        assertArrayEquals(new short[] {0, 4}, lines[0]);
        assertArrayEquals(new short[] {4, 7}, lines[1]);
        assertArrayEquals(new short[] {8, 10}, lines[2]);
    }

    @Test
    public void alignsTheTextInsideTheBoxByTheAnchor() {
        char[] text = "ab".toCharArray();
        // "ab" is 10 x 7 px, so centring it in the 100 x 40 box puts it at (100 - 10) / 2 = 45 and
        // (40 - 7) / 2 = 16, and right-bottom puts it at 90 and 33.
        int[][] anchors = {{Graphics.HCENTER | Graphics.VCENTER, 45, 16}, {Graphics.RIGHT | Graphics.BOTTOM, 90, 33},
            {Graphics.LEFT | Graphics.TOP, 0, 0}};
        for (int i = 0; i < anchors.length; i++) {
            Image box = blank();
            assertEquals(1, font.drawTextBox(box.getGraphics(), text, 0, 0, 100, 40, anchors[i][0]).length);
            Image plain = blank();
            font.drawText(plain.getGraphics(), text, anchors[i][1], anchors[i][2], Graphics.TOP | Graphics.LEFT);
            assertArrayEquals(pixels(plain), pixels(box));
        }
    }

    @Test
    public void scrollingTextDrawsItsLinesFromTheFirstLine() {
        char[] text = "aa bb cc".toCharArray();
        Image scrolled = blank();
        // At width 10 each two-letter word gets its own line; matching "bb" alone shows that only
        // the second wrapped line is drawn, at the top left.
        font.drawScrollingText(scrolled.getGraphics(), text, font.wrapText(text, 10), 0, 0, 10,
                Graphics.TOP | Graphics.LEFT, 1, 1);
        Image plain = blank();
        font.drawText(plain.getGraphics(), "bb".toCharArray(), 0, 0, Graphics.TOP | Graphics.LEFT);
        assertArrayEquals(pixels(plain), pixels(scrolled));
        // Without this check, a call that drew nothing would also pass the equality above.
        assertFalse(java.util.Arrays.equals(pixels(blank()), pixels(scrolled)));
    }

    @Test
    public void drawingTextLeavesTheClipAsItWas() {
        Image image = blank();
        Graphics g = image.getGraphics();
        font.drawText(g, "ab".toCharArray(), 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xFF0000);
        g.fillRect(0, 0, 128, 149);
        // Pixel (100, 100) is far from the text, so it turns red only if the whole image can be
        // filled again after drawText; & 0xFFFFFF drops the alpha.
        assertEquals(0xFF0000, pixels(image)[128 * 100 + 100] & 0xFFFFFF);
    }
}
