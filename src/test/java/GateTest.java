import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GateTest {

    // map 0's gate 0 is the left edge, tiles (0,5..7); GameData.mapLinks sends it to map 1, tile (23,15)
    @Test
    public void walkingLeftThroughTheGateLoadsTheSecondMap() throws Exception {
        Play.newGame();
        // script opcode 51 (BattleScene.mode 2): the sparring soldier stands still and keeps out of the way
        Host.set("GameCanvas.spriteSheet.mode", 2);
        Play.walkTo(Host.LEFT, 0, 1);
        Play.walkTo(Host.UP, 1, 6);
        Play.hold(Host.LEFT, 1500);
        Host.waitFor("GameCanvas.endingScreen.view.mapIndex", 1, 5000);
        Host.waitFor("GameCanvas.endingScreen.mapWidth", 25, 5000);
        assertEquals(23, Host.getInt(Play.HERO + ".pos[0]") / 20);
        assertEquals(15, Host.getInt(Play.HERO + ".pos[1]") / 20);
        assertEquals(14, Host.getInt("GameCanvas.subStep"));
    }
}
