import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * The GameCanvas opens a canvas area to draw in.
 *
 */
public class GameCanvas3 extends Canvas implements Runnable
{
    /** Graphics which belongs to an offscreen image bounded to this canvas. */
    Graphics gOff = null;
    Graphics gScreen = null;

    /** Offscreen draw buffer. */
    Image imgOff = null;

    /** Thread to manage animation draw happens only cycle drawing. */
    protected Thread t = null;

   /** my custom listener */
   protected GameListener gl=null;

   /** Keys pressed */
   protected Vector keys;

    /** Timer used to sleep between animation frames, in milliseconds. */
    protected int wait = 25;
    Dimension last = null;
    boolean painted;
    public boolean play=false;
    public int idle;

    private int runCounter=0;
    private int activeRun=-1;
    private int currentRun;

    long startTime,endTime;
    long lw=0;
    int np=0,nw=0;

    /**
     * Animation loop. The outer loop lasts while t is set. The inner loop lasts while the run id
     * taken here still matches activeRun, so setPlay and stopThread end a run just by changing
     * activeRun.
     */
    public void run()
    {
	System.out.println("PlayHall GameThread 200501-1");
	while ( t != null ) {
	    // Not playing: poll every 300 ms instead of spinning.
	    if ( activeRun==-1 ) {
		Thread.yield();
		try { Thread.sleep(300); } catch (Exception e)  {  }
		continue;
	    }
	    currentRun=activeRun;
	    // loop in game loop
	    while (currentRun==activeRun ) {
		startTime = System.currentTimeMillis();

		// Tip
		onTip();
		// idle counts ticks since setPlay(true) reset it to 0; subclasses time their events on it.
		idle++;

		// make animation
		try {
		    // Request a repaint only once the previous frame has been painted; otherwise count the
		    // skipped frame in nw.
		    if (painted) {
			// time to draw !
			np++;
			painted=false;
			repaint();

		    } else {
			nw++;
		    }

		    // wait for next updates
		    endTime = System.currentTimeMillis();
		    lw = endTime - startTime;
		    // Sleep for what is left of the frame: with wait=30 and a 20 ms tick, lw is 10, raised
		    // to 18 below. A tick longer than wait skips the sleep.
		    lw=wait-lw;
		    if ( lw>0 ) {
			if (lw<18) lw=18; // to be shure we let a chance to main loop to wakeup !
			try {
			    Thread.sleep(lw);
			} catch (Exception e)  {   }
		    }
		} catch (Exception e) {
		    System.out.println("Game canvas thread error "+e);
		    return;
		}
	    }
	    // current run has changed
	    System.out.println("np="+np+",nw="+nw);
	}
    }

    /**
     * Constructor: construct a new instance of Canvas.
     */
    public GameCanvas3() {
	super();
	keys = new Vector(10);
	last=null;
	painted=true;
    }

    public void setGameListener(GameListener gl) { this.gl=gl; }
    public GameListener getGameListener() { return gl; }

    /**
     * Clearing t ends the outer loop; activeRun=-1 ends the inner one.
     */
    public void stopThread() {
	this.activeRun=-1;
	t=null;
    }
    /**
     * Set the delay between frames in milliseconds.
     */
    public synchronized void setWait( int wait ) {
	this.wait = wait;
    }

    /**
     * ask to play or stop
     */
    public synchronized void setPlay(boolean play) {
	// Repeating the current state is a no-op, so idle and the run id change only on a real
	// transition.
	if ( this.play==play ) return;
	this.play=play;
	if ( this.play ) {
	    idle = 0;
	    // Each start takes a new run id, so a stop followed by a start between two ticks still
	    // makes the running loop restart.
	    activeRun=runCounter++;
	    if ( t == null ) {
		t = new Thread( this );
		t.start();
	    }
	    // Lets the first tick of the new run repaint at once.
	    painted=true;
	} else
	    activeRun=-1;
    }

    /**
    * game forecast task
    */
    protected void onTip() {
    }

    /**
     * Paint is called by the first repaint after the component is initialized.
     */
    public void paint( Graphics g ) {
	// create the offscreen buffer once
	if ( imgOff == null || last==null) {
	    // The buffer keeps the size read here; it is rebuilt only while imgOff or last is null.
	    last = getSize();
	    imgOff = createImage( last.width, last.height );
	    gOff = imgOff.getGraphics();
	    gScreen=g;
	}

	// All other times, update can be called directly.
	update( g );

    }

    /**
     * Draw the next frame in animation and copy it to the screen.
     */
    public void update( Graphics g ) {
	// Nothing to draw until paint has created the buffer.
	if ( g==null || imgOff == null || last==null ) return;
	// draw off in a subclass
	drawOff();

	// copy off image to screen
	g.drawImage( imgOff, 0, 0, this );

	// Allows the animation thread to request the next frame.
	painted=true;
    }

    /**
     * Draw in offscreen
     */
    public void drawOff() {
    }

    protected void addKey(KeyEvent ke) {
	 keys.addElement(ke);
    }

    /**
     * Returns the oldest queued key, or null when the queue is empty.
     */
    protected KeyEvent getKey() {
	try {
	    KeyEvent ke=null;
	    if (!keys.isEmpty()) {
		 ke=(KeyEvent)keys.elementAt(0);
		 keys.removeElementAt(0);
	    }
	    return ke;
	 } catch (Exception e) {	 }
	return null;
    }
    public void flushKeys()  {
	  keys.removeAllElements();
     }

}
