/*
 * Drives the title menu to entry 6, where the soft-right key backs out of confirm step 11 to step
 * 6. Confirming twice must then end the MIDlet, which is checked by reflection and by
 * MicroEmulator showing a different current MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void quitAsksBackStaysConfirmEndsTheMidlet() throws Exception {
        Host.toTitle(Host.SOFT_RIGHT);
        while (Host.getInt("GameCanvas.titleScreen.selected") != 6)
            Host.key(Host.UP);
        Host.key(Host.SELECT);
        Host.waitFor("GameCanvas.subStep", 11, 2000);
        Host.key(Host.SOFT_RIGHT);
        Host.waitFor("GameCanvas.subStep", 6, 2000);

        MIDlet game = MIDletBridge.getCurrentMIDlet();
        Host.key(Host.SELECT);
        Host.waitFor("GameCanvas.subStep", 11, 2000);
        Host.key(Host.SELECT);
        // The destroyed flag of the MIDlet class is not public, so it is read through reflection.
        Field destroyed = MIDlet.class.getDeclaredField("destroyed");
        destroyed.setAccessible(true);
        assertEquals(true, destroyed.get(game));
        assertNotSame(game, MIDletBridge.getCurrentMIDlet()); // MicroEmulator's launcher took over
    }
}
