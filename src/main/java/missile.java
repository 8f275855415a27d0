/*
 * A falling missile sprite with three phases. In phase 0 each think() call checks for ground
 * contact, logs trail points into the canvas's shared m_xs/m_ys arrays and may split once. On
 * reaching the ground it enters phase 1, where ir grows by one per tick to draw a widening
 * explosion. At rbut it enters phase 2, which removes the sprite, notifies the canvas and releases
 * the trail block. draw() renders according to the same phase.
 */
import java.awt.Color;
import java.awt.Graphics;

public class missile extends Sprite {
	MCCanvas c;
	int dirx = 0;
	Color[] ce = { Color.red, Color.orange, Color.yellow };
	public int rbut = 30;
	int PHASE_OK, PHASE_CHAMPIGNON, PHASE_ATOMISEE, phase;
	int ir = 0;

	boolean traine;
	Color col;
	Color[] col_sat = { Color.white, Color.yellow, Color.red, Color.red,
			Color.yellow, Color.white };
	int ip = 0;
	int idm, im;
	boolean dedouble;

	public missile(MCCanvas c, int xd, int yd, float px, float py,
			boolean traine, int idm, boolean dedouble) {
		super("mi" + (MCCanvas.ids++));
		this.c = c;
		setDimension(2, 2);
		// A py of -1 picks a random speed: 0.4, plus up to 1/3, plus 0.075 per level. At level 12
		// this is already at least 1.3, so the cap below can apply.
		if (py == -1)
			this.pasy = (.4f + (float) (Math.random() / 3) + c.level * .075f);
		else
			this.pasy = py;
		if (pasy > 1.5f)
			pasy = 1.5f;
		this.pasx = px;
		setPosition(xd, yd);
		this.traine = traine;
		this.dedouble = dedouble;
		col = Color.white;
		ip = 0;
		// pbAlloc must run before pbGetIndice, because im is the base slot of this missile's block
		// in the shared point arrays.
		c.pbAlloc(idm);
		this.idm = idm;
		im = c.pbGetIndice(idm);
		addPoint(xd, yd);
		phase = 0;
	}

	/**
	 * Writes the point at im+ip and then advances ip, so ip always equals the count of stored
	 * points.
	 */
	public void addPoint(int xp, int yp) {
		c.m_xs[im + ip] = xp;
		c.m_ys[im + ip++] = yp;
	}

	public void think() {
		switch (phase) {
		case 0:
			phaseOK();
			break;
		case 1:
			ir++;
			if (ir >= rbut)
				phase = 2;
			break;
		case 2:
			explodes(true);
			break;

		}
	}

	public void explodes(boolean bcatch) {
		c.removeSprite(getName());
		c.missileExplodes(this);
		c.pbFree(idm);
	}

	public void phaseOK() {
		if (pos.y + dim.height >= c.groundy) {
			pasx = pasy = 0;
			phase = 1;
			c.missileGroundTouched(this);
			return;
		}
		if (traine) {
			// A point is stored only when x has changed, so straight vertical travel adds no
			// points. Each stored point also slows the horizontal drift by 2%.
			if (pos.x != c.m_xs[im + ip - 1]) {
				pasx *= .98f;
				addPoint(pos.x, pos.y);
			}
			// The split is tried only above level 2, and only on the tick when y equals exactly
			// half of c.last.height.
			if (dedouble)
				if (c.level > 2)
					if (pos.y == c.last.height / 2)
						dedouble();
		} else
			col = col_sat[c.idle % 6];
	}

	public void dedouble() {
		// Clearing the flag first means a split is tried at most once. A sibling is spawned when
		// the random draw is at most m_dedouble. If it is added, the two missiles diverge by 1 in
		// pasx.
		dedouble = false;
		if (Math.random() > c.m_dedouble)
			return;
		if (c.addMissile(pos.x, pos.y, pasx + .5f, pasy, true, false))
			pasx -= .5f;

	}

	public void drawOK(Graphics g1) {
		g1.setColor(col);
		g1.fillRect(pos.x, pos.y, dim.width, dim.height);
		if (!traine)
			return;
		g1.setColor(Color.yellow);
		// Joins the stored points in order, then links the last stored point to the current
		// position.
		if (ip > 1)
			for (int i = 1; i < ip; i++)
				g1.drawLine(c.m_xs[im + i - 1], c.m_ys[im + i - 1],
						c.m_xs[im + i], c.m_ys[im + i]);
		g1.drawLine(c.m_xs[im + ip - 1], c.m_ys[im + ip - 1], pos.x, pos.y);
	}

	public void drawExplosion(Graphics g1, int rmax) {
		int x1 = pos.x + dim.width / 2;
		int y1 = pos.y + dim.height / 2;
		for (int i = 0; i < rmax; i++) {
			// With rbut 30, the band width is 10: rings 0–9 are red, 10–19 orange and 20–29
			// yellow.
			g1.setColor(ce[i / (rbut / 3)]);
			g1.drawOval(x1 - i / 2, y1 - i / 2, i, i);
		}
	}

	public void draw(Graphics g1) {

		switch (phase) {
		case 0:
			drawOK(g1);
			break;
		case 1:
			drawExplosion(g1, ir);
			break;

		}

	}

}
