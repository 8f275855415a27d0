import java.util.Hashtable;

/**
 * A GameCanvas3 that makes its sprites think, move and draw.
 */
public class SpriteCanvas3 extends GameCanvas3
{
	/** The sprites keyed by name. */
	public Hashtable sprites = new Hashtable();

	public void addSprite(Sprite s) {
	sprites.put(s.getName(), s);
	}

	public void removeSprite(String name) {
	sprites.remove(name);
	}

	public void removeSprites() {
	sprites.clear();
	}

	/**
	 * One tick: onBeforeSprites, then each sprite thinks and moves by its step. A sprite added
	 * during the tick waits for the next one; one removed during it is skipped.
	 */
	protected void onTip() {
	onBeforeSprites();
	Object[] all = sprites.values().toArray();
	for (int i = 0; i < all.length; i++) {
		Sprite s = (Sprite) all[i];
		if (sprites.get(s.getName()) != s) continue;
		s.think();
		s.fx += s.pasx;
		s.fy += s.pasy;
		s.pos.setLocation((int) Math.floor(s.fx), (int) Math.floor(s.fy));
	}
	}

	public void onBeforeSprites() {
	}

	/**
	 * Draw the background, then each sprite, in the offscreen image.
	 */
	public void drawOff() {
	drawBackOff();
	Object[] all = sprites.values().toArray();
	for (int i = 0; i < all.length; i++)
		((Sprite) all[i]).draw(gOff);
	}

	public void drawBackOff() {
	}
}
