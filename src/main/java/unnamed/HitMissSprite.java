package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import Sprite.Sprite;

public class HitMissSprite extends Sprite {
	public static Image image4;

	public HitMissSprite() {}
	
	public HitMissSprite(int movementType, int direction, int screenWidth, int screenHeight, int tileHeight, int frame) {
		super(image4, frame, 1, 5, tileHeight, movementType, direction, 0, 0, 50, screenWidth, screenHeight, 3);
	}
	
	public static void loadImage() throws IOException {
		image4 = Image.createImage("/HitMiss.png");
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
