import java.awt.Label;

/**
 * The bar above the game: score, wave and best score.
 */
public class HighBar extends Label
{
	int score;
	public int level;
	public int bst;

	public HighBar() {
	super("", Label.CENTER);
	showScores();
	}

	public void setScore(int score) {
	this.score = score;
	showScores();
	}

	public void setLevel(int level) {
	this.level = level;
	showScores();
	}

	public void setBest(int bst) {
	this.bst = bst;
	showScores();
	}

	public void newGame() {
	setScore(0);
	}

	/** When the score beats the best, it becomes the best and this returns true. */
	public boolean updateBest() {
	if (score <= bst) return false;
	setBest(score);
	return true;
	}

	void showScores() {
	setText("Score " + score + "    Wave " + (level + 1) + "    Best " + bst);
	}
}
