/*
 * Tests the sprite list and sprite movement. The helper builds 10x10 sprites in a 100x100 area,
 * optionally with a fixed update result. The tests insert them by z into a SpriteList, run one
 * update pass, and check the z order, removal, holding still, linking and swapping, and the four
 * edge behaviours of boundsMode.
 */
package Sprite;

import static org.junit.Assert.*;

import org.junit.Test;

public class SpriteEngineTest {
	/**
	 * JUnit makes a new test object for each test method, so each test starts with an empty list.
	 */
	SpriteList list = new SpriteList(new Backdrop(100, 100));

	//a 10x10 sprite in a 100x100 area; flags, when not 0, is what its update returns
	static Sprite sprite(int x, int y, int z, final int flags) {
		// The subclass still runs the base update, so the sprite moves, but it hands back flags as
		// the command for updateAll to act on.
		Sprite s = flags == 0 ? new Sprite() : new Sprite() {
			public int update() {
				super.update();
				return flags;
			}
		};
		s.setPosition(x, y);
		s.width = s.height = 10;
		s.z = z;
		s.boundsMode = 1;
		s.areaWidth = s.areaHeight = 100;
		return s;
	}

	@Test
	public void insertSortedKeepsTheZOrder() {
		int[] zs = {20, 10, 50, 20, 5, 60};
		// The duplicate z of 20 checks equal keys too; the loop below only asks for non-decreasing
		// z, not a stable order.
		for(int i=0; i<zs.length; ++i) list.insertSorted(sprite(0, 0, zs[i], 0));
		for(int i=1; i<list.size(); ++i) {
			assertTrue(((Sprite)list.elementAt(i-1)).getZ() <= ((Sprite)list.elementAt(i)).getZ());
		}
	}

	@Test
	public void updateAllDropsRevertsLinksAndSwaps() {
		final Sprite link = sprite(80, 80, 1, 0);
		Sprite gone = sprite(0, 0, 10, Sprite.CMD_DELME);
		Sprite still = sprite(40, 0, 10, Sprite.CMD_NOMOVE);
		// It returns CMD_INSLINK without moving, and findLink supplies the sprite that updateAll
		// is expected to insert.
		Sprite linking = new Sprite() {
			public int update() { return CMD_INSLINK; }
			public Sprite findLink(int p) { return link; }
		};
		linking.setPosition(60, 60);
		linking.z = 30;
		still.setVelocity(5, 0);
		list.insertSorted(gone);
		list.insertSorted(still);
		list.insertSorted(linking);
		list.updateAll();
		assertFalse(list.contains(gone));
		assertEquals(40, still.getX());
		// link has z 1, below the 10 and 30 of the others, so sorted insertion must put it first.
		assertSame(link, list.elementAt(0));

		// a spans 0..10 and b spans 12..22; after one step a would reach 3..13 and b 9..19, so
		// they overlap.
		Sprite a = sprite(0, 50, 10, 0), b = sprite(12, 50, 10, 0);
		a.setVelocity(3, 0);
		b.setVelocity(-3, 0);
		list.removeAllElements();
		list.insertSorted(a);
		list.insertSorted(b);
		list.updateAll();		//a moves into b: they swap and a goes back
		assertEquals(-3, a.getDx());
		assertEquals(3, b.getDx());
		assertEquals(0, a.getX());
	}

	@Test
	public void updateWrapsBouncesLeavesOrStops() {
		Sprite s = sprite(95, 50, 0, 0);
		s.setVelocity(10, 0);
		s.update();
		// 95 + 10 = 105 passes the 100 edge, and the expected -10 is the sprite's width off the
		// left side.
		assertEquals(-10, s.getX());	//wrapped to the left side

		s.boundsMode = 2;
		s.setPosition(88, 50);
		s.update();
		// 88 + 10 = 98 puts the right edge at 108, so the sprite is held at 90 (100 minus width
		// 10) and its dx is reversed.
		assertEquals(90, s.getX());
		assertEquals(-10, s.getDx());	//bounced

		s.boundsMode = 3;
		s.setPosition(95, 50);
		s.setVelocity(10, 0);
		assertEquals(1, s.update());	//left the area

		s.boundsMode = 0;
		s.setPosition(85, 50);
		s.update();
		// The expected 90 is again 100 minus the width, with dx cleared rather than reversed.
		assertEquals(90, s.getX());
		assertEquals(0, s.getDx());		//stopped at the edge
	}
}
