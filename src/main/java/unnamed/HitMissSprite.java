/*
 * A marker sprite drawn from a shared image that loadImage sets once. Its update never changes the
 * frame; it only counts down the frame delay and sets bit 1 of the returned status each time the
 * timer runs out.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import Sprite.Sprite;

public class HitMissSprite extends Sprite {
	public static Image image;

	public HitMissSprite() {}
	
	public HitMissSprite(int x, int y, int screenWidth, int screenHeight, int frameCount, int frame) {
		super(image, frame, 1, 5, frameCount, x, y, 0, 0, 50, screenWidth, screenHeight, 3);
	}
	
	public static void loadImage() throws IOException {
		image = Image.createImage("/HitMiss.png");
	}
	
	
	//Lifecycle
	public int update() {
		int status = 0x00000000;
		
		//Iterate through frames
		if(frameDelay > 0 && --frameTimer <= 0) {	//Enforce delay timer on frame advance
			frameTimer = frameDelay;
			status |= 1;
		}

		return status;
	}
}
