import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

// Free play on map 0 after the prologue (NewGameTest); every test starts and ends there
public class FieldTest {

    @BeforeClass
    public static void start() throws Exception {
        Play.newGame();
        // script opcode 51 (BattleScene.mode 2): the sparring soldier stands still and keeps out of the way
        Host.set("GameCanvas.battleScene.mode", 2);
    }

    @Test
    public void arrowKeysMoveTheHeroAndTheCameraFollows() {
        int x = Host.getInt(Play.HERO + ".pos[0]");
        int scroll = Host.getInt("GameCanvas.gameMap.view.scroll[0]");
        Play.hold(Host.LEFT, 1500);
        // 1500 ms of LEFT must cover at least 60 pixels, three tiles of 20.
        assertTrue(Host.getInt(Play.HERO + ".pos[0]") <= x - 60);
        assertTrue(Host.getInt("GameCanvas.gameMap.view.scroll[0]") < scroll);
        Play.hold(Host.RIGHT, 1500);
        // Coming back right, the camera has still scrolled away from 0.
        assertTrue(Host.getInt("GameCanvas.gameMap.view.scroll[0]") > 0);
    }

    @Test
    public void aKeyWhileInputIsLockedMovesNothing() {
        // script opcode 14 locks the keys of free play
        Host.set("GameCanvas.keyHandler.inputLocked", true);
        int y = Host.getInt(Play.HERO + ".pos[1]");
        Play.hold(Host.UP, 800);
        Host.key(Host.SOFT_RIGHT);
        Host.pause(500);
        assertEquals(y, Host.getInt(Play.HERO + ".pos[1]"));
        // subStep 14 means the soft key opened no menu either.
        assertEquals(14, Host.getInt("GameCanvas.subStep"));
        // All tests share the one game, so the lock has to be released for the next test.
        Host.set("GameCanvas.keyHandler.inputLocked", false);
    }

    @Test
    public void keyZeroOpensTheWorldMapAndTheBackKeyClosesIt() {
        Host.key('0');
        Host.waitFor("GameCanvas.subStep", 21, 3000);
        Host.pause(300);
        Host.key(Host.SOFT_RIGHT);
        Host.waitFor("GameCanvas.subStep", 14, 3000);
    }

    @Test
    public void confirmFacingAnObjectStartsItsScriptOrOpensItsChest() {
        // 白眉轩辕 at (12,2) starts script 2 (GameData.objectEvents), which teaches skill 1
        Play.walkTo(Host.RIGHT, 0, 12);
        // Stops on row 3, below the object at (12,2), facing it.
        Play.walkTo(Host.UP, 1, 3);
        Host.key(Host.SELECT);
        Host.waitFor("GameCanvas.subStep", 13, 3000);
        Host.waitFor("GameCanvas.scriptPlayer.State.opcode", 21, 3000);
        Host.key(Host.SOFT_RIGHT);
        Host.waitFor("GameCanvas.subStep", 14, 10000);
        assertEquals(1, Host.getInt("GameCanvas.battleScene.skills[0].id"));
        // the chest at (3,2) is GameData.mapObjects row 0: 100 gold, once
        Play.walkTo(Host.LEFT, 0, 3);
        // A short press turns the hero to face the chest at (3,2).
        Play.hold(Host.UP, 150);
        Host.key(Host.SELECT);
        Host.waitFor("GameCanvas.battleScene.state.gold", 100, 3000);
        Host.pause(2000);
        // The second confirm at the opened chest must give nothing: gold stays 100 and
        // openedChests[0] is 1.
        Host.key(Host.SELECT);
        Host.pause(2000);
        assertEquals(100, Host.getInt("GameCanvas.battleScene.state.gold"));
        assertEquals(1, Host.getInt("GameCanvas.gameMap.openedChests[0]"));
    }

    @Test
    public void aSpriteWithTheVerticalFlipBitIsDrawnUpsideDown() {
        // a renderer of this test's own, drawing into an image: red over blue, flip bit 2
        Image target = Image.createImage(2, 2);
        GameCanvas.graphics = target.getGraphics();
        Image sprite = Image.createRGBImage(new int[] {0xffff0000, 0xff0000ff}, 1, 2, false);
        new CanvasRenderer().drawImageFlipped(sprite, 1, 0, 20, 2, new short[] {0, 0});
        int[] pixels = new int[4];
        // With a scanlength of 2, pixels[0] is (0,0) and pixels[2] is (0,1).
        target.getRGB(pixels, 0, 2, 0, 0, 2, 2);
        // Flipped, the blue pixel is now on top.
        assertEquals(0x0000ff, pixels[0] & 0xffffff);
        assertEquals(0xff0000, pixels[2] & 0xffffff);
    }
}
