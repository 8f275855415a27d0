/**
 * Told when a SpriteMessage has been shown for its time and removed.
 */
public interface SpriteMessageListener
{
	public void messageRemoved(SpriteMessage sp, int type);
}
