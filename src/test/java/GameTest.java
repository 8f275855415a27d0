/*
 * Drives the applet through an AppletHost at 640 by 480 and paints into an offscreen image, so no
 * window is needed. start paints until phase is -1, sets it to 1 and paints on until phase reaches
 * 5. tick then plays the frames in place of the animation thread by calling onTip and counting
 * idle. Each test gets its own home folder, and so its own cookie stream.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.sound.sampled.AudioSystem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * What the game does, through missilecommand and MCCanvas as the host starts them. Each game begins
 * behind the site check, which refuses this machine.
 */
public class GameTest
{
	/**
	 * A fresh folder for each test, removed after it.
	 */
	@Rule
	public TemporaryFolder home = new TemporaryFolder();
	/**
	 * Set by the host's showDocument override as the URL, a space, then the target.
	 */
	String shown; // what the site was asked to show

	@Before
	public void keepTheCookieInTheTestsHome() {
		// This must run before host() builds the AppletHost, which reads user.home for its streams
		// folder when it is constructed; otherwise a cookie from the real home or from another
		// test would be read.
		System.setProperty("user.home", home.getRoot().getPath());
	}

	missilecommand host(String... params) {
		missilecommand a = new missilecommand();
		// The anonymous host records what the site is asked to show instead of printing it, and
		// its constructor sets itself as the applet's stub.
		new AppletHost(a, params) {
			public void showDocument(URL url, String target) {
				shown = url + " " + target;
			}
		};
		a.setSize(640, 480);
		a.init();
		return a;
	}

	/** Starts a game: phase 0 creates the verifier and refuses, then play begins behind it. */
	missilecommand start(String... params) {
		missilecommand a = host(params);
		Graphics g = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB).getGraphics();
		a.paint(g);
		assertEquals(-1, a.phase);
		a.phase = 1;
		a.c.t = new Thread(); // holds the animation thread's place: the test makes the ticks
		while (a.phase != 5)
			a.paint(g);
		return a;
	}

	/** What the animation thread does each frame. */
	static void tick(MCCanvas c, int n) {
		for (int i = 0; i < n; i++) {
			c.onTip();
			c.idle++;
		}
	}

	static void press(MCCanvas c, int modifiers, int x, int y) {
		// The modifiers pick the button and any Shift; the click count is 1 and the event is not a
		// popup trigger.
		c.mousePressed(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, modifiers, x, y, 1, false));
	}

	@Test
	public void elsewhereTheAppletOnlyShowsInvalidHost() {
		missilecommand a = host();
		Graphics g = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB).getGraphics();
		// With the site check refusing and phase left alone, the applet settles at -2 within four
		// paints, its canvas never added and the new game button disabled.
		for (int i = 0; i < 4; i++)
			a.paint(g);
		assertEquals(-2, a.phase);
		assertNull(a.c.getParent());
		assertFalse(a.newGame.isEnabled());
	}

	@Test
	public void startsWithItsPageParameters() {
		// The unparsable ink falls back to yellow; igl=2 starts at level 2, which the bar shows as
		// Wave 3 because it adds one.
		missilecommand a = start("bg=ff0000", "ink=nothex", "igl=2");
		assertEquals(Color.red, a.getBackground());
		assertEquals(Color.yellow, a.getForeground());
		BorderLayout layout = (BorderLayout) a.getLayout();
		assertSame(a.hb, layout.getLayoutComponent(BorderLayout.NORTH));
		assertSame(a.c, layout.getLayoutComponent(BorderLayout.CENTER));
		assertEquals("Score 0    Wave 3    Best 0", a.hb.getText());
		assertTrue(a.newGame.isEnabled());
		assertEquals("@GameSite.example", a.lmsg.getText());
		assertEquals(2, a.c.level);
		assertEquals(5, a.c.ncity);
		assertEquals(2, a.c.nbunker);
	}

	@Test
	public void soundsAreLoadedUnlessNosound() throws Exception {
		missilecommand a = start();
		// Six clips are loaded, and each named .au file must open as audio from the code base.
		assertEquals(6, a.c.sp.clips.size());
		for (Object name : a.c.sp.clips.keySet())
			AudioSystem.getAudioInputStream(new URL(a.getCodeBase(), name + ".au")).close();
		assertTrue(start("nosound=1").c.sp.clips.isEmpty());
	}

	@Test
	public void shotsFromEachBunkerDestroyMissilesForFiftyEach() {
		missilecommand a = start();
		MCCanvas c = a.c;
		c.m_tot = 3;
		c.addMissile(200, 200, 0, 0, true, false);
		c.addMissile(440, 200, 0, 0, true, false);
		c.addMissile(320, 50, 0, 0, true, false); // keeps the wave going
		// The press and, with the pointer moved onto the second missile, the right-arrow key each
		// take one round from a different bunker, as the two counts of 14 show.
		press(c, InputEvent.BUTTON1_MASK, 200, 200);
		c.mouseMoved(new MouseEvent(c, MouseEvent.MOUSE_MOVED, 0, 0, 440, 200, 0, false));
		c.keyPressed(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
		assertEquals(14, c.bunkers[0].munition);
		assertEquals(14, c.bunkers[1].munition);
		// 150 ticks give both shots time to explode; two missiles at 50 each make 100, shown in
		// the bar too.
		tick(c, 150);
		assertEquals(2, c.m_count);
		assertEquals(100, c.score);
		assertEquals(100, a.hb.score);
	}

	@Test
	public void plainLeftClickFiresLeftAnyOtherRightWhenReloadedAndAimedAbove() {
		MCCanvas c = start().c;
		// The first plain left press takes from bunkers[0], the second is refused while it
		// reloads, and the right button takes from bunkers[1].
		press(c, InputEvent.BUTTON1_MASK, 300, 100);
		press(c, InputEvent.BUTTON1_MASK, 300, 100); // still reloading
		press(c, InputEvent.BUTTON3_MASK, 300, 100);
		assertEquals(14, c.bunkers[0].munition);
		assertEquals(14, c.bunkers[1].munition);
		tick(c, 10);
		// Shift with the left button counts as not plain, so bunkers[1] fires; the press aimed
		// below the launch point fires nothing.
		press(c, InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK, 300, 100);
		press(c, InputEvent.BUTTON1_MASK, 300, c.groundy - 5); // below the launch point
		assertEquals(13, c.bunkers[1].munition);
		assertEquals(14, c.bunkers[0].munition);
		c.bunkers[0].touched();
		tick(c, 10);
		// With bunkers[0] touched, the plain left press takes its round from bunkers[1] instead,
		// which drops to 12.
		press(c, InputEvent.BUTTON1_MASK, 300, 100);
		assertEquals(12, c.bunkers[1].munition);
	}

	@Test
	public void explosionGrowsWhereTheShotWasAimedAndDestroysWhatStandsThere() {
		MCCanvas c = start().c;
		c.m_tot = 2;
		c.addMissile(200, 200, 0, 0, true, false);
		c.addMissile(320, 50, 0, 0, true, false); // keeps the wave going
		antimissile shot = new antimissile(c, c.bunkers[0].center, new Point(200, 200));
		c.addSprite(shot);
		// Phase 0 lasts while the shot flies to its aim point.
		while (shot.phase == 0)
			tick(c, 1);
		// On each of 28 explosion ticks the box's corner is the aim point minus the radius ir, so
		// it stays centred on 200,200.
		for (int i = 0; i < 28; i++) {
			tick(c, 1);
			assertEquals(new Point(200 - shot.ir, 200 - shot.ir), shot.pos);
		}
		assertEquals(1, c.m_count);
		assertEquals(50, c.score);
	}

	@Test
	public void explosionDestroysTheBomberForFiveHundred() {
		MCCanvas c = start().c;
		// The shot is launched 3 pixels below its target, so it explodes almost at once, with the
		// bomber placed at 290,195 within its reach.
		c.addSprite(new antimissile(c, new Point(300, 203), new Point(300, 200)));
		c.addBombarder();
		c.b.setPosition(290, 195);
		tick(c, 5);
		assertNull(c.b);
		assertEquals(500, c.score);
	}

	@Test
	public void missileReachingACityOrBunkerDestroysIt() {
		MCCanvas c = start().c;
		c.m_tot = 2;
		city target = c.cities[2];
		// Each missile falls straight down by one pixel a tick from 10 above the ground, so 15
		// ticks bring both onto their targets.
		c.addMissile(target.pos.x + 5, c.groundy - 10, 0, 1, true, false);
		c.addMissile(c.bunkers[1].pos.x + 5, c.groundy - 10, 0, 1, true, false);
		tick(c, 15);
		assertNull(c.cities[2]);
		// The destroyed city is also taken out of the sprites.
		assertFalse(c.sprites.containsValue(target));
		assertEquals(4, c.ncity);
		assertNull(c.bunkers[1]);
		assertEquals(1, c.nbunker);
	}

	@Test
	public void endOfWaveCountsBonusesAndStartsTheNextWithOneMoreCity() {
		missilecommand a = start();
		MCCanvas c = a.c;
		c.m_tot = 1;
		c.addMissile(200, 200, 0, 0, true, false);
		c.increaseScore(10000);
		c.cities[4].touched();
		press(c, InputEvent.BUTTON1_MASK, 200, 200);
		// The loop is capped at 1000 ticks, so a wave that never ends fails the assertions rather
		// than hanging.
		for (int i = 0; i < 1000 && c.level == 0; i++)
			tick(c, 1);
		// 50 for the missile, 4 cities at 1000, 14 + 15 rounds at 100
		assertEquals(10000 + 50 + 4000 + 2900, c.score);
		assertEquals(1, c.level);
		assertEquals(1, a.hb.level);
		// The next wave gives each bunker 15 more rounds on top of what it had: 14 becomes 29 and
		// 15 becomes 30.
		assertEquals(20, c.m_tot);
		assertEquals(29, c.bunkers[0].munition);
		assertEquals(30, c.bunkers[1].munition);
		// The touched city is rebuilt, flagged to blink, and the count is back to 5.
		assertTrue(c.cities[4].bclignote);
		assertEquals(5, c.ncity);
	}

	@Test
	public void gameOverPutsTheBestInTheBarTheCookieAndTheSite() throws Exception {
		missilecommand a = start();
		MCCanvas c = a.c;
		c.increaseScore(750);
		for (int i = 0; i < 5; i++)
			c.cities[i].touched();
		// Losing all five cities switches to game over at once.
		assertEquals(MCCanvas.PHASE_GAME_OVER, c.phase);
		// Play holds for 499 ticks and stops on the 500th.
		tick(c, 499);
		assertTrue(c.play);
		tick(c, 1);
		assertFalse(c.play);
		assertEquals(750, a.hb.bst);
		Cookies saved = new Cookies();
		saved.load(a);
		assertEquals("750", saved.getProperty("bst"));
		// The best and a level of 1 go to the site as a best page resolved against the document
		// base, in a new window.
		assertEquals(new URL(a.getDocumentBase(), "best?score=750&level=1") + " _blank", shown);
	}

	@Test
	public void bestSavedInTheCookieShowsAtTheNextStart() {
		missilecommand a = start();
		a.c.increaseScore(1234);
		// playerDies writes the best into the cookie under this test's home, which the second
		// start reads back.
		a.playerDies();
		assertEquals(1234, start().hb.bst);
	}

	@Test
	public void newGameRestartsAtTheFirstLevelWithScoreZero() {
		missilecommand a = start("igl=1");
		MCCanvas c = a.c;
		c.increaseScore(500);
		c.cities[0].touched();
		// Both are moved to level 3, so the reset must bring each back to igl 1, not to 0.
		c.setLevel(3);
		a.setLevel(3);
		a.actionPerformed(new ActionEvent(a.newGame, ActionEvent.ACTION_PERFORMED, "n"));
		assertEquals(1, c.level);
		assertEquals(1, a.hb.level);
		assertEquals(0, c.score);
		assertEquals(0, a.hb.score);
		assertNotNull(c.cities[0]);
		assertEquals(5, c.ncity);
	}

	@Test
	public void newGameAfterTheWindowGrewTallerHasRoomForEveryMissile() {
		missilecommand a = start();
		// The window grows to 960 high before the new game, and all 30 missiles must still be
		// placed.
		a.setSize(640, 960);
		a.doLayout();
		a.actionPerformed(new ActionEvent(a.newGame, ActionEvent.ACTION_PERFORMED, "n"));
		MCCanvas c = a.c;
		c.m_tot = 30;
		for (int i = 0; i < 30; i++)
			assertTrue(c.addMissile(320, 0, 0, 1, true, false));
	}

	@Test
	public void stopEndsTheSoundsAndTheAnimationThread() throws Exception {
		missilecommand a = start();
		a.c.t = null;
		a.c.setPlay(false);
		a.c.setPlay(true);
		Thread t = a.c.t;
		assertTrue(t.isAlive());
		a.c.sp.loop("satellite");
		a.stop();
		// After stop, the thread must end within two seconds and no background sound may be left.
		t.join(2000);
		assertFalse(t.isAlive());
		assertNull(a.c.sp.back);
	}
}
