import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SettingsTest {

    @Test
    public void soundAndSpeedAreSavedAndTheNextStartReadsThem() throws Exception {
        Host.toTitle(Host.SOFT_RIGHT);
        // Title entry 4 opens the settings, subStep 9.
        while (Host.getInt("GameCanvas.titleScreen.selected") != 4)
            Host.key(Host.DOWN);
        Host.key(Host.SELECT);
        Host.waitFor("GameCanvas.subStep", 9, 2000);
        Host.key(Host.RIGHT); // sound: off -> 1
        Host.key(Host.DOWN);
        Host.key(Host.LEFT); // speed: 5 -> 4 (shown one above its value)
        assertEquals(1, Host.getInt("GameCanvas.settings[0]"));
        // Speed is kept one below the number shown, so 3 is stored while 4 is shown.
        assertEquals(3, Host.getInt("GameCanvas.settings[2]"));
        Host.key(Host.SOFT_RIGHT);
        Host.waitFor("GameCanvas.subStep", 6, 2000);

        // settings[0], [2], [1] as little-endian ints
        RecordStore store = RecordStore.openRecordStore("OpData", false);
        // Record 1 is 12 bytes: settings[0] = 1, settings[2] = 3, settings[1] = 0, four bytes
        // each, low byte first.
        assertArrayEquals(new byte[] {1, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0}, store.getRecord(1));
        store.closeRecordStore();

        // The memory record store lasts for the JVM, so the new MIDlet reads what the old one
        // wrote.
        Host.restart(); // the new MIDlet's constructor reads the record, before the music prompt asks again
        assertEquals(1, Host.getInt("GameCanvas.settings[0]"));
        assertEquals(3, Host.getInt("GameCanvas.settings[2]"));
        // 90 is the frame delay for speed value 3.
        Host.waitFor("JinKwang.instance.canvas.frameDelay", 90, 2000); // the game runs at the read speed
    }
}
