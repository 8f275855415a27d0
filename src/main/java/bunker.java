/*
 * A ground-level base fires counter-missiles and counts its leftover munition as bonus at the end
 * of a level. A shot needs the recharge counter fw to be at least 10, phase 0, munition left, and
 * a target not below center. showBonus switches to phase 1, which scores the remaining rounds and
 * then removes the sprite without destroying the bunker.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;

/**
 * a bunker to defend cities
 *
 */
public class bunker extends Sprite
{
	MCCanvas c;
	int id;
	static int bw=30, bh=30; // bunker dimensions
	int recty;
	int ch; // circle height

	// master's phase management
	int PHASE_OK, PHASE_COUNT, PHASE_WAIT;
	int phase;
	protected Font f = null;
	int fw; // for recharcge munition
	int ir=0; // to mix rhythm
	int munition;
	Point center;

	public bunker(MCCanvas c, int id, int x) {
	super("bunker"+id);
	phase=0;
	this.c=c;
	this.id=id;
	setDimension(bw,bh);
	setPosition(x,c.groundy-bh);
	recty=pos.y+bh/3;
	ch=bh*2/3;
	// fw starts at 10, so the first shot needs no recharge wait.
	fw=10;
	munition=0;
	
	// center is the launch point: the horizontal middle, at the top of the rectangular body.
	center=new Point(pos.x+bw/2,recty);
	}

	public void setMunition(int value) {
		munition=value;
		phase=0;
		}

	public void think() {
	switch(phase) {
	case 0:
		fw++; // see recharge
		break;
	case 1:
		// show munition
		ir++;
		// One round is counted every 4 steps. For example, 15 rounds take 60 steps and give 1500
		// points.
		if ( ir<4 ) return; else ir=0;
		if ( munition<=0 ) {
			// remove munition
			c.removeBunker(this,false);
			phase=2;
			return;
			}
		munition--;
		c.increaseScore(100);
		break;
	case 2:
		break;
		}
	}

	/** munition count */
	public void showBonus() {
	phase=1;
	ir=0;
	}

    /******************************* missile firing *****************************/
	public void fire(Point mousepos) {
	if  ( fw>=10 &&
		  phase==0 &&
		  munition!=0 &&
		  mousepos.y<=center.y ) {
		fw=0; // recharge
		munition--; // less ammunition
		c.addSprite(new antimissile(c, center, mousepos));
		return;
		}
	}

	public void touched() {
	c.sp.play("cityexplode");
	c.removeBunker(this,true);
	}

	public void draw(Graphics g) {
	g.setColor(Color.black);
	g.fillOval(pos.x,pos.y,bw,ch);
	g.fillRect(pos.x,recty,bw,ch);

	g.setColor(Color.white);
	if ( f==null ) f=new Font("Arial", Font.PLAIN, 12);
	g.setFont(f);
	// The munition count is drawn in white over the black body, 10 px above the ground.
	g.drawString(String.valueOf(munition),pos.x+5,c.groundy-10);
	}

}
