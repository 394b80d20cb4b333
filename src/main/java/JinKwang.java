/*
 * MIDlet entry point: the constructor stores the static instance and builds the GameCanvas,
 * startApp calls showNotify before making the canvas current, pauseApp forwards to hideNotify, and
 * destroyApp only signals completion.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// JinKwang - MIDlet 入口类
public class JinKwang extends MIDlet {

	private Display display;
	private GameCanvas canvas;
	private static JinKwang instance = null;

	public static JinKwang getInstance() {
		return instance;
	}

	public JinKwang() {
		instance = this;
		canvas = new GameCanvas(this);
		display = Display.getDisplay(this);
	}

	public void startApp() {
		canvas.showNotify();
		display.setCurrent(canvas);
	}

	public void pauseApp() {
		canvas.hideNotify();
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
