import java.applet.Applet;
import java.net.URL;

/**
 * The site check: the game plays only on pages from gamesite.example. It also reports a new best
 * score to the site.
 */
public class avub
{
	Applet applet;

	public avub(Applet applet) {
	this.applet = applet;
	}

	/** True only when the page comes from gamesite.example or a host under it. */
	public boolean verif() {
	try {
		String host = applet.getDocumentBase().getHost().toLowerCase();
		return host.equals("gamesite.example") || host.endsWith(".gamesite.example");
	} catch (Exception e) {
		return false;
	}
	}

	/** Asks the host to show the site's best page in a new window. */
	public void updateBest(int best, int level) {
	try {
		URL url = new URL(applet.getDocumentBase(), "best?score=" + best + "&level=" + level);
		applet.getAppletContext().showDocument(url, "_blank");
	} catch (Exception e) {
	}
	}
}
