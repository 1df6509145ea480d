package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import Sprite.Sprite;

public class LifePickup extends Sprite {
	public static Image image;
	
	public LifePickup() {}
	
	public LifePickup(int x, int y, int screenWidth, int screenHeight, int frameCount, int frameDelay) {
		super(image, 0, 1, frameDelay, frameCount, x, y, 0, 0, 10, screenWidth, screenHeight, 3);
	}
	
	public static void loadImage() throws IOException {
		image = Image.createImage("/FreeLive.png");
	}
	
	//Lifecycle
	public int update() {
		int status = 0x00000000;
		
		//Iterate through game states
		if(this.state <= 0) {	//inactive
			return status | 1;
		}
		else {	//ACTIVE							
			//Iterate through frames
			advanceFrame();
			
			if(frame < 0) {	//inactive
				return status | 1;
			}
		}

		return status;	
	}

	/**
	 * Moves frame by frameStep every frameDelay ticks and turns back once frame passes frameCount
	 * - 2. With frameCount 4, starting at frame 0 with step 1: 1, 2, 3, then 2, 1, 0, -1, where
	 * update reports bit 1.
	 */
	public void advanceFrame() {
		if(this.frameDelay > 0 && --frameTimer <= 0) {	//Enforce delay timer on frame advance
			frameTimer = frameDelay;
			this.frame += frameStep;
			
			//Reverse direction near the last frame
			if(this.frame > frameCount - 2) {
				frameStep = -frameStep;
			}
		}
	}
}
