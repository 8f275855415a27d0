import java.awt.Graphics;

/**
 * A text shown on a SpriteCanvas3 for a number of ticks, then removed. Its listener, if any, is
 * then told with the message's type.
 */
public class SpriteMessage extends Sprite
{
	static int ids = 0; // to give each message its own name
	SpriteCanvas3 c;
	int ticks;
	String text;
	int type;
	SpriteMessageListener listener;

	public SpriteMessage(SpriteCanvas3 c, int ticks, String text, int x, int y, int type) {
	this(c, ticks, text, x, y, type, null);
	}

	/** An x of -1 centres the text across the canvas. */
	public SpriteMessage(SpriteCanvas3 c, int ticks, String text, int x, int y, int type,
			SpriteMessageListener listener) {
	super("msg" + (ids++));
	this.c = c;
	this.ticks = ticks;
	this.text = text;
	this.type = type;
	this.listener = listener;
	setPosition(x, y);
	}

	public void think() {
	if (--ticks > 0) return;
	c.removeSprite(getName());
	if (listener != null) listener.messageRemoved(this, type);
	}

	public void draw(Graphics g) {
	int x = pos.x;
	if (x == -1) x = (c.getSize().width - g.getFontMetrics().stringWidth(text)) / 2;
	g.setColor(c.getForeground());
	g.drawString(text, x, pos.y);
	}
}
