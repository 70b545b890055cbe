/*
 * Drives the menus through Phone, where each press is a key down, a key up and one 40 ms game
 * step. Each test checks the state, texts and selection that a screen leaves. open(item) starts at
 * the main menu and moves down item times before firing, so items 1 to 3 reach the pictures, sound
 * and help screens.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest {

    private static GameCanvas open(int item) throws Exception {
        GameCanvas game = Phone.menu();
        for (int i = 0; i < item; i++) {
            Phone.press(game, Phone.DOWN);
        }
        Phone.press(game, Phone.FIRE);
        return game;
    }

    @Test
    public void aLevelDoneWinsAPictureThatThePicturesMenuOpens() throws Exception {
        GameCanvas game = Phone.board();
        // A cleared count of 10 ends the first level in one step, as PlayTest's goal test shows;
        // fire then shows the picture won, at index 0.
        game.cleared = 10;
        game.step(Phone.clock += 40);
        Phone.press(game, Phone.FIRE);
        assertEquals(GameCanvas.STATE_NEW_PICTURE, game.state);
        assertEquals(0, game.selectedIndex);
        assertEquals(game.texts[GameCanvas.TEXT_NEW_PICTURE], game.titleText);
        // Left soft returns to the level screen with levelDone cleared.
        Phone.press(game, Phone.LEFT_SOFT);
        assertEquals(GameCanvas.STATE_LEVEL, game.state);
        assertFalse(game.levelDone);
        Phone.press(game, Phone.FIRE);
        Phone.press(game, Phone.RIGHT_SOFT);
        Phone.press(game, Phone.RIGHT_SOFT);
        Phone.press(game, Phone.DOWN);
        // These presses lead back to the main menu's second item; with a picture won, it opens the
        // pictures menu, not the no-picture screen that open(1) reaches.
        Phone.press(game, Phone.FIRE);
        assertEquals(GameCanvas.STATE_PICTURES_MENU, game.state);
        assertEquals(1, game.menuItemCount);
        // texts[4] is the won picture's menu item and, after the picture, also the story's title.
        assertEquals(game.texts[4], game.menuItems[0]);
        Phone.press(game, Phone.FIRE);
        assertEquals(GameCanvas.STATE_PICTURE, game.state);
        // The painted picture screen shows its colour at (64, 86), and its caption is the caption
        // text.
        assertEquals(0xC82828, Phone.pixel(game, 64, 86));
        assertEquals(game.texts[GameCanvas.TEXT_CAPTION], game.pictureCaptions[0]);
        Phone.press(game, Phone.FIRE);
        assertEquals(GameCanvas.STATE_STORY, game.state);
        assertEquals(game.texts[4], game.titleText);
        Phone.press(game, Phone.RIGHT_SOFT);
        Phone.press(game, Phone.RIGHT_SOFT);
        // Two right soft presses go from the story back to the main menu, with the pictures item,
        // index 1, still selected.
        assertEquals(GameCanvas.STATE_MENU, game.state);
        assertEquals(1, game.selectedIndex);
    }

    @Test
    public void withNoPictureWonThePicturesItemSaysHowToWinOne() throws Exception {
        GameCanvas game = open(1);
        assertEquals(GameCanvas.STATE_NO_PICTURE, game.state);
        assertEquals(game.texts[GameCanvas.TEXT_NO_PICTURE], game.bodyText);
        // This only paints the no-picture screen, so a failure inside paint would end the test;
        // the colour is not checked.
        Phone.pixel(game, 0, 0);
        Phone.press(game, Phone.LEFT);
        assertEquals(GameCanvas.STATE_MENU, game.state);
        assertEquals(1, game.selectedIndex);
    }

    @Test
    public void theSoundSettingTogglesAndTheTunePlaysOnlyWhenOn() throws Exception {
        GameCanvas game = open(2);
        // Phone.menu answered the sound question with right soft, so the setting starts off and
        // the tune is silent.
        assertEquals(GameCanvas.STATE_SOUND_OFF, game.state);
        assertFalse(game.sound.isPlaying(game.tuneId));
        Phone.press(game, Phone.FIRE);
        assertEquals(GameCanvas.STATE_SOUND_ON, game.state);
        assertTrue(game.sound.isPlaying(game.tuneId));
        Phone.press(game, Phone.LEFT_SOFT);
        assertEquals(GameCanvas.STATE_SOUND_OFF, game.state);
        assertFalse(game.sound.isPlaying(game.tuneId));
        Phone.press(game, Phone.RIGHT_SOFT);
        // Right soft leaves with the sound item, index 2, still selected.
        assertEquals(2, game.selectedIndex);
    }

    @Test
    public void helpScrollsAndStopsAtItsEnds() throws Exception {
        GameCanvas game = open(3);
        assertEquals(GameCanvas.STATE_HELP, game.state);
        // The help screen is painted before its scroll limit is checked.
        Phone.pixel(game, 0, 0);
        assertTrue(game.maxScroll > 0);
        // Pressing three more times than maxScroll shows that the position stops at maxScroll, and
        // going up stops at 0.
        for (int i = 0; i < game.maxScroll + 3; i++) {
            Phone.press(game, Phone.DOWN);
        }
        assertEquals(game.maxScroll, game.scrollPosition);
        for (int i = 0; i < game.maxScroll + 3; i++) {
            Phone.press(game, Phone.UP);
        }
        assertEquals(0, game.scrollPosition);
        Phone.press(game, Phone.FIRE);
        // Fire leaves help with its item, index 3, selected.
        assertEquals(3, game.selectedIndex);
    }
}
