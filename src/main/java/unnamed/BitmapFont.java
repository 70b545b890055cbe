package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A bitmap font read from .ssf data: height, line spacing (unsigned bytes),
 * colour (ARGB int), first character and glyph count (unsigned bytes), then
 * per glyph its width and one byte a row, the leftmost pixel the high bit.
 * Each glyph is drawn from one strip image through its own clip.
 */
public final class BitmapFont {
    /** Height of a line of glyphs, in pixels. */
    public int height;

    /** Pixels between two lines. */
    public int lineSpacing;

    /** The character of the first glyph. */
    private int firstChar;

    /** Width of each glyph. */
    private int[] widths;

    /** Where each glyph starts in the strip. */
    private int[] offsets;

    /** All glyphs side by side. */
    private Image strip;

    public BitmapFont(byte[] data) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            height = in.readUnsignedByte();
            lineSpacing = in.readUnsignedByte();
            int colour = in.readInt();
            firstChar = in.readUnsignedByte();
            int count = in.readUnsignedByte();
            widths = new int[count];
            offsets = new int[count];
            // Every glyph has height rows of one byte each, so only its first 8 columns can hold
            // pixels.
            byte[][] rows = new byte[count][height];
            int stripWidth = 0;
            for (int i = 0; i < count; i++) {
                widths[i] = in.readUnsignedByte();
                in.readFully(rows[i]);
                offsets[i] = stripWidth;
                stripWidth += widths[i];
            }
            // Glyphs lie side by side. Widths 5, 3 and 6 give offsets 0, 5 and 8 and a strip 14
            // wide.
            int[] pixels = new int[stripWidth * height];
            for (int i = 0; i < count; i++) {
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < widths[i]; x++) {
                        // Column x tests bit 7 - x; x = 3 tests 0x10. From x = 8 on the mask is 0,
                        // so wider glyphs stay blank on the right.
                        if ((rows[i][y] & (0x80 >> x)) != 0) {
                            pixels[y * stripWidth + offsets[i] + x] = colour;
                        }
                    }
                }
            }
            // Pixels left at 0 are fully transparent because alpha is processed. Set pixels take
            // the colour's own alpha.
            strip = Image.createRGBImage(pixels, stripWidth, height, true);
        } catch (IOException e) {
            // Data cut short ends in an EOFException and surfaces here.
            throw new IllegalArgumentException(e.toString());
        }
    }

    /**
     * Width of a text in pixels.
     */
    public final int measureText(char[] text) {
        return measure(text, 0, text.length);
    }

    /**
     * Draw a text on one line, placed by a MIDP anchor.
     */
    public final void drawText(Graphics g, char[] text, int x, int y, int anchor) {
        drawLine(g, text, 0, text.length, x, y, anchor, 0, 1, 0);
    }

    /**
     * Draw a text whose letters ride a wave that moves with the tick: each
     * letter is lifted by up to amplitude pixels over a period of ticks.
     */
    public final void drawHighlightedText(Graphics g, char[] text, int x, int y,
            int tick, int period, int amplitude, int anchor) {
        drawLine(g, text, 0, text.length, x, y, anchor, tick, period, amplitude);
    }

    /**
     * Wrap a text into a box and draw it, aligned by a MIDP anchor inside the
     * box. Returns the lines as {start, end} pairs.
     */
    public final short[][] drawTextBox(Graphics g, char[] text, int x, int y,
            int width, int height, int anchor) {
        short[][] lines = wrapText(text, width);
        int lineHeight = this.height + lineSpacing;
        // There is no spacing after the last line. Three lines of height 8 with spacing 2 give 3 *
        // 10 - 2 = 28.
        int textHeight = lines.length * lineHeight - lineSpacing;
        if ((anchor & Graphics.VCENTER) != 0) {
            // This is negative when the text is taller than the box, so the text starts above y.
            y += (height - textHeight) / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y += height - textHeight;
        }
        drawScrollingText(g, text, lines, x, y, width, anchor, 0, lines.length);
        return lines;
    }

    /**
     * Draw lineCount of the wrapped lines from firstLine, aligned in the
     * width by the anchor.
     */
    public final void drawScrollingText(Graphics g, char[] text, short[][] lines,
            int x, int y, int width, int anchor, int firstLine, int lineCount) {
        // Turns the box anchor into a point for drawLine: x becomes the box's centre or right
        // edge.
        if ((anchor & Graphics.HCENTER) != 0) {
            x += width / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x += width;
        }
        // y already marks the top of the first line, so the vertical part of the anchor is
        // replaced by TOP.
        anchor = (anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT)) | Graphics.TOP;
        // Stops at the last wrapped line even when lineCount asks for more.
        for (int i = firstLine; i < firstLine + lineCount && i < lines.length; i++) {
            drawLine(g, text, lines[i][0], lines[i][1], x, y, anchor, 0, 1, 0);
            y += height + lineSpacing;
        }
    }

    /**
     * Break a text at spaces into lines no wider than width (a longer word
     * is cut). Returns the lines as {start, end} pairs.
     */
    public final short[][] wrapText(char[] text, int width) {
        Vector lines = new Vector();
        int start = 0;
        while (start < text.length) {
            int end = start;
            int lastSpace = -1;
            int lineWidth = 0;
            // The end == start test puts at least one character on each line. Without it, a glyph
            // wider than width would never advance start.
            while (end < text.length && (end == start || lineWidth + widthOf(text[end]) <= width)) {
                if (text[end] == ' ') {
                    lastSpace = end;
                }
                lineWidth += widthOf(text[end]);
                end++;
            }
            // Goes back to the last space only if the cut falls inside a word and that space is
            // not the line's first character. Otherwise the word is cut at the width.
            if (end < text.length && text[end] != ' ' && lastSpace > start) {
                end = lastSpace;
            }
            // Positions are stored as shorts, so they hold only up to 32767.
            lines.addElement(new short[] {(short) start, (short) end});
            start = end;
            // Spaces at a break start no line, and trailing spaces add no empty line. An empty
            // text gives no lines.
            while (start < text.length && text[start] == ' ') {
                start++;
            }
        }
        short[][] result = new short[lines.size()][];
        lines.copyInto(result);
        return result;
    }

    private void drawLine(Graphics g, char[] text, int start, int end, int x, int y,
            int anchor, int tick, int period, int amplitude) {
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= measure(text, start, end) / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= measure(text, start, end);
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= height / 2;
        } else if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) {
            // BASELINE is treated like BOTTOM: y is the bottom edge of the line.
            y -= height;
        }
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        for (int i = start; i < end; i++) {
            int glyph = glyphOf(text[i]);
            // A triangle wave: the lift is amplitude when (tick + i) % period is 0, and 0 at
            // period / 2. With period 20, amplitude 4 and phase 5: 4 * |10 - 20| / 20 = 2. Period
            // must not be 0; plain text passes period 1 and amplitude 0, so the lift is 0.
            int lift = amplitude * Math.abs(2 * ((tick + i) % period) - period) / period;
            // The clip lets only this glyph's part of the strip show. It replaces the caller's
            // clip, which is restored after the loop.
            g.setClip(x, y - lift, widths[glyph], height);
            g.drawImage(strip, x - offsets[glyph], y - lift, Graphics.TOP | Graphics.LEFT);
            x += widths[glyph];
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    private int measure(char[] text, int start, int end) {
        int width = 0;
        for (int i = start; i < end; i++) {
            width += widthOf(text[i]);
        }
        return width;
    }

    private int widthOf(char c) {
        return widths[glyphOf(c)];
    }

    /** The glyph of a character; characters the font lacks show its first glyph. */
    private int glyphOf(char c) {
        int glyph = c - firstChar;
        // A character outside firstChar .. firstChar + count - 1 takes glyph 0's width as well as
        // its look.
        return glyph >= 0 && glyph < widths.length ? glyph : 0;
    }
}
