/*
 * Checks rules that need no running game: the site check on several pages, when the best score
 * changes, and that sound names never added do nothing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.net.URL;

import org.junit.Test;

public class RulesTest
{
	/**
	 * The Applet has no stub; only getDocumentBase is given, which is all verif reads.
	 */
	static boolean siteCheck(String page) throws Exception {
		final URL base = new URL(page);
		return new avub(new Applet() {
			public URL getDocumentBase() {
				return base;
			}
		}).verif();
	}

	@Test
	public void siteCheckPassesOnlyPagesFromTheGameSite() throws Exception {
		assertTrue(siteCheck("http://www.gamesite.example/games/mc.html"));
		assertTrue(siteCheck("http://gamesite.example/"));
		assertFalse(siteCheck("file:/home/player/classes/"));
		assertFalse(siteCheck("http://localhost/games/"));
		// A host that merely ends in the name without the dot, or adds a suffix after it, fails.
		assertFalse(siteCheck("http://evilgamesite.example/"));
		assertFalse(siteCheck("http://gamesite.example.other.test/"));
	}

	@Test
	public void bestChangesOnlyOnAHigherScore() {
		HighBar hb = new HighBar();
		hb.setBest(100);
		hb.setScore(100);
		assertFalse(hb.updateBest());
		hb.setScore(101);
		assertTrue(hb.updateBest());
		assertEquals(101, hb.bst);
		// A score equal to the best again returns false.
		assertFalse(hb.updateBest());
	}

	@Test
	public void soundNeverAddedDoesNothing() {
		SoundProvider sp = new SoundProvider(new Applet());
		sp.play("explode");
		sp.loop("satellite");
		sp.stopBack();
		// With no clips, each lookup finds nothing and returns quietly.
		sp.stop();
	}
}
