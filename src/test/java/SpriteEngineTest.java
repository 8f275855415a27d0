/*
 * Exercises the sprite engine on a bare SpriteCanvas3 with no applet: how steps below a pixel add
 * up, when two boxes touch, and how a message times out.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics;

import org.junit.Test;

public class SpriteEngineTest
{
	/**
	 * A sprite that neither thinks nor draws, so only position and size matter.
	 */
	static class Box extends Sprite {
		Box(String name, int x, int y, int width, int height) {
			super(name);
			setPosition(x, y);
			setDimension(width, height);
		}

		public void think() {
		}

		public void draw(Graphics g) {
		}
	}

	@Test
	public void stepsBelowAPixelAddUpAndSetPositionDropsThem() {
		SpriteCanvas3 c = new SpriteCanvas3();
		Box b = new Box("b", 10, 10, 2, 2);
		b.pasy = 0.4f;
		c.addSprite(b);
		// fy goes from 10 to 10.4 and then 10.8, which floors to 10; the third tick gives 11.2, so
		// pos.y reaches 11.
		c.onTip();
		c.onTip();
		assertEquals(10, b.pos.y);
		c.onTip();
		assertEquals(11, b.pos.y);
		// setPosition resets fy to 0 and drops the 0.2 fraction, so the next tick gives 0.4, which
		// floors to 0.
		b.setPosition(0, 0);
		c.onTip();
		assertEquals(0, b.pos.y);
	}

	@Test
	public void boxesTouchOnlyWhenTheyOverlap() {
		Box a = new Box("a", 0, 0, 10, 10);
		assertTrue(a.touch(new Box("over", 9, 9, 5, 5)));
		assertTrue(a.touch(new Box("inside", 4, 4, 2, 2)));
		// Edges that only meet at x 10 or y 10 do not count, because each test is a strict
		// less-than.
		assertFalse(a.touch(new Box("right", 10, 0, 5, 5)));
		assertFalse(a.touch(new Box("below", 0, 10, 5, 5)));
	}

	@Test
	public void messageRemovesItselfAfterItsTicksAndTellsItsListener() {
		SpriteCanvas3 c = new SpriteCanvas3();
		final SpriteMessage[] told = new SpriteMessage[1];
		final int[] type = new int[1];
		SpriteMessage m = new SpriteMessage(c, 3, "GAME OVER", -1, 100, 1, (sp, t) -> {
			told[0] = sp;
			type[0] = t;
		});
		c.addSprite(m);
		// ticks counts 3 down to 2 and then 1; the third tick reaches 0, removes the message and
		// tells the listener.
		c.onTip();
		c.onTip();
		assertSame(m, c.sprites.get(m.getName()));
		assertNull(told[0]);
		c.onTip();
		assertNull(c.sprites.get(m.getName()));
		assertSame(m, told[0]);
		assertEquals(1, type[0]);
	}
}
