package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/*
 * Draws the game's text: size 1 small, 2 bold (wider, still small enough
 * for the 128-px play area); align 0 left from x,
 * 1 centred on x, 2 right up to x; y is the top. A dark shadow keeps
 * the text readable on any background.
 */

public class TextRenderer {
	private static int color = 0xFFFFFF;
	private static final Font[] fonts = {
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL)
	};
	private static final int[] anchors = {Graphics.LEFT, Graphics.HCENTER, Graphics.RIGHT};

	public static void setColor(int r, int g, int b) {
		color = (r << 16) | (g << 8) | b;
	}

	public static void drawText(Graphics g, String text, int x, int y, int size, int align) {
		int anchor = Graphics.TOP | anchors[align];
		g.setFont(fonts[size > 1 ? 1 : 0]);
		g.setColor(0);
		g.drawString(text, x + 1, y + 1, anchor);
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}
}
