import java.applet.Applet;
import java.applet.AudioClip;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The game's sounds: the applet's audio clips, by name. A name never added plays nothing.
 */
public class SoundProvider
{
	Applet applet;
	Hashtable clips = new Hashtable();
	AudioClip back = null; // the looping background sound

	public SoundProvider(Applet applet) {
	this.applet = applet;
	}

	/** Loads name.au from the applet's code base. */
	public void addSound(String name) {
	AudioClip clip = applet.getAudioClip(applet.getCodeBase(), name + ".au");
	if (clip != null) clips.put(name, clip);
	}

	public void play(String name) {
	AudioClip clip = (AudioClip) clips.get(name);
	if (clip != null) clip.play();
	}

	/** Loops the clip as the background sound, in place of the one before. */
	public void loop(String name) {
	stopBack();
	back = (AudioClip) clips.get(name);
	if (back != null) back.loop();
	}

	public void stopBack() {
	if (back != null) back.stop();
	back = null;
	}

	/** Stops every sound, when the applet stops. */
	public void stop() {
	for (Enumeration e = clips.elements(); e.hasMoreElements();)
		((AudioClip) e.nextElement()).stop();
	back = null;
	}
}
