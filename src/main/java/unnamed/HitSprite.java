/*
 * A hit sprite drawn from a shared image that loadImage sets once. Each update advances the frame
 * by one, and once getFrame reports 3 or more, update returns status bit 1.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import Sprite.Sprite;

public class HitSprite extends Sprite {
	public static Image image;
	public static int hitLimit = 3;

	public HitSprite() {}
	
	public HitSprite(int x, int y, int screenWidth, int screenHeight, int frameCount) {
		super(image, 0, 1, 1, frameCount, x, y, 0, 0, 20, screenWidth, screenHeight, 3);
	}
	
	public static void loadImage() throws IOException {
		image = Image.createImage("/Hit.png");
	}
	
	
	//Lifecycle
	public int update() {
		int status = 0x00000000;
		
		//Iterate through frames
		++this.frame;
		
		if(this.getFrame() >= 3) {	//inactive
			return status | 1;
		}

		return status;
	}
}
