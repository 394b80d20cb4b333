import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

// The game rules of KeyHandler that the fights, the scripts and the menus call, in field play of a new game.
// The tests share one game, in name order.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameRulesTest {

    static final String SCENE = "GameCanvas.battleScene";
    static final String HERO = SCENE + ".actors[0]";

    @BeforeClass
    public static void newGame() throws Exception {
        // One game serves the whole class. The a_, b_, c_ and d_ prefixes fix the order, and each
        // test relies on the bag, the quests and the position left by the one before.
        Play.newGame();
    }

    // A drop (kind 2 item, 3 equipment) where the hero stands, as a beaten enemy leaves it (BattleScene.spawnDrop)
    static void drop(int kind, int id, int count) {
        Host.call(SCENE, "spawnDrop", Host.getInt(HERO + ".pos[0]"), Host.getInt(HERO + ".pos[1]"), kind, id, count);
    }

    static int bagCount(int item) {
        // The bag has 40 slots. data[1] is the item id and data[3] the count.
        int count = 0;
        for (int i = 0; i < 40; i++)
            if (item == Host.getInt(SCENE + ".items[" + i + "].data[1]"))
                count += Host.getInt(SCENE + ".items[" + i + "].data[3]");
        return count;
    }

    @Test
    public void a_aPickUpGoesIntoTheBagWithItsLabel() {
        drop(2, 1, 3);  // 3 小还丹
        Host.waitFor("GameCanvas.keyHandler.message.label", "小还丹", 3000);
        assertTrue(Host.getInt("GameCanvas.keyHandler.messageTimer") > 0);
        assertEquals(3, bagCount(1));
        // drops[0].data[0] is 0 after a pickup. In c_ it stays 1 when the bag cannot take the
        // thing.
        assertEquals(0, Host.getInt(SCENE + ".drops[0].data[0]"));
        drop(3, 0, 12);  // weapon template 12: 铁剑
        Host.waitFor("GameCanvas.keyHandler.message.label", "铁剑", 3000);
        // Gear is counted in ownedGearCounts, apart from the bag slots.
        assertEquals(1, Host.getInt(SCENE + ".ownedGearCounts[0]"));
        assertEquals(3, Host.getInt(SCENE + ".ownedWeapons[0].data[5]"));  // name 3
    }

    @Test
    public void b_sideQuestsCountTheirItemsAndKills() {
        // 2 狼皮 (item 30) in the bag before quest 1 (collect 5) is taken
        drop(2, 30, 2);
        Host.waitFor("GameCanvas.keyHandler.message.label", "狼皮", 3000);
        // the villager at (4,14) starts script 5: opcode 32 takes side quests 1 and 23 (beat 5 of type 14)
        Play.walkTo(Host.LEFT, 0, 4);
        Play.walkTo(Host.DOWN, 1, 13);
        Host.key(Host.SELECT);
        Host.waitFor("GameCanvas.subStep", 13, 3000);
        Play.toFreePlay();
        assertEquals(1, Host.getInt(SCENE + ".sideQuests[0].record[0]"));
        assertEquals(23, Host.getInt(SCENE + ".sideQuests[1].record[0]"));
        // the items already in the bag count
        assertEquals(2, Host.getInt(SCENE + ".sideQuests[0].record[2]"));
        assertFalse((Boolean) Host.call("KeyHandler", "isQuestActive", 1));
        drop(2, 30, 3);
        Host.waitFor(SCENE + ".sideQuests[0].record[2]", 5, 3000);
        assertTrue((Boolean) Host.call("KeyHandler", "isQuestActive", 1));
        // a quest item used or dropped counts back (GameMenuPanel.useItem / the drop in the items tab)
        Host.call("KeyHandler", "applyQuestProgress", 1, 30, -1);
        assertFalse((Boolean) Host.call("KeyHandler", "isQuestActive", 1));
        // one type-14 kill (九尾妖狐) counts once
        int fox = (Integer) Host.call(SCENE, "spawnActor", 14, Host.getInt(HERO + ".pos[0]") / 20 + 2, 13, 6);
        // The damage equals its whole HP, so one blow kills it.
        Host.call(SCENE, "applyDamage", fox, Host.getInt(SCENE + ".actorStats[" + fox + "].hp"), 1, false);  // a blow as the fights deal it
        Host.waitFor(SCENE + ".actors[" + fox + "].type", -1, 10000);
        assertEquals(1, Host.getInt(SCENE + ".sideQuests[1].record[2]"));
        // the fifth reports the quest done (quest 21's kills start script 108 on it), and only once
        for (int i = 0; i < 3; i++)
            assertFalse((Boolean) Host.call("KeyHandler", "applyQuestProgress", 2, 14, 1));
        assertTrue((Boolean) Host.call("KeyHandler", "applyQuestProgress", 2, 14, 1));
        assertFalse((Boolean) Host.call("KeyHandler", "applyQuestProgress", 2, 14, 1));
        assertTrue((Boolean) Host.call("KeyHandler", "isQuestActive", 23));
    }

    @Test
    public void c_aFullBagTakesNothingMore() {
        int free = 0;
        for (int i = 0; i < 40; i++)
            if (0 == Host.getInt(SCENE + ".items[" + i + "].data[0]"))
                free++;
        // free - 1 single letters, one to a slot, leave exactly one slot free.
        assertTrue((Boolean) Host.call("GameCanvas.keyHandler", "addItem", 43, free - 1));  // 旧信笺, one a slot
        // two single things for the last slot: neither goes in
        assertFalse((Boolean) Host.call("GameCanvas.keyHandler", "addItem", 44, 2));
        assertEquals(0, bagCount(44));
        assertTrue((Boolean) Host.call("GameCanvas.keyHandler", "addItem", 44, 1));
        assertFalse((Boolean) Host.call("KeyHandler", "hasFreeSlot"));
        assertFalse((Boolean) Host.call("GameCanvas.keyHandler", "addItem", 2, 1));
        assertEquals(0, bagCount(2));
        // a thing that fits no slot stays on the ground, without a label
        drop(2, 2, 1);
        Host.pause(1000);
        assertEquals(1, Host.getInt(SCENE + ".drops[0].data[0]"));
        assertFalse("还丹".equals(Host.get("GameCanvas.keyHandler.message.label")));
        assertEquals(0, bagCount(2));
        // a stack in the bag still takes more of its kind
        assertTrue((Boolean) Host.call("GameCanvas.keyHandler", "addItem", 1, 1));
        assertEquals(4, bagCount(1));
    }

    static void press(int code) {
        // Pressing and releasing separately keeps the key held for walk(), unlike a single
        // Host.key.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
    }

    static void release(int code) {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyReleased(code);
    }

    // Walks with the key held until the hero's tile on the axis is reached (or the map changes)
    static void walk(int key, int axis, int tile) {
        int map = Host.getInt("GameCanvas.gameMap.view.mapIndex");
        long end = System.currentTimeMillis() + 15000;
        press(key);
        try {
            // The loop also ends on a map change, so crossing a gate cannot keep it waiting for a
            // tile on the old map.
            while (Host.getInt(HERO + ".pos[" + axis + "]") / 20 != tile && map == Host.getInt("GameCanvas.gameMap.view.mapIndex")) {
                if (System.currentTimeMillis() > end)
                    throw new AssertionError("hero at " + Host.get(HERO + ".pos[0]") + "," + Host.get(HERO + ".pos[1]"));
                Host.pause(20);
            }
        } finally {
            // The key is released even on a timeout, otherwise it would stay held into the next
            // test.
            release(key);
        }
        Host.pause(200);
    }

    @Test
    public void d_aGateLeadsToItsMapUnlessItsFlagBarsIt() {
        assertEquals(0, Host.getInt("GameCanvas.gameMap.view.mapIndex"));
        walk(Host.LEFT, 0, 1);
        walk(Host.UP, 1, 6);
        // gate 0 of map 0 (object 88) with its flag, bit 88 % 8 of GameData.savedFlags[4]: the caller (GameMap) warps
        // only through a gate without it; nothing but the save writes these flags, so the test sets it
        ((short[]) Host.get("GameData.savedFlags"))[4] = 1;
        walk(Host.LEFT, 0, 0);
        Host.pause(1000);
        assertEquals(0, Host.getInt("GameCanvas.gameMap.view.mapIndex"));
        ((short[]) Host.get("GameData.savedFlags"))[4] = 0;
        // Steps back to tile 1 so the next walk enters the gate again.
        walk(Host.RIGHT, 0, 1);
        walk(Host.LEFT, 0, 0);
        Host.waitFor("GameCanvas.gameMap.view.mapIndex", 1, 5000);
        // After the warp the hero is expected at tile (23,15) of map 1, with up to 3 s to get
        // there.
        for (long end = System.currentTimeMillis() + 3000; Host.getInt(HERO + ".pos[0]") / 20 != 23 && System.currentTimeMillis() < end;)
            Host.pause(20);
        assertEquals(23, Host.getInt(HERO + ".pos[0]") / 20);
        assertEquals(15, Host.getInt(HERO + ".pos[1]") / 20);
    }
}
