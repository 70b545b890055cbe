/*
 * Builds .lqa data in memory in the layout JewelSprites reads: one set of three 1 x 1 frames. Each
 * frame is drawn into a 1 x 1 image, and the pixel's colour shows which frame drawFrame picked for
 * a time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class JewelSpritesTest {

    /** One set of three 1 x 1 frames, red, green and blue, each shown for time ms. */
    private static JewelSprites sprites(int time) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // One set, then three frames; each frame has a short time, two zero offsets, width and
        // height 1, and one opaque ARGB pixel.
        out.writeByte(1);
        out.writeByte(3);
        int[] colours = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
        for (int i = 0; i < 3; i++) {
            out.writeShort(time);
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(1);
            out.writeByte(1);
            out.writeInt(colours[i]);
        }
        return new JewelSprites(bytes.toByteArray());
    }

    private static int colourAt(JewelSprites sprites, long time, boolean loop) {
        Image image = Image.createImage(1, 1);
        sprites.drawFrame(image.getGraphics(), 0, time, 0, 0, loop);
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void picksTheFrameForTheTimeLoopingOrHoldingTheLast() throws Exception {
        Phone.start();
        JewelSprites sprites = sprites(100);
        // The frames are 100 ms each, 300 ms in all; at 150 the 100 ms of frame 0 is subtracted,
        // leaving 50, which falls in frame 1, green.
        assertEquals(0xFF0000, colourAt(sprites, 0, false));
        assertEquals(0x00FF00, colourAt(sprites, 150, false));
        // Without looping, 1000 runs past every frame and stops at the last, blue.
        assertEquals(0x0000FF, colourAt(sprites, 1000, false));
        // Looping, 350 % 300 = 50 gives red; -50 % 300 = -50 becomes 250, blue; -1050 % 300 = -150
        // becomes 150, green.
        assertEquals(0xFF0000, colourAt(sprites, 350, true));
        assertEquals(0x0000FF, colourAt(sprites, -50, true));
        assertEquals(0x00FF00, colourAt(sprites, -1050, true));
    }

    @Test
    public void aLoopingSetWhoseTimesAreZeroShowsItsLastFrame() throws Exception {
        Phone.start();
        // With a total of 0 the modulo is skipped, and a time of 50 is at least each zero-length
        // time, so it steps to the last frame.
        assertEquals(0x0000FF, colourAt(sprites(0), 50, true));
    }
}
