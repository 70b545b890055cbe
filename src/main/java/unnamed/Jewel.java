package unnamed;

/**
 * A jewel's pixel position, kind and animation state. Column and row are derived from the position
 * using the board grid layout.
 */
public final class Jewel {
    /** X pixel position (short). */
    public short x;
    /** Y pixel position (short). */
    public short y;
    /** Jewel kind / type. */
    public byte kind;
    /** Amount added to the y position by {@link #advance()}. */
    public int speed;
    /** Animation state: 0=normal, 1=disappearing. */
    public byte state;

    public Jewel(int x, int y, int kind) {
        setX(x);
        setY(y);
        setKind(kind);
        speed = 0;
        state = 0;
    }

    /**
     * Set X position.
     */
    public final void setX(int x) {
        // The value is stored as a short; values outside the short range wrap.
        this.x = (short) x;
    }

    /**
     * Set Y position.
     */
    public final void setY(int y) {
        this.y = (short) y;
    }

    /**
     * Set jewel kind.
     */
    public final void setKind(int kind) {
        this.kind = (byte) kind;
    }

    /**
     * Get column index from x position.
     */
    public final int getColumn() {
        // (x - LEFT_MARGIN) / CELL_SIZE = (x - 4) / 15
        return (x - 4) / 15;
    }

    /**
     * Get row index from y position.
     */
    public final int getRow() {
        // (y - TOP_MARGIN) / CELL_SIZE = (y - 10) / 15
        return (y - 10) / 15;
    }

    /**
     * Set animation state.
     */
    public final void setState(int state) {
        this.state = (byte) state;
    }

    /**
     * Advance the y position by speed.
     */
    public final void advance() {
        // speed is added as is; nothing limits y or stops the jewel at a cell.
        y += speed;
    }
}
