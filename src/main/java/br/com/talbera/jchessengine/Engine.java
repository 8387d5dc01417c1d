/*
 * Reads xboard commands from standard input one line at a time, dispatches each to a handler that
 * changes the shared game, engine side and limits, and prints replies to standard output. Whenever
 * the engine's side is to move, after a user move or a go command, think runs iterative deepening
 * over search. Search is a negamax alpha-beta over cloned positions and stops at the depth limit
 * or at a deadline taken from the reported time. The root move of the last fully finished depth is
 * printed and then played.
 */
package br.com.talbera.jchessengine;

import io.github.wolfraam.chessgame.ChessGame;
import io.github.wolfraam.chessgame.board.Side;
import io.github.wolfraam.chessgame.move.Move;
import java.util.*;
import static io.github.wolfraam.chessgame.notation.NotationType.UCI;

/** An xboard engine: alpha-beta search on chessgame's rules. */
public class Engine implements JChessEngine {
    static final int MATE = 100000;
    ChessGame game = new ChessGame();
    /**
     * Null after force or resign, so opponentMove never starts thinking.
     */
    Side side = Side.BLACK;
    /**
     * best is the root move of the last completed depth; found is set inside search whenever alpha
     * improves at the root.
     */
    Move best, found;
    boolean computer;
    int depthLimit = 99, score;
    long time = 30000, deadline;

    /** Runs each command read from standard input. */
    public static void main(String[] arguments) {
        Engine engine = new Engine();
        for (Scanner input = new Scanner(System.in); input.hasNextLine(); ) engine.command(input.nextLine());
    }

    void command(String line) {
        // A bare move such as e7e8q gets a usermove prefix. The padding gives word[1] a value when
        // the argument is missing, so a bare "sd" sets depth 0. An empty line splits to a leading
        // "", which is ignored.
        String[] word = ((line.matches("[a-h][1-8][a-h][1-8][qrbn]?") ? "usermove " : "") + line + " 0 0 0").split(" +");
        switch (word[0]) {
            case "xboard", "accepted", "rejected", "otim", "" -> { }
            case "protover" -> setProtocolVersion(Integer.parseInt(word[1]));
            case "new" -> newGame();
            // Cuts the raw line rather than using word, because a FEN contains spaces.
            case "setboard" -> setBoard(line.substring(8).trim());
            case "computer" -> computer();
            case "force" -> force();
            case "go" -> go();
            case "usermove" -> opponentMove(word[1]);
            case "undo" -> undo();
            case "remove" -> remove();
            case "time" -> setTime(Long.parseLong(word[1]));
            case "sd" -> setSearchDepth(Integer.parseInt(word[1]));
            case "perft" -> performanceTest(Integer.parseInt(word[1]));
            case "quit" -> quit();
            default -> unrecognizedCommand(word[0]);
        }
    }

    static void say(Object text) {
        System.out.println(text);
    }

    public void setBoard(String fen) {
        // If the FEN is rejected, the previous game stays in place.
        try { game = new ChessGame(fen); } catch (RuntimeException e) { say("tellusererror Illegal position"); }
    }

    public void black() { }
    public void computer() { computer = true; }
    public void force() { side = null; }
    public void go() { side = game.getSideToMove(); think(); }
    public void moveNow() { }
    public void newGame() { game = new ChessGame(); side = Side.BLACK; depthLimit = 99; }

    public void opponentMove(String move) {
        // Matches by UCI text; an illegal move leaves the game unchanged.
        if (game.getLegalMoves().stream().noneMatch(legal -> game.getNotation(UCI, legal).equals(move))) say("Illegal move: " + move);
        else {
            game.playMove(UCI, move);
            if (game.getSideToMove() == side) think();
        }
    }

    public void white() { }
    public void remove() { undo(); undo(); }
    public void resign() { say("resign"); side = null; }
    /**
     * Keeps all moves but the last; max stops an empty history from asking for -1.
     */
    public void undo() { game = game.getSubset(Math.max(0, game.getMoves().size() - 1)); }
    public void random() { }
    public void debug(String message) { }
    public void setOpponentTime(long time) { }
    public void setTime(long time) { this.time = time; }
    public void setTimeControls(int movesPerSession) { }
    public void setTimeControls(int movesPerSession, long baseTime, long increment) { }
    public void setSearchDepth(int depth) { depthLimit = depth; }
    public void quit() { System.exit(0); }
    public void setShowThinking(boolean t) { }
    public void setPondering(boolean t) { }
    public void setDebug(boolean t) { }
    public void performanceTest(int depth) { say(perft(game, depth)); }
    public void setProtocolVersion(int version) { say("feature myname=\"JChessEngine\" usermove=1 setboard=1 sigint=0 done=1"); }
    public void unrecognizedCommand(String command) { say("Error (unknown command): " + command); }

    long perft(ChessGame position, int depth) {
        // Depth 0 counts one leaf, so from the start position depth 1 returns 20.
        return depth == 0 ? 1 : position.getLegalMoves().stream().mapToLong(move -> perft(play(position, move), depth - 1)).sum();
    }

    static ChessGame play(ChessGame position, Move move) {
        // Cloning leaves the parent untouched for its sibling moves and for the root game.
        ChessGame child = position.clone();
        child.playMove(move);
        return child;
    }

    void think() {
        // 10 * time turns xboard centiseconds into milliseconds, and dividing by 30 budgets a
        // thirtieth: 30000 gives 10000 ms.
        deadline = System.currentTimeMillis() + 10 * time / 30;
        best = found = null;
        for (int depth = 1; depth <= depthLimit; depth++) {
            int value = search(game, depth, -2 * MATE, 2 * MATE);
            // A depth that ran past the deadline may be partial, so it is dropped. Depth 1 always
            // finishes, because search only times out once best is set.
            if (best != null && System.currentTimeMillis() > deadline) break;
            best = found;
            score = value;
        }
        // A score at or below -MATE means a forced mate against the engine.
        if (score <= -MATE && !computer) resign();
        else if (best != null) {
            say("move " + game.getNotation(UCI, best));
            game.playMove(best);
        }
    }

    int search(ChessGame position, int depth, int alpha, int beta) {
        Set<Move> moves = position.getLegalMoves();
        // Stalemate scores 0. Subtracting depth makes a mate found with more depth left, which is
        // sooner, score worse, so the winner hurries and the loser delays.
        if (moves.isEmpty()) return position.isKingAttacked() ? -MATE - depth : 0;
        if (depth == 0 || best != null && System.currentTimeMillis() > deadline) {
            // The sign flips for Black so that each value is from the mover's view, as negamax
            // needs.
            return position.getScore() * (position.getSideToMove() == Side.WHITE ? 100 : -100);
        }
        for (Move move : moves) {
            int value = -search(play(position, move), depth - 1, -beta, -alpha);
            if (value > alpha) {
                alpha = value;
                // Only the root is the game object itself, so comparing references finds the root.
                if (position == game) found = move;
            }
            if (alpha >= beta) break;
        }
        return alpha;
    }
}
