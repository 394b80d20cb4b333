/*
 * Starts the game, answers the opening music prompt with the right soft key, and checks that sound
 * stays off and the title step is reached.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void musicPromptThenTitleMenu() throws Exception {
        Host.toTitle(Host.SOFT_RIGHT);
        assertEquals(0, Host.getInt("GameCanvas.settings[0]"));
        assertEquals(-1, Host.getInt("GameCanvas.soundPlayer.currentSound")); // no title music was asked for
        assertEquals(1, Host.getInt("GameCanvas.gameStep"));
    }
}
