/*
 * Runs a two-player volleyball match on a canvas that may scroll. A background thread steps the
 * game about every 90 ms: it plans the computer player's moves, moves the ball and scores points,
 * while paint draws the world shifted by the camera. Key events only set movement and spike flags
 * on the human's player, and the next step reads them. The synchronized step and draw methods
 * share the canvas monitor, so drawing never sees the ball while the AI has it pushed forward for
 * prediction. gameState and serveTimer set the order of play: rallies, a short pause after each
 * point and a longer one after each game, and in tournament mode an info box that any key release
 * closes.
 */
package games.volleyBalley;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.draw.ScreenSource;
import app.ui.BaseMidlet;

/**
 * Serves as its own Runnable for the game loop and its own CommandListener for Back. World
 * positions are pixels with 8 fractional bits, so x = 60 << 8 is 60 px right of the net at x = 0.
 * y grows downward, toward the ground near 165 px.
 */
class GameCanvas extends Canvas implements CommandListener, Runnable, GameConstants, ScreenSource {

    /**
     * Identifies the live game loop: run keeps going only while this field still holds its own
     * thread, so clearing or replacing it ends the loop. Being volatile makes that write visible
     * to the loop thread.
     */
    private volatile Thread thread = null;
    /**
     * Screen shown again on Back and the value getScreen reports; it is cleared once the game
     * leaves this canvas.
     */
    private Displayable previousScreen;
    private Command backCommand;
    /**
     * Background tiles held in a static array; stopGame nulls every slot, so paint checks slot 0
     * before drawing them.
     */
    public static Image backImages[];
    private boolean imagesEnabled;
    private Font font = null;
    
    /**
     * Index 0 starts at x = +60 px and index 1 at -60 px; humanSide picks the human one, and
     * planAiMoves drives the other.
     */
    private final Player[] players;
    /**
     * Holds a single ball; the AI, camera and serve code all address balls[0] directly.
     */
    private final Ball[] balls;
    /**
     * Subtracted from world pixel coordinates when drawing, so the world point (cameraX, cameraY)
     * lands at the screen's top-left corner.
     */
    private int cameraX;
    private int cameraY;
    /**
     * Either 0 or 56, rolled with randomBelow(12) > 9, so only results 10 or 11 (2 chances in 12)
     * pick 56. With 56 the AI looks just one velocity step ahead, and player 0 also ignores a
     * rising ball unless its predicted y is below 56 px.
     */
    private int aiErrorOffset;
    public int tournamentMode; // 0 = normal game, 1 = tournament game
    /**
     * 0 while a rally is on, otherwise one of the STATE_ constants; run, updateBall, paint and
     * keyReleased all branch on it.
     */
    private int gameState;
    /**
     * Index of the player who won the last point; it also chooses the serve side and the camera's
     * pan target after a game.
     */
    private int pointWinner;
    /**
     * Counts points for player 0, scored when the ball lands at negative x, and is drawn near the
     * right edge; scoreRight does the same for player 1.
     */
    private int scoreLeft;
    private int scoreRight;
    /**
     * Shifts the camera on short screens so the court isn't cut off at the top.
     */
    private int topOffset;
    /**
     * Games finished so far; six ends a tournament, and gameNumber + 1 multiplies the points a won
     * game adds to totalScore.
     */
    private int gameNumber;
    private int totalScore;
    private static final int GROUND_LINE = 90;
    private static final int STATE_PAUSED = 1;
    private static final int STATE_POINT_SCORED = 2;
    private static final int STATE_GAME_OVER = 3;
    /**
     * Frames left in the pause after a point. A positive value blocks ball contacts and scoring;
     * the count stops at -1, and the serve reset happens on the frame it reaches 0.
     */
    private int serveTimer;
    /**
     * Index of the human's player, computed as 1 - mode: a mode of 0 gives player 1 and a mode of
     * 1 gives player 0.
     */
    private int humanSide;
    
    private static final int STATE_TOURNAMENT = 4;
    
    public GameCanvas(Displayable prevScreen, int tournamentMode) {
        
        players = new Player[2];
        balls = new Ball[1];
        
        imagesEnabled = true;       
        previousScreen = prevScreen;
        topOffset = 0;
        
        // Screens shorter than 96 px get the 26 px top offset.
        if (getHeight() < GROUND_LINE + 6)
            topOffset = 26;
                
        cameraX = 0;
        cameraY = 0;
        
        this.tournamentMode = tournamentMode; // 0 = normal, 1 = tournament
        
        for (int i = 0; i < balls.length; i++)
        {
            // 60 << 8 places the ball 60 px right of the net, on player 0's starting half.
            balls[i] = new Ball(60 << 8, 0, 0, 0, this);
        }
        
        players[0] = new Player(60 << 8, COURT_BOTTOM, this, 0);
        players[1] = new Player(-60 << 8, COURT_BOTTOM, this, 1);
                
        // determine which side the human should play on
        humanSide = 1 - ((VolleyBalleyMIDlet)BaseMidlet.getInstance()).mode; 
        // Default fixed camera: world x = 0 in the middle of the screen and y = 0 a quarter of the
        // screen down, plus any top offset.
        cameraX = -getWidth() / 2;
        cameraY = -getHeight() / 4 + topOffset;
                
        // always make sure the ball is on the side of the human player for a serve
        if (humanSide == 0)
            balls[0].posX = 60 << 8;
        else
            balls[0].posX = -60 << 8;
        
        // Screens narrower than 190 px scroll sideways with the ball; wider ones keep the whole
        // court centred.
        if (190 > getWidth())
        {
            // move camera to above ball, if the width on the screen doesn't fit.
            cameraX = (balls[0].posX >> 8) - getWidth() / 2;
        }
        
        if (tournamentMode == 0)
        {
            // human controlled
            gameState = 0; 
        }
        else
        {
            // start on the tournament screen
            gameState = STATE_TOURNAMENT;  
            // run does no game step while the tournament box is up, so one step is taken here by
            // hand; planAiMoves also runs each player's update.
            planAiMoves();
            updateBall();
        }
               
        // randomize the AI
        if (GameUtil.randomBelow(12) > 9)
            aiErrorOffset = 7 * 8;        
        else
            aiErrorOffset = 0;          
        
        gameNumber = 0;
        totalScore = 0;
        
        if (imagesEnabled)
        {
            // paint places these six tiles by index on a grid of 75 px columns.
            backImages = new Image[6];
        try {
            backImages[0] = Image.createImage("/images/back1.png");
        } catch (IOException e) {
            return;
        }
        try {
            backImages[1] = Image.createImage("/images/back2.png");
        } catch (IOException e) {
            return;
        }
        try {
            backImages[2] = Image.createImage("/images/back3.png");
        } catch (IOException e) {
            return;
        }
        try {
            backImages[3] = Image.createImage("/images/back4.png");
        } catch (IOException e) {
            return;
        }
        try {
            backImages[4] = Image.createImage("/images/backg3.png");
        } catch (IOException e) {
            return;
        }
            try {
                backImages[5] = Image.createImage("/images/backg2.png");
            } catch (IOException e) {
                return;
            }
        }

        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM); 
        
        // Back is handled in commandAction, which stops the loop before it switches screens.
        setCommandListener(this);
        backCommand = new Command("Back", Command.BACK, 1);
        addCommand(backCommand);        
    }

    /**
     * Stopping first ends the loop thread; then the previous screen is shown and the reference to
     * it is dropped.
     */
    public void commandAction(Command command, Displayable displayable) {
        
        if(command.getCommandType() == Command.BACK) {

            stopGame();
            BaseMidlet.getInstance().showScreen(previousScreen);
            previousScreen = null;
        }        
    }
    
    /**
     * Holds the same lock as updateBall and planAiMoves, so the paint thread waits while the AI
     * has the ball advanced into its prediction and draws only real positions.
     */
    private synchronized void drawBalls(Graphics g)
    {
        for (int i = 0; i < balls.length; i++)
        {
            balls[i].draw(g, cameraX, cameraY);
        } 
    }
    
    /**
     * Same lock as drawBalls, so players are drawn between simulation steps and never during one.
     */
    private synchronized void drawPlayers(Graphics g)
    {
        for (int i = 0; i < players.length; i++)
        {
            players[i].draw(g, cameraX, cameraY);
        }
    }

    /**
     * Reports the screen to return to; it is null after Back or after a finished tournament.
     */
    public Displayable getScreen() {
        return previousScreen;
    }
    
    /**
     * A press only sets a flag on the human's player, held until the matching release; the
     * movement itself happens when planAiMoves calls each player's update. Left and GAME_A move
     * left, right and GAME_B move right, and fire, up and down all spike.
     */
    public void keyPressed(int keyCode)
    { 
        // The key code is turned into a game action first, and the cases compare against that
        // value.
        int key = getGameAction(keyCode);
        switch (key)
        {
        case KEY_NUM2:
            players[humanSide].spiking = true;
            break;
        case GAME_A:
            players[humanSide].movingLeft = true;
            break;
        case KEY_NUM8:
            players[humanSide].spiking = true;           
            break;
        case KEY_NUM4:
            players[humanSide].movingLeft = true;           
            break;
        case KEY_NUM6:
            players[humanSide].movingRight = true;            
            break;
        case GAME_B:
            players[humanSide].movingRight = true;           
            break;
        case LEFT:
            players[humanSide].movingLeft = true;
            break;
        case FIRE:
            players[humanSide].spiking = true;
            break;
        case UP:
            players[humanSide].spiking = true;            
            break;
        case RIGHT:
            players[humanSide].movingRight = true;            
            break;
        case DOWN:
            players[humanSide].spiking = true;            
            break;
        }        
    }
    
    /**
     * A release clears the flags a press set; while the tournament box is up, any release also
     * closes it before the flags are cleared.
     */
    public void keyReleased(int keyCode)
    { 
        int key = getGameAction(keyCode);
        // any key release dismisses the tournament screen
        if (gameState == STATE_TOURNAMENT)
        {
            gameState = 0;
            // The tournament ends after the sixth game, or as soon as the human has lost a game.
            // Example: the human loses game 2, so gameNumber is 2 and pointWinner differs from
            // humanSide, which leads to name entry with the score so far.
            if (gameNumber == 6 || (pointWinner != humanSide && gameNumber > 0))
            {
                // The loop must stop before name entry takes over the display; clearing
                // previousScreen means getScreen no longer returns it.
                stopGame();   
                previousScreen = null;
                ((VolleyBalleyMIDlet) BaseMidlet.getInstance()).showNameEntry(totalScore);
            }
        }
        switch (key)
        {
        case KEY_NUM2:
            players[humanSide].spiking = false;        
            break;
        case KEY_NUM8:
            players[humanSide].spiking = false;             
            break;
        case KEY_NUM4:
            players[humanSide].movingLeft = false;        
            break;
        case KEY_NUM6:
            players[humanSide].movingRight = false;            
            break;
        case GAME_B:
            players[humanSide].movingRight = false;                
            break;
        case GAME_A:
            players[humanSide].movingLeft = false;                
            break;
        case LEFT:
            players[humanSide].movingLeft = false;        
            break;
        case FIRE:
            players[humanSide].spiking = false;                
            break;
        case UP:
            players[humanSide].spiking = false;             
            break;
        case RIGHT:
            players[humanSide].movingRight = false;            
            break;
        case DOWN:
            players[humanSide].spiking = false;             
            break;
        }        
    }

    /**
     * Draws back to front: sky, background tiles, court lines, shadows, players, ball, then the
     * scores and any message for the current state, all shifted by the camera.
     */
    public void paint(Graphics g)
    {         
        
        int width = getWidth();
        int height = getHeight();
 
        // clear to the sky color
        g.setColor(60, 159, 252);
        g.fillRect(0, 0, width, height);

        // The court's side lines sit at world x = -95 and +95, the same bounds the scrolling
        // camera in run keeps on screen.
        int DRAW_X = 95;
        int DRAW_Y = 175;
    
        // Spacing between tiles: rows step down by 54 px and columns by 75 px.
        final int Y_SPACE = 54;
        final int X_SPACE = 75;

        // stopGame drops the tiles, and a repaint the loop asked for mid-frame may still arrive.
        if (imagesEnabled && backImages[0] != null)
        {
            // upper rows
            g.drawImage(backImages[1], -36 - cameraX, 36 - cameraY , Graphics.TOP | Graphics.LEFT);
            g.drawImage(backImages[0], -111 - cameraX, 36 - cameraY + Y_SPACE , Graphics.TOP | Graphics.LEFT);
            g.drawImage(backImages[2], 39 - cameraX, 36 - cameraY + Y_SPACE , Graphics.TOP | Graphics.LEFT);
            
            g.drawImage(backImages[5], -36 - cameraX, 111 - cameraY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(backImages[3], -111 - cameraX, 111 - cameraY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(backImages[4], 39 - cameraX, 111 - cameraY, Graphics.TOP | Graphics.LEFT);
            
            g.drawImage(backImages[0], 39 + X_SPACE - cameraX, 36 - cameraY + Y_SPACE, Graphics.TOP | Graphics.LEFT);
            g.drawImage(backImages[2], -111 - X_SPACE - cameraX, 36 - cameraY + Y_SPACE, Graphics.TOP | Graphics.LEFT);
            
            g.drawImage(backImages[4], 39 + X_SPACE - cameraX, 111 - cameraY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(backImages[4], -111 - X_SPACE - cameraX, 111 - cameraY, Graphics.TOP | Graphics.LEFT);

            // lower rows
            g.drawImage(backImages[3], -186 - cameraX, 186 - cameraY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(backImages[3], -36 - cameraX, 186 - cameraY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(backImages[3], -111 - cameraX, 186 - cameraY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(backImages[3], 39 - cameraX, 186 - cameraY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(backImages[3], 114 - cameraX, 186 - cameraY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(backImages[4], -186 - cameraX, 261 - cameraY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(backImages[4], -36 - cameraX, 261 - cameraY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(backImages[4], -111 - cameraX, 261 - cameraY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(backImages[3], 39 - cameraX, 261 - cameraY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(backImages[3], 114 - cameraX, 261 - cameraY, Graphics.TOP | Graphics.LEFT);
        }
       
        // draw the court side lines
        g.setColor(235, 235, 255);
        // Each side line starts at world y = 0 on the camera-shifted x of its edge.
        g.drawLine(-DRAW_X - cameraX, 0 - cameraY, -DRAW_X - cameraX, DRAW_Y + 100);        
        g.drawLine(DRAW_X - cameraX, 0 - cameraY, DRAW_X - cameraX, DRAW_Y + 100);
               
        for (int i = 0; i < balls.length; i++)
        {
            // Shadows stay at ground height, world y 175, whatever the height of the ball or
            // player; they follow only the x position.
            g.drawImage(Ball.shadowImage, ((balls[i].posX) >> 8) - 10 - cameraX + 3, 175 - cameraY - 3, Graphics.TOP | Graphics.LEFT);
        } 
                        
        for (int i = 0; i < players.length; i++)
        {
            g.drawImage(players[i].shadowImage, ((players[i].posX) >> 8) - 10 - cameraX + 3, 175 - cameraY - 3, Graphics.TOP | Graphics.LEFT);
        }
        
        // Players are drawn before the ball so the ball stays on top.
        drawPlayers(g);
        drawBalls(g);
        
        // draw score
        g.setColor(255, 255, 255);
        g.setFont(font);
       
        // rString (player 1's count) goes near the left edge and lString (player 0's) near the
        // right, matching each player's starting half.
        String rString = "" + scoreRight;
        String lString = "" + scoreLeft; 
               
        // After a point or a game, the scorer's number is drawn red and the other white.
        if (gameState == STATE_POINT_SCORED || gameState == STATE_GAME_OVER)
        {
           switch (pointWinner)
           {
           case 0:
               g.setColor(255, 255, 255);
               g.drawString(rString, 2 + 14, 2, Graphics.TOP | Graphics.LEFT);
               g.setColor(225, 5, 5);
               g.drawString(lString, getWidth() - 28, 2, Graphics.TOP | Graphics.LEFT);
               break;
           case 1:
               g.setColor(255, 255, 255);
               g.drawString(lString, getWidth() - 28, 2, Graphics.TOP | Graphics.LEFT);
               g.setColor(225, 5, 5);
               g.drawString(rString, 2 + 14, 2, Graphics.TOP | Graphics.LEFT);
               break;
           }
        }
        else
        {
           g.setColor(255, 255, 255);
           g.drawString(rString, 2 + 14, 2, Graphics.TOP | Graphics.LEFT);
           g.drawString(lString, getWidth() - 28, 2, Graphics.TOP | Graphics.LEFT);
        }
       
        if (gameState == STATE_GAME_OVER)
        {
            g.setColor(255, 255, 255);
            // pointWinner 0 prints "Player 2" and pointWinner 1 prints "Player 1".
            g.drawString("Player " + (2 - pointWinner) + " wins!", getWidth() / 2, 20, Graphics.TOP | Graphics.HCENTER);      
        }
       
        if (gameState == STATE_TOURNAMENT)
        {
            g.setFont(font);      
            // draw box and words
            g.setColor(255, 255, 255);
            // The box is one font line plus 56 px tall, room for the three lines drawn at y 5, 30
            // and 55.
            g.fillRect(2, 2, width - 4, font.getHeight() + 1 + 55);
            g.setColor(0, 0, 0);
            g.drawRect(2, 2, width - 4, font.getHeight() + 1 + 55 );
            g.setColor(5, 5, 5);       
       
            // draw score
            String over;
            // Same end-of-tournament test as keyReleased, so the box says "Final score" exactly
            // when the next key release leads to name entry.
            if (gameNumber == 6 || (pointWinner != humanSide && gameNumber > 0))     
            {
                over = "Final score: " + totalScore;         
                lString = "";
            }
            else
            {
                over = "Score: " + totalScore;         
                lString = "Game: " + (gameNumber + 1) + "/" + 6;
            }
            g.drawString("TOURNAMENT", getWidth() / 2, 5, Graphics.TOP | Graphics.HCENTER);
            g.drawString(lString, getWidth() / 2, 30, Graphics.TOP | Graphics.HCENTER);
            g.drawString(over, getWidth() / 2, 55, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Game loop on the thread from startGame. Each frame it plans AI moves and steps the ball
     * (skipped while the tournament box is up), moves the camera, counts down the serve timer,
     * repaints, then waits so frames come about 90 ms apart.
     */
    public void run()
    {
        long time;
        Thread thisThread = Thread.currentThread();

        try {            
            // Ends when stopGame clears thread or startGame replaces it, since this thread no
            // longer matches.
            while (thisThread == thread) {
                if (gameState == STATE_PAUSED)
                {
                    continue;
                }
                
                // Loop for each frame
                time = System.currentTimeMillis();
                
                if (gameState != STATE_TOURNAMENT)
                {
                    planAiMoves();
                    updateBall();
                }
                                
                // The camera follows the ball, except late in the pause after a game, when it pans
                // to the winner once serveTimer (starting at 50) has dropped below 35.
                int cameraTargetX = balls[0].posX;
                if (gameState == STATE_GAME_OVER && serveTimer < 35)
                {
                    cameraTargetX = players[pointWinner].posX;
                }
                
                // if the screen can scroll
                if (190 > getWidth())
                {
                    int oldCameraX = cameraX;
                    cameraX = (cameraTargetX >> 8) - getWidth() / 2;  
                    // The vertical target mixes half the human's height with a sixth of the
                    // ball's, then moves up by a third of the screen.
                    cameraY = ((players[humanSide].posY / 2 + balls[0].posY / 6)  >> 8) - getHeight() / 3 + topOffset;
                    
                    // A move that would bring a court line more than 60 px inside the screen edge
                    // is rejected. Example on a 176 px screen with the ball at x = 80: cameraX =
                    // 80 - 88 = -8, and the right line would sit at 95 + 8 = 103 px, less than
                    // 116, so the old cameraX stays.
                    if (95 - cameraX < getWidth() - 60)
                    {
                        cameraX = oldCameraX;
                    }
                    if (-95 - cameraX > 60)
                    {
                        cameraX = oldCameraX;
                    }
                }
                else
                {
                    // Wide screens keep x = 0 centred; only the vertical follow applies.
                    cameraX = -getWidth() / 2;
                    cameraY = ((players[humanSide].posY / 2 + balls[0].posY / 6)  >> 8) - getHeight() / 3 + topOffset;
                }
                
                // The count stops at -1, so the reset below fires only once, on the frame the
                // timer reaches 0.
                if (serveTimer > -1)
                    serveTimer--;
                if (serveTimer == 0)
                {
                    // The point winner serves: the ball goes back to the winner's half at height 0
                    // with no speed, and both players return to their start spots on the first
                    // animation frame.
                    if (pointWinner == 0)
                    {
                        balls[0].posX = 60 << 8;
                    }
                    else
                    {
                        balls[0].posX = -60 << 8;
                    }
                    balls[0].posY = 0;
                    balls[0].velX = 0;
                    balls[0].velY = 0;
                    players[0].posX = 60 << 8;
                    players[0].posY = COURT_BOTTOM;
                    players[0].velX = 0;
                    players[0].velY = 0;
                    players[0].frame = 0;
                    
                    players[1].posX = -60 << 8;
                    players[1].posY = COURT_BOTTOM;
                    players[1].velX = 0;
                    players[1].velY = 0;
                    players[1].frame = 0;
                    
                    if (gameState == STATE_GAME_OVER)
                    {
                        // Only a game the human wins adds to totalScore: the point margin times
                        // the 1-based game number times 10. Example: the third game (gameNumber 2)
                        // won 3-1 adds (3*3 - 1*3) * 10 = 60.
                        if (humanSide == pointWinner)
                        {
                            if (humanSide == 0)
                            {
                                totalScore += (scoreLeft * (gameNumber + 1) - scoreRight * (gameNumber + 1)) * 10;
                            }
                            if (humanSide == 1)
                            {
                                totalScore += (scoreRight * (gameNumber + 1) - scoreLeft * (gameNumber + 1)) * 10;
                            }
                        }
                        // gameNumber advances after every game, won or lost; the end-of-tournament
                        // test in keyReleased and paint reads it.
                        gameNumber++;
                        scoreLeft = 0;
                        scoreRight = 0;
                        
                        // In tournament mode the info box appears between games, and one step is
                        // run by hand because the loop skips stepping in that state.
                        if (tournamentMode == 1)
                        {
                            gameState = STATE_TOURNAMENT;
                            planAiMoves();
                            updateBall();
                        }
                        else
                            gameState = 0;
                    }
                    
                    // After a plain point, play resumes; the tournament state is left for
                    // keyReleased to clear.
                    if (gameState != STATE_TOURNAMENT)
                        gameState = 0;

                }

                // redraw the screen
                repaint(0, 0, getWidth(), getHeight());
                // serviceRepaints makes paint finish before the frame time is measured.
                serviceRepaints();

                // Delay depending on how long we took to draw the frame
                // so that we are as constant as possible
                time = System.currentTimeMillis() - time;
                // Frames aim for 90 ms: a 30 ms frame waits 60 ms, and a slower one only yields.
                // Waiting on this releases the monitor, so paint's synchronized draws can run
                // meanwhile.
                if (time < 90) {
                    synchronized (this) {
                        this.wait(90 - time);
                    }
                } else {
                    Thread.yield();
                }
            }
        } catch (InterruptedException e) {
        }
    }
    
    public void setScreen(Displayable screen)
    {       
        
        previousScreen = screen;
    }
    
    /**
     * Each call starts a fresh loop thread; any earlier loop exits because thread no longer
     * matches it.
     */
    public synchronized void startGame() {
        
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Clearing thread ends run after its current frame; the tiles are dropped too, which paint's
     * null check covers.
     */
    public synchronized void stopGame() {
        
        thread = null;  
        for (int i=0;i<6;i++)
        {
            backImages[i] = null;
        }
    }
    
    /**
     * One ball step: move the ball, bounce it off the net top, the net body and the players, and
     * score a point when it lands. run calls it after planAiMoves, which must have put the ball
     * back to its real state.
     */
    private synchronized void updateBall()
    {   
        
        int offsetX;
        int offsetY;

        for (int i = 0; i < balls.length; i++)
        {            
            balls[i].update();
            
            // bounce off the top of the net
            for (int pos = 0; pos < 24; pos++)
            {
                // The move from prevX/prevY is sampled at 24 points along the velocity, so a fast
                // ball can't skip past the net top at (0, 139 px).
                offsetX = 0 - (balls[i].prevX + balls[i].velX / 24 * pos);
                offsetY = (139 << 8) - (balls[i].prevY + balls[i].velY / 24 * pos);
              
                // A sample within 2 px of the net top counts as a hit; integerSqrt of the squared
                // fixed-point offsets gives a fixed-point distance.
                if (GameUtil.integerSqrt(offsetX * offsetX + offsetY * offsetY) < 2 << 8)
                {   
                    // Places the ball at the hit sample, backed off by one full velocity step.
                    balls[i].posX = balls[i].prevX + (balls[i].velX / 24 * pos) - balls[i].velX;
                    balls[i].posY = balls[i].prevY + (balls[i].velY / 24 * pos) - balls[i].velY;
                    
                    // change direction
                    if (balls[i].velY > 0) {
                        balls[i].velY = -balls[i].velY;
                        balls[i].imageIndex = 2;
                    }
                                               
                    // The offsets point from ball to net, so subtracting half of them pushes the
                    // ball away. Example: a ball 1 px left of the net top gives offsetX = 256, so
                    // velX drops by 128, half a pixel per frame to the left.
                    balls[i].velX -= (offsetX / 2);
                    
                    balls[i].velY -= (offsetY / 2);
                    
                    break;
                }
            }      
            
            // Below the net top (y over 133 px) the ball can't cross x = 0: it is sent back with
            // half its horizontal speed and placed 2 px on the side it came from. Example: velX
            // -1024 crossing from the right leaves velX 512 at x = 2 px.
            if (balls[i].posY > 133 << 8)
            {
                if (balls[i].prevX > 0 && balls[i].posX < 0)
                {
                    balls[i].velX = Math.abs(balls[i].velX) / 2;
                    balls[i].prevX = 2 << 8;
                    balls[i].posX = 2 << 8;
                }
                
                if (balls[i].prevX < 0 && balls[i].posX > 0)
                {
                    balls[i].velX = -Math.abs(balls[i].velX) / 2;
                    balls[i].prevX = -2 << 8;
                    balls[i].posX = -2 << 8;
                }
            }
            
            // Player contacts are skipped during the pause after a point.
            if (serveTimer < 1)
            {
                for (int p = 0; p < players.length; p++)
                {
                    offsetX = players[p].posX - balls[i].posX;
                    // The contact point is 16 px below the player's position; the ball touches
                    // within 19 px of it.
                    offsetY = players[p].posY + (16 << 8) - balls[i].posY;
                    if (GameUtil.integerSqrt(offsetX * offsetX + offsetY * offsetY) < 19 << 8)
                    {   
                        // Undoes the horizontal step and sets the ball 16 px above the player's
                        // position, so it doesn't stay inside the player.
                        balls[i].posX -= balls[i].velX;
                        balls[i].posY = players[p].posY - (16 << 8);
                        
                        // change direction
                        if (balls[i].velY > 0) {
                           // A falling ball is turned upward and also takes on the player's
                           // vertical speed.
                           balls[i].velY = -balls[i].velY;
                           balls[i].posY += players[p].velY;
                           balls[i].imageIndex = 2;
                        }
                                                   
                        // Pushes the ball away from the contact point by half the offset, then
                        // adds 3 px per frame in the direction the player is moving.
                        balls[i].velX -= (offsetX / 2);
                        balls[i].velY -= (offsetY / 2);
                                        
                        // move forward or backwards by 3
                        if (players[p].movingLeft)
                            balls[i].velX -= 3 << 8;
                        if (players[p].movingRight)
                            balls[i].velX += 3 << 8;
                        
                        // spike animation
                        if (players[p].frame == 0)
                        {
                            // Only a player on frame 0 starts the hit animation: a grounded player
                            // gets frame 2 for 2 ticks, an airborne one frame 1 for 5.
                            if (players[p].onGround)
                            {
                                players[p].frame = 2;
                                players[p].animTimer = 2;
                            }
                            else
                            {
                                // jump animation
                                players[p].frame = 1;
                                players[p].animTimer = 5;
                            }
                        }
                        
                        // A low, flat, fast ball knocks the player out with reactionTimer 10 and
                        // frame 11, as in mid-air collisions. During frame 2, more than 10 px per
                        // frame sideways is enough; otherwise it must be over 18. Vertical speed
                        // must stay under 20 px, and the ball is nudged 2 px up.
                        if (balls[i].posY < 165 << 8 && 
                            Math.abs(balls[i].velY >> 8) < 20 && 
                                ((players[p].frame == 2 && Math.abs(balls[i].velX >> 8) > 10) || 
                                        (Math.abs(balls[i].velX >> 8) > 18)))
                        {
                            players[p].reactionTimer = 10;
                            players[p].frame = 11;
                            players[p].animTimer = 10;
                            balls[i].posY -= 2 << 8;
                        }
                    }
                }
            }
            
            // A checkGround result of 1 marks a landing; serveTimer < 1 means only the first
            // landing of a rally scores.
            if (balls[i].checkGround() == 1 && serveTimer < 1)
            {
                // 20 frames, about 1.8 s at 90 ms a frame, before run resets for the serve.
                serveTimer = 20;
                gameState = STATE_POINT_SCORED;
                // A landing at negative x, player 1's half, gives the point to player 0; any other
                // landing gives it to player 1.
                if (balls[i].posX < 0)
                {
                    pointWinner = 0;
                    scoreLeft++;    
                    
                    // The AI's error offset is rolled again when the human is player 1, or on the
                    // scorer's first point of the game.
                    if (humanSide == 1 || scoreLeft == 1)
                    {
                        if (GameUtil.randomBelow(12) > 9)
                            aiErrorOffset = 7 * 8;        
                        else
                            aiErrorOffset = 0;          
                    }
                    
                    // Each player gets one of two animation frames at random, with a 1-tick timer.
                    if (GameUtil.randomBelow(2) == 0)
                    {
                        players[pointWinner].frame = 3;                        
                    }
                    else
                    {
                        players[pointWinner].frame = 5;
                    }
                    players[pointWinner].animTimer = 1;
                    
                    if (GameUtil.randomBelow(2) == 0)
                    {
                        players[1].frame = 7;                      
                    }
                    else
                    {
                        players[1].frame = 9;
                    }
                    players[1].animTimer = 1;
                }
                else
                {
                    pointWinner = 1;
                    scoreRight++;
                    
                    if (humanSide == 1 || scoreRight == 1)
                    {
                        if (GameUtil.randomBelow(12) > 9)
                            aiErrorOffset = 7 * 8;        
                        else
                            aiErrorOffset = 0;          
                    }
                    
                    if (GameUtil.randomBelow(2) == 0)
                    {
                        players[pointWinner].frame = 3;    
                    }
                    else
                    {
                        players[pointWinner].frame = 5;
                    }
                    players[pointWinner].animTimer = 1;

                    if (GameUtil.randomBelow(2) == 0)
                    {
                        players[0].frame = 7;    
                    }
                    else
                    {
                        players[0].frame = 9;
                    }
                    players[0].animTimer = 1;
                }
                
                // game over: a longer timeout to pause and
                // slowly pan to the point winner
                if (scoreLeft > 2 || scoreRight > 2)
                {
                    // Three points win a game; the 50-frame pause also gives the camera time to
                    // pan to the winner.
                    serveTimer = 50;
                    gameState = STATE_GAME_OVER;
                }
            }
        }
    }
    

    /**
     * For the computer player, predicts where the ball will come down by running the ball forward
     * and then restoring it, and sets move and spike flags toward that spot. After that, every
     * player, the human included, gets this frame's update, and players who meet in mid-air are
     * stunned.
     */
    private synchronized void planAiMoves() {
        
        int oldPrevX;
        int oldPrevY;
        int oldX;
        int oldY;
        int oldVelX;
        int oldVelY;
        int oldImageIndex;
        int desiredPosX = 0;
        int landingY = 0;
        
        int otherPlayer = 0;
        int w = 0;
        int h = 0;

        for (int i = 0; i < players.length; i++)
        {
        // plan moves for the ai
            if (i != humanSide)
            {
                // The AI's flags are rebuilt from scratch every frame.
                players[i].movingRight = false;
                players[i].movingLeft = false;
                players[i].spiking = false;
                
                // save the ball state before simulating
                oldPrevX = balls[0].prevX;
                oldPrevY = balls[0].prevY;
                oldX = balls[0].posX;
                oldY = balls[0].posY;
                oldVelX = balls[0].velX;
                oldVelY = balls[0].velY;
                oldImageIndex = balls[0].imageIndex;
          
                // A ball still above 42 px is not simulated, so the prediction starts from its
                // current position.
                if (balls[0].posY > 42 << 8)
                {
                    // simulate the ball until it reaches the ground
                    for (int pos = 0; pos < 100; pos++)
                    {
                        // Up to 100 steps, until the ball passes 165 px (the ground); only the
                        // walls and the net body are modelled, not the net top or the players.
                        balls[0].update();
                    
                        if (balls[0].posY > 165 << 8)
                        {
                            // ball is on ground
                            break;
                        }
                        
                        balls[0].checkWalls();
                        if (balls[0].posY > 133 << 8)
                        {
                            if (balls[0].prevX > 0 && balls[0].posX < 0)
                            {
                                balls[0].velX = Math.abs(balls[0].velX) / 2;
                                balls[0].prevX = 2 << 8;
                                balls[0].posX = 2 << 8;
                    
                                if (balls[0].posY > 165 << 8)
                                    balls[0].posY = 165 << 8;
                            }
                        
                            if (balls[0].prevX < 0 && balls[0].posX > 0)
                            {
                                balls[0].velX = -Math.abs(balls[0].velX) / 2;
                                balls[0].prevX = -2 << 8;
                                balls[0].posX = -2 << 8;
                    
                                if (balls[0].posY > 165 << 8)
                                    balls[0].posY = 165 << 8;
                            }   
                        }
                    }
                    
                }
                
                // predict in the future
                if (aiErrorOffset > 0)
                {
                    // With the error offset set, the AI looks one velocity step past the predicted
                    // spot; otherwise it looks two or three steps ahead, picked at random.
                    desiredPosX = balls[0].posX + balls[0].velX;  
                }
                else
                {
                    if (GameUtil.randomBelow(2) == 0)
                    {
                        desiredPosX = balls[0].posX + (2 * balls[0].velX);
                    }
                    else
                    {
                        desiredPosX = balls[0].posX + (3 * balls[0].velX);
                    }
                }
                // Predicted height, used by player 0 to decide whether to chase a rising ball.
                landingY = balls[0].posY;
                                                
                // reset sim state
                balls[0].prevX = oldPrevX;
                // Every saved field is restored because the prediction moved the real ball;
                // updateBall runs next on it, and the synchronized draws see only this state.
                balls[0].prevY = oldPrevY;
                balls[0].posX = oldX;
                balls[0].posY = oldY;
                balls[0].velX = oldVelX;
                balls[0].velY = oldVelY;
                balls[0].imageIndex = oldImageIndex;
                
                // Player 1 covers the left half, at negative x.
                if (i == 1) 
                {
                    // A prediction past x = 60 px is deep in the other half, so the AI walks home
                    // to -56 px and stops once within 5 px of it.
                    if (desiredPosX > (60 << 8))
                    {
                        desiredPosX = -56 << 8;
                        
                        if (Math.abs(desiredPosX - players[i].posX) > 5 << 8)
                        {
                        if (desiredPosX > players[i].posX)
                        {
                            players[i].movingRight = true;                   
                        }
                        else
                        {
                           players[i].movingLeft = true;                   
                        }
                        }
                    }
                    else
                    {
                        // For a falling ball the AI stands behind it on its own side: 6 px behind
                        // when the ball moves slower than 5 px per frame, 10 px otherwise. If that
                        // spot is beyond x = -90, near the -95 side line, it goes 5 px in front
                        // instead. Example: a fast ball at -88 px gives -98, so the target becomes
                        // -83.
                        if (balls[0].velY > 0)
                        {
                            if (Math.abs(balls[0].velX) < 5 << 8)
                                desiredPosX = balls[0].posX - (3 << 8) * 2;
                            else
                                desiredPosX = balls[0].posX - (5 << 8) * 2;
                            
                            if (desiredPosX < -90 << 8)
                            {
                                desiredPosX = balls[0].posX + (5 << 8);
                            }
                            
                                                       
                            if (desiredPosX > players[i].posX)
                            {
                                players[i].movingRight = true;                   
                            }
                            else
                            {
                                players[i].movingLeft = true;                   
                            }
                        }
                        else
                        {
                            // A rising ball is chased toward the predicted spot.
                            if (desiredPosX > players[i].posX)
                            {
                                players[i].movingRight = true;                   
                            }
                            else
                            {
                                players[i].movingLeft = true;                   
                            }
                        }    
                        
                        // Spikes with a 1 in 4 chance while the ball is low and at or left of the
                        // net; posX is compared without shifting, so the 30 to 35 threshold is a
                        // fraction of a pixel.
                        if (balls[0].posX <= 3  * 10 + GameUtil.randomBelow(6) && balls[0].posY > 42 << 8)
                        {
                            if (GameUtil.randomBelow(4) == 0)
                                players[i].spiking = true;
                        }
                        
                        // When the ball is far enough to the player's left, by a margin with up to
                        // 24 units of random jitter, the AI stands still.
                        if (balls[0].posX < players[i].posX - 12160 - 12 + GameUtil.randomBelow(24))
                        {
                            players[i].movingLeft = false;                   
                            players[i].movingRight = false;                   
                        }
                    }
                }
                
                // Player 0 mirrors these rules for the right half, except that it chases a rising
                // ball only when the predicted y exceeds aiErrorOffset px: almost always with an
                // offset of 0, and with 56 only for a ball predicted lower than that.
                if (i == 0) 
                {
                    if (desiredPosX < -60 << 8)
                    {
                        desiredPosX = 56 << 8;
                        
                        if (Math.abs(desiredPosX - players[i].posX) > 5 << 8)
                        {
                            if (desiredPosX > players[i].posX)
                            {
                                players[i].movingRight = true;                   
                            }
                            else
                            {
                                players[i].movingLeft = true;                   
                            }
                        }
                    }
                    else
                    {
                        if (balls[0].velY > 0)
                        {
                            if (Math.abs(balls[0].velX) < 5 << 8)
                                desiredPosX = balls[0].posX + (3 << 8) * 2;
                            else
                                desiredPosX = balls[0].posX + (5 << 8) * 2;
                            
                            if (desiredPosX > 90 << 8)
                            {
                                desiredPosX = balls[0].posX - (5 << 8);
                            }
                            
                            
                            if (desiredPosX > players[i].posX)
                            {
                                players[i].movingRight = true;                   
                            }
                            else
                            {
                                players[i].movingLeft = true;                   
                            }
                        }
                        else
                        {
                            if (landingY > ((aiErrorOffset) << 8))
                            {
                                if (desiredPosX > players[i].posX)
                                {
                                    players[i].movingRight = true;                   
                                }
                                else
                                {
                                    players[i].movingLeft = true;                   
                                }
                            }
                        }
                        
                        if (balls[0].posX >= 3 * 10 - GameUtil.randomBelow(6) && balls[0].posY > 42 << 8)
                        {
                            if (GameUtil.randomBelow(4) == 0)
                            {
                                players[i].spiking = true;
                            }
                        }
                        
                        if (balls[0].posX > players[i].posX + 12160 - 12 + GameUtil.randomBelow(24))
                        {
                            players[i].movingLeft = false;                   
                            players[i].movingRight = false;                   
                        }
                    }
                }  
                
                // end AI
            }
           
            // Runs for every player after the AI flags are set, so both the human's key flags and
            // the AI's take effect this frame.
            players[i].update(gameState);
                
            // players colliding in the air are both stunned
            if (!players[i].onGround)
            {
                // Two airborne players within 20 px across and 14 px vertically both get frame 11
                // and reactionTimer 5; the loop finds each pair from both sides and sets the same
                // values twice.
                for (otherPlayer=0;otherPlayer<players.length;otherPlayer++)
                {
                    if (otherPlayer != i && !players[otherPlayer].onGround)
                    {
                        w = Math.abs(players[otherPlayer].posX - players[i].posX) >> 8;
                        h = Math.abs(players[otherPlayer].posY - players[i].posY) >> 8;
                        
                        if (w < 20 && h < 14)
                        {
                            players[i].reactionTimer = 5;
                            players[i].frame = 11;
                            players[i].animTimer = 5;
                            
                            players[otherPlayer].reactionTimer = 5;
                            players[otherPlayer].frame = 11;
                            players[otherPlayer].animTimer = 5;
                        }
                    }
                }
            }
            
    	}
    }
}
