import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameOverTest {

    // the sword soldier of the prologue beats the hero (HP set low: its blows would take a minute)
    @Test
    public void theHerosDeathLeadsToTheGameOverScreen() throws Exception {
        Play.newGame();
        Play.walkTo(Host.UP, 1, 7);
        // in main quest 0 a fall starts script 1 instead: healed, the quest ends with its reward (100 gold, experience)
        int gold = Host.getInt("GameCanvas.battleScene.state.gold"), level = Host.getInt("GameCanvas.battleScene.actorStats[0].level");
        // At 1 HP, the soldier's next blow is a fall.
        Host.set("GameCanvas.battleScene.actorStats[0].hp", 1);
        Host.waitFor("GameCanvas.subStep", 13, 30000);
        Play.toFreePlay();
        assertEquals(Host.getInt("GameCanvas.battleScene.actorStats[0].maxHp"), Host.getInt("GameCanvas.battleScene.actorStats[0].hp"));
        // record[0] of -1 is read here as main quest 0 ended.
        assertEquals(-1, Host.getInt("GameCanvas.battleScene.mainQuest.record[0]"));
        assertEquals(gold + 100, Host.getInt("GameCanvas.battleScene.state.gold"));
        assertTrue(Host.getInt("GameCanvas.battleScene.actorStats[0].level") > level);
        // the next fall is a fall, and the reward is not given again
        Host.set("GameCanvas.battleScene.actorStats[0].hp", 1);
        // This time the fall leads to subStep 22 with gameStep 2.
        Host.waitFor("GameCanvas.subStep", 22, 30000);
        assertEquals(2, Host.getInt("GameCanvas.gameStep"));
        // Gold is unchanged, so the quest's 100 was paid only once.
        assertEquals(gold + 100, Host.getInt("GameCanvas.battleScene.state.gold"));
        // no save: 读取存档 goes back to the title
        Host.key(Host.SELECT);
        Host.waitFor("GameCanvas.gameStep", 1, 3000);
    }
}
