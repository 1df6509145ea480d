package Sprite;

import javax.microedition.lcdui.Graphics;

/**
 * The area the Sprites of a SpriteList move in, painted behind them.
 */
public class Backdrop {
	private int columns, rows;

	public Backdrop(int columns, int rows) {
		this.columns = columns;
		this.rows = rows;
	}

	public int getColumns() { return columns; }
	public int getRows() { return rows; }

	// paint - the scene behind the Sprites; the canvas has already drawn
	// its ground there, so nothing is drawn over it
	public void paint(Graphics g) {}
}
