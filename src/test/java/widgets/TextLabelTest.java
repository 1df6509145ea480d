/*
 * Checks how TextLabel lays out its text. Labels are read from a stream built the way a caller
 * writes one, or made from a plain string. The tests then size and lay them out and measure the
 * result in font lines. A paint into an image checks that wrapped text stays within the label's
 * width.
 */
package widgets;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.Phone;

public class TextLabelTest {
	static final String LONG = "Pirates have ransacked your village and kidnapped your friends and family";

	public TextLabelTest() throws Exception {
		Phone.start();
		// The resolver hands the text back unchanged, so the label lays out exactly the string
		// written into the stream.
		ScreenManager.textResolver = new TextResolver() {
			public String resolve(String text, int group, Object[] args) {
				return text;
			}
		};
	}

	//a label as a caller reads it: label, text group, text, style flags, extra width, extra type
	static TextLabel read(String text, int flags) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF("story");
		out.writeInt(1);
		out.writeUTF(text);
		out.writeByte(flags);
		out.writeShort(0);
		out.writeByte(0);
		// In Component's order this is margin 0, padding 2, spacing 0, no border and text colour 0
		// (black). The background stays at its default of none, so only the text darkens the white
		// image.
		TextLabel label = new TextLabel(new Object[] {new Integer(0), new Integer(2), new Integer(0), new Integer(0), new Integer(0), new Integer(0)});
		label.readState(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		return label;
	}

	static int lines(TextLabel label, Font font) {
		// Inner height over font height; for example, 2 + 2 padding around three 12-pixel lines
		// gives 40, and 36 / 12 is 3.
		return (label.height - label.padding[0] - label.padding[2]) / font.getHeight();
	}

	//paints the label 100 wide into a white image twice as wide; true where it drew beyond its width
	static boolean paintsOutside(TextLabel label) {
		Image image = Image.createImage(200, 200);
		Graphics g = image.getGraphics();
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, 200, 200);
		label.paint(g);
		int[] rgb = new int[200 * 200];
		image.getRGB(rgb, 0, 200, 0, 0, 200, 200);
		boolean inside = false, outside = false;
		for(int i=0; i<rgb.length; ++i) {
			// White pixels are skipped, and i % 200 is the pixel's column, so any dark pixel at
			// column 100 or beyond counts as outside.
			if((rgb[i] & 0xFFFFFF) == 0xFFFFFF) continue;
			if(i % 200 < 100) inside = true;
			else outside = true;
		}
		assertTrue(inside);
		return outside;
	}

	@Test
	public void wrapsALongTextWithinItsWidthAndKeepsLineBreaks() throws Exception {
		TextLabel label = read(LONG, 8);	//word wrap, small system font
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		label.setSize(0, 100, 100);		//at most 100 wide, and 100 wide
		label.posX = 0;
		label.posY = 0;
		label.layoutText();
		assertTrue(lines(label, font) > 2);
		assertFalse(paintsOutside(label));

		label = read("Ahoy\nmatey", 8);
		// Only the newline can split "Ahoy\nmatey" at width 100, so exactly two lines are
		// expected.
		label.setSize(0, 0, 100);
		label.layoutText();
		assertEquals(2, lines(label, font));
	}

	@Test
	public void aLabelFromAStringStaysOnOneLine() {
		// A label built from a string is expected to take one default-font line of height even
		// though its text is far wider than 100.
		TextLabel label = new TextLabel(LONG);
		label.setSize(0, 0, 100);
		label.layoutText();
		assertEquals(Font.getDefaultFont().getHeight(), label.height);

		label = new TextLabel("Ahoy");
		label.setSize(0, 100, 0);		//as wide as its text, at most 100
		assertEquals(Font.getDefaultFont().stringWidth("Ahoy"), label.width);
	}
}
