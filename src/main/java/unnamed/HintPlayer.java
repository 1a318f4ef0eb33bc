/*
 * Judges each finished shot of a two-player coin game and reports its outcome. judgeShot reads
 * board.currentPlayer and board.players and walks the pocketed bodies in order. It updates the
 * current and opposing players' counters and turn flag, puts penalised coins back through
 * board.addCoin, and records hint keys in hints. It also sets finished and winnerIndex, which
 * isGameOver and getWinner return, and the inherited queenCovered flag that decides the result of
 * a clear.
 */
package unnamed;

import java.util.Vector;

public final class HintPlayer extends Sprite {
    public boolean finished = false;
    public int winnerIndex = -1;

    public HintPlayer(Board board) {
        super(board);
    }

    /**
     * Rebuilds hints on every call and returns how many coins were put back on the table.
     * token.kind is 0 for the striker, 3 for the queen, and otherwise a player's coin colour.
     */
    public final int judgeShot(Vector picks) {
        int count = 0;
        int opponent;
        int current = board.currentPlayer;
        TrackVehicle[] players = board.players;
        // Only indexes 0 and 1 are expected; any other current value makes player 0 the opponent.
        if (current == 0) {
            opponent = 1;
        } else {
            opponent = 0;
        }
        hints = new Vector();
        // Nothing pocketed: the turn always passes, and a queen left waiting from an earlier shot
        // goes back to the table as kind 3 and is counted.
        if (picks.size() < 1) {
            int i = current;
            players[current].keepsTurn = false;
            if (players[i].queenWaiting) {
                hints.addElement("HINT_NO_COINS");
                count++;
                players[i].queenWaiting = false;
                // Returned coins go to the horizontal centre (table.width of 240 gives 120), at y =
                // table.height for side 2 and at 0 otherwise.
                MovingBody coin = new MovingBody(board.table.width >> 1, players[i].side == 2 ? board.table.height : 0, Resources.coinRadius, Resources.coinMass, 3);
                board.addCoin(coin);
            }
        } else {
            int i = 0;
            // Picks are handled in list order, and each one sees the flags set by those before it,
            // so an own coin after a queen that was kept waiting covers it in the same shot. A
            // break inside the switch only ends that pick; the loop goes on even after finished is
            // set.
            while (i < picks.size()) {
                MovingBody token = (MovingBody) picks.elementAt(i);
                switch (token.kind) {
                    // Striker pocketed: the turn passes and board.insertStriker puts the striker
                    // back. A waiting queen is returned in place of any other penalty. Otherwise a
                    // player with no pocketed coin owes one, so coinsOwed rises, and a player with
                    // coins gives one of their own colour back.
                    case 0:
                        if (players[current].queenWaiting) {
                            hints.addElement("HINT_STRIKER_WITH_QUEEN");
                            count++;
                            players[current].queenWaiting = false;
                            MovingBody coin = new MovingBody(board.table.width >> 1, players[current].side == 2 ? board.table.height : 0, Resources.coinRadius, Resources.coinMass, 3);
                            board.addCoin(coin);
                            players[current].keepsTurn = false;
                        } else if (players[current].coinsPocketed == 0) {
                            hints.addElement("HINT_STRIKER");
                            players[current].keepsTurn = false;
                            players[current].coinsOwed++;
                        } else {
                            hints.addElement("HINT_STRIKER_WITH_SCORE");
                            count++;
                            players[current].coinsPocketed--;
                            MovingBody coin = new MovingBody(board.table.width >> 1, players[current].side == 2 ? board.table.height : 0, Resources.coinRadius, Resources.coinMass, players[current].colour);
                            board.addCoin(coin);
                            players[current].keepsTurn = false;
                        }
                        board.insertStriker();
                        break;
                    // Queen pocketed: it is kept waiting, with the turn kept, only when the player
                    // has pocketed a coin and owes none. For example, coinsPocketed 2 and
                    // coinsOwed 0 gives HINT_QUEEN, while coinsPocketed 0 returns the queen at
                    // once with HINT_QUEEN_NO_SCORE and ends the turn.
                    case 3:
                        players[current].queenWaiting = true;
                        players[current].keepsTurn = true;
                        if (players[current].coinsPocketed != 0 && players[current].coinsOwed <= 0) {
                            hints.addElement("HINT_QUEEN");
                            break;
                        }
                        hints.addElement(players[current].coinsPocketed == 0 ? "HINT_QUEEN_NO_SCORE" : "HINT_QUEEN_OWES");
                        count++;
                        players[current].queenWaiting = false;
                        players[current].keepsTurn = false;
                        MovingBody coin = new MovingBody(board.table.width >> 1, players[current].side == 2 ? board.table.height : 0, Resources.coinRadius, Resources.coinMass, 3);
                        board.addCoin(coin);
                        break;
                    default:
                        if (token.kind == players[current].colour) {
                            players[current].coinsPocketed++;
                            players[current].keepsTurn = true;
                            if (players[current].queenWaiting) {
                                hints.addElement("HINT_OWN_WITH_QUEEN");
                                // judgeShot only ever sets queenCovered to true, so a later
                                // clear by this player counts as a win.
                                players[current].queenCovered = true;
                                players[current].queenWaiting = false;
                                queenCovered = true;
                            }
                            // Paying a debt cancels the point just added, so coinsPocketed
                            // is unchanged and coinsOwed drops by one.
                            if (players[current].coinsOwed > 0) {
                                hints.addElement("HINT_OWN_OWES");
                                count++;
                                players[current].coinsPocketed--;
                                players[current].coinsOwed--;
                                MovingBody coin2 = new MovingBody(board.table.width >> 1, players[current].side == 2 ? board.table.height : 0, Resources.coinRadius, Resources.coinMass, players[current].colour);
                                board.addCoin(coin2);
                                break;
                            } else if (players[current].coinsPocketed >= 9) {
                                if (queenCovered) {
                                    hints.addElement("HINT_WIN_CLEAR");
                                    finished = true;
                                    winnerIndex = current;
                                    break;
                                } else {
                                    hints.addElement("HINT_LOSE_CLEAR");
                                    finished = true;
                                    winnerIndex = opponent;
                                    break;
                                }
                            } else {
                                break;
                            }
                        } else {
                            // Pocketing a colour other than the current player's scores for the
                            // opponent.
                            players[opponent].coinsPocketed++;
                            players[current].keepsTurn = false;
                            // A waiting queen is lost through this foul and goes back to the
                            // table.
                            if (players[current].queenWaiting) {
                                hints.addElement("HINT_OPPONENT");
                                count++;
                                players[current].queenWaiting = false;
                                MovingBody coin3 = new MovingBody(board.table.width >> 1, players[current].side == 2 ? board.table.height : 0, Resources.coinRadius, Resources.coinMass, 3);
                                board.addCoin(coin3);
                            }
                            // The opponent reaching 9 through this coin ends the game in their
                            // favour, whether or not the queen was covered.
                            if (players[opponent].coinsPocketed >= 9) {
                                hints.addElement("HINT_LOSE_CLEAR_OPPONENT");
                                finished = true;
                                winnerIndex = opponent;
                                break;
                            } else {
                                break;
                            }
                        }
                }
                i++;
            }
        }
        return count;
    }

    /**
     * This and the two methods after it return fixed values; only isGameOver and getWinner change
     * with judgeShot.
     */
    public final boolean isAlive() {
        return false;
    }

    public final boolean isGameOver() {
        return finished;
    }

    public final boolean isRoundOver() {
        return false;
    }

    public final Vector2[] layOutBoard() {
        return null;
    }

    public final int getWinner() {
        return winnerIndex;
    }

    public final String[] getHints() {
        // No hints are shown while the AI moves. The caller gets a copy, so hints cannot be
        // changed through it.
        if (hints.size() <= 0 || board.getCurrentPlayer() instanceof AiPlayer) {
            return null;
        }
        String[] copy = new String[hints.size()];
        hints.copyInto(copy);
        return copy;
    }
}
