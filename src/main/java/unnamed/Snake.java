package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import Sprite.Sprite;

public class Snake extends Sprite
{
    public static Image image6;

    public Snake()
    {
    }
    public Snake(int x, int y, int maxX, int maxY, int animationState, int vy)
    {
        super(image6, 0, 1, vy, animationState, x, y, 0, 0, 10, maxX, maxY, 3);
    }

    public static void loadImage() throws IOException
    {
        image6 = Image.createImage("/Snake.png");
    }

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
