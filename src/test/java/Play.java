import org.microemu.MIDletBridge;

// New game to free play, as the player gets there, and keys held down (Host.key releases at once)
final class Play {

    static final String HERO = "GameCanvas.battleScene.actors[0]";
    static final String MONSTER = "GameCanvas.battleScene.actors[2]";

    // title, first entry (new game), the story and the dialogue skipped with the right soft key,
    // the quest panel closed with select: free play (subStep 14)
    static void newGame() throws Exception {
        Host.toTitle(Host.SOFT_RIGHT);
        Host.key(Host.SELECT);
        toFreePlay();
    }

    // through a script: dialogues and story skipped, quest panels closed
    static void toFreePlay() {
        long end = System.currentTimeMillis() + 60000;
        while (Host.getInt("GameCanvas.subStep") != 14) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("no free play; script opcode " + Host.get("GameCanvas.scriptPlayer.State.opcode"));
            int opcode = Host.getInt("GameCanvas.scriptPlayer.State.opcode");
            // 42 and 21 are skipped with the right soft key, 32 and 34 are closed with select, and
            // any other opcode is left to run on.
            if (42 == opcode || 21 == opcode)
                Host.key(Host.SOFT_RIGHT);
            else if (32 == opcode || 34 == opcode)
                Host.key(Host.SELECT);
            Host.pause(150);
        }
    }

    /**
     * Keeps the key down for the given time, unlike Host.key. The 300 ms after release let the
     * movement stop.
     */
    static void hold(int key, long millis) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        Host.pause(millis);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
        Host.pause(300);
    }

    // walks until the hero's tile on the axis (0 x, 1 y) is the given one
    static void walkTo(int key, int axis, int tile) {
        long end = System.currentTimeMillis() + 20000;
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        // Tile is pos / 20. A timeout only releases the key; callers assert the tile themselves.
        while (Host.getInt(HERO + ".pos[" + axis + "]") / 20 != tile && System.currentTimeMillis() < end)
            Host.pause(10);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
        // The key is released on the first frame at the tile. State 8 is awaited before anything
        // else reads the hero.
        Host.waitFor(HERO + ".state", 8, 5000);
    }
}
