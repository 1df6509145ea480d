/*
 * Runs the play screen: a timer task ticks about 12 times a second, spawning snakes, beavers and
 * life pickups on a 3x3 grid, updating every sprite and requesting a repaint. Paint combines the
 * cached background, sprites, top bar and level or game-over messages in a frame buffer, then
 * draws it to the screen. Keypad 1 to 9 places a HitSprite on the matching cell. Each level lasts
 * 600 ticks, and the hit count is checked against the level target at tick 564. The timer and
 * paint share the static score, lives, level, pirateHits, ticks, gameOver and redrawHud fields,
 * and loadImages must run before startGame, which draws the ground and builds sprites from the
 * loaded images.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import Sprite.Backdrop;

public class GameCanvas extends Canvas
{
    private Image smallLifeImage;
    private Image topDisplayImage;
    public Image groundImage;
    public Image backBuffer;
    public Image frameBuffer;
    private Graphics backGraphics;
    private Graphics frameGraphics;
    public static Board sprites;
    public Timer timer;
    /**
     * 83 ms between ticks, so roughly 12 ticks per second; 600 ticks make a level of about 50
     * seconds.
     */
    private int timerPeriod = 1000 / 12;
    public static int score;
    public static int lives;
    /**
     * startGame sets this to 1.
     */
    public static int level = 3;
    public static int pirateHits = 0;
    /**
     * Row-major ground tile indices, rows times columns long, filled by loadImages.
     */
    public int[] layout;
    public int columns = 5;
    public int rows = 5;
    /**
     * Ticks between spawns; startGame sets 20, and each passed level lowers it by one, down to 5.
     */
    public int spawnInterval = 20;
    public int width;
    public int height;
    public MainMidlet midlet;
    public boolean paused = false;
    public boolean active = true;
    public static boolean gameOver = false;
    /**
     * Set when the top bar needs repainting; paint clears it after drawing the bar.
     */
    public static boolean redrawHud = true;
    public boolean scoreSaved;
    public int recordScore;
    public int recordLevel;
    public int beaversSpawned;
    public int snakesSpawned;
    public int spareCount = 0;
    /**
     * Ticks within the current level; reset to 0 by startGame and when a level is passed, and it
     * keeps counting after game over.
     */
    public static long ticks = 0;


    public GameCanvas(MainMidlet midlet)
    {
        this.midlet = midlet;
        width = midlet.screenWidth;
        height = midlet.screenHeight;

        // Define and if needed, create the frame buffer Image and its Graphics.
        if (frameGraphics == null)
        {
            // Sized to the whole canvas, while game drawing uses the midlet's screen size; paint
            // whitens the area outside that size.
            frameBuffer = Image.createImage(getWidth(), getHeight());
            frameGraphics = frameBuffer.getGraphics();
        }
    }
    /**
     * Builds each frame in frameBuffer: the back buffer and sprites are redrawn every time, but
     * when redrawHud is false the clip skips rows above 18, so the top bar drawn earlier stays in
     * the persistent frame buffer.
     */
    public void paint(Graphics g)
    {
        // Optimize painting if we don't need to redraw the HUD.
        if (redrawHud)
        {
            // Whole screen.
            frameGraphics.setClip(0, 0, width, height);
        }
        else
        {
            // Only the area below the top display.
            frameGraphics.setClip(0, 18, 128, 110);
        }

        // Draw back buffer containing static background.
        frameGraphics.drawImage(backBuffer, 0, 0, 0);

        // Paint sprites.
        sprites.paintAll(frameGraphics);

        // Handles HUD stuff.
        frameGraphics.setClip(0, 0, getWidth(), getHeight());

        // Runs only while redrawHud is set and then clears it, so the bar is drawn once per
        // request.
        if (redrawHud)
        {
            // Draw top screen HUD.
            frameGraphics.drawImage(topDisplayImage, 0, 0, Graphics.LEFT | Graphics.TOP);

            // Draw score.
            TextRenderer.setColor(255, 255, 255);
            TextRenderer.drawText(
                frameGraphics, "L" + level + " " + score, 4, 5, 2, 0
            );

            // Draw highscore.
            TextRenderer.drawText(
                frameGraphics, "H:L" + recordLevel + " " + recordScore, width - 4, 5, 2, 2
            );

            // Draw spare life.
            frameGraphics.drawImage(smallLifeImage, 52, 5, Graphics.LEFT | Graphics.TOP);
            TextRenderer.drawText(frameGraphics, "x" + lives, 60, 5, 2, 0);

            // Mark HUD as drawn.
            redrawHud = false;
        }

        // Draw game over.
        if ((lives <= 0) || (gameOver && ticks >= 600))
        {
            // Reached either when lives run out or, after a missed target set gameOver at tick
            // 564, once ticks reach 600; paused is cleared so the timer keeps ticking and
            // repainting.
            gameOver = true;
            paused = false;

            // Add score to record store, once a game.
            if (!scoreSaved)
            {
                // paint runs every tick, so scoreSaved limits saving to one call per game;
                // startGame clears it.
                MainMidlet.scores.saveScore(level, score);
                scoreSaved = true;
            }
            // Reread after saving so the record text reflects the store's current best values.
            recordScore = MainMidlet.scores.getBestScore();
            recordLevel = MainMidlet.scores.getBestLevel();

            TextRenderer.setColor(255, 255, 255);
            TextRenderer.drawText(
                frameGraphics, "Game Over", width / 2, height / 2 - 12, 2, 1
            );

            TextRenderer.setColor(0, 255, 255);
            TextRenderer.drawText(
                frameGraphics, "Level " + level + " Score " + score, width / 2, height / 2, 1, 1
            );

            TextRenderer.setColor(0, 200, 200);
            TextRenderer.drawText(
                frameGraphics, "(Record: Level " + recordLevel + " Score " + recordScore + ")", width / 2, height / 2 + 10, 1, 1
            );
        }
        else if (paused) // Draw paused.
        {
            TextRenderer.setColor(255, 0, 0);
            TextRenderer.drawText(
                frameGraphics, "Pause", width / 2, height / 2, 2, 1
            );
        }

        // Start of level.
        if (lives > 0 && !gameOver && !paused && ticks >= 5 && ticks < 30)
        {
            // Shown for ticks 5 to 29, inside the 30 ticks where keyPressed ignores keys. Target
            // is 16 plus 2 per level after the first, e.g. 16 on level 1 and 52 on level 19,
            // replaced by 40 from level 20 on; targetMet applies the same rule.
            int nextTarget = 16 + (level - 1) * 2;
            if (level >= 20)
                nextTarget = 40;

            TextRenderer.setColor(255, 255, 255);
            TextRenderer.drawText(
                frameGraphics, "Level " + level, width / 2 - 1, height / 2 - 8, 2, 1
            );

            TextRenderer.setColor(0, 255, 255);
            TextRenderer.drawText(
                frameGraphics, "(Hit at least " + nextTarget + " pirates)", width / 2 - 1, height / 2 + 8, 1, 1
            );
        }

        // End of level.
        if (lives > 0 && !paused && ticks >= 565 && ticks < 590)
        {
            // Shown for ticks 565 to 589, just after the tick-564 check; gameOver at this point
            // means that check failed.
            int nextTarget = 16 + (level - 1) * 2;
            if (level >= 20)
                nextTarget = 40;

            TextRenderer.setColor(255, 255, 255);
            if (!gameOver)
            {
                TextRenderer.drawText(
                    frameGraphics, "Level " + level + " passed", width / 2 - 1, height / 2 - 12, 2, 1
                );
            }
            else // game over.
            {
                TextRenderer.drawText(
                    frameGraphics, "Level " + level + " failed", width / 2 - 1, height / 2 - 12, 2, 1
                );
            }

            TextRenderer.setColor(0, 255, 255);
            TextRenderer.drawText(
                frameGraphics, "You hit " + pirateHits + " pirates(s)", width / 2, height / 2, 1, 1
            );

            TextRenderer.setColor(0, 200, 200);
            TextRenderer.drawText(
                frameGraphics, "(Hit at least " + nextTarget + " pirates)", width / 2, height / 2 + 10, 1, 1
            );
        }

        // Clear edges.
        frameGraphics.setClip(0, 0, getWidth(), getHeight());
        frameGraphics.setColor(255, 255, 255);
        frameGraphics.fillRect(width, 0, 100, getHeight());
        frameGraphics.fillRect(0, height, getWidth(), 100);
        // Show border.
        frameGraphics.setColor(0, 0, 0);
        frameGraphics.drawRect(0, 0, width - 1, height - 1);
        // Blit the image to the screen.
        g.drawImage(frameBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Fills layout with a ring of tile 0 around a 3x3 block of tile 1, then loads the images; a
     * failure in the second block skips every image after the one that failed, and a failed ground
     * load leaves groundImage null.
     */
    public void loadImages()
    {
        layout = new int [] {
            0, 0, 0, 0, 0,
            0, 1, 1, 1, 0,
            0, 1, 1, 1, 0,
            0, 1, 1, 1, 0,
            0, 0, 0, 0, 0
        };

        // Attempt to load images.
        try
        {
            groundImage = Image.createImage("/Ground.png");
        }
        catch (Exception e)
        {
            groundImage = null;
            System.out.println("Ground images load fail.");
        }
        try
        {
            smallLifeImage = Image.createImage("/SmLive.png");
            topDisplayImage = Image.createImage("/TopDisplay.png");
            HitSprite.loadImage();
            Beaver.loadImage();
            HitMissSprite.loadImage();
            Snake.loadImage();
            LifePickup.loadImage();
        }
        catch (IOException e)
        {
            System.err.println("Failed loading images!");
        }
    }

    public void showNotify()
    {
        repaint();
    }

    /**
     * Pausing stops the timer task from counting ticks, spawning and updating sprites; the repaint
     * shows the Pause text.
     */
    public void hideNotify()
    {
        paused = true;
        repaint();
    }

    /**
     * Keys 1 to 9 map row by row to the 3x3 grid: column c and row r give a HitSprite at (20 +
     * 34c, 26 + 34r), e.g. key 6 is column 2, row 1, so (88, 60); other keys do nothing.
     */
    public void keyPressed(int keyCode)
    {
        // Input is ignored up to tick 30, covering the level intro text, and once the game is
        // over.
        if ((ticks <= 30) || gameOver || (lives <= 0))
        {
            return;
        }
        switch(keyCode)
        {
        case Canvas.KEY_NUM1:
            sprites.insertSorted(new HitSprite(20, 26, width, height, 3));
            break;
        case Canvas.KEY_NUM2:
            sprites.insertSorted(new HitSprite(20 + 34, 26, width, height, 3));
            break;
        case Canvas.KEY_NUM3:
            sprites.insertSorted(new HitSprite(20 + 34 * 2, 26, width, height, 3));
            break;
        case Canvas.KEY_NUM4:
            sprites.insertSorted(new HitSprite(20, 26 + 34, width, height, 3));
            break;
        case Canvas.KEY_NUM5:
            sprites.insertSorted(new HitSprite(20 + 34, 26 + 34, width, height, 3));
            break;
        case Canvas.KEY_NUM6:
            sprites.insertSorted(new HitSprite(20 + 34 * 2, 26 + 34, width, height, 3));
            break;
        case Canvas.KEY_NUM7:
            sprites.insertSorted(new HitSprite(20, 26 + 34 * 2, width, height, 3));
            break;
        case Canvas.KEY_NUM8:
            sprites.insertSorted(new HitSprite(20 + 34, 26 + 34 * 2, width, height, 3));
            break;
        case Canvas.KEY_NUM9:
            sprites.insertSorted(new HitSprite(20 + 34 * 2, 26 + 34 * 2, width, height, 3));
            break;
        default:
            return;
        }
    }

    /**
     * Resets the shared game state for a new game; the back buffer and the timer are created on
     * the first call only and reused after that, so later calls just reset the fields the running
     * timer task reads.
     */
    public void startGame()
    {
        // Game info.
        active = true;
        redrawHud = true;
        lives = 3;
        score = 0;
        spareCount = 0;
        paused = false;
        ticks = 0;
        level = 1;
        spawnInterval = 20;
        beaversSpawned = 0;
        snakesSpawned = 0;
        pirateHits = 0;
        gameOver = false;
        scoreSaved = false;

        // groundImage must be loaded by now, because drawLayer reads its size.
        if (backGraphics == null)
        {
            // Define and if needed, create the back buffer Image and its Graphics.
            backBuffer = Image.createImage(width, height);
            backGraphics = backBuffer.getGraphics();

            // Draw background - code run only once.
            drawLayer(
                backGraphics, groundImage, 2, layout, rows, columns, 20
            );
        }

        // Reload scores just in case it changed.
        recordScore = MainMidlet.scores.getBestScore();
        recordLevel = MainMidlet.scores.getBestLevel();

        // A fresh Board discards any sprites left from the previous game.
        sprites = new Board(new Backdrop(width, height));

        // The game timer is created and scheduled only once.
        if (timer == null)
        {
            timer = new Timer();

            timer.schedule(
                new TimerTask()
                {
                    public void run()
                    {
                        // While paused nothing advances, not even ticks, and no repaint is
                        // requested.
                        if (!paused)
                        {
                            // Track number of game ticks so far.
                            ++ticks;

                            // Game running space.
                            if ((lives <= 0) || (gameOver))
                            {
                                // Do nothing...
                            }
                            else
                            {
                                // An extra life is due on even levels at tick 300.
                                boolean extraLifeDue = (level % 2 == 0) && (ticks == 300);

                                // Spawn objects.
                                if ((ticks >= 50) && (ticks % spawnInterval == 0 || extraLifeDue) && (ticks < 550))
                                {
                                    // Spawns happen from tick 50 up to 549 on multiples of
                                    // spawnInterval, e.g. ticks 60, 80 and so on up to 540 on
                                    // level 1 for 25 spawns, plus tick 300 on even levels, when a
                                    // life pickup takes the slot.
                                    Random generator = new Random();
                                    // Last constructor argument for Snake and Beaver: 4 on levels
                                    // 1 to 9, 3 on 10 to 19, 2 on 20 to 29 and 1 from 30 on.
                                    int maxSpawnSpeed = 4 - level / 10;
                                    if (maxSpawnSpeed < 1)
                                        maxSpawnSpeed = 1;

                                    // Randomly select a type of object that can be spawned.
                                    int type = Math.abs(generator.nextInt()) % 5;

                                    // Lowest roll that spawns a snake, drops as levels progress.
                                    int startType = 4 - level / 5;
                                    // Snakes need a roll of 4 (one in five) on levels 1 to 4, and
                                    // a roll of 3 or 4 (two in five) from level 5 on.
                                    if (startType < 3)
                                        startType = 3;

                                    // Number of snakes to spawn.
                                    int maxSnakeSpawn = (3 + (level - 1) / 3);
                                    // Snake cap per level: 3 on levels 1 to 3, one more every
                                    // three levels, at most 20; past the cap, snake rolls spawn
                                    // beavers instead.
                                    if (maxSnakeSpawn > 20)
                                        maxSnakeSpawn = 20;

                                    // Create extra life on even levels.
                                    if (extraLifeDue)
                                    {
                                        // Column and row are picked separately from 0 to 2, giving
                                        // x = 18 + 34c and y = 22 + 34r, two pixels left of and
                                        // four above the HitSprite spots.
                                        sprites.insertSorted(
                                            new LifePickup((20 - 2) + 34 * (Math.abs(generator.nextInt()) % 3),
                                            (20 - 4) + 34 * (Math.abs(generator.nextInt()) % 3) + 6,
                                            width,
                                            height, 3, 2)
                                        );
                                    }
                                    else if ((type >= startType) && (snakesSpawned < maxSnakeSpawn))
                                    {
                                        sprites.insertSorted(
                                            new Snake((20 - 2) + 34 * (Math.abs(generator.nextInt()) % 3),
                                            (20 - 4) + 34 * (Math.abs(generator.nextInt()) % 3) + 6,
                                            width,
                                            height, 3, maxSpawnSpeed)
                                        );
                                        ++snakesSpawned;
                                    }
                                    else
                                    {
                                        sprites.insertSorted(
                                            new Beaver((20 - 2) + 34 * (Math.abs(generator.nextInt()) % 3),
                                            (20 - 4) + 34 * (Math.abs(generator.nextInt()) % 3) + 6,
                                            width,
                                            height, 3, maxSpawnSpeed)
                                        );
                                        ++beaversSpawned;
                                    }
                                }

                                // Advance level
                                if (ticks == 564)
                                {
                                    // Checked once, at tick 564, before the end-of-level text; a
                                    // miss sets gameOver, which stops spawning and level advance
                                    // while ticks keep counting toward the game-over text at 600.
                                    if (!targetMet(pirateHits))
                                    {
                                        gameOver = true;
                                        MainMidlet.scoreSound.restart(1);
                                    }
                                }
                                else if (ticks >= 600)
                                {
                                    // Reached at tick 600 only when the target was met: counters
                                    // reset for the next level, the spawn interval shrinks by one
                                    // (20 on level 1, 5 from level 16 on), and the top bar is
                                    // flagged for redraw.
                                    System.gc();

                                    beaversSpawned = 0;
                                    snakesSpawned = 0;
                                    pirateHits = 0;
                                    ticks = 0;
                                    ++level;
                                    --spawnInterval;
                                    redrawHud = true;
                                    if (spawnInterval < 5)
                                        spawnInterval = 5;
                                }
                            }

                            // Update sprites.
                            sprites.updateAll();

                            // Normal update to repaint screen.
                            repaint();
                        }
                    }
                },
                0,
                timerPeriod
            );
        }

        System.gc();
    }

    /**
     * Returns whether hits meet the level target: 16 + 2 * (level - 1) below level 20, e.g. 20
     * hits on level 3, and 40 from level 20 on.
     */
    public boolean targetMet(int hits)
    {
        if ((level >= 20) && (hits >= 40))
        {
            return true;
        }

        if (hits < 16 + (level - 1) * 2)
        {
            // Did not make target.
            return false;
        }

        return true;
    }

    /**
     * Draws a rows by columns grid from the row-major layer array, which needs rows * columns
     * entries; tiles are cut from the groundImage field, each one images-th of its width, and a
     * yOffset of 99 stands for 6.
     */
    public void drawLayer(Graphics g, Image image, int images, int[] layer, int rows, int columns, int yOffset)
    {
        int counter = 0;
        if (yOffset == 99)
        {
            yOffset = 6;
        }
        for (int y = 0; y < rows; ++y)
        {
            for (int x = 0; x < columns; ++x)
            {
                // Columns and rows start one tile left of and above the origin, so column 0 sits
                // at 12 minus a tile width and row 0 at yOffset minus the image height.
                drawTile(
                    g, groundImage, (x - 1) * groundImage.getWidth() / images + (20 - 8),
                    y * groundImage.getHeight() - groundImage.getHeight() + yOffset,
                    layer[counter], images
                );
                ++counter;
            }
        }

        // Reset original clipping.
        g.setClip(0, 0, getWidth(), getHeight());
    }

    /**
     * Clips to one tile-sized cell at (x, y) and draws the whole strip shifted left by tile times
     * the tile width, so only that frame shows; e.g. with two tiles, tile 1 draws the strip one
     * tile width to the left.
     */
    public void drawTile(Graphics g, Image image, int x, int y, int tile, int images)
    {
        // Clip drawing to grid.
        g.setClip(x, y, image.getWidth() / images, image.getHeight());

        // Draw image (which will be clipped).
        g.drawImage(image, x - tile * image.getWidth() / images, y, Graphics.LEFT | Graphics.TOP);
    }
}
