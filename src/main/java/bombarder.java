/*
 * An enemy plane crosses the screen from the left edge to the right edge, dropping bombs through
 * MCCanvas.addMissile. Leaving the screen or being hit calls remove, which clears MCCanvas.b so
 * addBombarder can create another plane.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

public class bombarder extends Sprite
{
	MCCanvas c; // must pass mcCanvas because only this can remove me

	// construction
	Polygon plane=null,des;
	int base_x=10, base_y=10;
	double freq;

	public bombarder(MCCanvas c) {
	super("b"+(MCCanvas.ids++));
	this.c=c;
	// The plane starts fully off-screen at x=-20, at a height between one third of the screen and
	// 50 px below that.
	setPosition(-base_x*2, c.last.height/3+(int)(Math.random()*50));
	setDimension(base_x*2,base_y);
	pasy=0;
	pasx=1.5f;
	// construct polygon
	plane=new Polygon();
	plane.addPoint(0,base_y); // left bottom
	plane.addPoint(base_x*2, base_y); // right bottom
	plane.addPoint(base_x*2, base_y-base_y/3); // right top
	plane.addPoint((int)(base_x*1.5), base_y-(base_y*2/3)); // cockpot right
	plane.addPoint((int)(base_x*0.5), base_y-(base_y*2/3)); // cockpot left
	plane.addPoint(0,0); // top left
	// des is a working copy that draw moves to the current position each frame, leaving plane as
	// the fixed shape.
	des=new Polygon(plane.xpoints, plane.ypoints, plane.npoints);
	// A bomb drops only when a random draw exceeds freq. The 0.5 floor caps the chance at one half
	// per drop point.
	freq=Math.random()-(c.level/20.0);
	if ( freq<0.5 ) freq=0.5;
	}

	public void think() {
	if ( pos.x>c.last.width ) { remove(); return; }

	// Drop points fall where x is a multiple of 20. addMissile may refuse a bomb once the level
	// quota or the free trail slots are used up.
	if ( pos.x>0 &&
	   (pos.x%20)==0 &&
	   freq<Math.random() ) c.addMissile(pos.x+dim.width,pos.y+dim.height,0.2f,1.2f, true, false);
	}

	public void remove() {
	c.removeSprite(getName());
	c.b=null;
	}

	public void draw(Graphics g) {
	for(int i=0; i<plane.npoints; i++) {
		des.xpoints[i]=plane.xpoints[i]+pos.x;
		des.ypoints[i]=plane.ypoints[i]+pos.y;
		}
	g.setColor(Color.black);
	g.fillPolygon(des);

	}

}
