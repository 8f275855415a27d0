/*
 * Keeps the game's properties in the host's stream named cookies. load reads them from that stream
 * and closes it, and save writes them all into a byte buffer and hands the host a fresh stream
 * over those bytes.
 */
import java.applet.Applet;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The game's cookie: properties kept in the host's stream "cookies".
 */
public class Cookies extends Properties
{
	public void load(Applet applet) throws IOException {
	InputStream in = applet.getAppletContext().getStream("cookies");
	// A host with no such stream yet returns null, which becomes an IOException here.
	if (in == null) throw new IOException("no cookie yet");
	try {
		load(in);
	} finally {
		in.close();
	}
	}

	public void save(Applet applet) throws IOException {
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	store(out, null);
	applet.getAppletContext().setStream("cookies", new ByteArrayInputStream(out.toByteArray()));
	}
}
