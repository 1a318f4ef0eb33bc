package unnamed;

import java.util.Vector;

// Looks at the coins pocketed by a shot, queues the matching hint keys and applies round scoring.
public final class HintTracker extends Sprite {
  // set when a round has ended, cleared when the board is laid out again
  public boolean roundOver = false;
  public boolean gameOver = false; // game over
  public int winner; // the winner

  public HintTracker(Board board) {
    super(board);
  }

  /**
   * Sorts the coins pocketed by one shot in trail order, queues a hint key for each and returns
   * how many coins were put back on the board. Coins after the one that ends a round are not
   * judged, since the board is laid out again. The hint list is rebuilt on every call.
   */
  public final int judgeShot(Vector shotTrail) {
    hints = new Vector();
    TrackVehicle[] players = board.players;
    int current, returnedCount, opponent;
    current = board.currentPlayer;
    // Only two players are assumed, so the opponent is whichever index is not current.
    opponent = current == 0 ? 1 : 0;
    returnedCount = 0;
    boolean hasQueen = false; // queen pocketed this shot and not yet returned
    // An empty trail is a miss. A queen still waiting to be covered goes back on the board.
    if (shotTrail.size() < 1) { // miss
      players[current].keepsTurn = false;
      if (players[current].queenWaiting) {
        hints.addElement("HINT_NO_COINS");
        returnedCount += 1;
        players[current].queenWaiting = false;
        // Returned coins are centred horizontally, Resources.coinRadius in from the edge of the
        // shooter's side (side 2 is the bottom edge).
        MovingBody returned = new MovingBody(board.table.width >> 1,
            players[current].side == 2 ? board.table.height - Resources.coinRadius : Resources.coinRadius,
            Resources.coinRadius,
            Resources.coinMass,
            3);
        board.addCoin(returned);
      }
    } else for (int j = 0; j < shotTrail.size() && !roundOver; j++) { // hit coins, until a round ends
      MovingBody body = (MovingBody)shotTrail.elementAt(j);
      switch(body.kind) {
        case 0: // striker
          if (players[current].queenWaiting) {
            hints.addElement("HINT_STRIKER_WITH_QUEEN");
            returnedCount += 1;
            players[current].queenWaiting = false;
            MovingBody returned = new MovingBody(board.table.width >> 1,
                players[current].side == 2 ? board.table.height - Resources.coinRadius : Resources.coinRadius,
                Resources.coinRadius,
                Resources.coinMass,
                3);
            board.addCoin(returned);
            // The turn is kept only if the queen also went down earlier in this same
            // shot.
            players[current].keepsTurn = hasQueen;
          }
          else if (players[current].coinsPocketed == 0) {
            hints.addElement("HINT_STRIKER");
            players[current].keepsTurn = false;
            players[current].coinsOwed += 1;
          }
          else {
            hints.addElement("HINT_STRIKER_WITH_SCORE");
            returnedCount += 1;
            players[current].coinsPocketed -= 1;
            MovingBody returned = new MovingBody(board.table.width >> 1,
                players[current].side == 2 ? board.table.height - Resources.coinRadius : Resources.coinRadius,
                Resources.coinRadius,
                Resources.coinMass,
                players[current].colour);
            board.addCoin(returned);
            players[current].keepsTurn = false;
          }
          board.insertStriker();
          break;
        case 3: // queen
          players[current].queenWaiting = true;
          players[current].keepsTurn = true;
          // The queen stays down only once the player has at least one own coin in and owes none.
          // Otherwise it goes straight back.
          if (players[current].coinsPocketed != 0 && players[current].coinsOwed <= 0) {
            hasQueen = true;
            hints.addElement("HINT_QUEEN");
          }
          else {
            hints.addElement(players[current].coinsPocketed == 0 ? "HINT_QUEEN_NO_SCORE" : "HINT_QUEEN_OWES");
            returnedCount += 1;
            players[current].queenWaiting = false;
            players[current].keepsTurn = false;
            MovingBody returned = new MovingBody(board.table.width >> 1,
                players[current].side == 2 ? board.table.height - Resources.coinRadius : Resources.coinRadius,
                Resources.coinRadius,
                Resources.coinMass,
                3);
            board.addCoin(returned);
          }
          break;
        default: // coins
          if (body.kind == players[current].colour) {
            players[current].coinsPocketed += 1;
            players[current].keepsTurn = true;
            if (players[current].queenWaiting) {
              hints.addElement("HINT_OWN_WITH_QUEEN");
              // This marks the queen as covered, which earns the bonus 3 points in endRound.
              players[current].queenCovered = true;
              players[current].queenWaiting = false;
              // This flag stays set until endRound clears it, so it carries across later shots of
              // the round.
              queenCovered = true;
            }
            // An owed coin is repaid with the coin just pocketed, so coinsPocketed rises and falls
            // back by one.
            if (players[current].coinsOwed > 0) {  // a coin is owed, return one
              hints.addElement("HINT_OWN_OWES");
              returnedCount += 1;
              players[current].coinsPocketed -= 1;
              players[current].coinsOwed -= 1;
              MovingBody returned = new MovingBody(board.table.width >> 1,
                  players[current].side == 2 ? board.table.height - Resources.coinRadius : Resources.coinRadius,
                  Resources.coinRadius,
                  Resources.coinMass,
                  players[current].colour);
              board.addCoin(returned);
            }
            else if (players[current].coinsPocketed >= 9) {  // win condition
              // Pocketing the ninth own coin before the queen is covered loses the round to the
              // opponent.
              if (queenCovered) {
                hints.addElement("HINT_OWN_LAST");
                endRound(0, current);
              }
              else {
                hints.addElement("HINT_OWN_LAST_LOSE");
                endRound(1, opponent);
              }
            }
          }
          else {
            // The opponent's coin is credited even during the shooter's turn, and it can end the
            // round in the opponent's favour.
            players[opponent].coinsPocketed += 1;  // opponent's coin counts for the opponent
            players[current].keepsTurn = false;
            if (players[current].queenWaiting) {
              hints.addElement("HINT_OPPONENT");
              returnedCount += 1;
              players[current].queenWaiting = false;
              MovingBody returned = new MovingBody(board.table.width >> 1,
                  players[current].side == 2 ? board.table.height - Resources.coinRadius : Resources.coinRadius,
                  Resources.coinRadius,
                  Resources.coinMass,
                  3);
              board.addCoin(returned);
            }
            if (players[opponent].coinsPocketed >= 9) {  // win condition
              hints.addElement("HINT_OPPONENT_LAST");
              endRound(2, opponent);
            }
          }
          break;
      }
    }
    return returnedCount;
  }

  /**
   * Applies the result of a round. The condition value chooses the scoring rule: 0 is a win on own
   * coins, 1 is the last coin sunk without the queen, 2 is the opponent's last coin.
   */
  private void endRound(int condition, int winner) {
    roundOver = true;
    int loser = winner == 0 ? 1 : 0;
    board.players[winner].boards += 1;
    this.winner = winner;
    // Eight round wins ends the game before any points are added.
    if (board.players[winner].boards >= 8) {
      if (!(board.players[winner] instanceof AiPlayer)) hints.addElement("HINT_WIN_BOARDS");
      gameOver = true;
    }
    else {
      switch (condition) {
        case 0:
          // The winner gains one point per coin the loser has left. For example, a loser with 4
          // coins pocketed gives 5, or 8 with the queen covered.
          board.players[winner].points += 9 - board.players[loser].coinsPocketed;
          board.players[winner].points += board.players[winner].queenCovered ? 3 : 0;
          break;
        case 1:
          board.players[loser].points -= 9 - board.players[winner].coinsPocketed;
          board.players[loser].points -= 3;
          break;
        case 2:
          board.players[loser].points -= 3;
          break;
      }
      // Only the winner's total is checked. The penalties in cases 1 and 2 only lower the loser's
      // total.
      if (board.players[winner].points >= 25) {
        if (!(board.players[winner] instanceof AiPlayer)) hints.addElement("HINT_WIN_POINTS");
        gameOver = true;
      }
    }
    // The per-round state is reset only after scoring, because the scoring above reads
    // coinsPocketed and queenCovered.
    queenCovered = false;
    for(int i = 0; i < board.players.length; i++) {
      board.players[i].queenWaiting = false;
      board.players[i].queenCovered = false;
      board.players[i].coinsPocketed  = 0;
    }
  }

  public final int getWinner() {
    return winner;
  }

  public final boolean isAlive() {
    return true;
  }

  public final boolean isGameOver() {
    return gameOver;
  }

  public final boolean isRoundOver() {
    return roundOver;
  }

  /**
   * Returns null when there are no hints or when the current player is an AI, so no popup is shown
   * in either case.
   */
  public final String[] getHints() {
    if (hints.size() > 0 && !(board.getCurrentPlayer() instanceof AiPlayer)) {
      String[] data = new String[hints.size()];
      hints.copyInto(data);
      return data;
    } else return null;
  }

  /**
   * Lays the board out for a new round and returns each coin's resting place. Entries 0 and 1 stay
   * null.
   */
  public final Vector2[] layOutBoard() {
    roundOver = false;
    Vector2[] places = new Vector2[board.coins.length];
    board.coins[0] = new MovingBody( 0, 0, Resources.strikerRadius, Resources.strikerMass, 0);
    board.coins[1] = new MovingBody( 0, 0, Resources.coinRadius, Resources.coinMass, 3);
    for (int i = 2;  i < 11; i++) board.coins[i] = new MovingBody( 0, 0, Resources.coinRadius, Resources.coinMass, 1);
    for (int i = 11; i < 20; i++) board.coins[i] = new MovingBody( 0, 0, Resources.coinRadius, Resources.coinMass, 2);
    int dy = board.coins[1].radius + Version.ONE;
    int dx = Trig.sinScaled(FixedMath.multiply(dy, Version.TWO), 120);
    // offsets of each coin from the board centre in the starting layout
    int[][] offsets = {
      {0, 0},
      {0, 0},
      {0, FixedMath.multiply(Version.TWO, dy)},
      {dx, -dy},
      {-dx, -dy},
      {0, FixedMath.multiply(Version.TWO * 2, dy)},
      {FixedMath.multiply(Version.TWO, dx), FixedMath.multiply(Version.TWO, dy)},
      {FixedMath.multiply(Version.TWO, dx), -FixedMath.multiply(Version.TWO, dy)},
      {0, -FixedMath.multiply(Version.TWO * 2, dy)},
      {-FixedMath.multiply(Version.TWO, dx), -FixedMath.multiply(Version.TWO, dy)},
      {-FixedMath.multiply(Version.TWO, dx), FixedMath.multiply(Version.TWO, dy)},
      {dx, FixedMath.multiply(Version.THREE, dy)},
      {dx, dy},
      {FixedMath.multiply(Version.TWO, dx), 0},
      {dx, -FixedMath.multiply(Version.THREE, dy)},
      {0, -FixedMath.multiply(Version.TWO, dy)},
      {-dx, -FixedMath.multiply(Version.THREE, dy)},
      {-FixedMath.multiply(Version.TWO, dx), 0},
      {-dx, dy},
      {-dx, FixedMath.multiply(Version.THREE, dy)}
    };
    int x = board.table.width / 2;
    int y = board.table.height / 2;
    board.coins[1].position.x = x;
    board.coins[1].position.y = y;
    // Writes indices up to 19 and reads offsets by coin index, so coins must hold exactly 20
    // entries.
    for (int i = 2; i < board.coins.length; i++) {
      // Coins start four times farther out than their returned resting place. For example, an
      // offset of (0, 20) starts at y+80 and rests at y+20.
      board.coins[i].position.x = x + (offsets[i][0] * 4);
      board.coins[i].position.y = y + (offsets[i][1] * 4);
      places[i] = new Vector2(0,0);
      places[i].x = x + offsets[i][0];
      places[i].y = y + offsets[i][1];
    }
    // Every coin is counted as on the board again.
    board.coinCount = board.coins.length;
    return places;
  }
}
