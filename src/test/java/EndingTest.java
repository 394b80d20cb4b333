import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class EndingTest {

    // 五岳杨王 at (14,8) starts script 4: side quest 47 ended opens the activation gate (two SMS, paid by the test's
    // own call), then his line and opcode 49 into gameStep 3, whose steps end on a key back to the title
    @Test
    public void pastThePaidGateTheEndingRunsItsStepsAndAKeyReturnsToTheTitle() throws Exception {
        Play.newGame();
        // With this set, both gate messages report paid, so successCounts[0] reaches 2.
        Host.call("DeviceInfo", "setPaid", true);
        Host.set("GameCanvas.battleScene.mode", 2); // script opcode 51: the soldier keeps still
        Play.walkTo(Host.RIGHT, 0, 14);
        Play.walkTo(Host.UP, 1, 9);
        Host.key(Host.SELECT);
        long end = System.currentTimeMillis() + 30000;
        while (Host.getInt("GameCanvas.gameStep") != 3) {
            assertTrue(System.currentTimeMillis() < end);
            int opcode = Host.getInt("GameCanvas.scriptPlayer.State.opcode");
            if ((Boolean) Host.get("GameCanvas.dialogOpen")) {
                int status = Host.getInt("GameCanvas.messageScreen.sendStatus");
                // Status 3 (sending) and 2 (failed) get no key. The loop repeats for the second of
                // the two messages.
                if (0 == status || 1 == status) // send, and close on "发送成功"
                    Host.key(Host.SOFT_LEFT);
            } else if (21 == opcode) {
                Host.key(Host.SOFT_RIGHT);
            } else if (32 == opcode || 34 == opcode) {
                Host.key(Host.SELECT);
            }
            Host.pause(150);
        }
        assertEquals(2, Host.getInt("GameCanvas.messageScreen.successCounts[0]"));
        // 2 messages is prices[0] / 2, which is what sets progress[0].
        assertEquals(1, Host.getInt("GameCanvas.messageScreen.progress[0]"));
        List<Integer> seen = new ArrayList<>();
        end = System.currentTimeMillis() + 120000;
        for (int step; (step = Host.getInt("GameCanvas.subStep")) != 36; Host.pause(10)) {
            // Each subStep is recorded once, when it changes. Polling every 10 ms relies on each
            // step lasting longer than a poll.
            if (seen.isEmpty() || seen.get(seen.size() - 1) != step) {
                seen.add(step);
                if (step == 30) {
                    // A key at step 30 must not leave gameStep 3.
                    Host.key(Host.SELECT); // keys wait for the end
                    assertEquals(3, Host.getInt("GameCanvas.gameStep"));
                }
            }
            assertTrue(seen.toString(), System.currentTimeMillis() < end);
        }
        assertEquals(Arrays.asList(23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35), seen);
        Host.key(Host.SELECT);
        // Only at step 36 does a key lead back to the title (gameStep 1).
        assertEquals(1, Host.getInt("GameCanvas.gameStep"));
    }
}
