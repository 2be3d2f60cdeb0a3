/*
 * Chooses exit on the main menu by wrapping the cursor up from start, then checks that the MIDlet
 * has ended, gameThread is null and runThread finishes within a second.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends EmulatorTest {

    @Test
    public void exitOnTheMainMenuEndsTheMidletAndItsThread() throws Exception {
        toMainMenu();
        press(-1);
        press(-5);
        waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertNull(game.gameThread);
        game.runThread.join(1000);
        assertFalse("the canvas thread has ended", game.runThread.isAlive());
    }
}
