package Sprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A graphical object that can be move around on the screen.
 */
public class Sprite {

	/**
	 * These are bit flags that can be combined in one update() result. SpriteList tests each bit
	 * separately, and update()'s return of 1 is the CMD_DELME bit.
	 */
	final static int CMD_DELME = 0x0001;
	final static int CMD_NOMOVE = 0x0002;
	final static int CMD_INSLINK = 0x0004;
	
	public Image img;
	public int frame, frameStep, frameDelay, frameTimer, frameCount;
	public int x, y, dx, dy, width, height, z;
	public int minX, minY, areaWidth, areaHeight, boundsMode;
	public boolean hidden = false;
	public int state = 1;
	
	public Sprite() {}
	// Make an object which uses the bitmap stored in Image i,
	// in the given initial frame, with the given parameters.
	public Sprite(Image i, int initFrame, int frameStep, int frameDelay, int fc, int initX, int initY, int initDX, int initDY, int z0, int maxW, int maxH, int boundsType) {
		// if we use many frames, the width must be adjusted
		frameCount = fc;
		img = i;
		setPosition(initX, initY);
		// The image holds frameCount frames side by side, so one frame is the full width divided
		// by fc. A 96-pixel strip with 4 frames gives width 24. fc must not be 0.
		width = (img.getWidth()) / frameCount ;
		height = img.getHeight();
		setVelocity(initDX, initDY);
		frame = initFrame;
		this.frameStep = frameStep;
		frameTimer = frameDelay;
		this.frameDelay = frameDelay;
		z = z0;
		minX = 0;
		minY = 0;
		areaWidth = maxW;
		areaHeight = maxH;
		boundsMode = boundsType;
	}
	// ************* various small methods *****************
	public void setState(int state) { this.state = state; }
	public int getState(){ return state; }

	public int getFrame () { return frame; }
	
	public void advanceFrame() {
        // A frameDelay of 0 or less freezes the animation on the current frame.
        if (frameDelay>0)
        if (--frameTimer <= 0) {
            frameTimer = frameDelay;
            // A negative frameStep plays the frames backwards. Running off either end wraps to the
            // other end.
            frame += frameStep;
            if (frame >= frameCount) frame = 0;
            else if (frame < 0) frame = frameCount-1;
        }
    }

	// get x and y

	public int getX() { return x; }
	public int getY() { return y; }

	// set x, y position
	public void setPosition(int x, int y) { this.x=x; this.y=y; }

	public int getZ() { return z; }

	// get the current horizontal and vertical velocity
	public int getDx() { return dx; }
	public int getDy() { return dy; }

	// change the horizontal and vertical velocity
	public void setVelocity(int ddx, int ddy) { dx=ddx; dy=ddy; }

	// *************** movement and collision *****************
	// update - called once every cycle of the game
	// - returns 0 if everything went ok, 1 if this Sprite needs to be removed
	public int update() {
		int result = 0;
		// A sprite with state 0 or below is reported for removal before it moves or animates.
		if (state <= 0) return 1;
		advanceFrame();
		int tx = x + dx, ty = y + dy;
		// wrap around when the object leaves the area
		if (boundsMode == 1) {
			// Mode 1 wraps: once the sprite is fully past one edge, it reappears just outside the
			// opposite edge.
			if (tx + width < minX) tx = minX + areaWidth;
			else if (tx > minX + areaWidth) tx = minX - width;
			if (ty + height < minY) ty = minY + areaHeight;
			else if (ty > minY + areaHeight) ty = minY - height;
		} else if (boundsMode == 2) {
			// Mode 2 clamps the sprite to the edge it crossed and reverses velocity on that axis
			// only.
			boolean bounced = false;
			int tdx = dx, tdy = dy;
			// try bouncing around
			if (tx < minX) { bounced = true; tx = minX; tdx = -tdx; }
			else if (tx + width > minX + areaWidth) { bounced = true; tx = minX + areaWidth - width; tdx = -tdx; }
			if (ty < minY) { bounced = true; ty = minY; tdy = -tdy; }
			else if (ty + height > minY + areaHeight) { bounced = true; ty = minY + areaHeight - height; tdy = -tdy; }
			if (bounced) setVelocity(tdx, tdy);
		} else if (boundsMode == 3) {
			// Mode 3 asks for removal once the sprite is fully outside the area, without moving
			// it.
			if (tx + width < minX || tx > areaWidth || ty + height < minY || ty > areaHeight) return 1;
		} else {
			// otherwise bump against the edge of the area
			if (tx < minX || tx > minX + areaWidth-width) {
				tx = Math.max(minX, Math.min(tx, minX + areaWidth-width));
				setVelocity(0, 0);
			}
			if (ty < minY || ty > minY + areaHeight-height) {
				ty = Math.max(minY, Math.min(ty, minY + areaHeight-height));
				setVelocity(0, 0);
			}
		}
		setPosition(tx, ty);
		return result;
	}

	// -------------------- various things other than movement ----------------

	// paint - draw the object on the canvas Graphics g
	public void paint(Graphics g) {
		if (hidden) return;
		if (frameCount == 1) {
			g.setClip(x, y, width, height);
			g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
		} else {
			g.setClip(x, y, width, height);
			// Shifting the strip left by frame*width and clipping to one frame's rectangle shows
			// only the current frame. Frame 2 at width 24 draws at x-48.
			g.drawImage(img, x - frame*width, y, Graphics.TOP | Graphics.LEFT);
		}
	}
	
	// see if the program should do anything when this sprite is inserted
	// into the list - returns NULL (the default) if no effect
	public Sprite findLink(int p) {
		return null;
	}
	
	
	// ------------------------ collision detection -------------------------

	// see if two sprites have collided
	public boolean collidesWith(Sprite c) {
		if (c!=this)
			return overlaps(c.x, c.y, c.width, c.height);
		return false;		// don't care if object collides with itself!
	}

	// see if two rectangles have collided
	// note: tw and th are expected to be >=0
	public boolean overlaps(int tx, int ty, int tw, int th) {
		// The comparisons are strict, so rectangles that only touch edges do not collide.
		return tx < x+width && x < tx+tw && ty < y+height && y < ty+th;
	}
	
}
