/*
 * Shows a loading screen while run builds the game and help canvases, loads the main logo and
 * creates five sound players, then switches to state 1, which starts the background music and
 * shows the main logo. run must finish before the midlet uses gameScreen, helpScreen or the
 * sounds, since it is what creates them.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import player.SoundPlayer;

public class SplashCanvas extends Canvas implements Runnable
{

    public int halfWidth;
    public int halfHeight;
    public boolean running = false;
    public Thread thread;
    public MainMidlet midlet;
    /**
     * Main logo loaded by run; the startup logo is midlet.logo, dropped on the first state 1
     * paint.
     */
    public static Image logo;
    public int state;

    public SplashCanvas(MainMidlet midlet)
    {
        this.midlet = midlet;
        state = 0;

        halfWidth = midlet.screenWidth / 2;
        halfHeight = midlet.screenHeight / 2;
    }

    public void paint(Graphics g)
    {
        if (state == 0)
        {
            // Clear screen to white.
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, halfWidth * 2, halfHeight * 2);

            // Draw startup logo.
            if (midlet.logo != null)
            {
                // Anchoring the bottom at halfHeight plus half the logo height centres the logo
                // vertically.
                g.drawImage(
                    midlet.logo, halfWidth, halfHeight + midlet.logo.getHeight() / 2,
                    Graphics.BOTTOM | Graphics.HCENTER
                );
            }

            // Display text.
            TextRenderer.setColor(255, 255, 255);
            TextRenderer.drawText(
                g, "Loading ...", halfWidth * 2 - 3, halfHeight * 2 - 10,
                1, 2
            );
        }
        else
        {
            // play is called on each state 1 paint.
            MainMidlet.bgSound.play();

            // Clear screen to white.
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, halfWidth * 2, halfHeight * 2);

            // Draw splash screen logo.
            if (logo != null)
            {
                g.drawImage(
                    logo, halfWidth, 0, Graphics.HCENTER | Graphics.TOP
                );
            }

            // Release the startup logo.
            midlet.logo = null;

            System.gc();
        }

        // Clear edges.
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(255, 255, 255);
        g.fillRect(halfWidth * 2, 0, 100, getHeight());
        g.fillRect(0, halfHeight * 2, getWidth(), 100);
        // Show border.
        g.setColor(0, 0, 0);
        g.drawRect(0, 0, halfWidth * 2 - 1, halfHeight * 2 - 1);
    }

    /**
     * Keys are passed on only after loading has finished and state is 1.
     */
    public void keyPressed(int keyCode)
    {
        if (state == 1)
        {
            handleKey(keyCode);
        }
    }

    public void handleKey(int keyCode)
    {
        getGameAction(keyCode);
    }

    public void run()
    {
        state = 0;
        try
        {
            // A failed load leaves logo null, which paint skips.
            logo = Image.createImage("/MainLogo.png");
        }
        catch (Exception e)
        {
            System.out.println("Image not found" + "\n" + e);
        }

        midlet.gameScreen = new GameCanvas(midlet);
        midlet.gameScreen.addCommand(midlet.optionsCommand);
        midlet.gameScreen.setCommandListener(midlet);
        // Loads the images the game screen and its sprites need before any game starts.
        midlet.gameScreen.loadImages();

        midlet.helpScreen = new HelpCanvas(midlet);
        midlet.helpScreen.addCommand(midlet.backCommand);
        midlet.helpScreen.setCommandListener(midlet);

        // Create sounds.
        MainMidlet.bgSound = new SoundPlayer("/Introduction.mid", "audio/midi");
        MainMidlet.bgSound.setVolume(255);
        MainMidlet.scoreSound = new SoundPlayer("/GameOver.mid", "audio/midi");
        MainMidlet.scoreSound.setVolume(255);
        MainMidlet.hitSound = new SoundPlayer("/Correct.mid", "audio/midi");
        MainMidlet.hitSound.setVolume(255);
        MainMidlet.lifeSound = new SoundPlayer("/Wrong.mid", "audio/midi");
        MainMidlet.lifeSound.setVolume(255);
        MainMidlet.catchSound = new SoundPlayer("/ExtraLife.mid", "audio/midi");
        MainMidlet.catchSound.setVolume(255);

        // Wait a little while so logo can be seen.
        try
        {
            // Keeps the loading screen up for at least half a second more.
            Thread.sleep(500);
        }
        catch (Exception e)
        {
        }

        // Display splash screen.
        midlet.splashScreen.addCommand(midlet.optionsCommand);
        midlet.splashScreen.setCommandListener(midlet);

        // serviceRepaints forces the splash screen to be painted, releasing the startup logo,
        // before the collection request.
        state = 1;
        repaint();
        serviceRepaints();

        System.gc();
    }
}
