/*
 * Plays on the 8-column grid that Phone.board deals with no line, checking swaps, vanishing lines,
 * falls, chain scoring, the level goal and the game clock. Tests set kinds by hand to build lines,
 * then step the game in 40 ms loops; Phone.settle runs it until the board is idle. Grid order,
 * jewel states and positions show the result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest {

    private static void setKinds(GameCanvas game, int row, int column, int[] kinds) {
        // The index is row * 8 + column, so kinds that run past column 7 would carry on into the
        // next row.
        for (int i = 0; i < kinds.length; i++) {
            game.grid[row * 8 + column + i].setKind(kinds[i]);
        }
    }

    private static void assertInPlace(GameCanvas game) {
        // A jewel at rest has state 0 and sits 15 px per cell from (4, 10); for example, index 10
        // (row 1, column 2) is at x 34, y 25.
        for (int i = 0; i < game.grid.length; i++) {
            assertEquals(0, game.grid[i].state);
            assertEquals(4 + i % 8 * 15, game.grid[i].x);
            assertEquals(10 + i / 8 * 15, game.grid[i].y);
        }
    }

    @Test
    public void aSwapThatMakesALineScoresAndRefillsOneThatMakesNoneSlidesBack() throws Exception {
        GameCanvas game = Phone.board();
        // Row 0 becomes 5, 5, 2, 5, so swapping its columns 2 and 3 gives three 5s.
        setKinds(game, 0, 0, new int[] {5, 5, 2, 5});
        Jewel[] dealt = game.grid.clone();
        Phone.press(game, '6');
        Phone.press(game, '6');
        Phone.press(game, '8');
        Phone.press(game, '5');
        // The digit presses end with jewel 10 (row 1, column 2) selected.
        assertSame(dealt[10], game.selectedJewel);
        // The dealt kind of jewel 10 is (2 + 2) % 6 = 4, so swapping it up makes row 0 read 5, 5,
        // 4, 5, with no line; it slides back, scores nothing and stays selected.
        Phone.press(game, Phone.UP);
        Phone.settle(game);
        assertEquals(0, game.score);
        assertSame(dealt[10], game.grid[10]);
        assertSame(dealt[10], game.selectedJewel);
        Phone.press(game, Phone.FIRE);
        assertNull(game.selectedJewel);
        Phone.press(game, Phone.UP);
        Phone.press(game, Phone.FIRE);
        // The cursor moves up to cell 2, which is selected and swapped right, giving the line of
        // 5s; the old cell 2 jewel ends at index 3.
        Phone.press(game, Phone.RIGHT);
        Phone.settle(game);
        assertTrue(game.score >= 30);
        assertSame(dealt[2], game.grid[3]);
        assertInPlace(game);
        assertEquals(0x3060F0, Phone.pixel(game, 56, 17));
    }

    @Test
    public void linesAcrossAndDownVanishThenTheFallRefillsAndChainsAtDoublePoints() throws Exception {
        GameCanvas game = Phone.board();
        assertFalse(game.vanishLines());
        setKinds(game, 5, 0, new int[] {4, 3, 3});
        setKinds(game, 6, 0, new int[] {5, 5, 5});
        game.grid[1 * 8 + 7].setKind(1);
        game.grid[2 * 8 + 7].setKind(1);
        Jewel above = game.grid[5 * 8];
        // At multiplier level 1 the 7 vanishing jewels score 70: the three 5s in row 6 and column
        // 7, rows 0 to 3, whose kinds are all 1 (rows 0 and 3 dealt as (7 + 2 * row) % 6).
        game.multiplierLevel = 1;
        assertTrue(game.vanishLines());
        assertEquals(70, game.score);
        assertEquals(1, game.grid[6 * 8 + 2].state);
        assertEquals(1, game.grid[3 * 8 + 7].state);
        // Stepping stops when a chain raises the multiplier, at most 200 loops or 8 s of clock.
        for (int i = 0; i < 200 && game.multiplierLevel < 2; i++) {
            game.step(Phone.clock += 40);
        }
        assertEquals(GameCanvas.BOARD_VANISH, game.boardState);
        assertSame(above, game.grid[6 * 8]);
        int vanishing = 0;
        for (int i = 0; i < game.grid.length; i++) {
            vanishing += game.grid[i].state;
            assertEquals(10 + i / 8 * 15, game.grid[i].y);
        }
        // After the fall, row 5's 4, 3, 3 lies in row 6 beside the dealt 3 at column 3 ((3 + 12) %
        // 6), making a new line of 3s.
        assertEquals(1, game.grid[6 * 8 + 3].state);
        // Each jewel vanishing in the chain adds 20, twice the first round's 10.
        assertEquals(70 + 20 * vanishing, game.score);
        assertEquals("2", game.texts[125 + game.multiplierIndex]);
        Phone.settle(game);
        // Once the board settles the multiplier is back to 0.
        assertEquals(0, game.multiplierLevel);
    }

    @Test
    public void everyDealtBoardHasNoLine() throws Exception {
        GameCanvas game = Phone.menu();
        for (int deal = 0; deal < 10; deal++) {
            // Fire deals a new board; the three presses after the check lead back to where the
            // next fire deals again, ten times in all.
            Phone.press(game, Phone.FIRE);
            assertFalse(game.vanishLines());
            Phone.press(game, Phone.FIRE);
            Phone.press(game, Phone.RIGHT_SOFT);
            Phone.press(game, Phone.RIGHT_SOFT);
        }
    }

    @Test
    public void reachingTheGoalEndsTheLevel() throws Exception {
        GameCanvas game = Phone.board();
        // A cleared count of 10 reaches the first level's goal in a single step.
        game.cleared = 10;
        game.step(Phone.clock += 40);
        assertEquals(GameCanvas.STATE_LEVEL, game.state);
        assertTrue(game.levelDone);
        assertEquals(1, game.level);
        assertEquals(game.texts[GameCanvas.TEXT_DONE], game.bodyText);
    }

    @Test
    public void pauseStopsTheTimeWhichEndsTheGameWhenItRunsOut() throws Exception {
        GameCanvas game = Phone.board();
        Phone.press(game, Phone.RIGHT_SOFT);
        assertEquals(GameCanvas.STATE_PAUSE, game.state);
        // A 59 s step while paused uses up little time, as scaleProgress(102) is still above 100
        // afterwards; the 60 s step that follows, unpaused, runs the time out to 0.
        game.step(Phone.clock += 59000);
        Phone.press(game, Phone.LEFT_SOFT);
        assertEquals(GameCanvas.STATE_BOARD, game.state);
        assertTrue(game.scaleProgress(102) > 100);
        game.step(Phone.clock += 60000);
        assertEquals(GameCanvas.STATE_TIME_UP, game.state);
        assertEquals(0, game.scaleProgress(102));
        // Left goes from time-up to game over with a final score of 0, and left again returns to
        // the menu.
        Phone.press(game, Phone.LEFT);
        assertEquals(GameCanvas.STATE_GAME_OVER, game.state);
        assertEquals(game.texts[GameCanvas.TEXT_FINAL_SCORE] + " 0", game.bodyText);
        Phone.press(game, Phone.LEFT);
        assertEquals(GameCanvas.STATE_MENU, game.state);
    }
}
