package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Animated sprite sets read from .lqa data: the number of sets, then per set
 * the number of frames, and per frame its time (ms, unsigned short), the
 * offset added to the drawing point (two signed bytes), width and height
 * (unsigned bytes) and width * height ARGB pixels (ints).
 */
public final class JewelSprites {
    /** Frame images, by set and frame. */
    private Image[][] frames;

    /** How long each frame shows, in ms, by set and frame. */
    private int[][] frameTimes;

    /** X offsets of the frames from the drawing point. */
    private int[][] offsetX;

    /** Y offsets of the frames from the drawing point. */
    private int[][] offsetY;

    /**
     * Reads the whole layout in one pass; each set and frame is allocated only once its count has
     * been read. A buffer that ends early throws EOFException, an IOException, so it surfaces as
     * the IllegalArgumentException below.
     */
    public JewelSprites(byte[] data) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            int setCount = in.readUnsignedByte();
            frames = new Image[setCount][];
            frameTimes = new int[setCount][];
            offsetX = new int[setCount][];
            offsetY = new int[setCount][];
            for (int set = 0; set < setCount; set++) {
                int frameCount = in.readUnsignedByte();
                frames[set] = new Image[frameCount];
                frameTimes[set] = new int[frameCount];
                offsetX[set] = new int[frameCount];
                offsetY[set] = new int[frameCount];
                for (int f = 0; f < frameCount; f++) {
                    frameTimes[set][f] = in.readUnsignedShort();
                    offsetX[set][f] = in.readByte();
                    offsetY[set][f] = in.readByte();
                    int width = in.readUnsignedByte();
                    int height = in.readUnsignedByte();
                    // Width and height are unsigned bytes, so a frame holds at most 255 * 255 =
                    // 65025 pixels.
                    int[] pixels = new int[width * height];
                    for (int i = 0; i < pixels.length; i++) {
                        pixels[i] = in.readInt();
                    }
                    // With alpha processing on, the top byte of each int is kept as the pixel's
                    // transparency.
                    frames[set][f] = Image.createRGBImage(pixels, width, height, true);
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e.toString());
        }
    }

    /**
     * Draw the frame of a set for a time, its top left at x, y.
     */
    public final void drawFrame(Graphics g, int set, long time, int x, int y, boolean loop) {
        drawAnchoredFrame(g, set, time, x, y, Graphics.TOP | Graphics.LEFT, loop);
    }

    /**
     * Draw the frame of a set for a time, placed by a MIDP anchor. A looping
     * set repeats (a negative time counts back from its end); otherwise the
     * last frame holds.
     */
    public final void drawAnchoredFrame(Graphics g, int set, long time, int x, int y, int anchor, boolean loop) {
        int[] times = frameTimes[set];
        if (times.length == 0) {
            return;
        }
        // At most 255 frames of at most 65535 ms each, so the sum stays well inside an int.
        int total = 0;
        for (int f = 0; f < times.length; f++) {
            total += times[f];
        }
        // Without the total > 0 check, a set whose frame times are all zero would divide by zero.
        // Such a set skips the modulo, and the walk below lands on its last frame.
        if (loop && total > 0) {
            time %= total;
            // Java's % keeps the sign of the dividend. With a total of 300, a time of -50 stays
            // -50 and becomes 250, which is the third of three 100 ms frames.
            if (time < 0) {
                time += total;
            }
        }
        int f = 0;
        // The walk stops at the last frame, so a non-looping time past the total holds that frame.
        // A zero-length frame is passed over whenever time >= 0.
        while (f < times.length - 1 && time >= times[f]) {
            time -= times[f];
            f++;
        }
        g.drawImage(frames[set][f], x + offsetX[set][f], y + offsetY[set][f], anchor);
    }
}
