package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
	@Test
	public void startsAtTheSplashWithItsScreensAndSounds() throws Exception {
		MainMidlet m = Phone.start();
		Phone.waitFor(() -> m.display.getCurrent() == m.splashScreen);
		assertTrue(Phone.hasCommand(m.splashScreen, m.optionsCommand));
		assertNotNull(m.gameScreen);
		assertNotNull(m.helpScreen);
		assertNotNull(MainMidlet.bgSound);
		assertNotNull(MainMidlet.scoreSound);
		assertNotNull(MainMidlet.hitSound);
		assertNotNull(MainMidlet.lifeSound);
		assertNotNull(MainMidlet.catchSound);
	}
}
