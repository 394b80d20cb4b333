import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

// Battle (GameCanvas.lockScreen): the lock-pick of subSteps 15-19 and the dialogs of the in-game menu
public class BattleTest {

    // Script 3, the locked chest's: a line, then opcode 50 enters subStep 15. The confirm key at the chest (14,2),
    // faced from (13,2), starts it.
    private static void toLockPick() throws Exception {
        Play.newGame();
        Host.set("GameCanvas.battleScene.mode", 2); // script opcode 51: the soldier keeps still
        Play.walkTo(Host.RIGHT, 0, 13);
        Play.walkTo(Host.UP, 1, 2);
        Play.hold(Host.RIGHT, 150);
        Host.key(Host.SELECT);
        // At most 20 polls of 300 ms. A line (opcode 21) waits for confirm before the script
        // reaches opcode 50.
        for (int i = 0; i < 20 && Host.getInt("GameCanvas.subStep") != 15; i++) {
            if (21 == Host.getInt("GameCanvas.scriptPlayer.State.opcode"))
                Host.key(Host.SELECT);
            Host.pause(300);
        }
        Host.waitFor("GameCanvas.subStep", 15, 5000);
    }

    // Confirm once the key's tip is at the cylinder's x + offset (it moves 4 a frame; on time is within 6)
    private static void pressAt(int pin, int offset) {
        int x = Host.getInt("GameCanvas.lockScreen.pins[" + pin + "].values[0]");
        // Waits until tipX has reached at least x + offset, then presses once.
        Host.waitAtLeast("GameCanvas.lockScreen.tipX", x + offset, 10000);
        Host.key(Host.SELECT);
    }

    @Test
    public void everyPressOnTimeOpensTheLock() throws Exception {
        toLockPick();
        for (int pin = 0; pin < 5; pin++)
            pressAt(pin, -4);
        for (int sub = 16; sub <= 19; sub++)
            Host.waitFor("GameCanvas.subStep", sub, 5000);
        // back in script 3 after its opcode 50, which then ends in free play
        Host.waitFor("GameCanvas.subStep", 14, 5000);
        assertEquals(255, Host.getInt("GameCanvas.scriptPlayer.State.opcode"));
    }

    @Test
    public void aLatePressFailsBackToFieldPlay() throws Exception {
        toLockPick();
        pressAt(0, -4);
        // With offset 8 the press is past the window of 6. The asserts expect pin 0's values[2]
        // and pin 1's values[3] to be 1 afterwards.
        pressAt(1, 8);
        Host.waitFor("GameCanvas.subStep", 14, 5000);
        assertEquals(1, Host.getInt("GameCanvas.lockScreen.pins[0].values[2]"));
        assertEquals(1, Host.getInt("GameCanvas.lockScreen.pins[1].values[3]"));
    }

    // Right soft key: the menu; left from the first tab: the system tab; its first line: 保存
    private static void openSystemTab() {
        Host.key(Host.SOFT_RIGHT);
        Host.waitFor("GameCanvas.subStep", 20, 5000);
        Host.key(Host.LEFT);
        Host.key(Host.SELECT);
    }

    @Test
    public void saveConfirmAnsweredNoSavesNothing() throws Exception {
        Play.newGame();
        openSystemTab();
        Host.key(Host.SELECT);
        assertEquals(1, Host.getInt("GameCanvas.lockScreen.confirmOpen"));
        assertEquals("保存会覆盖之前的游戏，要保存吗？", Host.get("GameCanvas.lockScreen.confirmText"));
        // RIGHT and then SELECT answer no, so loadRecordStore finds no "save0" afterwards.
        Host.key(Host.RIGHT);
        Host.key(Host.SELECT);
        assertEquals(0, Host.getInt("GameCanvas.lockScreen.confirmOpen"));
        assertEquals(0, Host.getInt("GameCanvas.lockScreen.popupOpen"));
        assertNull(Host.call("CanvasRenderer", "loadRecordStore", "save0"));
    }

    // A sword (equipment group 0, template 0) in the bag, worn through the equip tab (menu, tab 1, slot 0, 装备,
    // the list's first line), then worn down to 1 (gaining and wearing equipment in fights are other jobs).
    private static short[] wornSword() throws Exception {
        Play.newGame();
        Host.call("GameCanvas.keyHandler", "addUnit", 0, 0);
        Host.key(Host.SOFT_RIGHT);
        Host.waitFor("GameCanvas.subStep", 20, 5000);
        Host.key(Host.RIGHT);
        for (int i = 0; i < 4; i++)
            Host.key(Host.SELECT);
        assertEquals(1, Host.getInt("GameCanvas.battleScene.state.equipFlags[0]"));
        // The right soft key backs out until menuScreen.subState is 0 again.
        while (Host.getInt("GameCanvas.menuScreen.subState") != 0)
            Host.key(Host.SOFT_RIGHT);
        short[] sword = (short[]) Host.get("GameCanvas.battleScene.ownedWeapons[0].data");
        // The test writes durability into the shared array. In aRepairKitRestoresDurability,
        // sword[9] is the value a repair brings it back to.
        sword[2] = 1;
        Host.key(Host.SELECT);
        Host.key(Host.DOWN);
        return sword;
    }

    @Test
    public void aRepairKitRestoresDurability() throws Exception {
        short[] sword = wornSword();
        Host.call("GameCanvas.keyHandler", "addItem", 29, 1);
        Host.key(Host.SELECT);
        // pendingAction is 2 with a kit in the bag and 1 without one, as the next test shows.
        assertEquals(2, Host.getInt("GameCanvas.lockScreen.pendingAction"));
        Host.key(Host.SELECT);
        // Waiting for 1 and then 0 makes sure the repair really ran. Waiting only for 0 would pass
        // before it started.
        Host.waitFor("GameCanvas.lockScreen.upgradeState", 1, 5000);
        Host.waitFor("GameCanvas.lockScreen.upgradeState", 0, 10000);
        assertEquals(sword[9], sword[2]);
        // The kit is used up by the repair.
        assertEquals(0, Host.call("Battle", "countItems", 29));
    }

    @Test
    public void withoutAKitThePaidKitIsOfferedAndCancelledGrantsNothing() throws Exception {
        short[] sword = wornSword();
        // as before a script's opcode 47 allows saving
        Host.set("GameCanvas.titleScreen.saveEnabled", false);
        Host.key(Host.SELECT);
        assertEquals(1, Host.getInt("GameCanvas.lockScreen.pendingAction"));
        Host.key(Host.SELECT);
        // nothing may be bought where saving is off
        assertEquals("现在不能购买.", Host.get("GameCanvas.lockScreen.popupText"));
        Host.key(Host.SELECT);
        Host.set("GameCanvas.titleScreen.saveEnabled", true);
        Host.key(Host.SELECT);
        // confirmOpen 2 is the notice about connection charges.
        assertEquals(2, Host.getInt("GameCanvas.lockScreen.confirmOpen"));
        assertEquals("连接时产生费用。", Host.get("GameCanvas.lockScreen.confirmText"));
        Host.key(Host.SELECT);
        assertEquals(true, Host.get("GameCanvas.dialogOpen"));
        // selectedIndex 1 is the repair-kit entry, purchaseItemNames[1].
        assertEquals(1, Host.getInt("GameCanvas.messageScreen.selectedIndex"));
        // the item's page cancelled (the unpaid send is SmsUnlockerTest's)
        Host.key(Host.SOFT_RIGHT);
        assertEquals(false, Host.get("GameCanvas.dialogOpen"));
        assertEquals(0, Host.call("Battle", "countItems", 29));
        // The sword is still at durability 1.
        assertEquals(1, sword[2]);
    }
}
