import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 *
 * Missile Command : classic game with sprites
 *
 */
public class MCCanvas extends SpriteCanvas3 implements MouseListener, KeyListener,MouseMotionListener,SpriteMessageListener
{
	// game phase
	public static final int PHASE_INIT = 0;
	public static final int PHASE_JOUE=1;
	public static final int PHASE_GAME_OVER = 3;
	public static final int PHASE_END_LEVEL = 4;

	/** level and phase management */
	public int level = 0; // level number
	int phase; // current game phase
	int score; // current score of player
	/**
	 * Static, so sprite names built from it stay distinct for the whole program run.
	 */
	public static int ids = 0; // to identify id sprites

	/** cities  */
	int csep; // cities separator
	int cborder = 50; // border after city 0 and cn-1
	public int MSG_GAMEOVER, MSG_NEWLEVEL; // level messages
	public int iw = 0; // display message time
	public int ncity;
       
	/** bunkers management */
	public int nbunker;

	/** various */
	SoundProvider sp;

	/** missiles management */
	public int m_set=0; // missile per group
	public int m_idle; // frequency for missiles vague in thinkin loops
	public int m_tot; // total of missiles
	public int m_count; // number of missiles exploded
	public int m_shot; // number of missiles
	public double m_dedouble; // risk of double group missiles

	/** decors management */
	int groundy;
	bunker[] bunkers; // two bunkers, one at left, one at right
	int bunker_recharge;
	city[] cities; // 5 cities
	int[] lastmun; // last munition of bunker 1 and 2

	/** others objects */
	bombarder b=null; // bombarder of level 5

	int scorecity;
	int bombarder_idle;
	int MAX_MISSILE;
	//
	boolean[] m_bfree=null; // to know if element is free
	/**
	 * Missile slot ne owns last.height-10 consecutive entries starting at pbGetIndice(ne).
	 */
	int[] m_xs=null; // x coordinates, one block per missile
	int[] m_ys=null; // y coordinates, one block per missile
	int sat_idle;
	int n_sat;

	Color skycolor=new Color(170);
	Point lastmousepos=new Point(0,0);

	/**
	 * Constructor: construct a new instance of Canvas.
	 */
	public MCCanvas() {
	super();
	addMouseListener( this );
	addMouseMotionListener( this );
	addKeyListener( this );
	setWait(30); // 30 ms between frames
	setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
	bunkers=new bunker[2];
	lastmun=new int[2];
	cities=new city[5];
	}

	/* methods  */
	public void newGame(int start_level) {
		// Local copy, so the loop can advance it while this.cborder stays the base that setLevel
		// uses to rebuild a city.
		int cborder=this.cborder;
		setPlay(false);
		score=0;
		last=getSize();
		// Width 640 gives (640-100-24)/4=129: cities at
		// 50,179,308,437,566, the last ending at 590, 50 px from the edge.
		csep=(last.width-this.cborder*2-city.bw*3)/4;
		groundy=last.height-10; // 10 is the ground height
		lastmun[0]=lastmun[1]=0; // no additional munition at level 0
		// The trail buffers are made at the first game; initSprites remakes them when the height changes.
		if ( m_bfree==null ) pbInit();
		for(int i=0; i<5; i++) {
			cities[i]=new city(this,i,cborder);
			cborder+=csep;
       	}
		bunkers[0]=new bunker(this,0,10);
		bunkers[1]=new bunker(this,1,last.width-bunker.bw-10);
		scorecity=10000;
		bunker_recharge=18; // recharge time in loops
		// setLevel ends by starting play.
		setLevel(start_level);
	}

	/**
	* This method is called at initNewGame, and after each finished level
	*/
	public void setLevel(int level) {
	setPlay(false);
	this.level=level;
	idle=0; // number of loops since the beginning
	ncity=5;
	if ( this.level==3 )
		bunker_recharge=14; // recharge time in loops
	if ( this.level==7 )
		bunker_recharge=10;

	// interval between premier groupe, start to 100, accelerate
	m_idle=100-this.level*10;
	if ( m_idle<40 ) m_idle=40;

	// interval between satellites
	sat_idle=600-this.level*50;
	if ( sat_idle<100 ) sat_idle=100;

	// interval between bombarders
	bombarder_idle=1200-this.level*100;
	if ( bombarder_idle<500 ) bombarder_idle=500;

	b=null;

	// missile per group
	m_set=level/2+2;
	if ( m_set>5 ) m_set=5;

	// missiles number
	m_tot=10+this.level*10;

	// initialize number of missiles and number of missiles exploded
	m_count=m_shot=0;

	// double missile group possibility
	m_dedouble=0.1+(this.level/20.0);
	if ( m_dedouble>0.5 ) m_dedouble=0.5;

	// one more city ?
	if ( score>scorecity ) {
		scorecity+=10000;
		int cpos=0;
		// search first empty spot
		while (cpos<5 && cities[cpos]!=null) cpos++;
		if ( cpos<5 ) {
			// the new city blinks for a while
			cities[cpos]=new city(this,cpos,cborder+cpos*csep);
			cities[cpos].bclignote=true;
			}
	}

	// be shure about the focus to play
	requestFocus();

	// to be shure we recreat all sprites
	initSprites();
	}

	public void initSprites() {

	setPlay(false);
	phase = PHASE_INIT;
	last=getSize();
	removeSprites();
	sp.play("start");

	// let a chance to get ready
	addSprite(new SpriteMessage(this,100,"WAVE "+(level+1),-1,last.height/2,-1));

	// place cities
	ncity=0;
	for(int i=0; i<5; i++) {
		if ( cities[i]==null ) continue;
		cities[i].initLevel();
		addSprite(cities[i]);
		ncity++;
	}

	// bunkers management
	nbunker=0;
	for(int i=0; i<2; i++) {
		if ( bunkers[i]==null ) continue;
		// 15 plus the munition left at the end of the previous level.
		bunkers[i].setMunition(15+lastmun[i]);
		addSprite(bunkers[i]);
		nbunker++;
	}
	if ( m_xs.length!=30*(last.height-10) ) pbInit(); else pbFreeAll();
	n_sat=0;
	phase = PHASE_JOUE;
	setPlay(true);
	}

	/**
	* called to be shure the city is no more displayed without affecting repaint
	*/
	public void hideCity(city c) {
	// Empties the slot so the next level neither re-adds nor counts this city.
	cities[c.id]=null;
	}

	public void messageRemoved(SpriteMessage sp,int type) {
	switch(type) {
		// Type 1 is the GAME OVER message added by cityExplodes.
		case 1: // game over message
			setPlay(false);
			getGameListener().playerDies();
			break;
		}
	}

	/**
	* generate a new group - called by thinking
	*/
	public void vagueMissiles() {

	int i,x;
	float dx;
	boolean retour=true;

	// Stops as soon as addMissile refuses, either from the level quota or from having no free
	// slot.
	for(i=0; i<m_set && retour; i++) {
		// missile start from somewhere
		dx=0;
		// Start x lies in [30, width-30).
		x=30+(int)(Math.random()*(last.width-60));
		
		// destination vary - no influence if x is random for start and finish
		// have the same directions (more missiles fall left-right and right-left)
		if ( x<80 ) dx=0.2f+(float)Math.random();
		if ( x>last.width-80 ) dx=-(float)(0.2f+Math.random());
		if ( dx==0 ) dx=(float)(1.2-Math.random()*2.4);
		retour=addMissile(x,-(int)(Math.random()*10), dx, -1, true, level>2);
		}

	}

	/**
	 * Add a missile to the game and to the display
	 * called by addBombarder for bombarder bombs
	 */
	public boolean addMissile(int x, int y, float dx, float dy, boolean traine, boolean dedouble) {
		// Satellite and bomber missiles also count against m_tot.
		if ( m_shot>=m_tot ) return false;
		int ncm=pbGetFree();
		if ( ncm==-1 ) return false;
		// pbGetFree does not reserve the slot; it stays free until pbAlloc is called with it.
		addSprite(new missile(this,x,y, dx, dy, traine, ncm, dedouble));
		m_shot++;
		return true;
	}

	/**
	 * add one SATELLITE only.
	 */
	public void addSatellite() {
	float dx, dy;
	int cpos=-1,i=0,x;

	// Only the first of several overlapping satellites starts the sound loop; missileExplodes
	// stops it when n_sat is back at 0.
	if ( n_sat==0 ) sp.loop("satellite");
	n_sat++;

	// Up to level+1 random tries to aim at a standing city; failing that, start in the middle half
	// of the screen.
	while ( cpos==-1 && i<1+level) {
		cpos=(int)(Math.random()*5);
		if ( cities[cpos]==null ) cpos=-1;
		i++;
		}
	if ( cpos!=-1 ) {
		x=(int)(cities[cpos].pos.x-10+Math.random()*20);
		dx=(float)(0.5f-Math.random());
	} else {
		x=last.width/4+(int)(Math.random()*(last.width/2));
		dx=(float)(1-Math.random()*2);
	}
	// 1 at level 0, 1.3 at level 1, capped at 1.5 from level 2.
	dy=1+level*0.3f;
	if ( dy>1.5f) dy=1.5f;
	if ( !addMissile(x,-(int)(Math.random()*10), dx, dy, false, false) ) {
		// no missile, so none will explode to count this satellite down
		n_sat--;
		if (n_sat==0) sp.stopBack();
		}
	}

	public void missileGroundTouched(missile m) {
		for(int i=0; i<2; i++) {
			if ( bunkers[i]==null ) continue;
			// A hit counts when x lies in [pos.x, pos.x+width) of a bunker or city.
			if ( m.pos.x>=bunkers[i].pos.x &&
				 m.pos.x<bunkers[i].pos.x+bunkers[i].dim.width ) {
					bunkers[i].touched();
			}
		}
		for(int i=0; i<5; i++) {
			if ( cities[i]==null ) continue;
			if ( m.pos.x>=cities[i].pos.x &&
				 m.pos.x<cities[i].pos.x+cities[i].dim.width ) {
					cities[i].touched();
			}
		}
	}

	// add a bombarder if none is flying
	public void addBombarder() {
	// Only one bomber at a time; bombarder.remove clears b.
	if ( b!=null ) return;
	b=new bombarder(this);
	addSprite(b);
	}

	public void missileExplodes(missile m) {
	int bonus=0;
	m_count++;
	// Only addSatellite creates missiles with traine false.
	if ( !m.traine ) {
		// missile spawn by a satellite
		n_sat--;
		if (n_sat==0) sp.stopBack();
		}
	// On the last explosion, cities show their bonus 20 ticks apart: 0, 20, 40...
	if ( m_count==m_tot ) {
		// end of level
		phase=PHASE_END_LEVEL;
		if ( b!=null ) b.remove();
		for(int i=0; i<5; i++) {
			if ( cities[i]==null ) continue;
			cities[i].showBonus(bonus);
			bonus+=20;
			}
		sp.stopBack();
		}
	}

	public void cityExplodes() {
	ncity--;
	if ( ncity<=0 ) {
		// game over
		phase=PHASE_GAME_OVER;
		removeSprites(); // remove all old sprites
		addSprite(new SpriteMessage(this,500,"GAME OVER",-1,last.height/2,1,this));
		}
	}

	/**
	 * ncity is reused as a countdown of cities still showing their bonus; after the last one, each
	 * bunker saves its munition and starts counting it down.
	 */
	public void cityShowedBonus() {
	ncity--;
	if ( ncity<=0 ) {
		if ( bunkers[0]!=null ) {
			lastmun[0]=bunkers[0].munition;
			bunkers[0].showBonus();
		}
		if ( bunkers[1]!=null ) {
			lastmun[1]=bunkers[1].munition;
			bunkers[1].showBonus();
		}
	}
	}

	/** remove a dead bunker */
	public void removeBunker(bunker b, boolean destroyed) {
	// A bunker hit by a missile loses its slot and its carry-over; one that finished its count
	// keeps both for the next level.
	if ( destroyed ) {
		bunkers[b.id]=null;
		lastmun[b.id]=0;
		}
	removeSprite(b.getName());
	// nbunker reaching 0 in PHASE_END_LEVEL starts the next level.
	nbunker--;
	}

	/** add score */
	public void increaseScore(int scoreadd) {
	score+=scoreadd;
	gl.modifyScore(score); // log to upper game
	}

	/******************** Pseudo malloc ************************/
	protected void pbInit() {
	// 30 missile slots, each holding up to height-10 trail points.
	m_bfree=new boolean[30]; // missiles
	m_xs=new int[30*(last.height-10)];
	m_ys=new int[30*(last.height-10)];
	pbFreeAll();
	}
	public int pbGetFree() {
	for(int i=0; i<30; i++)
		if ( m_bfree[i] ) return i;
	return -1;
	}
	public void pbAlloc(int ne) { // remove from list
	m_bfree[ne]=false;
	}
	public void pbFree(int ne) { // add to list
	m_bfree[ne]=true;
	}
	public void pbFreeAll() { // when end of level
	for(int i=0; i<30; i++)
		m_bfree[i]=true;
	}

	/** points for drawing are separate x and y arrays */
	public int pbGetIndice(int ne) {
	// Height 480: slot 2 starts at index 940.
	return ne*(last.height-10); // 10 is the floor
	}

	public void drawBackOff() {
	gOff.setColor(skycolor);
	gOff.fillRect(0,0,last.width,last.height-10);
	gOff.setColor(Color.lightGray);
	gOff.fillRect(0,last.height-10,last.width,10);
	}

	public void onBeforeSprites() {
	switch( phase) {
	case PHASE_JOUE:
		// more missiles ?
		if ( m_shot>=m_tot ) return;

		// group of missiles here
		if ( idle%m_idle==0 ) vagueMissiles();

		// satellite missiles here
		if ( idle>0 && level>0 && idle%sat_idle==0 ) addSatellite();
		if ( idle>0 && level>3 && idle%bombarder_idle==0 ) addBombarder();
		break;
	case PHASE_END_LEVEL:
		// waiting for end of all travels
		if ( nbunker==0 ) {
			getGameListener().levelFinished();
			setLevel(level+1);
		}
		break;
	}
	}

	/* interface implementation */
	/** mouse management */
	public void mousePressed(MouseEvent e) {
	if ( phase!=PHASE_JOUE ) return;
	// Exact equality: only a plain left click without modifiers uses the left bunker. Any other
	// click, or a left click once that bunker is gone, fires from the right bunker.
	if ( e.getModifiers()==InputEvent.BUTTON1_MASK && bunkers[0]!=null )
		bunkers[0].fire(e.getPoint());
	else
		if ( bunkers[1]!=null ) bunkers[1].fire(e.getPoint());
	}

	public void mouseExited(MouseEvent arg0) { }

	public void mouseEntered(MouseEvent e) { }

	public void mouseClicked(MouseEvent e) {  }

	public void mouseReleased(MouseEvent e) { }

	public void keyPressed(KeyEvent ke) {
	if ( phase!=PHASE_JOUE ) return;
	switch(ke.getKeyCode()) {
		case KeyEvent.VK_LEFT:
			if ( bunkers[0]!=null )
				bunkers[0].fire(new Point(lastmousepos));
			break;
		case KeyEvent.VK_RIGHT:
			if ( bunkers[1]!=null )
				bunkers[1].fire(new Point(lastmousepos));
			break;
		}
	}

	public void keyReleased(KeyEvent arg0) { }

	public void keyTyped(KeyEvent arg0) { }

	public void mouseDragged(MouseEvent arg0) { }

	public void mouseMoved(MouseEvent arg0) {
	lastmousepos.setLocation(arg0.getPoint());
	}
}
