/*
 * Stand-in for the web browser with its Java plug-in, which hosts the applet. It is not a
 * browser: it creates the applet, gives it its page parameters, a code and document base (the
 * folder of the applet's classes), audio clips and streams, and shows it in a window.
 *
 *   java -cp target/classes AppletHost missilecommand [name=value ...]
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppletHost implements AppletStub, AppletContext
{
	Applet applet;
	Map<String, String> params = new HashMap<>();
	URL base;
	/** Streams (the cookie) are kept here, one file a key, so they outlive the run. */
	File streams = new File(System.getProperty("user.home"), ".applethost");

	public static void main(String[] args) throws Exception {
		Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		new AppletHost(applet, Arrays.copyOfRange(args, 1, args.length));
		applet.init();
		Frame frame = new Frame(args[0]);
		frame.add(applet);
		frame.setSize(640, 480);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		frame.setVisible(true);
		applet.start();
	}

	/** Hosts the applet with the given name=value page parameters. */
	public AppletHost(Applet applet, String... params) {
		this.applet = applet;
		for (String param : params) {
			String[] nameValue = param.split("=", 2);
			this.params.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
		}
		base = applet.getClass().getProtectionDomain().getCodeSource().getLocation();
		applet.setStub(this);
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return base;
	}

	public URL getCodeBase() {
		return base;
	}

	public String getParameter(String name) {
		return params.get(name);
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
	}

	public AudioClip getAudioClip(URL url) {
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(Collections.singletonList(applet));
	}

	public void showDocument(URL url) {
		showDocument(url, "_self");
	}

	public void showDocument(URL url, String target) {
		System.out.println("showDocument " + url + " in " + target);
	}

	public void showStatus(String status) {
		System.out.println("status: " + status);
	}

	public void setStream(String key, InputStream stream) throws IOException {
		streams.mkdirs();
		Files.copy(stream, new File(streams, key).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public InputStream getStream(String key) {
		try {
			return new FileInputStream(new File(streams, key));
		} catch (IOException e) {
			return null;
		}
	}

	public Iterator<String> getStreamKeys() {
		String[] keys = streams.list();
		return Arrays.asList(keys == null ? new String[0] : keys).iterator();
	}
}
