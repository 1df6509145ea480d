/*
 * A text component that sizes itself, wraps its text into lines and paints them, with an optional
 * extra column on the left. readState loads the text, a style byte and the extra column from a
 * stream. setSize fixes the width and clears the height. layoutText then calls computeHeight,
 * which records line-break indices, and positions the text by its alignment. paint draws each line
 * between those indices. The order setSize, layoutText, paint matters, because computeHeight only
 * rewraps while height is 0.
 */
package widgets;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/*
	Used for any forms of text-display ranging from a simple label to a long text field.
*/


public class TextLabel extends Component {
	private int textWidth, lineCount;
	private int[] lineBreaks;
	private String text;
	private Font font;

	//flags & stuff
	private int extraWidth, extraType;
	private Object extraText;
	private int extraX, extraY;
	private boolean wordWrap;
	

	public TextLabel(Object[] properties) {
		super(properties);
	}

	public TextLabel(String text) {
		super(new String[0]);
		// A negative minimum lets the text-based height in computeHeight win the max unless
		// setSize raises the minimum.
		this.minHeight = -100;
		
		padding[0] = 0;
		padding[1] = 0;
		padding[2] = 0;
		padding[3] = 0;
		
		this.borderWidth = 0;
		this.textColor = 0xFFFFFF;
		this.borderStyle = this.borderWidth;
		this.margin = 0;
		this.spacing = 0;
		
		// The focused style copies the normal one, so a selected label paints the same as an
		// unselected one.
		this.focusedBorderWidth = this.borderWidth;
		this.focusedTextColor = this.textColor;
		this.focusedBorderStyle = this.borderStyle;
		this.focusedSpacing = this.spacing;
		
		this.vAlign = 1;
		this.hAlign = 1;
		
		this.label = "";
		
		this.text = text;
		this.font = Font.getDefaultFont();
		this.extraWidth = 0;
		this.extraType = 0;	
	}
	
	public void readState(DataInputStream stream) throws IOException {
		super.readState(stream);
		
		// Stream order is: UTF text, style byte, short extra width, byte extra type, and a UTF
		// extra string only when the type is 1.
		setText(stream.readUTF());
		applyStyle(stream.readByte());	//flags
		
		//read extra up here
		extraWidth = stream.readShort();
		extraType = stream.readByte();
		if(extraType == 1) {	//Text
			extraText = stream.readUTF();
		}
	}
	
	public void setSize(int height, int maxWidth, int width) {
		//only applies to minimum height
		super.minHeight = Component.max(super.minHeight, height);
		this.extraWidth = Math.min(this.extraWidth, maxWidth);

		//evaluate content width
		if(width < 1) {	//set own width
			// Example: margin 2, side padding 1 each, no extra column and a 50-pixel string give
			// 4+1+0+50+1 = 56, capped at maxWidth.
			this.width = margin*2 + padding[1] + extraWidth + font.stringWidth(text) + padding[3];
			if(this.width > maxWidth) this.width = maxWidth;
		}
		else {
			this.width = width;
		}
		// Clearing height forces the next computeHeight to rewrap the text for the new width.
		this.height = 0;
	}

	//now lay down the text
	public void layoutText() {
		this.height = computeHeight();

		// The extra is centred within its own extraWidth-pixel column, just inside the left
		// margin.
		extraX = posX + margin + extraWidth/2;
		switch(hAlign) {
			case 0:
				textX = posX + margin + extraWidth + padding[1];
				textAnchor = Graphics.TOP | Graphics.LEFT;
				break;
			case 1:
				// Takes the midpoint of the width left after margins, extra column and side
				// padding; HCENTER then draws the string around that x.
				textX = posX + margin + extraWidth + padding[1] + (width - margin*2 - extraWidth - padding[1] - padding[3]) / 2;
				textAnchor = Graphics.TOP | Graphics.HCENTER;
				break;
			case 2:
				textX = posX + width - margin - padding[3];
				textAnchor = Graphics.TOP | Graphics.RIGHT;
				break;
		}

		int totalHeight = font.getHeight() * lineCount;
		switch(vAlign) {
			case 0:
				textY = posY + margin + padding[0];
				break;
			case 1:
				// Example: height 40, no margin or padding, and two 12-pixel lines give textY =
				// posY + (40-24)/2 = posY + 8.
				textY = posY + margin + padding[0] + (height - margin*2 - padding[0] - padding[2] - totalHeight) / 2;
				break;
			case 2:
				textY = posY + height - margin - padding[2] - totalHeight;
				break;
		}
		// The extra shares the first text line's top edge.
		this.extraY = textY;
	}
	
	//now compute this thing
	public int computeHeight() {		
		if(height > 0) {	//already computed	
			return height;
		}

		//now evaluate exact dimensions
		this.textWidth = width - margin*2 - this.extraWidth - padding[1] - padding[3];
		
		//start approximation
		int	lastSpace = 0,
			lastBreak = -1,
			length = text.length(),
			max = 0,
			lineCount = 1,
			lineBreak = 0;
		
		// Break indices go into an array that grows by five slots whenever it fills, so any number
		// of lines fits.
		int defaultNumLines = 5;
		int[] LINE_BREAKS = new int[defaultNumLines];
			
		// lastBreak is the index of the character that ended the previous line (-1 at the start),
		// and lastSpace is the last space that still fits. When the run before a space is too
		// wide, the line breaks at lastSpace, or at this space itself when no earlier space was
		// recorded.
		for(int i=0; i<length; ++i) {
			switch(text.charAt(i)) {
				case ' ':	//space
					// Without word wrap, spaces never break lines; only newlines do.
					if(!wordWrap) continue;		//skip this
					
					if(font.substringWidth(text, lastBreak+1, i-lastBreak-1) < textWidth) {	//all is good
						lastSpace = i;
					}
					else {	//ohsnap
						// A run exactly textWidth wide still fits, so the line breaks at this
						// space itself rather than at the earlier one.
						if(font.substringWidth(text, lastBreak+1, i-lastBreak-1) != textWidth && lastSpace != 0) {
							lastBreak = lastSpace;
							lastSpace = i;	//this might exceed the line break
						}
						else {
							lastBreak = i;
							lastSpace = 0;
						}
						lineCount++;
						
					if(lineBreak == LINE_BREAKS.length) {
						int[] old = LINE_BREAKS;
						LINE_BREAKS = new int[LINE_BREAKS.length + defaultNumLines];
						System.arraycopy(old, 0, LINE_BREAKS, 0, old.length);
						LINE_BREAKS[lineBreak] = lastBreak;
					}
					else LINE_BREAKS[lineBreak] = lastBreak;

						lineBreak++;
					}
					break;
				case '\n':	//line break
					// Before the newline is applied, a run that is too wide is first split at its
					// last fitting space, which adds an extra break. With wrap off, lineWidth is
					// 0, so only the newline counts.
					int lineWidth = wordWrap ? font.substringWidth(text, lastBreak+1, i-lastBreak-1) : 0;
					if(lineWidth > textWidth && lastSpace != 0) {	//split the text into halves which CAN fit
						lastBreak = lastSpace;
						lineCount++;

						if(lineBreak == LINE_BREAKS.length) {
							int[] old = LINE_BREAKS;
							LINE_BREAKS = new int[LINE_BREAKS.length + defaultNumLines];
							System.arraycopy(old, 0, LINE_BREAKS, 0, old.length);
							LINE_BREAKS[lineBreak] = lastBreak;
						}
						else LINE_BREAKS[lineBreak] = lastBreak;
						
						lineBreak++;
					}
					lastSpace = 0;	//don't wrap to next line
					lastBreak = i;
					lineCount++;

					if(lineBreak == LINE_BREAKS.length) {
						int[] old = LINE_BREAKS;
						LINE_BREAKS = new int[LINE_BREAKS.length + defaultNumLines];
						System.arraycopy(old, 0, LINE_BREAKS, 0, old.length);
						LINE_BREAKS[lineBreak] = lastBreak;
					}
					else LINE_BREAKS[lineBreak] = lastBreak;

					lineBreak++;
					break;
			}
		}
		
		// After the loop, the tail after lastBreak may still be too wide. If a space inside that
		// tail was recorded, one more break goes at that space.
		if(lastSpace != 0 && lastSpace > lastBreak && font.substringWidth(text, lastBreak+1, length-lastBreak-1) > textWidth) {	//just in case
			lineCount++;
			
			if(lineBreak == LINE_BREAKS.length) {
				int[] old = LINE_BREAKS;
				LINE_BREAKS = new int[LINE_BREAKS.length + defaultNumLines];
				System.arraycopy(old, 0, LINE_BREAKS, 0, old.length);
				LINE_BREAKS[lineBreak] = lastSpace;
			}
			else LINE_BREAKS[lineBreak] = lastSpace;

			lineBreak++;
		}
		this.lineCount = lineCount;
		this.lineBreaks = LINE_BREAKS;

		// Example: three lines at font height 12, margin 2 and vertical padding 1 each give 36 + 4
		// + 2 = 42, unless minHeight is larger.
		return Math.max(	(font.getHeight() * lineCount) + 
							(margin*2 + padding[0] + padding[2]),	//text height + margins + padding
							super.minHeight);
	}


	public void paint(Graphics g) {		
		drawBackground(g);
		drawBorder(g);

		g.setColor(selected ? focusedTextColor : textColor);
		g.setFont(font);
		
		//render extra first
		if(extraWidth > 0) {
			drawExtra(g);
		}

		//render text
		if(this.lineCount == 1) {
			g.drawString(text, this.textX, this.textY, textAnchor);
		}
		else {
			// Each stored index ends one line and its break character is skipped. Line i is drawn
			// i font heights below textY.
			int lastBreak = -1, h = font.getHeight();
			for(int i=0; i<lineCount-1; ++i) {
				g.drawSubstring(text, lastBreak+1, lineBreaks[i] - lastBreak - 1, this.textX, this.textY + (i * h), textAnchor);
				lastBreak = lineBreaks[i];
			}

			//last one
			if(lastBreak+1 == text.length()) return;
			g.drawSubstring(text, lastBreak+1, text.length() - lastBreak - 1, this.textX, this.textY + (h * (lineCount - 1)), textAnchor);
		}
	}
	
	
	//------------------------
	//	Utils
	//------------------------
	
	private void drawExtra(Graphics g) {
		// Type 0 means no extra; type 1 draws extraText centred at extraX.
		switch(extraType) {
			case 0:
				return;
			case 1:	//Text
				g.drawString(extraText.toString(), extraX, extraY, Graphics.TOP | Graphics.HCENTER);
				break;
		}	
	}
	
	private void applyStyle(byte styles) {
		//word-wrap
		if((styles & 8) == 8) {
			wordWrap = true;
		}
		else {
			wordWrap = false;
		}

		//font face
		int face = 0, style = 0, size = 0;
		// Style bits: 128 selects the proportional face and 64 the monospace face, otherwise the
		// system face. For size, 32 is large, 16 is medium, and any other combination of those two
		// bits is small. Then 8 turns on word wrap, 4 is bold, 2 is italic and 1 is underline.
		int f = styles & 192, s = styles & 48;
		
		if(f == 128) {
			face = Font.FACE_PROPORTIONAL;
		}
		else if(f == 64) {
			face = Font.FACE_MONOSPACE;
		}
		else face = Font.FACE_SYSTEM;
		
		//font size
		if(s != 16) {
			if(s == 32) {	//large
				size = Font.SIZE_LARGE;
			}
			else {
				size = Font.SIZE_SMALL;	//small
			}
		}
		else size = Font.SIZE_MEDIUM;

		//modifiers
		if((styles&4) == 4) {
			style = (style | Font.STYLE_BOLD);
		}
		if((styles&2) == 2) {
			style = (style | Font.STYLE_ITALIC);
		}
		if((styles&1) == 1) {
			style = (style | Font.STYLE_UNDERLINED);
		}

		//ready
		font = Font.getFont(face, style, size);
	}
	
	public TextLabel setText(String str) {
		// The string passes through the shared TextResolver with this component's textGroup, so
		// text holds the resolved string rather than the raw one.
		text = ((TextResolver)ScreenManager.textResolver).resolve(str, this.textGroup, null);
		return this;
	}
}
