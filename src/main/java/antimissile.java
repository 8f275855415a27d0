/*
 * The player's counter-missile travels from a bunker toward the clicked point, then grows into a
 * blast that destroys what it touches. Each step, think advances through three phases: rise until
 * the goal height is reached, widen the blast for rbut steps, then remove the sprite.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Enumeration;

/**
 * Le missile du joueur
 *
 */
public class antimissile extends Sprite
{
	MCCanvas c;

	// current working parameters
	public int rbut=30; // larger
	int PHASE_MONTE, PHASE_CHAMPIGNON, PHASE_FIN;
	int phase;
	int ir=0; // to maintain a rate
	Point goal;
	// to animate fire
	int im;
	int []ims={30,35,40,45};

	public antimissile(MCCanvas c, Point from, Point goal) {
	super("mi"+(MCCanvas.ids++));
	this.c=c;
	this.goal=goal;
	setDimension(2,2);
	setPosition(from.x,from.y);
	// duree is the distance divided by 3, so each step's offset is 3 px long. For example, a
	// launch from (100,400) to (100,100) gives duree 100, pasy -3 and pasx 0.
	double duree=Math.sqrt(Math.pow(pos.x-goal.x,2)+Math.pow(pos.y-goal.y,2))/3;
	pasy=(float)((goal.y-from.y)/duree);
	pasx=(float)((goal.x-from.x)/duree);
	phase=0; // up
	c.sp.play("missile");
	}

	public void think() {
	switch(phase) {
	case 0:
		// bunker.fire only accepts goals at or above its center, so rising always reaches this
		// test.
		if ( pos.y<=goal.y ) {
			setPosition(goal.x,goal.y);
			pasx=pasy=0; // the explosion grows where it was aimed
			phase=1;
			c.sp.play("explode");
		}
		break;
	case 1:
		// grossi
		ir++;
		if ( ir>=rbut ) { phase=2; break; }
		// Moving the corner back 1 px while the size grows by 2 keeps the blast centered. After 30
		// steps it is 62 px wide.
		setPosition(pos.x-1,pos.y-1);
		setDimension(dim.width+2, dim.height+2);
		destroyMissiles();
		break;
	case 2:
		// destroyed
		c.removeSprite(getName());
		}
	}

    public void destroyMissiles() {
	for(Enumeration e = c.sprites.elements(); e.hasMoreElements() ;) {
		try {
			// Sprites that are not missiles fail the cast, and the catch skips them.
			missile m=(missile)e.nextElement();
			if ( touch(m) ) {
				m.explodes(false);
				c.increaseScore(50);
			}
		} catch (Exception ee) {}
	}
	if ( c.b!=null && touch(c.b) ) {
		c.b.remove();
		c.increaseScore(500);
		}
	}
    
	public void draw(Graphics g) {
	switch(phase) {
	case 0:
		g.setColor(Color.white);
		g.fillRect(pos.x,pos.y,dim.width,dim.height);
		break;
	case 1:
		g.setColor(Color.yellow);
		g.fillOval(pos.x,pos.y,dim.width,dim.height);
		break;
	}
	}

}
