package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Ring of 50 key events written by the key callbacks and drained by readKey. Every public method
 * is synchronized, so an enqueue and a read never interleave.
 */
public final class KeyBuffer {

    private byte[] eventTypes = new byte[50];
    private char[] keyQueue = new char[50];
    private int head;
    private int tail = 0;
    /** Type of last read event: 0 = pressed, 1 = released. */
    public int lastType;
    /** The last key code read by {@link #readKey()}. */
    private char lastKey;
    /**
     * {@code true} when there are unread events in the ring buffer.
     */
    public boolean hasKeys;

    // -----------------------------------------------------------------------
    //  Constructor
    // -----------------------------------------------------------------------
    /**
     * Initialise the buffer with an empty ring of 50 entries.
     */
    public KeyBuffer() {
        head = 0;
        hasKeys = false;
    }

    // -----------------------------------------------------------------------
    //  Reading
    // -----------------------------------------------------------------------
    /**
     * Return the next key from the ring buffer.
     *
     * <p>
     * If no keys are available, returns {@code 0xFFFF} (65535).</p>
     *
     * <p>
     * Also sets {@link #lastType} to the event type (0 = pressed, 1 = released)
     * and {@link #lastKey} to the key code.</p>
     *
     * @return the key code, or 0xFFFF if the buffer is empty
     */
    public final synchronized char readKey() {
        if (!hasKeys) {
            // 0xFFFF is the empty marker. It can never be a queued key, because queued keys are
            // digits, '*', '#' or action codes 0..6.
            return '\uFFFF';
        }
        lastType = eventTypes[head];
        lastKey = keyQueue[head];
        ++head;
        if (head == 50) {
            head = 0;
        }
        // head == tail means empty, which is why a separate hasKeys flag tells an empty ring
        // apart.
        hasKeys = !(head == tail);
        return lastKey;
    }

    /**
     * Clear all unread events – simply advances the head pointer to the tail.
     */
    public final synchronized void clear() {
        head = tail;
        hasKeys = false;
    }

    // -----------------------------------------------------------------------
    //  Enqueue helper
    // -----------------------------------------------------------------------
    /**
     * Enqueue a key event into the ring buffer.
     *
     * @param eventType 0 for press, 1 for release
     * @param key the key character
     */
    private void enqueue(byte eventType, char key) {
        // Called only from synchronized methods, so it needs no lock of its own.
        keyQueue[tail] = key;
        eventTypes[tail] = eventType;
        ++tail;
        if (tail == 50) {
            tail = 0;
        }
        // Set after every enqueue, because a write always leaves at least one unread event.
        hasKeys = true;
    }

    // -----------------------------------------------------------------------
    //  Key input
    // -----------------------------------------------------------------------
    /**
     * Record a key press.
     *
     * <p>
     * Translates the raw integer key code into one of:</p>
     * <ul>
     * <li>a digit <tt>'0'..'9'</tt></li>
     * <li>{@code '*'} or {@code '#'}</li>
     * <li>an action code 0..6</li>
     * </ul>
     *
     * <p>
     * Unmapped keys are ignored.</p>
     *
     * @param keyCode key code
     */
    public final synchronized void keyPressed(int keyCode) {
        char key;

        // Digits → '0'..'9'
        int digitIndex = digitForKey(keyCode);
        if (digitIndex != -1) {
            // Digits, '*' and '#' are queued as their printable characters, which never clash with
            // action codes 0..6.
            key = "0123456789*#".charAt(digitIndex);
        } else {
            // Action codes 0..6 as a char
            char action = actionForKey(keyCode);
            // Keys that map to neither a digit nor an action are dropped and never queued.
            if (action == 65535) {
                return;
            }  // unmapped key
            key = action;
        }
        enqueue((byte) 0, key);  // type 0 = pressed
    }

    /**
     * Record a key release.
     *
     * @param keyCode key code
     */
    public final synchronized void keyReleased(int keyCode) {
        char key;

        // ----- Digits ------------------------------------------------
        int digitIndex = digitForKey(keyCode);
        if (digitIndex != -1) {
            key = "0123456789*#".charAt(digitIndex);
        } else {
            // ----- Action codes -----------------------------------------
            char action = actionForKey(keyCode);
            if (action == 65535) {
                return;
            }
            key = action;
        }
        // Release events use the same key mapping as presses, so a press and its release carry the
        // same character.
        enqueue((byte) 1, key);  // type 1 = released
    }

    // -----------------------------------------------------------------------
    //  Key-code tables
    // -----------------------------------------------------------------------
    /**
     * Return the index 0..11 into "0123456789*#" for a key code, or
     * {@code -1} if the key is not a digit, '*' or '#'.
     */
    private static int digitForKey(int keyCode) {
        if (keyCode == Canvas.KEY_NUM9) {
            return 9;
        }
        if (keyCode == Canvas.KEY_NUM7) {
            return 7;
        }
        if (keyCode == Canvas.KEY_NUM0) {
            return 0;
        }
        if (keyCode == Canvas.KEY_NUM5) {
            return 5;
        }
        if (keyCode == Canvas.KEY_NUM6) {
            return 6;
        }
        if (keyCode == Canvas.KEY_NUM3) {
            return 3;
        }
        if (keyCode == Canvas.KEY_NUM2) {
            return 2;
        }
        if (keyCode == Canvas.KEY_NUM1) {
            return 1;
        }
        if (keyCode == Canvas.KEY_NUM4) {
            return 4;
        }
        if (keyCode == Canvas.KEY_NUM8) {
            return 8;
        }
        if (keyCode == Canvas.KEY_STAR) {
            return 10;
        }
        if (keyCode == Canvas.KEY_POUND) {
            return 11;
        }
        return -1;
    }

    /**
     * Return action code 0..6 for a key code, or {@code 0xFFFF} if
     * unrecognised. Positive and negative codes of the same magnitude map to
     * the same action.
     */
    private static char actionForKey(int keyCode) {
        // A key code and its negative map to the same action, so both sign conventions give the
        // same result.
        if (keyCode == 22) {
            return 1;
        }
        if (keyCode == 21) {
            return 0;
        }
        if (keyCode == 20) {
            return 2;
        }
        if (keyCode == 6) {
            return 6;
        }
        if (keyCode == 5) {
            return 4;
        }
        if (keyCode == 2) {
            return 3;
        }
        if (keyCode == 1) {
            return 5;
        }
        if (keyCode == -22) {
            return 1;
        }
        if (keyCode == -21) {
            return 0;
        }
        if (keyCode == -20) {
            return 2;
        }
        if (keyCode == -6) {
            return 6;
        }
        if (keyCode == -5) {
            return 4;
        }
        if (keyCode == -2) {
            return 3;
        }
        if (keyCode == -1) {
            return 5;
        } else {
            return '\uFFFF';
        }

    }
}
