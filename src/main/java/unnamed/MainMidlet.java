/*
 * Drives the MIDlet's screen flow. showSplash builds the commands, both menus, the splash canvas
 * and the score store on its first call, then starts the splash animation thread. commandAction
 * routes every command to a screen change through ScreenManager, using the current displayable and
 * the selected list index. The five SoundPlayer fields are static so game code can trigger sounds
 * directly, and each sound menu entry toggles all five together. initUi leaves gameScreen,
 * helpScreen and the sound players unassigned, so they must be set before any command that uses
 * them arrives.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import player.SoundPlayer;
import widgets.ScreenManager;

public class MainMidlet extends MIDlet implements CommandListener {
	//UI Commands
	public Command cancelCommand,
				   selectCommand,
				   optionsCommand,
				   backCommand,
				   resumeCommand;
	
	//UI Screens
	public Display display;
	public GameCanvas gameScreen;
	public HelpCanvas helpScreen;
	public List mainMenu, optionsMenu;
	public SplashCanvas splashScreen;
	public Image logo;
	
	//Score
	public static ScoreStore scores;
	
	//Size of the screen the game is laid out for
	public int screenWidth, screenHeight;
	
	public static SoundPlayer bgSound, scoreSound, hitSound, lifeSound, catchSound;
	
	//Application flow
	private boolean started;
	
	public void initUi() {
		screenWidth = 128;
		screenHeight = 128;
		
		//Setup UI
		display = Display.getDisplay(this);

		cancelCommand = new Command("Cancel", Command.HELP, 1);
		selectCommand = new Command("Select", Command.HELP, 1);
		optionsCommand = new Command("Options", Command.HELP, 1);
		backCommand = new Command("Back", Command.HELP, 5);
		
		resumeCommand = new Command("Resume", Command.HELP, 1);
		
		splashScreen = new SplashCanvas(this);
	    
	    try {
	    	logo = Image.createImage("/CompanyLogo.png");
	    }
	    catch(IOException e) {
	    	System.out.println("logo image not found\n" + e);
	    }

		mainMenu = new List("Options:", List.IMPLICIT, new String[] {"Enter", "Sound On/Off", "Instructions", "Exit"}, null);
		mainMenu.addCommand(cancelCommand);
		mainMenu.setCommandListener(this);
		
		optionsMenu = new List("Options:", List.IMPLICIT, new String[] {"New", "Sound On/Off", "Back", "Exit"}, null);
		optionsMenu.addCommand(cancelCommand);
		optionsMenu.setCommandListener(this);

		scores = new ScoreStore();
	}
	
	/**
	 * The started flag runs initUi only once, so later calls reuse the same menus and score store
	 * but start a fresh animation thread each time.
	 */
	public void showSplash() throws MIDletStateChangeException {
		//init ui
		if(!started) {
			started = true;
			initUi();
		}

		//start animation
	    splashScreen.thread = new Thread(splashScreen);
        splashScreen.thread.start();
		ScreenManager.show(display, splashScreen);
	}
	
	public void pauseApp() {}
	
	public void destroyApp(boolean unconditional) {
		// Any exception here, including one from a null gameScreen or timer, is ignored so that
		// ScreenManager.shutdown still runs.
		try {
			gameScreen.timer.cancel();
		} catch(Exception e) {}
		
		System.gc();
		
		ScreenManager.shutdown();
	}
	
	public MainMidlet() {
		ScreenManager.midlet = this;
	}
	
	public void commandAction(Command c, Displayable s) {
		if(c == this.cancelCommand) {
			// Cancel on the main menu returns to the splash. On the in-game options menu it
			// resumes play and forces the HUD to redraw.
			if(s == this.mainMenu) {	//exit to splash screen
				ScreenManager.show(display, splashScreen);
			}
			else if(s == this.optionsMenu) {
				ScreenManager.show(display, gameScreen);
				gameScreen.active = true;
				GameCanvas.redrawHud = true;
			}
		}
		
		else if(c == backCommand) {
			//state dependent
			if(helpScreen.state == 1) {
				ScreenManager.show(display, splashScreen);
			}
			else if(helpScreen.state == 3) {
				ScreenManager.show(display, gameScreen);
			}
		}

		else if(c == this.optionsCommand) {
			if(s == splashScreen) {		//main menu
				mainMenu.setSelectedIndex(0, true);
				ScreenManager.show(display, mainMenu);
			}
			else if(s == gameScreen) {
				// Options is replaced by Resume unless the game is over and no lives remain.
				if(!GameCanvas.gameOver || GameCanvas.lives > 0) {
					gameScreen.removeCommand(optionsCommand);
					gameScreen.addCommand(resumeCommand);
				}
				
				//Game paused in canvas thread. Show options instead
				if(!gameScreen.paused || GameCanvas.gameOver || GameCanvas.lives < 1) {	//game not paused
					optionsMenu.setSelectedIndex(0, true);
					ScreenManager.show(display, optionsMenu);
				}
				else gameScreen.paused = false;
				
				gameScreen.active = true;
			}
		}
		else if(c == resumeCommand) {	//resume paused game
			gameScreen.removeCommand(resumeCommand);
			gameScreen.addCommand(optionsCommand);
			gameScreen.paused = false;
		}
		
		else if(c == List.SELECT_COMMAND || c == selectCommand) {
			if(s == mainMenu) {		//main menu
				if(mainMenu.getSelectedIndex() == 0) {
					//start the game - destroy the splash screen logo
					SplashCanvas.logo = null;
					// The splash logo is released and memory is collected before startGame, so the
					// game starts with more free heap.
					System.gc();
					
					gameScreen.startGame();
					gameScreen.removeCommand(resumeCommand);
					gameScreen.addCommand(optionsCommand);
					ScreenManager.show(display, gameScreen);
				}
				else if(mainMenu.getSelectedIndex() == 1) {
					// All five players are toggled together, and each toggle also stops a clip
					// that is playing through reset.
					bgSound.toggleEnabled();
					scoreSound.toggleEnabled();
					hitSound.toggleEnabled();
					lifeSound.toggleEnabled();
					catchSound.toggleEnabled();
					gameScreen.active = true;
					ScreenManager.show(display, splashScreen);
				}
				else if(mainMenu.getSelectedIndex() == 2) {
					helpScreen.setState(1);
					helpScreen.loadLines();		//reload instructions
					helpScreen.repaint();

					ScreenManager.show(display, helpScreen);
				}
				else {	//exit
					// Exit removes Back, puts the help screen in state 2 and forces an immediate
					// repaint with serviceRepaints before the screen is shown.
					helpScreen.removeCommand(this.backCommand);
					helpScreen.setState(2);
					helpScreen.repaint();
					helpScreen.serviceRepaints();
					
					ScreenManager.show(display, helpScreen);
				}
			}
			else if(s == optionsMenu) {
				if(optionsMenu.getSelectedIndex() == 0) {
					//start the game
					gameScreen.removeCommand(resumeCommand);
					gameScreen.addCommand(optionsCommand);
					gameScreen.startGame();
					ScreenManager.show(display, gameScreen);
				}
				else if(optionsMenu.getSelectedIndex() == 1) {
					bgSound.toggleEnabled();
					scoreSound.toggleEnabled();
					hitSound.toggleEnabled();
					lifeSound.toggleEnabled();
					catchSound.toggleEnabled();
					gameScreen.active = true;
					GameCanvas.redrawHud = true;
					ScreenManager.show(display, gameScreen);
				}
				else if(optionsMenu.getSelectedIndex() == 2) {
					try {
						// Reloads the splash logo that starting a game from the main menu had set
						// to null. A load failure is ignored, and the splash is shown anyway.
						SplashCanvas.logo = Image.createImage("/MainLogo.png");
					} catch(Exception e){}
					ScreenManager.show(display, splashScreen);
				}
				else {	//exit
					helpScreen.removeCommand(this.backCommand);
					helpScreen.setState(2);
					helpScreen.repaint();
					helpScreen.serviceRepaints();					
					ScreenManager.show(display, helpScreen);
				}
			}
		}
	}

	public void startApp() {
		// Every startApp from the platform, both the first start and each resume, is forwarded to
		// ScreenManager's lifecycle object.
		ScreenManager.lifecycle.resume();
	}
}
