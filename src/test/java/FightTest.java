import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FightTest {

    static final String SCENE = "GameCanvas.battleScene";

    // the prologue's sword soldier (actor 2, tile (8,5)) comes at the hero, who walks up from (8,12) and strikes
    // until it falls; its death gives the experience of its type (GameData2.killExp from type 2) at its level
    @Test
    public void blowsWearTheMonsterDownAndItsDeathGivesItsExperience() throws Exception {
        Play.newGame();
        Play.walkTo(Host.UP, 1, 7);
        int hp = Host.getInt(SCENE + ".actorStats[2].hp"), level = Host.getInt(SCENE + ".actorStats[2].level");
        // map 0 has no enemy level: a script's fighter has the hero's
        assertEquals(Host.getInt(SCENE + ".actorStats[0].level"), level);
        int experience = Host.getInt(SCENE + ".state.gauges[1]");
        long end = System.currentTimeMillis() + 60000;
        // The loop strikes while the soldier lives and fails after 60 s. subStep 14 on every pass
        // shows no script took over.
        while (Host.getInt(SCENE + ".actorStats[2].hp") > 0) {
            assertTrue("hp " + Host.get(SCENE + ".actorStats[2].hp") + " of " + hp, System.currentTimeMillis() < end);
            assertEquals(14, Host.getInt("GameCanvas.subStep"));
            Host.key(Host.SELECT);
        }
        Host.waitFor(Play.MONSTER + ".type", -1, 10000);
        // The gain is killExp[0] * max(1, level / 3). For example, level 2 gives 1 × killExp[0]
        // and level 7 gives 2 ×.
        int gain = ((short[]) Host.get("GameData2.killExp"))[0] * Math.max(1, level / 3);
        assertEquals(experience + gain, Host.getInt(SCENE + ".state.gauges[1]"));
    }
}
