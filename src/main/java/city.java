import java.awt.Color;
import java.awt.Graphics;

public class city extends Sprite
{
	MCCanvas c;
	int id;
	static int bw=8; // taille d'un batiment
	int bh=10;
	int PHASE_OK, PHASE_WAIT, PHASE_DRAW_BONUS, PHASE_WAIT_END;
	int phase;
	int bonus=1000, iw;
	boolean bclignote=false;
	int cw=20;

	public city(MCCanvas c, int id, int x) {
		super("city"+id);
		phase=0;
		this.c=c;
		this.id=id;
		// Three 8x10 cubes: a 24x30 box.
		setDimension(bw*3,bh*3); // 3 cubes
		setPosition(x,c.groundy-dim.height);
		}

	public void think() {
	switch(phase) {
	case 0:
		if ( bclignote ) {
			// Blinks for about 22 ticks, then stays visible.
			if ( cw--<0 ) bclignote=false;
			}
		break;
	case 1:
		// lots of bonus points here
		if ( iw--==0 ) {
			phase=2;
			iw=40; // remove city at this time
			c.increaseScore(bonus);
			c.sp.play("citybonus");
			}
		break;
	case 2:
		// The bonus text stays for 41 ticks before the city leaves and reports back.
		if ( iw--==0 ) {
			c.removeSprite(getName());
			c.cityShowedBonus();
			phase=3;
			}
		break;
		}
	}

	public void initLevel() {
		phase=0;
		}

	/** start showing the city bonus after the given delay */
	public void showBonus(int decal) {
	phase=1;
	this.iw=decal;
	}

	public void touched() {
	// remove city for manager and remove itself from sprite list
	c.sp.play("cityexplode");
	c.removeSprite(getName());
	c.hideCity(this);
	c.cityExplodes();
	}

    /****************************** draw *********************************/
	public void drawBuilding(Graphics g, int cube,int h) {
	g.setColor(Color.black);
	g.fillRect(pos.x+cube*bw,c.groundy-h*bh,bw,h*bh);
	g.setColor(Color.yellow);
	g.fillRect(pos.x+cube*bw,c.groundy-h*bh/2,2,2);
	}

	public void draw(Graphics g) {
	switch(phase) {
		case 0:
			// While blinking, hidden 2 ticks out of every 4; otherwise falls through to draw the
			// buildings.
			if ( (bclignote && (c.idle%4<2)) ) break;
		case 1:
			drawBuilding(g,0,1);
			drawBuilding(g,1,3);
			drawBuilding(g,2,2);
			break;
		case 2:
			g.setColor(Color.yellow);
			g.drawString(String.valueOf(bonus),pos.x,pos.y);
			break;
		}
	}


}
