/*
 * Animated sprite whose single static image comes from loadImage, which must run first, since the
 * constructor passes that image on to Sprite.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import Sprite.Sprite;

public class Snake extends Sprite
{
    public static Image image;

    public Snake()
    {
    }
    public Snake(int x, int y, int maxX, int maxY, int frameCount, int frameDelay)
    {
        super(image, 0, 1, frameDelay, frameCount, x, y, 0, 0, 10, maxX, maxY, 3);
    }

    public static void loadImage() throws IOException
    {
        image = Image.createImage("/Snake.png");
    }

    /**
     * Flag 1 is returned once state is not positive, or once the frame index has dropped below
     * zero after advancing.
     */
    public int update()
    {
        int flags = 0;

        // Flag 1 marks the sprite for removal.
        if (state <= 0)
        {
            return (flags | 1);
        }
        advanceFrame();
        if (frame < 0)
        {
            return (flags | 1);
        }

        return (flags);
    }

    /**
     * The frame changes only when frameDelay is positive, once per frameDelay calls; passing
     * frameCount - 2 reverses the step, so from frame 0 with step 1 and frameCount 3 it runs 1, 2,
     * 1, 0, -1.
     */
    public void advanceFrame()
    {
        if (frameDelay > 0)
        {
            if (--frameTimer <= 0)
            {
                frameTimer = frameDelay;
                frame += frameStep;
                if (frame > frameCount - 2)
                {
                    frameStep = -frameStep;
                }
            }
        }
    }
}
