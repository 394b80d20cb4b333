/*
 * Drives the title menu in MicroEmulator one key press at a time and checks the game's state,
 * which Host reads back by field path. The game is started once for the whole class in start().
 * The tests share that run, so any test that opens a page closes it with a key, and atTitle()
 * waits for the menu before the next test begins. A listener fills the messages list, and the More
 * Games test reads it to check the device request.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;

// The jobs of the title menu, in one start: each test begins and ends at the title menu (gameStep 1, subStep 6).
public class TitleTest {

    // MicroEmulator's headless host answers platformRequest with a message ("MIDlet requests that the device handle ...")
    private static final List<String> messages = new ArrayList<>();

    @BeforeClass
    public static void start() throws Exception {
        // The listener is added before the game starts so no message is missed, and it runs on
        // another thread, hence the lock.
        Message.addListener((level, title, text, error) -> {
            synchronized (messages) {
                messages.add(text);
            }
        });
        Host.toTitle(Host.SOFT_RIGHT);
    }

    @Before
    public void atTitle() {
        Host.waitFor("GameCanvas.gameStep", 1, 5000);
        Host.waitFor("GameCanvas.subStep", 6, 5000);
    }

    // moves the cursor down to the entry and presses OK
    private static void choose(int entry) {
        // Only DOWN is pressed; the menu wraps, so any of entries 0 to 6 is reached.
        while (Host.getInt("GameCanvas.titleScreen.selected") != entry)
            Host.key(Host.DOWN);
        Host.key(Host.SELECT);
    }

    @Test
    public void upAndDownMoveThroughTheSevenEntries() {
        while (Host.getInt("GameCanvas.titleScreen.selected") != 0)
            Host.key(Host.DOWN);
        // UP from entry 0 wraps to 6, and two DOWNs go 6, 0, 1, so both directions wrap.
        Host.key(Host.UP);
        assertEquals(6, Host.getInt("GameCanvas.titleScreen.selected"));
        Host.key(Host.DOWN);
        Host.key(Host.DOWN);
        assertEquals(1, Host.getInt("GameCanvas.titleScreen.selected"));
        assertEquals(6, Host.getInt("GameCanvas.subStep"));
    }

    @Test
    public void helpPagesScrollAndTurn() {
        // Entry 2 opens help at subStep 8, starting at page 0.
        choose(2);
        Host.waitFor("GameCanvas.subStep", 8, 2000);
        assertEquals(0, Host.getInt("GameCanvas.titleScreen.helpPage"));
        Host.key(Host.DOWN);
        assertEquals(6, Host.getInt("GameCanvas.gameGraphics.text.scrollLine"));
        Host.key(Host.DOWN); // the last lines are shown: no further
        assertEquals(6, Host.getInt("GameCanvas.gameGraphics.text.scrollLine"));
        Host.key(Host.UP);
        assertEquals(0, Host.getInt("GameCanvas.gameGraphics.text.scrollLine"));
        Host.key(Host.RIGHT);
        assertEquals(1, Host.getInt("GameCanvas.titleScreen.helpPage"));
        // The shown text is the page's help text with one trailing space added.
        assertEquals(Host.get("GameCanvas.titleScreen.helpTexts[1]") + " ", Host.get("GameCanvas.gameGraphics.text.text"));
        Host.key(Host.LEFT);
        // LEFT twice from page 1 goes 0 then 7, so the help pages wrap.
        Host.key(Host.LEFT);
        assertEquals(7, Host.getInt("GameCanvas.titleScreen.helpPage"));
        // The right soft key closes help and returns to the title menu.
        Host.key(Host.SOFT_RIGHT);
    }

    @Test
    public void aboutTurnsBetweenTheTwoCreditsPages() {
        choose(5);
        Host.waitFor("GameCanvas.subStep", 10, 2000);
        assertEquals(true, Host.get("GameCanvas.titleScreen.firstPage"));
        Host.key(Host.DOWN);
        assertEquals(false, Host.get("GameCanvas.titleScreen.firstPage"));
        Host.key(Host.UP);
        assertEquals(true, Host.get("GameCanvas.titleScreen.firstPage"));
        Host.key(Host.SOFT_RIGHT);
    }

    @Test
    public void continueWithoutASaveSaysNoSave() {
        // With no save, Continue stays in gameStep 1 at subStep 7, and SELECT dismisses the
        // message.
        choose(1);
        Host.waitFor("GameCanvas.subStep", 7, 2000); // drawMenu shows "无存档"
        assertEquals(1, Host.getInt("GameCanvas.gameStep"));
        Host.key(Host.SELECT);
    }

    @Test
    public void moreGamesAsksTheDeviceToOpenTheGameCentre() {
        // The expected message uses the same URL the game asks for.
        String request = "MIDlet requests that the device handle the following URL: "
                + Host.call("DeviceInfo", "getGameCenterUrl");
        choose(3);
        // Polls every 20 ms for up to 5 s. On a timeout, the assert shows the messages collected
        // so far.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            synchronized (messages) {
                if (messages.contains(request))
                    break;
                assertTrue(messages.toString(), System.currentTimeMillis() < end);
            }
            Host.pause(20);
        }
        // Opening the URL leaves the game on the title menu.
        assertEquals(6, Host.getInt("GameCanvas.subStep"));
    }
}
