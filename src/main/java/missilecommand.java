/*
 * An applet that runs its startup as a state machine inside paint(), where each step advances
 * phase and calls repaint() to trigger the next. The steps are host check (0), data (1), sounds
 * unless the nosound parameter is set (2), adding the canvas and enabling the button (3), and
 * starting the game (4). A failed check moves to phase -1, which shows an error message. As the
 * canvas's GameListener, it forwards level and score to the HighBar. It also stores the best score
 * in the "bst" cookie.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class missilecommand extends Applet implements GameListener,
		ActionListener
{
	Label lmsg;
	MCCanvas c = null;
	public int phase = 0;
	Color[] cs = { Color.blue, Color.yellow };
	String[] ss = { "bg", "ink" };
	Cookies cookies;
	HighBar hb = null;

	avub verifier;

	Button newGame;
	int igl = 0;
	Panel panneaudeControl;

	public void init() {
		String s;
		// The bg and ink parameters are read as hex RGB. For example, "ff0000" gives red. If
		// parsing fails, the value is printed and the default colour is kept.
		for (int i = 0; i < 2; i++) {
			s = getParameter(ss[i]);
			if (s != null)
				try {
					cs[i] = new Color(Integer.parseInt(s, 16));
				} catch (Exception e) {
					System.out.println(s + " " + e);
				}
		}
		setBackground(cs[0]);
		setForeground(cs[1]);
		c = new MCCanvas();
		c.setBackground(new Color(0, 128, 255));
		c.sp = new SoundProvider(this);
		// The igl parameter is the starting level. A non-numeric value is ignored, which leaves it
		// at 0.
		s = getParameter("igl");
		if (s != null)
			try {
				igl = Integer.parseInt(s);
			} catch (Exception e) {
			}
		hb = new HighBar();
		hb.setBest(0);
		cookies = new Cookies();
		// If the cookie cannot be loaded or parsed, the error is ignored and the best score stays
		// at 0.
		try {
			cookies.load(this);
		} catch (Exception e) {
		}
		s = cookies.getProperty("bst");
		if (s != null)
			try {
				hb.setBest(Integer.parseInt(s));
			} catch (Exception e) {
			}
		panneaudeControl = new Panel(new BorderLayout());
		lmsg = new Label();
		lmsg.setAlignment(Label.RIGHT);

		newGame = new Button("New game");
		newGame.setActionCommand("n");
		newGame.addActionListener(this);
		// The button stays disabled until phase 3 has added the canvas to the layout.
		newGame.setEnabled(false);
		panneaudeControl.add("West", newGame);
		panneaudeControl.add("Center", lmsg);

		setLayout(new BorderLayout());
		add("North", hb);
		add("South", panneaudeControl);

		c.setGameListener(this);
		phase = 0;
		repaint();
	}

	public void stop() {
		c.sp.stop();
		c.stopThread();
	}

	public void paint(Graphics g1) {
		switch (phase) {
		case 0:
			verifier = new avub(this);
			if (verifier.verif())
				phase++;
			else
				phase = -1;
			repaint();
			break;
		case 1: // loading data
			if (loadData()) {
				phase++;
				repaint();
			}
			break;
		case 2: // loading sound
			if (getParameter("nosound") == null) {
				lmsg.setText("Loading sounds...");
				c.sp.addSound("citybonus");
				c.sp.addSound("start");
				c.sp.addSound("cityexplode");
				c.sp.addSound("missile");
				c.sp.addSound("satellite");
				c.sp.addSound("explode");
			}
			phase++;
			repaint();
			break;
		case 3: // preparing game
			lmsg.setText("@GameSite.example");
			add("Center", c);
			phase++;
			newGame.setEnabled(true);
			doLayout();
			repaint();
			break;
		case 4:
			onNewGame();
			phase++;
			repaint();
			break;
		// Phase -1 schedules one more repaint and then falls through to -2. Every later paint only
		// draws the message and schedules nothing more.
		case -1:
			repaint();
			phase = -2;
		case -2:
			g1.drawString(
					"Invalid host. Please go to http://www.gamesite.example",
					10, getSize().height / 2);
			break;
		}
	}

	public boolean loadData() {
		return true;
	}

	public void setLevel(int newLevel) {
		hb.setLevel(newLevel);
	}

	public void modifyScore(int valeur) {
		hb.setScore(valeur);
	}

	public void modifyLife(int valeur) {
	}

	public void levelFinished() {
		// Moves the HighBar up one level whenever the canvas reports that a level is finished.
		setLevel(hb.level + 1);
	}

	public void playerDies() {
		// Only when hb.updateBest() returns true is the best score written to the cookie. A failed
		// save is ignored, but the verifier is still given the score together with level+1.
		if (hb.updateBest()) {
			try {
				cookies.setProperty("bst", hb.bst + "");
				cookies.save(this);
			} catch (Exception e) {
			}
			verifier.updateBest(hb.bst, hb.level + 1);
		}
	}

	public void actionHappened(String action) {
	}

	public void onNewGame() {

		// Play is switched off before the canvas resets to start level igl. The bar is then reset
		// and set to that level.
		c.setPlay(false);
		c.newGame(igl);
		hb.newGame();
		setLevel(igl);
		repaint();
	}

	// implémentation des interfaces
	public void actionPerformed(ActionEvent e) {
		// Acts on the first character of the action command, and only 'n' is handled.
		switch (e.getActionCommand().charAt(0)) {
		case 'n':
			onNewGame(); // newgame
			break;
		}

	}
}
