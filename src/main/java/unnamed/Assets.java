package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Loads the game's resources from the MIDlet suite: images, font and sprite
 * data, the texts and the sounds.
 */
public final class Assets {

    /**
     * Load an image resource.
     */
    public final Image loadImage(String name) {
        try {
            // The leading slash makes the name absolute, from the root of the MIDlet suite.
            return Image.createImage("/" + name);
        } catch (IOException e) {
            // The IOException is dropped and only the resource name is kept as the message.
            throw new IllegalStateException(name);
        }
    }

    /**
     * Load the data of a BitmapFont (.ssf).
     */
    public final byte[] loadFontData(String name) {
        return loadData(name);
    }

    /**
     * Load the data of a JewelSprites set (.lqa).
     */
    public final byte[] loadSpriteData(String name) {
        return loadData(name);
    }

    /**
     * Load the texts: one string a line, the line number its index.
     */
    public final String[] loadTexts(String name) {
        byte[] data = loadData(name);
        Vector lines = new Vector();
        int start = 0;
        for (int i = 0; i < data.length; i++) {
            if (data[i] == '\n') {
                // A line ends at '\n' only. The bytes are decoded with the platform's default
                // encoding.
                lines.addElement(new String(data, start, i - start));
                start = i + 1;
            }
        }
        // A last line with no newline is still kept. A trailing newline adds no empty line.
        if (start < data.length) {
            lines.addElement(new String(data, start, data.length - start));
        }
        String[] texts = new String[lines.size()];
        lines.copyInto(texts);
        return texts;
    }

    /**
     * Load the bytes of a resource (a sound, font or sprite data).
     */
    public final byte[] loadData(String name) {
        InputStream in = getClass().getResourceAsStream("/" + name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            int count;
            // Stops at the end of the stream, when read returns -1.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException(name);
        }
        return out.toByteArray();
    }
}
