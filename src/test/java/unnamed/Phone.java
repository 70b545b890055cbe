package unnamed;

import java.io.InputStream;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** MicroEmulator's device, set up as its Headless launcher does, and a game driven loop by loop. */
final class Phone {
    /** Motorola key codes. */
    static final int LEFT_SOFT = -21, RIGHT_SOFT = -22, FIRE = -20, LEFT = -2, RIGHT = -5, UP = -1, DOWN = -6;

    /** True once the game has called notifyDestroyed. */
    static volatile boolean destroyed;

    /** The clock the tests give step(). */
    static long clock = 1000000;

    /**
     * The emulator is held in static MIDletBridge state, so it is set up once per JVM. Later calls
     * return at once, which lets the tests call this in any order.
     */
    static synchronized void start() throws Exception {
        if (MIDletBridge.getMicroEmulator() != null) {
            return;
        }
        EmulatorContext context = new EmulatorContext() {
            // NoUiDisplayComponent draws nowhere, so no window opens.
            private DisplayComponent displayComponent = new NoUiDisplayComponent();
            private InputMethod inputMethod = new J2SEInputMethod();
            private DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return displayComponent;
            }

            public InputMethod getDeviceInputMethod() {
                return inputMethod;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fontManager;
            }

            public InputStream getResourceAsStream(String name) {
                // Names without a leading slash resolve against this package on the test
                // classpath.
                return Phone.class.getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                return false;
            }
        };
        DeviceFactory.setDevice(DeviceImpl.create(context, Phone.class.getClassLoader(),
                DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
        // Every call to this proxy returns null. That only works for void or object-returning
        // methods; a primitive-returning method would throw NullPointerException.
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(Phone.class.getClassLoader(),
                new Class[] {MicroEmulator.class}, (proxy, method, args) -> {
                    // Records an exit so StartTest can wait for it.
                    destroyed |= method.getName().equals("notifyDestroyed");
                    return null;
                }));
        MIDletBridge.setCurrentMIDlet(new GameMIDlet());
    }

    /** A loaded game at the main menu, sound off. */
    static GameCanvas menu() throws Exception {
        start();
        GameCanvas game = new GameCanvas(new GameMIDlet());
        game.load();
        // RIGHT_SOFT answers the sound question, leaving sound off. The 2000 ms step passes the
        // logo, and FIRE leaves the cover.
        press(game, RIGHT_SOFT);
        // clock is shared and only ever grows, so every step sees time moving forward.
        game.step(clock += 2000);
        press(game, FIRE);
        return game;
    }

    /** A game on the board of its first level, dealt as kind (column + 2 * row) % 6: no line. */
    static GameCanvas board() throws Exception {
        GameCanvas game = menu();
        press(game, FIRE);
        press(game, FIRE);
        for (int i = 0; i < game.grid.length; i++) {
            // For example, row 0 deals 0 1 2 3 4 5 0 1 and row 1 deals 2 3 4 5 0 1 2 3. Neighbours
            // differ by 1 across and by 2 down, so no three alike ever line up.
            game.grid[i].setKind((i % 8 + 2 * (i / 8)) % 6);
        }
        return game;
    }

    /** Press and release a key, then one loop. */
    static void press(GameCanvas game, int keyCode) {
        game.keyPressed(keyCode);
        game.keyReleased(keyCode);
        // Each press costs one 40 ms loop.
        game.step(clock += 40);
    }

    /** Loops until the board is idle again. */
    static void settle(GameCanvas game) {
        // The 500-loop cap stops a board that never settles from hanging the test.
        for (int i = 0; i < 500 && game.boardState != GameCanvas.BOARD_IDLE; i++) {
            game.step(clock += 40);
        }
    }

    /** Paint the game and read one pixel (RGB). */
    static int pixel(GameCanvas game, int x, int y) {
        Image image = Image.createImage(128, 149);
        game.paint(image.getGraphics());
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }
}
