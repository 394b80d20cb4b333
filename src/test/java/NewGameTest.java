import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewGameTest {

    // script 0: the story, the warp to map 0 at tile (8,12), a dialogue, the sparring soldier, main quest 0
    @Test
    public void prologueSkippedLeadsToFieldPlayOnTheFirstMap() throws Exception {
        Play.newGame();
        assertEquals(0, Host.getInt("GameCanvas.gameMap.view.mapIndex"));
        // Positions are pixels, 20 per tile: 160 to 179 is tile 8.
        assertEquals(8, Host.getInt(Play.HERO + ".pos[0]") / 20);
        assertEquals(12, Host.getInt(Play.HERO + ".pos[1]") / 20);
        // actors[2] is the prologue's soldier.
        assertEquals(2, Host.getInt(Play.MONSTER + ".type"));
        assertEquals(0, Host.getInt("GameCanvas.battleScene.mainQuest.record[0]"));
    }
}
