package br.com.talbera.jchessengine;

/**
 * Specs of the Chess Engine.
 */
public interface JChessEngine {
        
    /**
     * Initializes the board position.
     * @param fen the board position in Forsyth-Edwards notation
     */
    public void setBoard (String fen);
    
    /**
     * Set the engine to play black.
     */
    public void black();
    
    /**
     * Tells the engine that its opponent is a computer.
     */
    public void computer();
    
    /**
     * Set the engine in force mode.
     */
    public void force();
    
    /**
     * Leave force mode and let the engine side move.
     */
    public void go();
    
    /**
     * Force engine to move immediately.
     */
    public void moveNow();
    
    /**
     * Set up the board in the initial position and start a new game.
     */
    public void newGame();
    
    /**
     * Receives a move made by the opponent.
     * @param move The move of the opponent in coordinate notation.
     */
    public void opponentMove(String move);
    
    /**
     * Set the engine to play white.
     */
    public void white();
    
    /**
     * Takes back the last two moves.
     */
    public void remove();

    /**
     * Resign the game.
     */
    public void resign();

    /**
     * Takes back the last move.
     */
    public void undo();

    /**
     * Toggles random move selection.
     */
    public void random();
    
    /**
     * Handles a debug message.
     * @param message the debug message
     */
    public void debug(String message);
    
    /**
     * Sets opponent's time.
     * @param time the opponent's remaining time
     */
    public void setOpponentTime(long time);
    
    /**
     * Sets engine time.
     * @param time the engine's remaining time
     */
    public void setTime(long time);

    /**
     * Sets the time control.
     * @param movesPerSession number of moves per session
     */
    public void setTimeControls (int movesPerSession);
    
    /**
     * Set time control so that engine must complete "movesPerSession" moves in 
     * "baseTime". After this, engine will get an increment time of 
     * "increment" after each move.
     * @param movesPerSession number of moves per session
     * @param baseTime base time of the session
     * @param increment time added after each move
     */
    public void setTimeControls (int movesPerSession, long baseTime, long increment);
    
    /**
     * Set the search depth, in half moves.
     * @param depth the search depth
     */
    public void setSearchDepth(int depth);
    
    /**
     * Quits the engine.
     */
    public void quit();
    
    /**
     * Turns on or off showing the thinking (variation and score) of the engine.
     * @param t true to show thinking
     */
    public void setShowThinking(boolean t);

    /**
     * Turns on or off pondering, that is, thinking on the opponent's time.
     * @param t true to enable pondering
     */
    public void setPondering(boolean t);
    
    /**
     * Turns on or off the debug mode.
     * @param t true to enable debug mode
     */
    public void setDebug(boolean t);
    
    /**
     * Runs a performance test (perft) from the current position.
     * @param depth the depth of the test
     */
    public void performanceTest(int depth);
    
    /**
     * Selects the protocol version.
     * @param version the protocol version number
     */
    public void setProtocolVersion(int version);
    
    /**
     * Handles a command that was not recognized.
     * @param command the unrecognized command
     */
    public void unrecognizedCommand(String command);
    
}
