package Sprite;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * List to keep track of all the Sprites that are currently on the screen.
 */

public class SpriteList extends Vector {
  public Backdrop backdrop;	// the particular backdrop it's using
	public SpriteList(Backdrop backdrop) {
		// the "20" here is the initial number of Sprites that the
		// list has space for.  The "5" is the step to get more
		// space when the list is full.
		super(20, 5);
		this.backdrop = backdrop;
	}

	// Update all the elements in the list
	public void updateAll() {
		for(int x=0; x<size(); x++) {
			try {
				Sprite c = (Sprite) elementAt(x);
				int oldX = c.getX();
				int oldY = c.getY();

				// call update
				int z = c.update();

				// if the "insert link" bit is set, insert the linked object
				if ((z & Sprite.CMD_INSLINK) == Sprite.CMD_INSLINK) {
					// check the current Sprite for a linked object
					Sprite c2 = c.findLink(z);
					if (c2 != null) {
						// try to insert this sprite, the link, into the list
						int returnIndex = insertSorted(c2);

						// compensate for the shifting of subsequent sprites
						if (returnIndex >= 0 && returnIndex <= x) { x++; }
					}
				}
				// if the "revert" bit is set, set this one's
				// position to what it was before
				if ((z & Sprite.CMD_NOMOVE) == Sprite.CMD_NOMOVE){
					c.setPosition(oldX, oldY);
				}
				// if this object is ready to die (update returns 1)
				// then remove it from the list and try the next one,
				// which now sits at the same index
				if ((z & Sprite.CMD_DELME) == Sprite.CMD_DELME){
					removeElementAt(x);
					// The next sprite has shifted down into slot x, so step back to avoid skipping
					// it.
					x--;
					continue;
				} else {
					// otherwise, let's see if it collides with
					// another sprite (and do their exchange)
					int i = findCollision(c);
					if (i >= 0) {
						if (swapSprites(x, i)) {
							// After the velocities are exchanged, the mover goes back to where it
							// was, so the pair is not left overlapping.
							c.setPosition(oldX, oldY);
						}
					}
				}
			} catch (Exception e) {}
		}
	}

	public void paintAll(Graphics g) {
		backdrop.paint(g);
		// paint all the Sprites that make up the scene, back to front
		for(int x=0; x < size(); x++) {
			try {
				((Sprite) (elementAt(x))).paint(g);
			} catch (Exception e) {}
		}
	}

	public int insertSorted(Sprite c1) {
		// This uses binary search for speed
		int z = c1.getZ();
		// j starts above z so an empty list inserts at index 0. The list stays sorted by ascending
		// z, which paintAll draws back to front. For [1,3,5], inserting 4 goes at index 2.
		int i = 0, lo = 0, hi = size(), j = z + 1;
		for (; hi > lo; ) {
			i = (lo + hi) / 2;
			j = ((Sprite) elementAt(i)).getZ();
			if (z < j) hi = i;
			else lo = i + 1;
			if (z == j) break;
		}
		// On an equal z, insert just after the matching sprite.
		if (z >= j) i++;
		insertElementAt(c1, i);
		return i;
	}

	public int findCollision(Sprite c1) {
		for(int i = 0; i < size(); i++) {
			try {
				Sprite c2 = (Sprite) elementAt(i);
				if (c2!=c1 && c1.collidesWith(c2)) return i;
			} catch (Exception e) {}
		}
		return -1;
	}

	// swap directions of two Sprites (used by updateAll, for collisions)
	public boolean swapSprites(int i, int j) {
		Sprite c1 = (Sprite) elementAt(i);
		Sprite c2 = (Sprite) elementAt(j);
		int t = c1.getDx();
		int u = c1.getDy();
		c1.setVelocity(c2.getDx(), c2.getDy());
		c2.setVelocity(t, u);
		return true;
	}
}
