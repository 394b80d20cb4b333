import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

// SmsUnlocker (GameCanvas.messageScreen), the SMS purchase dialog that GameCanvas.paint draws from its state:
// sendStatus 0 the item's page, 3 "发送中请稍等。。。", 1 "发送成功", 2 "发送失败". The billing stand-in answers unpaid
// unless the test itself sets it paid.
public class SmsUnlockerTest {

    // Menu, system tab, 现金商店 (the tab's second line); down picks item 3 instead of item 2; confirm opens the dialog
    private static void openShopItem(int item) {
        // Menu opens on tab 0. Left wraps to the system tab, select enters it, down goes to the
        // second line, select opens the shop on item 2.
        Host.key(Host.SOFT_RIGHT);
        Host.waitFor("GameCanvas.subStep", 20, 5000);
        Host.key(Host.LEFT);
        Host.key(Host.SELECT);
        Host.key(Host.DOWN);
        Host.key(Host.SELECT);
        if (3 == item)
            Host.key(Host.DOWN);
        Host.key(Host.SELECT);
        // dialogOpen is a Boolean, compared as an object.
        assertEquals(true, Host.get("GameCanvas.dialogOpen"));
        assertEquals(item, Host.getInt("GameCanvas.messageScreen.selectedIndex"));
    }

    // Script 47, the stone's: a line, side quest 47 added and ended, and at its end (opcode 34 of quest 47) the
    // activation gate. The confirm key at the stone (2,10), faced from below, starts it.
    @Test
    public void theUnpaidSendFailsAndCancelAtTheActivationGateReturnsToTheTitle() throws Exception {
        Play.newGame();
        Host.set("GameCanvas.battleScene.mode", 2); // script opcode 51: the soldier keeps still
        // Column 2, then up to row 11: one tile below the stone at (2,10), facing it.
        Play.walkTo(Host.LEFT, 0, 2);
        Play.walkTo(Host.UP, 1, 11);
        Host.key(Host.SELECT);
        // Up to 30 presses, about 13 s, page through the script's line until the gate opens the
        // dialog.
        for (int i = 0; i < 30 && !(Boolean) Host.get("GameCanvas.dialogOpen"); i++) {
            Host.key(Host.SELECT);
            Host.pause(300);
        }
        assertEquals(true, Host.get("GameCanvas.dialogOpen"));
        // The gate opens on item 0 in mode 0.
        assertEquals(0, Host.getInt("GameCanvas.messageScreen.selectedIndex"));
        assertEquals(0, Host.getInt("GameCanvas.messageScreen.mode"));
        // send, fails, 重新发送 back to the page, 取消
        Host.key(Host.SOFT_LEFT);
        Host.waitFor("GameCanvas.messageScreen.sendStatus", 2, 5000);
        Host.key(Host.SOFT_LEFT);
        assertEquals(0, Host.getInt("GameCanvas.messageScreen.sendStatus"));
        assertEquals(true, Host.get("GameCanvas.dialogOpen"));
        // 取消 at the gate closes the dialog and goes to the title.
        Host.key(Host.SOFT_RIGHT);
        assertEquals(false, Host.get("GameCanvas.dialogOpen"));
        assertEquals(1, Host.getInt("GameCanvas.gameStep"));
        assertEquals(6, Host.getInt("GameCanvas.subStep"));
        // nothing bought
        assertArrayEquals(new int[4], (int[]) Host.get("GameCanvas.messageScreen.sentCounts"));
        assertArrayEquals(new int[4], (int[]) Host.get("GameCanvas.messageScreen.successCounts"));
        assertEquals(0, Host.getInt("GameCanvas.messageScreen.progress[0]"));
    }

    @Test
    public void itemTwoBoughtOnceIsNotSoldAgain() throws Exception {
        Play.newGame();
        // Set paid before the send, so the first send succeeds.
        Host.call("DeviceInfo", "setPaid", true);
        openShopItem(2);
        Host.key(Host.SOFT_LEFT);
        Host.waitFor("GameCanvas.messageScreen.sendStatus", 1, 5000);
        assertEquals(1, Host.getInt("GameCanvas.messageScreen.sentCounts[2]"));
        // the purchase is kept in the record store SmsData: sentCounts[2] is its third int
        byte[] saved = (byte[]) Host.call("CanvasRenderer", "loadRecordStore", "SmsData");
        // Offset 8 is the third int, bytes 8 to 11.
        assertEquals(1, Host.call("CanvasRenderer", "readIntFromBytes", 0, saved, 8));
        Host.key(Host.SOFT_LEFT);
        assertEquals(false, Host.get("GameCanvas.dialogOpen"));
        // the shop list is still open: the same item again shows "此道具已经购买过了，无须再次购买！", where send does nothing
        Host.key(Host.SELECT);
        assertEquals(true, Host.get("GameCanvas.dialogOpen"));
        Host.key(Host.SOFT_LEFT);
        // Time in which a send would have started; sendStatus stays 0.
        Host.pause(1500);
        assertEquals(0, Host.getInt("GameCanvas.messageScreen.sendStatus"));
        assertEquals(1, Host.getInt("GameCanvas.messageScreen.sentCounts[2]"));
        Host.key(Host.SOFT_RIGHT);
        assertEquals(false, Host.get("GameCanvas.dialogOpen"));
    }

    @Test
    public void itemThreeAtLevel95WarnsAndCapsTheLevelAt99() throws Exception {
        Play.newGame();
        // levels won in fights are another job
        Host.set("GameCanvas.battleScene.actorStats[0].level", 95);
        openShopItem(3);
        // the warning "您现在的等级是95，购买此道具后，等级只能提升4级" until send accepts it
        assertEquals(false, Host.get("GameCanvas.messageScreen.paused"));
        Host.key(Host.SOFT_LEFT);
        assertEquals(true, Host.get("GameCanvas.messageScreen.paused"));
        assertEquals(0, Host.getInt("GameCanvas.messageScreen.sendStatus"));
        assertEquals(95, Host.getInt("GameCanvas.battleScene.actorStats[0].level"));
        Host.call("DeviceInfo", "setPaid", true);
        Host.key(Host.SOFT_LEFT);
        Host.waitFor("GameCanvas.messageScreen.sendStatus", 1, 5000);
        // 95 plus the 4 levels allowed is 99.
        assertEquals(99, Host.getInt("GameCanvas.battleScene.actorStats[0].level"));
        assertEquals(1, Host.getInt("GameCanvas.messageScreen.sentCounts[3]"));
        // at 99 the item's page says "无法购买此道具", where send does nothing
        Host.key(Host.SOFT_LEFT);
        Host.key(Host.SELECT);
        Host.key(Host.SOFT_LEFT);
        Host.pause(1500);
        assertEquals(0, Host.getInt("GameCanvas.messageScreen.sendStatus"));
        assertEquals(99, Host.getInt("GameCanvas.battleScene.actorStats[0].level"));
        assertEquals(1, Host.getInt("GameCanvas.messageScreen.sentCounts[3]"));
    }
}
