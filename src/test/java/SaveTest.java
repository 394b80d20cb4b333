import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SaveTest {

    // menu (right soft key), tab 5 (system), entry 0 (save), yes; entry 5 (main menu), yes; title entry 1 (continue)
    @Test
    public void savingThenContinueRestoresTheMapAndThePosition() throws Exception {
        Play.newGame();
        Host.set("GameCanvas.battleScene.mode", 2); // script opcode 51: the soldier keeps still
        Play.walkTo(Host.LEFT, 0, 4);
        Host.key(Host.SOFT_RIGHT);
        Host.waitFor("GameCanvas.subStep", 20, 3000);
        // The menu opens on tab 0, and left wraps to the system tab, 5.
        Host.key(Host.LEFT);
        assertEquals(5, Host.getInt("GameCanvas.menuScreen.activeTab"));
        Host.key(Host.SELECT);
        Host.key(Host.SELECT);
        Host.key(Host.SELECT);
        // The save is written once slot 0's header reads used.
        Host.waitFor("GameCanvas.titleScreen.slotHeaders[0].used", 1, 3000);
        Host.key(Host.SELECT);
        // Up from entry 0 wraps to entry 5, 回主菜单.
        Host.key(Host.UP);
        Host.key(Host.SELECT);
        Host.key(Host.SELECT);
        Host.waitFor("GameCanvas.gameStep", 1, 3000);
        // Title cursor from entry 0 down to 1, continue.
        Host.key(Host.DOWN);
        Host.key(Host.SELECT);
        // gameStep 2 follows the loading screen.
        Host.waitFor("GameCanvas.gameStep", 2, 5000);
        Host.waitFor("GameCanvas.subStep", 14, 5000);
        Host.pause(500);
        assertEquals(0, Host.getInt("GameCanvas.gameMap.view.mapIndex"));
        assertEquals(4, Host.getInt(Play.HERO + ".pos[0]") / 20);
        assertEquals(12, Host.getInt(Play.HERO + ".pos[1]") / 20);
        // ten new games in the same session, then continue: the loading screen still loads the save
        for (int game = 0; game < 10; game++) {
            toTitleAt(0);
            Host.key(Host.SELECT);
            Play.toFreePlay();
        }
        toTitleAt(1);
        Host.key(Host.SELECT);
        Host.waitFor("GameCanvas.subStep", 14, 5000);
        Host.pause(500);
        assertEquals(4, Host.getInt(Play.HERO + ".pos[0]") / 20);
    }

    // system tab, 回主菜单, yes, and the title's cursor on the entry
    private static void toTitleAt(int entry) {
        MenuTabsTest.openTab(5);
        MenuTabsTest.toRow(5);
        Host.key(Host.SELECT);
        Host.key(Host.SELECT);
        Host.waitFor("GameCanvas.gameStep", 1, 5000);
        while (Host.getInt("GameCanvas.titleScreen.selected") != entry)
            Host.key(Host.UP);
    }
}
