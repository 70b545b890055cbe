/*
 * Runs the whole MIDlet, whose game loop steps on its own thread, so the test only sends keys and
 * polls the shared state every 20 ms. The other test loads a text file whose last line has no
 * newline.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    private static void waitFor(GameCanvas game, int state) throws InterruptedException {
        // Polls up to 500 times, 10 s in all, then asserts, so a state never reached fails showing
        // the last state seen.
        for (int i = 0; i < 500 && game.state != state; i++) {
            Thread.sleep(20);
        }
        assertEquals(state, game.state);
    }

    /**
     * Unlike Phone.press, tap runs no step; the game thread handles the keys.
     */
    private static void tap(GameCanvas game, int keyCode) {
        game.keyPressed(keyCode);
        game.keyReleased(keyCode);
    }

    @Test
    public void loadsThenGoesFromTheSoundQuestionToTheMainMenuAndExits() throws Exception {
        Phone.start();
        GameMIDlet midlet = new GameMIDlet();
        midlet.startApp();
        GameCanvas game = midlet.canvas;
        waitFor(game, GameCanvas.STATE_SOUND_QUESTION);
        assertEquals(0x2B2E68, Phone.pixel(game, 60, 60));
        tap(game, Phone.LEFT_SOFT);
        waitFor(game, GameCanvas.STATE_LOGO);
        waitFor(game, GameCanvas.STATE_COVER);
        tap(game, Phone.FIRE);
        waitFor(game, GameCanvas.STATE_MENU);
        assertEquals("Play", game.menuItems[0]);
        assertEquals("Exit", game.menuItems[5]);
        assertEquals(0x780A14, Phone.pixel(game, 5, 5));
        // Up from the first item wraps to Exit, index 5; the loop polls for it because the key is
        // handled on the game thread.
        tap(game, Phone.UP);
        for (int i = 0; i < 100 && game.selectedIndex != 5; i++) {
            Thread.sleep(20);
        }
        assertEquals(5, game.selectedIndex);
        tap(game, Phone.FIRE);
        // Fire on Exit ends in notifyDestroyed, which Phone's emulator proxy records in destroyed.
        for (int i = 0; i < 100 && !Phone.destroyed; i++) {
            Thread.sleep(20);
        }
        assertTrue(Phone.destroyed);
    }

    @Test
    public void textsKeepALastLineThatHasNoNewline() {
        assertArrayEquals(new String[] {"a", "b"}, new Assets().loadTexts("unterminated.txt"));
    }
}
