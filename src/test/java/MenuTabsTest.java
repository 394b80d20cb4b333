import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The in-game menu (subStep 20), opened in field play with the right soft key: one test per tab.
// The tests share one game; the last one leaves it for the title.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTabsTest {

    /**
     * The character codes of '*' and '#'.
     */
    static final int STAR = 42, HASH = 35;

    /**
     * One game for the whole class. NAME_ASCENDING runs a_ to f_ in order, and each test relies on
     * the state the previous one leaves.
     */
    @BeforeClass
    public static void newGame() throws Exception {
        Play.newGame();
    }

    // Right soft key, then the tab row: right arrow to the tab, OK enters it
    static void openTab(int tab) {
        Host.key(Host.SOFT_RIGHT);
        Host.waitFor("GameCanvas.subStep", 20, 5000);
        for (int i = 0; i < tab; i++)
            Host.key(Host.RIGHT);
        // The tab row opens on tab 0, so the tab index equals the number of right presses.
        assertEquals(tab, Host.getInt("GameCanvas.menuScreen.activeTab"));
        Host.key(Host.SELECT);
        Host.waitFor("GameCanvas.menuScreen.onTabRow", false, 2000);
    }

    // Right soft key back to the tab row, and again out of the menu
    static void closeMenu() {
        Host.key(Host.SOFT_RIGHT);
        Host.waitFor("GameCanvas.menuScreen.onTabRow", true, 2000);
        Host.key(Host.SOFT_RIGHT);
        Host.waitFor("GameCanvas.subStep", 14, 5000);
    }

    static final String HERO = "GameCanvas.battleScene.actorStats[0].";

    // Levels come from experience (fights, quest rewards: their own tests); each gives 4 赤玉 and 1 青玉
    static void gainLevel() {
        int level = Host.getInt(HERO + "level");
        // Adding gauges[2] is expected to give exactly one level, no more.
        Host.call("GameCanvas.battleScene", "addProgress", Host.getInt("GameCanvas.battleScene.state.gauges[2]"));
        assertEquals(level + 1, Host.getInt(HERO + "level"));
    }

    @Test
    public void a_statusTabSpendsRedJade() {
        gainLevel();
        int points = Host.getInt("GameCanvas.battleScene.state.statPoints");
        int maxHp = Host.getInt(HERO + "maxHp"), defense = Host.getInt(HERO + "defense"), attack = Host.getInt(HERO + "attack");
        openTab(0);
        Host.key(Host.SELECT);  // 内功 (first row): max HP +6, defense +1
        Host.key(Host.DOWN);
        Host.key(Host.DOWN);
        Host.key(Host.SELECT);  // 勇猛 (third row): attack +1
        // Two presses spend two points.
        assertEquals(points - 2, Host.getInt("GameCanvas.battleScene.state.statPoints"));
        assertEquals(maxHp + 6, Host.getInt(HERO + "maxHp"));
        assertEquals(defense + 1, Host.getInt(HERO + "defense"));
        assertEquals(attack + 1, Host.getInt(HERO + "attack"));
        assertEquals(1, Host.getInt("GameCanvas.battleScene.state.growth[0]"));
        closeMenu();
    }

    @Test
    public void b_equipmentTabEquipsAWeapon() {
        // A weapon comes as a reward or a drop (KeyHandler.addUnit, as both call it): 木剑, attack +8
        assertTrue((Boolean) Host.call("GameCanvas.keyHandler", "addUnit", 0, 0));
        int attack = Host.getInt(HERO + "attack");
        openTab(1);
        Host.key(Host.SELECT);  // weapon slot: change / repair / close
        Host.key(Host.SELECT);  // change: the list of the weapons
        // subState 1 is the weapon list. The two soft-right presses below bring it back to 0.
        assertEquals(1, Host.getInt("GameCanvas.menuScreen.subState"));
        Host.key(Host.SELECT);  // the first one
        assertEquals(attack + 8, Host.getInt(HERO + "attack"));
        assertEquals(0, Host.getInt("GameCanvas.battleScene.state.equipIndex[0]"));
        assertEquals(1, Host.getInt("GameCanvas.battleScene.actors[0].weaponType"));
        Host.key(Host.SOFT_RIGHT);  // the popup
        Host.key(Host.SOFT_RIGHT);  // the list
        assertEquals(0, Host.getInt("GameCanvas.menuScreen.subState"));
        closeMenu();
    }

    @Test
    public void c_itemsTabUsesAPotion() {
        // Items come from drops, chests and rewards (KeyHandler.addItem); HP is lost in fights
        assertTrue((Boolean) Host.call("GameCanvas.keyHandler", "addItem", 1, 2));  // 小还丹
        // Low HP, so that HP after use is exactly 10 plus the first restore amount.
        Host.set(HERO + "hp", 10);
        openTab(2);
        Host.key(HASH);  // use the item under the cursor (first slot)
        assertEquals(10 + ((short[][]) Host.get("GameData.restoreAmounts"))[0][0], Host.getInt(HERO + "hp"));
        // addItem gave two; one used leaves one.
        assertEquals(1, Host.getInt("GameCanvas.battleScene.items[0].data[3]"));
        closeMenu();
    }

    @Test
    public void d_skillsTabListsAndLevelsUpASkill() {
        // Scripts teach skills (script 2, opcode 43, calls KeyHandler.learnSkill)
        Host.call("KeyHandler", "learnSkill", 1);
        // The level gives the 青玉 that training spends: jade drops by one.
        gainLevel();
        int jade = Host.getInt("GameCanvas.battleScene.state.jade");
        openTab(3);
        assertEquals(1, Host.getInt("GameCanvas.battleScene.skillCount"));
        Host.key(HASH);  // train the skill under the cursor
        // Training animates; its result is read only once the animation ends.
        Host.waitFor("GameCanvas.menuScreen.animating", false, 5000);
        assertEquals(1, Host.getInt("GameCanvas.battleScene.skills[0].data[3]"));
        assertEquals(jade - 1, Host.getInt("GameCanvas.battleScene.state.jade"));
        closeMenu();
    }

    // Light pixels (text) in a box of the screen as drawn last, counted once one shows (or after two seconds)
    static int textIn(int x, int y, int width, int height) {
        int[] rgb = new int[width * height];
        int count = 0;
        // Retries every 50 ms until a light pixel shows. Returns 0 if none shows within two
        // seconds.
        for (long end = System.currentTimeMillis() + 2000; count == 0 && System.currentTimeMillis() < end; Host.pause(50)) {
            org.microemu.device.DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage().getRGB(rgb, 0, width, x, y, width, height);
            for (int i = 0; i < rgb.length; i++)
                if ((rgb[i] >> 16 & 0xFF) > 0xC0 && (rgb[i] >> 8 & 0xFF) > 0xC0 && (rgb[i] & 0xFF) > 0xC0)
                    count++;
        }
        return count;
    }

    @Test
    public void e_questsTabShowsTheActiveQuest() {
        openTab(4);
        assertEquals(0, Host.getInt("GameCanvas.battleScene.mainQuest.record[0]"));  // main quest 0, from the prologue
        int x = Host.getInt("GameCanvas.layout.panelX"), y = Host.getInt("GameCanvas.layout.panelY");
        assertTrue("title", textIn(x + 8, y + 20, 160, 22) > 0);
        assertTrue("text", textIn(x + 8, y + 45, 160, 40) > 0);
        closeMenu();
    }

    static void toRow(int row) {
        // At most six presses; the assert fails if the row is never reached.
        for (int i = 0; i < 6 && Host.getInt("GameCanvas.menuScreen.cursorIndex") != row; i++)
            Host.key(Host.DOWN);
        assertEquals(row, Host.getInt("GameCanvas.menuScreen.cursorIndex"));
    }

    @Test
    public void f_systemTabOpensHelpSettingsAboutAndGoesBackToTheTitle() {
        openTab(5);
        for (int row = 2; row <= 4; row++) {  // help, settings, about: each opens, and the right soft key closes it
            toRow(row);
            Host.key(Host.SELECT);
            // menuState equals the row while its page is open. Closing the page returns menuState
            // to 6.
            assertEquals(row, Host.getInt("GameCanvas.menuScreen.menuState"));
            Host.pause(300);
            Host.key(Host.SOFT_RIGHT);
            assertEquals(6, Host.getInt("GameCanvas.menuScreen.menuState"));
        }
        toRow(5);
        Host.key(Host.SELECT);  // 回主菜单吗？
        assertEquals(1, Host.getInt("GameCanvas.lockScreen.confirmOpen"));
        Host.key(Host.SELECT);  // yes
        // The title is gameStep 1, subStep 6.
        Host.waitFor("GameCanvas.gameStep", 1, 5000);
        assertEquals(6, Host.getInt("GameCanvas.subStep"));
    }
}
