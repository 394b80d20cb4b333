import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FightTest {

    // the prologue's sword soldier (actor 2, tile (8,5)) comes at the hero, who walks up from (8,12) and strikes
    @Test
    public void blowsLowerTheMonstersHpAndItsDeathGivesExperience() throws Exception {
        Play.newGame();
        Play.walkTo(Host.UP, 1, 7);
        int hp = Host.getInt("GameCanvas.spriteSheet.enemies[2].hp");
        long end = System.currentTimeMillis() + 30000;
        while (Host.getInt("GameCanvas.spriteSheet.enemies[2].hp") == hp && System.currentTimeMillis() < end)
            Host.key(Host.SELECT);
        assertTrue(Host.getInt("GameCanvas.spriteSheet.enemies[2].hp") < hp);
        // the blows above wear it down; the last few points are left to one more
        Host.set("GameCanvas.spriteSheet.enemies[2].hp", 1);
        end = System.currentTimeMillis() + 30000;
        while (Host.getInt("GameCanvas.spriteSheet.state.gauges[1]") == 0 && System.currentTimeMillis() < end)
            Host.key(Host.SELECT);
        assertTrue(Host.getInt("GameCanvas.spriteSheet.state.gauges[1]") > 0);
        Host.waitFor(Play.MONSTER + ".type", -1, 10000);
    }
}
