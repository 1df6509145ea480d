package unnamed;

import Sprite.Backdrop;
import Sprite.Sprite;
import Sprite.SpriteList;

public class Board extends SpriteList {	//just inherit from sprite list
	private int cols, rows;
	/**
	 * These class tokens come from no-arg instances. swapSprites compares classes by identity, so
	 * subclasses never match.
	 */
	private Class hitClass = (new HitSprite()).getClass();
	private Class beaverClass = (new Beaver()).getClass();
	private Class obstacleClass = (new Snake()).getClass();
	private Class hitMissClass = (new HitMissSprite()).getClass();
	private Class lifeClass = (new LifePickup()).getClass();

	public Board(Backdrop tiles) {
		super(tiles);
		cols = tiles.getColumns();
		rows = tiles.getRows();
	}

	/**
	 * Resolves a contact between the sprites at s1 and s2. A hit missile on either side is
	 * ignored. Otherwise only a beaver, snake or life pickup past frame 1 reacts, and only to a
	 * hit with state above 0. Always returns false.
	 */
	public boolean swapSprites(int s1, int s2) {
		//Board determines what needs to be done to each of the sprites given the indices
		Sprite first = (Sprite)elementAt(s1);
		Sprite second = (Sprite)elementAt(s2);

		Class firstClass = first.getClass();
		Class secondClass = second.getClass();
		
		if(secondClass == hitMissClass || firstClass == hitMissClass) {	//hit missile
			return false;
		}
		else if(firstClass == beaverClass && first.getFrame() > 1) {	//beaver
			if(secondClass == hitClass && second.getState() > 0) {	//active hit
				first.setState(0);	//beaver killed
				second.setState(0);	//hit consumed
				
				GameCanvas.score++;

				GameCanvas.pirateHits++;
				GameCanvas.redrawHud = true;
				
				// insertSorted returns the new sprite's index. Inserting at or before s1 shifts
				// the first sprite one place on, so s1 is bumped to keep pointing at it.
				if(insertSorted(new HitMissSprite(second.getX(), second.getY(), cols, rows, 2, 0)) <= s1) ++s1;
				
				if(GameCanvas.gameOver == false) {
					MainMidlet.hitSound.restart(1);
				}
			}
		}
		else if(firstClass == obstacleClass && first.getFrame() > 1) {	//baddie
			if(secondClass == hitClass && second.getState() > 0) {	//active hit
				first.setState(0);	//baddie killed
				second.setState(0);	//hit consumed
				// lives can reach 0 here, and then the score sound plays instead of the life
				// sound.
				GameCanvas.lives--;
				GameCanvas.redrawHud = true;
				
				if(insertSorted(new HitMissSprite(second.getX(), second.getY(), cols, rows, 2, 1)) <= s1) ++s1;
				
				if(GameCanvas.lives > 0) {
					if(GameCanvas.gameOver == false) {
						MainMidlet.lifeSound.restart(1);
					}
				}
				else {
					//game over reached				
					MainMidlet.scoreSound.restart(1);
				}
			}
		} //end snake
		else if(firstClass == lifeClass && first.getFrame() > 1) {	//life pickup
			if(secondClass == hitClass && second.getState() > 0) {	//active hit
				first.setState(0);	//pickup collected
				second.setState(0);	//hit consumed
				GameCanvas.lives++;
				GameCanvas.redrawHud = true;
				
				if(insertSorted(new HitMissSprite(second.getX(), second.getY(), cols, rows, 2, 0)) <= s1) ++s1;

				if(GameCanvas.gameOver == false) {
					MainMidlet.catchSound.restart(1);
				}
				//life reward
			}
		}

		return false;
	}
}
