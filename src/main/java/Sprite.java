import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Something drawn on a SpriteCanvas3 that thinks and moves by pasx, pasy each tick.
 */
public abstract class Sprite
{
	String name;
	public Point pos = new Point(0, 0);
	public Dimension dim = new Dimension(0, 0);
	/** step per tick */
	public float pasx, pasy;
	/** Exact position: steps below one pixel add up here between ticks. */
	float fx, fy;

	public Sprite(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPosition(int x, int y) {
		pos.setLocation(x, y);
		fx = x;
		fy = y;
	}

	public void setDimension(int width, int height) {
		dim.setSize(width, height);
	}

	/** True when the two boxes overlap. */
	public boolean touch(Sprite s) {
		return pos.x < s.pos.x + s.dim.width && s.pos.x < pos.x + dim.width
				&& pos.y < s.pos.y + s.dim.height && s.pos.y < pos.y + dim.height;
	}

	public abstract void think();

	public abstract void draw(Graphics g);
}
