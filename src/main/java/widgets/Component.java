package widgets;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/*
	The box and style that every widget shares: margin, border, padding (top, right, bottom, left) and colours.
*/

public class Component {
	public int[] padding;
	public int margin, spacing, borderWidth, borderStyle, textColor, backgroundColor;
	public int focusedSpacing, focusedBorderWidth, focusedBorderStyle, focusedTextColor;
	public int vAlign, hAlign, minHeight;
	public int posX, posY, width, height;
	public int textX, textY, textAnchor;
	public boolean selected;
	public String label;
	public int textGroup;

	//style values in this order, as Integers: margin, padding, spacing, border width, border style (0 none), text colour, background colour (-1 none), hAlign, vAlign
	public Component(Object[] properties) {
		int[] style = {0, 4, 0, 0, 0, 0, -1, 0, 0};	//the defaults
		for(int i=0; i<properties.length && i<style.length; ++i) {
			style[i] = ((Integer)properties[i]).intValue();
		}
		margin = style[0];
		padding = new int[] {style[1], style[1], style[1], style[1]};
		focusedSpacing = spacing = style[2];
		focusedBorderWidth = borderWidth = style[3];
		focusedBorderStyle = borderStyle = style[4];
		focusedTextColor = textColor = style[5];
		backgroundColor = style[6];
		hAlign = style[7];
		vAlign = style[8];
	}

	//the common state: the label and the text group of the widget's text
	public void readState(DataInputStream stream) throws IOException {
		label = stream.readUTF();
		textGroup = stream.readInt();
	}

	public void drawBackground(Graphics g) {
		if(backgroundColor < 0) return;
		g.setColor(backgroundColor);
		g.fillRect(posX + margin, posY + margin, width - margin*2, height - margin*2);
	}

	public void drawBorder(Graphics g) {
		int w = selected ? focusedBorderWidth : borderWidth;
		if((selected ? focusedBorderStyle : borderStyle) == 0) return;
		g.setColor(selected ? focusedTextColor : textColor);
		for(int i=0; i<w; ++i) {
			g.drawRect(posX + margin + i, posY + margin + i, width - margin*2 - i*2 - 1, height - margin*2 - i*2 - 1);
		}
	}

	public static int max(int a, int b) {
		return a > b ? a : b;
	}
}
