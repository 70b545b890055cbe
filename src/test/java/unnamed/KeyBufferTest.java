/*
 * Feeds KeyBuffer key presses and one release, then checks that readKey gives them back in order
 * with their lastType.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KeyBufferTest {

    @Test
    public void mapsMotorolaCodesToActionsAndKeepsDigits() {
        KeyBuffer keys = new KeyBuffer();
        // The first seven are Phone's Motorola codes, read back as actions 0 to 6; 53 and 35 come
        // back as '5' and '#', and -7 adds no read.
        int[] codes = {-21, -22, -20, -2, -5, -1, -6, 53, -7, 35};
        for (int i = 0; i < codes.length; i++) {
            keys.keyPressed(codes[i]);
        }
        keys.keyReleased(-5);
        for (int action = 0; action < 7; action++) {
            assertEquals(action, keys.readKey());
            assertEquals(0, keys.lastType);
        }
        assertEquals('5', keys.readKey());
        assertEquals('#', keys.readKey());
        // The release of code -5 reads as action 4 with lastType 1.
        assertEquals(4, keys.readKey());
        assertEquals(1, keys.lastType);
        assertEquals('\uFFFF', keys.readKey());
    }
}
