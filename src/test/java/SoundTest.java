import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

// This machine has no audio device: MicroEmulator opens no MIDI sequencer and no sampled line, so TimerState's
// players cannot play (the MIDI ones are made but fail, each WAV one throws).
// Players that write down what TimerState asks of them take their place, to see what plays when.
public class SoundTest {

    /**
     * The game's thread logs while the test thread reads, so both sides lock the list.
     */
    private static final List<String> calls = new ArrayList<>();

    /**
     * Answers 0 for int results and null for every other result.
     */
    private static Player player(int index) {
        VolumeControl volume = (VolumeControl) Proxy.newProxyInstance(SoundTest.class.getClassLoader(),
                new Class<?>[] {VolumeControl.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setLevel"))
                        log(index + " level " + args[0]);
                    return method.getReturnType() == int.class ? 0 : null;
                });
        // int and long results answer 0, since null cannot be unboxed to a primitive.
        return (Player) Proxy.newProxyInstance(SoundTest.class.getClassLoader(), new Class<?>[] {Player.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getControl":
                        return volume;
                    case "setLoopCount":
                        log(index + " loop " + args[0]);
                        break;
                    case "start":
                    case "stop":
                        log(index + " " + method.getName());
                        break;
                    }
                    return method.getReturnType() == int.class || method.getReturnType() == long.class ? 0 : null;
                });
    }

    private static void log(String call) {
        synchronized (calls) {
            calls.add(call);
        }
    }

    // the calls since the last look
    private static List<String> played() {
        synchronized (calls) {
            List<String> seen = new ArrayList<>(calls);
            calls.clear();
            return seen;
        }
    }

    private static List<String> startCalls;

    private static Player[] made;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        // Kept before the replacement, for the check of what the game itself made.
        made = (Player[]) Host.get("GameCanvas.soundPlayer.soundFiles");
        // One proxy per slot. The index in each log entry is the slot, e.g. "12 start".
        Player[] players = new Player[41];
        for (int i = 0; i < players.length; i++)
            players[i] = player(i);
        // Replaced before the music prompt is answered, so the title music's calls reach the
        // proxies.
        Host.set("GameCanvas.soundPlayer.soundFiles", players);
        Host.waitAtLeast("GameCanvas.stepState.count", 41, 20000);
        // as a previous start that saved the sound off leaves it (the save and load are SettingsTest's)
        ((int[]) Host.get("GameCanvas.settings"))[0] = 0;
        Host.key(Host.SOFT_LEFT);
        Host.waitFor("GameCanvas.subStep", 5, 30000);
        // Keeps what answering the prompt played, before the title resets the log.
        startCalls = played();
        Host.key(Host.SELECT);
    }

    @Before
    public void atTitle() {
        Host.waitFor("GameCanvas.gameStep", 1, 5000);
        Host.waitFor("GameCanvas.subStep", 6, 5000);
        played();
    }

    @Test
    public void aPlayerThatCannotBeMadeLeavesTheOthersMade() {
        // Made although the WAV players before it failed.
        assertNotNull(made[20]); // EFF_21.mid, after the WAV ones
        assertNotNull(made[39]); // g.mid
    }

    @Test
    public void leftSoftTurnsTheSoundOnAndTheTitleMusicLoops() {
        assertEquals(5, Host.getInt("GameCanvas.settings[0]"));
        assertEquals(Arrays.asList("0 level 100", "0 loop -1", "0 start"), startCalls);
    }

    @Test
    public void effectsPlayAtTheSoundLevelAndNotWhenItIsOff() {
        while (Host.getInt("GameCanvas.titleScreen.selected") != 4)
            Host.key(Host.DOWN);
        assertEquals(Arrays.asList(), played()); // the cursor's effect (11) is one of the muted ones
        Host.key(Host.SELECT);
        assertEquals(Arrays.asList("0 stop", "12 level 100", "12 loop 1", "12 start"), played());
        Host.key(Host.LEFT);
        // The level is the sound value times 20: 4 gives 80, 5 gives 100.
        assertEquals(Arrays.asList("12 stop", "12 level 80", "12 loop 1", "12 start"), played());
        Host.key(Host.RIGHT);
        Host.key(Host.RIGHT);
        assertEquals(0, Host.getInt("GameCanvas.settings[0]"));
        // Right goes 4 to 5, then wraps to off (0). Only the first press plays, at 100.
        assertEquals(Arrays.asList("12 stop", "12 level 100", "12 loop 1", "12 start"), played());
        Host.key(Host.SOFT_RIGHT);
        Host.waitFor("GameCanvas.subStep", 6, 2000);
        assertEquals(Arrays.asList(), played()); // no title music either

        Host.key(Host.SELECT);
        // Left from off wraps to 5.
        Host.key(Host.LEFT); // off -> 5
        assertEquals(Arrays.asList("12 stop", "12 level 100", "12 loop 1", "12 start"), played());
        Host.key(Host.SOFT_RIGHT);
        // Leaving with the sound on stops the effect and restarts the looping title music.
        assertEquals(Arrays.asList("12 stop", "0 level 100", "0 loop -1", "0 start"), played());
    }

    @Test
    public void pauseStopsTheMusicAndOkResumesIt() {
        int selected = Host.getInt("GameCanvas.titleScreen.selected");
        // Called on the test thread, not the game's.
        MIDletBridge.getMIDletAccess().pauseApp(); // as the phone pauses the MIDlet, e.g. for a call
        assertEquals(true, Host.get("JinKwang.instance.canvas.paused")); // paint shows only "按确认键继续游戏"
        assertEquals(Arrays.asList("0 stop"), played());
        Host.key(Host.DOWN);
        // While paused, a key other than OK changes nothing: the cursor stays where it was.
        assertEquals(true, Host.get("JinKwang.instance.canvas.paused"));
        Host.key(Host.SELECT);
        assertEquals(false, Host.get("JinKwang.instance.canvas.paused"));
        // The stop before the restart is part of resuming.
        assertEquals(Arrays.asList("0 stop", "0 level 100", "0 loop -1", "0 start"), played());
        assertEquals(selected, Host.getInt("GameCanvas.titleScreen.selected"));
        assertEquals(6, Host.getInt("GameCanvas.subStep"));
    }
}
