/*
 * Paints one of two screens chosen by state: 1 lists lines as paged, scrollable text over the
 * game's ground, and 2 shows a closing screen, stops two sounds and starts run, which waits two
 * seconds and then shuts the midlet down. It borrows the game canvas's drawLayer, ground image and
 * layout, so the game screen must be built with images loaded, and loadLines must run before state
 * 1 is painted.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import widgets.ScreenManager;

public class HelpCanvas extends Canvas implements Runnable
{
    public int halfWidth;
    public int halfHeight;
    public int lineHeight;
    /**
     * Pixel offset of the text: 0 at the top and more negative further down; it moves in pages of
     * (visibleLines - 1) * lineHeight = 99, so one line repeats between pages.
     */
    public int scrollOffset;
    public int visibleLines;
    public String[] lines;
    public MainMidlet midlet;
    public int state;
    public boolean running = false;
    public Thread thread;


    public HelpCanvas(MainMidlet midlet)
    {
        this.midlet = midlet;
        halfWidth = midlet.screenWidth / 2;
        halfHeight = midlet.screenHeight / 2;
        lineHeight = 11;
        visibleLines = 10;
    }


    /**
     * Each state change starts the text again from the top.
     */
    public void setState(int state)
    {
        scrollOffset = 0;
        this.state = state;
    }
    public void paint(Graphics g)
    {
        // Clear screen to white.
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, halfWidth * 2, halfHeight * 2);

        // State 1 shows the instructions.
        if (state == 1)
        {
            // Draw background.
            midlet.gameScreen.drawLayer(g, midlet.gameScreen.groundImage, 2,
                midlet.gameScreen.layout, midlet.gameScreen.rows, midlet.gameScreen.columns, 99);

            // Last line on page.
            int last = -scrollOffset / lineHeight + visibleLines;
            if (last > lines.length)
            {
                last = lines.length;
            }

            // Clip drawing to game area.
            g.setClip(0, 0, 176, 176);

            // Display instructions text; lines after a blank line are headings.
            for (int i = -scrollOffset / lineHeight; i < last; ++i)
            {
                if ((i == 0) || (lines[i - 1].equals("")))
                {
                    TextRenderer.setColor(255, 255, 0);
                    TextRenderer.drawText(
                        g, lines[i], halfWidth, 13 + lineHeight * i + scrollOffset - 1,
                        2, 1
                    );
                }
                else
                {
                    TextRenderer.setColor(255, 255, 200);
                    TextRenderer.drawText(
                        g, lines[i], halfWidth, 13 + lineHeight * i + scrollOffset,
                        1, 1
                    );
                }
            }

            // Reset clipping.
            g.setClip(0, 0, 176, 176);

            // Show scroll arrows.
            g.setColor(255, 255, 255);
            int x = halfWidth + 8;
            int y1 = halfHeight * 2 - 13;
            int y2 = halfHeight * 2 - 13;

            // Show up arrow.
            if (scrollOffset < 0)
            {
                // Up arrow while any earlier page exists.
                g.drawLine(x - 10, y1 + 3, x - 7, y1 + 6);
                g.drawLine(x - 9, y1 + 3, x - 6, y1 + 6);
                g.drawLine(x - 9, y1 + 3, x - 12, y1 + 6);
                g.drawLine(x - 10, y1 + 3, x - 13, y1 + 6);
            }

            // Show down arrow.
            if (visibleLines - 1 - scrollOffset / lineHeight < lines.length - 1)
            {
                // Down arrow under the same test handleKey uses for DOWN, so it shows exactly when
                // another page can be reached.
                g.drawLine(x - 7, y2 + 8, x - 10, y2 + 11);
                g.drawLine(x - 6, y2 + 8, x - 9, y2 + 11);
                g.drawLine(x - 12, y2 + 8, x - 9, y2 + 11);
                g.drawLine(x - 13, y2 + 8, x - 10, y2 + 11);
            }
        }
        else if (state == 2) // Exit screen.
        {
            // Stop sounds.
            MainMidlet.bgSound.reset();
            MainMidlet.scoreSound.reset();

            // Wait then exit.
            thread = new Thread(this);
            // The thread runs run, which exits after two seconds; the rest of this paint draws the
            // closing text meanwhile.
            thread.start();

            // Draw background.
            midlet.gameScreen.drawLayer(g, midlet.gameScreen.groundImage, 2,
                midlet.gameScreen.layout, midlet.gameScreen.rows, midlet.gameScreen.columns, 99);

            // Draw words.
            TextRenderer.setColor(255, 255, 255);
            TextRenderer.drawText(
                g, "Thanks for playing", halfWidth - 1, halfHeight - 25,
                2, 1
            );

            TextRenderer.setColor(0, 255, 255);
            TextRenderer.drawText(
                g, "Pirates Smashdown", halfWidth - 1, halfHeight - 13,
                2, 1
            );

            TextRenderer.setColor(255, 255, 255);
            TextRenderer.drawText(
                g, "Powered by Examplesoft", halfWidth, halfHeight + lineHeight * 1 - 7,
                1, 1
            );

            TextRenderer.setColor(255, 153, 0);
            TextRenderer.drawText(
                g, "www.examplesoft.example", halfWidth, halfHeight + lineHeight * 2 - 9,
                2, 1
            );
        }

        // Clear edges.
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(255, 255, 255);
        g.fillRect(halfWidth * 2, 0, 100, getHeight());
        g.fillRect(0, halfHeight * 2, getWidth(), 100);
        // Show border.
        g.setColor(0, 0, 0);
        g.drawRect(0, 0, halfWidth * 2 - 1, halfHeight * 2 - 1);
        System.gc();
    }

    public void keyPressed(int keyCode)
    {
        handleKey(keyCode);
    }

    /**
     * Only state 1 reacts: UP and DOWN move one page when one exists, and repaint with
     * serviceRepaints paints at once; e.g. with 13 lines, DOWN at offset 0 checks 10 < 13 and
     * moves to -99, and a second DOWN checks 10 + 9 = 19 < 13 and stops.
     */
    public void handleKey(int keyCode)
    {
        int action = getGameAction(keyCode);

        if (state == 1)
        {
            switch(action)
            {
            case Canvas.UP:
                if (scrollOffset < 0)
                {
                    scrollOffset += (visibleLines - 1) * lineHeight;
                }
                break;
            case Canvas.DOWN:
                if (visibleLines - scrollOffset / lineHeight < lines.length)
                {
                    scrollOffset -= (visibleLines - 1) * lineHeight;
                }
                break;
            }
            repaint();
            serviceRepaints();
        }
    }

    /**
     * An interrupted sleep is ignored, so shutdown still follows.
     */
    public void run()
    {
        try
        {
            Thread.sleep(2000);
        }
        catch (Exception e)
        {
        }

        midlet.destroyApp(false);
        ScreenManager.exit();
    }

    /**
     * A blank entry marks the next line as a heading in paint.
     */
    public void loadLines()
    {
        lines = new String[] {
            "Pirates Smashdown 1.0", "", "Instructions",
            "Yikes! Pirates have ransacked", "your village and kidnapped",
            "your friends & family.It's", "now up to you to save them.",
            "Whack them silly with your", " club! Use keypad 1 to 9.",
            "", "Powered by:", "Examplesoft Pte. Ltd.", "www.examplesoft.example"
        };
    }
}
