/**
 * Told by the game canvas of what the player's game does.
 */
public interface GameListener
{
	public void modifyScore(int valeur);

	public void levelFinished();

	public void playerDies();
}
