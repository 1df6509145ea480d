/*
 * Starts MainMidlet once, then lets every test reuse it. It also offers a polling wait with a
 * 10-second limit and a check of which commands a screen holds.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts MainMidlet once in MicroEmulator headless, as the phone does, for all the tests. */
public class Phone {
	static MainMidlet midlet;

	/**
	 * synchronized makes sure test classes starting at the same time still launch the emulator
	 * only once.
	 */
	public static synchronized MainMidlet start() throws Exception {
		if(midlet == null) {
			Headless.main(new String[] {"--usesystemclassloader", "unnamed.MainMidlet"});
			midlet = (MainMidlet)MIDletBridge.getCurrentMIDlet();
			// Startup counts as finished only once the splash exists and has reached state 1.
			waitFor(() -> midlet.splashScreen != null && midlet.splashScreen.state == 1);
		}
		return midlet;
	}

	interface Condition { boolean met() throws Exception; }

	static void waitFor(Condition c) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while(!c.met()) {
			if(System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	static boolean hasCommand(Displayable d, Command c) throws Exception {
		// getCommands is not public, so it is reached by reflection on Displayable.
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		return ((Vector)m.invoke(d)).contains(c);
	}
}
