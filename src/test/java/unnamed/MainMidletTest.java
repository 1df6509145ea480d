/*
 * Drives the game through MainMidlet's own command handler on a single headless MIDlet. Because
 * Phone keeps one instance and the tests run in name order, state carries from one test to the
 * next: sound toggled off in play6 is toggled back on within it, and play8 ends the MIDlet, so it
 * must come last. The helpers move between screens with commands and wait for the display to catch
 * up. They also hold the game timer so the test can set ticks, sprites and counters itself and
 * then check score, lives, levels, spawns and saved scores.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import Sprite.Sprite;

/** The game, played in order on one MIDlet started headless; Exit, which ends it, comes last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMidletTest {
	MainMidlet m;

	/**
	 * JUnit builds a new object per test, but Phone.start returns the same MIDlet each time.
	 */
	public MainMidletTest() throws Exception {
		m = Phone.start();
	}

	//Options on a screen, then an item of the menu it shows
	void choose(Displayable from, List menu, int index) throws Exception {
		// The menu index is selected before SELECT_COMMAND is sent, because the handler acts on
		// the current selection.
		m.commandAction(m.optionsCommand, from);
		showing(menu);
		menu.setSelectedIndex(index, true);
		m.commandAction(List.SELECT_COMMAND, menu);
	}

	void showing(Object screen) throws Exception {
		// The comparison is by identity: it waits until that exact screen object is current.
		Phone.waitFor(() -> m.display.getCurrent() == screen);
	}

	//the game, held: the test moves time and runs the sprites' updates itself
	GameCanvas newGame() throws Exception {
		choose(m.splashScreen, m.mainMenu, 0);
		showing(m.gameScreen);
		hold(m.gameScreen);
		return m.gameScreen;
	}

	//pauses the game's timer and waits out a tick that may be under way, so the test's values stay
	void hold(GameCanvas g) throws Exception {
		// The 100 ms sleep lets a timer tick that has already begun finish, so it cannot overwrite
		// the values the test sets next.
		g.paused = true;
		Thread.sleep(100);
	}

	//the game's clock set to a tick, then running on
	void runFrom(GameCanvas g, long tick) throws Exception {
		hold(g);
		// ticks is static and set while the game is held, so the timer resumes counting from
		// exactly this value.
		GameCanvas.ticks = tick;
		g.paused = false;
	}

	//a sprite fully up in its cell
	void up(Sprite s) {
		s.frame = 2;
		GameCanvas.sprites.insertSorted(s);
	}

	void whack(int cell) {
		// Cells 1 to 9 map to the number keys. updateAll then runs so the hit's effect on the
		// sprite and the counters is applied before the asserts.
		m.gameScreen.keyPressed(Canvas.KEY_NUM0 + cell);
		GameCanvas.sprites.updateAll();
	}

	@Test
	public void play0StartsAtTheSplashWithItsScreensAndSounds() throws Exception {
		showing(m.splashScreen);
		assertTrue(Phone.hasCommand(m.splashScreen, m.optionsCommand));
		assertNotNull(m.gameScreen);
		assertNotNull(m.helpScreen);
		assertNotNull(MainMidlet.bgSound);
		assertNotNull(MainMidlet.scoreSound);
		assertNotNull(MainMidlet.hitSound);
		assertNotNull(MainMidlet.lifeSound);
		assertNotNull(MainMidlet.catchSound);
	}

	@Test
	public void play1MainMenuOpensAndCancels() throws Exception {
		m.commandAction(m.optionsCommand, m.splashScreen);
		showing(m.mainMenu);
		assertEquals("Enter", m.mainMenu.getString(0));
		assertEquals("Sound On/Off", m.mainMenu.getString(1));
		assertEquals("Instructions", m.mainMenu.getString(2));
		assertEquals("Exit", m.mainMenu.getString(3));
		m.commandAction(m.cancelCommand, m.mainMenu);
		showing(m.splashScreen);
	}

	@Test
	public void play2WhackingScoresCostsAndGivesLives() throws Exception {
		GameCanvas g = newGame();
		assertEquals(1, GameCanvas.level);
		assertEquals(3, GameCanvas.lives);
		assertEquals(0, GameCanvas.score);

		// The grid starts at (18,22) with 34-pixel steps, so cell 1 is (18,22), cell 5 is (52,56)
		// and cell 9 is (86,90), numbered row by row.
		up(new Beaver(18, 22, g.width, g.height, 3, 4));
		GameCanvas.ticks = 30;		//keys do nothing yet
		whack(1);
		assertEquals(0, GameCanvas.score);

		GameCanvas.ticks = 31;
		whack(1);
		assertEquals(1, GameCanvas.score);
		assertEquals(1, GameCanvas.pirateHits);

		// Its frame is left unset, unlike the sprites passed to up, so whacking cell 2 is expected
		// to score nothing.
		GameCanvas.sprites.insertSorted(new Beaver(52, 22, g.width, g.height, 3, 4));	//not yet up
		whack(2);
		whack(3);	//an empty cell
		assertEquals(1, GameCanvas.score);
		assertEquals(3, GameCanvas.lives);

		up(new Snake(18, 56, g.width, g.height, 3, 4));
		whack(4);
		assertEquals(2, GameCanvas.lives);
		up(new LifePickup(52, 56, g.width, g.height, 3, 2));
		whack(5);
		assertEquals(3, GameCanvas.lives);

		// While gameOver is set, a whack on a raised beaver is expected to leave the score at 1.
		GameCanvas.gameOver = true;
		up(new Beaver(86, 90, g.width, g.height, 3, 4));
		whack(9);
		assertEquals(1, GameCanvas.score);
		GameCanvas.gameOver = false;
	}

	@Test
	public void play2PiratesSnakesAndLivesPopUpInTheGrid() throws Exception {
		GameCanvas g = newGame();
		GameCanvas.level = 2;		//an even level whose spawn interval does not divide 300
		g.spawnInterval = 19;
		// From 299 the clock soon reaches 300, which 19 does not divide, so the life pickup
		// expected first does not come from the regular spawn interval.
		runFrom(g, 299);
		Phone.waitFor(() -> GameCanvas.sprites.size() > 0);
		hold(g);
		Sprite life = (Sprite)GameCanvas.sprites.elementAt(0);
		assertTrue(life instanceof LifePickup);

		GameCanvas.sprites.removeAllElements();
		// 304 is 16 × 19, so the tick after 303 falls on the spawn interval and should raise a
		// beaver or a snake.
		runFrom(g, 303);
		Phone.waitFor(() -> GameCanvas.sprites.size() > 0);
		hold(g);
		Sprite s = (Sprite)GameCanvas.sprites.elementAt(0);
		assertTrue(s instanceof Beaver || s instanceof Snake);
		// Both coordinates must lie on the grid 18, 52, 86 by 22, 56, 90.
		assertEquals(0, (s.getX() - 18) % 34);
		assertTrue(s.getX() <= 86);
		assertEquals(0, (s.getY() - 22) % 34);
		assertTrue(s.getY() <= 90);
	}

	@Test
	public void play3LevelsFailUnderTargetOrGoOnFaster() throws Exception {
		GameCanvas g = newGame();
		GameCanvas.pirateHits = 16;
		// With 16 hits the game is still running past 565, which shows 16 meets the level 1
		// target. From 599 the level then ends and the hit count resets.
		runFrom(g, 563);
		Phone.waitFor(() -> GameCanvas.ticks > 565);
		assertFalse(GameCanvas.gameOver);
		runFrom(g, 599);
		Phone.waitFor(() -> GameCanvas.level == 2);
		assertEquals(19, g.spawnInterval);
		assertEquals(0, GameCanvas.pirateHits);

		g.spawnInterval = 5;
		runFrom(g, 599);
		Phone.waitFor(() -> GameCanvas.level == 3);
		// An interval already at 5 is expected to stay at 5 on the next level.
		assertEquals(5, g.spawnInterval);

		GameCanvas.pirateHits = 19;		//level 3 asks for 20
		runFrom(g, 563);
		Phone.waitFor(() -> GameCanvas.gameOver);
		hold(g);

		GameCanvas.level = 20;
		// These two checks pin the exact boundary of the level 20 target between 39 and 40.
		assertTrue(g.targetMet(40));
		assertFalse(g.targetMet(39));
	}

	@Test
	public void play4GameOverKeepsTheBetterScore() throws Exception {
		GameCanvas g = newGame();
		// ScoreStore is persistent, so each new ScoreStore reads back what earlier tests saved.
		int best = MainMidlet.scores.getBestScore();
		GameCanvas.score = best + 5;
		GameCanvas.lives = 0;
		g.paused = false;
		Phone.waitFor(() -> g.recordScore == best + 5);
		assertTrue(GameCanvas.gameOver);
		assertEquals(best + 5, new ScoreStore().getBestScore());
		final int[] saves = {0};
		// The stub counts saves made after game over, to show the score is written once per game
		// and not on each later frame.
		MainMidlet.scores = new ScoreStore() {
			public void saveScore(int level, int score) {
				saves[0]++;
			}
		};
		long over = GameCanvas.ticks;
		Phone.waitFor(() -> GameCanvas.ticks > over + 3);
		assertEquals(0, saves[0]);		//saved once a game, not on every frame
		MainMidlet.scores = new ScoreStore();

		// The lower score of the second game must leave both the stored best and recordScore at
		// best + 5.
		g.startGame();
		GameCanvas.score = best + 1;
		GameCanvas.lives = 0;
		Phone.waitFor(() -> GameCanvas.gameOver);
		assertEquals(best + 5, new ScoreStore().getBestScore());
		assertEquals(best + 5, g.recordScore);
	}

	@Test
	public void play5OptionsPauseResumeNewAndBack() throws Exception {
		GameCanvas g = newGame();
		g.paused = false;
		m.commandAction(m.optionsCommand, g);
		showing(m.optionsMenu);
		// The wait is needed because pausing follows the screen change rather than the command
		// call itself.
		Phone.waitFor(() -> g.paused);		//hidden, so paused
		m.commandAction(m.cancelCommand, m.optionsMenu);
		showing(g);
		assertTrue(g.paused);
		// While the game is paused, the resume command stands in place of options.
		assertTrue(Phone.hasCommand(g, m.resumeCommand));
		m.commandAction(m.resumeCommand, g);
		assertFalse(g.paused);
		assertTrue(Phone.hasCommand(g, m.optionsCommand));

		GameCanvas.score = 7;
		choose(g, m.optionsMenu, 0);
		showing(g);
		assertEquals(0, GameCanvas.score);
		assertEquals(3, GameCanvas.lives);

		// Index 0 of the options menu starts a new game, index 1 toggles sound and index 2 returns
		// to the splash.
		choose(g, m.optionsMenu, 2);
		showing(m.splashScreen);
		Thread splash = m.splashScreen.thread;
		// The same splash thread after pause and start shows that no second splash was created.
		m.pauseApp();
		m.startApp();		//a start after a pause shows the screen it left, not a new splash
		assertSame(splash, m.splashScreen.thread);
		assertSame(m.splashScreen, m.display.getCurrent());
	}

	@Test
	public void play6SoundTurnsAllFiveOffAndOn() throws Exception {
		choose(m.splashScreen, m.mainMenu, 1);
		showing(m.splashScreen);
		assertFalse(MainMidlet.bgSound.enabled || MainMidlet.scoreSound.enabled || MainMidlet.hitSound.enabled
				|| MainMidlet.lifeSound.enabled || MainMidlet.catchSound.enabled);
		GameCanvas g = newGame();
		g.paused = false;
		choose(g, m.optionsMenu, 1);
		showing(g);
		assertTrue(MainMidlet.bgSound.enabled && MainMidlet.scoreSound.enabled && MainMidlet.hitSound.enabled
				&& MainMidlet.lifeSound.enabled && MainMidlet.catchSound.enabled);
	}

	@Test
	public void play7InstructionsScrollAndGoBack() throws Exception {
		HelpCanvas h = m.helpScreen;
		choose(m.splashScreen, m.mainMenu, 2);
		showing(h);
		assertEquals("Instructions", h.lines[2]);
		// One scroll step is a page less one line, so one line stays in view; a second step not
		// moving shows the text fits in two pages.
		int down = h.getKeyCode(Canvas.DOWN), page = (h.visibleLines - 1) * h.lineHeight;
		h.keyPressed(down);
		assertEquals(-page, h.scrollOffset);
		h.keyPressed(down);		//no lines left below
		assertEquals(-page, h.scrollOffset);
		h.keyPressed(h.getKeyCode(Canvas.UP));
		h.keyPressed(h.getKeyCode(Canvas.UP));
		assertEquals(0, h.scrollOffset);
		m.commandAction(m.backCommand, h);
		showing(m.splashScreen);
	}

	@Test
	public void play8ExitThanksThenEnds() throws Exception {
		choose(m.splashScreen, m.mainMenu, 3);
		showing(m.helpScreen);
		// Exit shows the help canvas in state 2 before the MIDlet ends, and the wait passes once
		// MicroEmulator no longer reports this MIDlet.
		assertEquals(2, m.helpScreen.state);
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != m);
	}
}
