package widgets;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.MainMidlet;

/*
	Keeps the MIDlet and the screen it shows, and carries it through its lifecycle.
*/

public class ScreenManager {
	public static MIDlet midlet;
	public static Object textResolver;	//a TextResolver, handed in by the program
	public static final ScreenManager lifecycle = new ScreenManager();

	private static Display display;
	private static Displayable current;

	public static void show(Display d, Displayable screen) {
		display = d;
		current = screen;
		d.setCurrent(screen);
	}

	//startApp: the first start shows the splash, a start after a pause the screen it left
	public void resume() {
		if(current == null) {
			try {
				((MainMidlet)midlet).showSplash();
			} catch(MIDletStateChangeException e) {}
		}
		else show(display, current);
	}

	public static void shutdown() {
		display = null;
		current = null;
	}

	public static void exit() {
		midlet.notifyDestroyed();
	}
}
