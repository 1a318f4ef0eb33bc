package unnamed;

import java.util.Vector;

// Looks at the coins pocketed by a shot, queues the matching hint keys and applies round scoring.
public final class HintTracker extends Sprite {
  // set when a round has ended, cleared when the board is laid out again
  public boolean changed = false;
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
  public final int select(Vector shotTrail) {
    items = new Vector();
    TrackVehicle[] players = owner.players;
    int curr, disp, other;
    curr = owner.currentPlayer;
    // Only two players are assumed, so the opponent is whichever index is not current.
    other = curr == 0 ? 1 : 0;
    disp = 0;
    boolean hasQueen = false; // queen pocketed this shot and not yet returned
    // An empty trail is a miss. A queen still waiting to be covered goes back on the board.
    if (shotTrail.size() < 1) { // miss
      players[curr].keepsTurn = false;
      if (players[curr].queenWaiting) {
        items.addElement("HINT_NO_COINS");
        disp += 1;
        players[curr].queenWaiting = false;
        // Returned coins are centred horizontally, Resources.padding in from the edge of the
        // shooter's side (side 2 is the bottom edge).
        MovingBody edible = new MovingBody(owner.table.width >> 1,
            players[curr].side == 2 ? owner.table.height - Resources.padding : Resources.padding,
            Resources.padding,
            Resources.smallGap,
            3);
        owner.addCoin(edible);
      }
    } else for (int j = 0; j < shotTrail.size() && !changed; j++) { // hit coins, until a round ends
      MovingBody tgt = (MovingBody)shotTrail.elementAt(j);
      switch(tgt.kind) {
        case 0: // striker
          if (players[curr].queenWaiting) {
            items.addElement("HINT_STRIKER_WITH_QUEEN");
            disp += 1;
            players[curr].queenWaiting = false;
            MovingBody edible = new MovingBody(owner.table.width >> 1,
                players[curr].side == 2 ? owner.table.height - Resources.padding : Resources.padding,
                Resources.padding,
                Resources.smallGap,
                3);
            owner.addCoin(edible);
            // The turn is kept only if the queen also went down earlier in this same
            // shot.
            players[curr].keepsTurn = hasQueen;
          }
          else if (players[curr].coinsPocketed == 0) {
            items.addElement("HINT_STRIKER");
            players[curr].keepsTurn = false;
            players[curr].coinsOwed += 1;
          }
          else {
            items.addElement("HINT_STRIKER_WITH_SCORE");
            disp += 1;
            players[curr].coinsPocketed -= 1;
            MovingBody edible = new MovingBody(owner.table.width >> 1,
                players[curr].side == 2 ? owner.table.height - Resources.padding : Resources.padding,
                Resources.padding,
                Resources.smallGap,
                players[curr].colour);
            owner.addCoin(edible);
            players[curr].keepsTurn = false;
          }
          owner.insertStriker();
          break;
        case 3: // queen
          players[curr].queenWaiting = true;
          players[curr].keepsTurn = true;
          // The queen stays down only once the player has at least one own coin in and owes none.
          // Otherwise it goes straight back.
          if (players[curr].coinsPocketed != 0 && players[curr].coinsOwed <= 0) {
            hasQueen = true;
            items.addElement("HINT_QUEEN");
          }
          else {
            items.addElement(players[curr].coinsPocketed == 0 ? "HINT_QUEEN_NO_SCORE" : "HINT_QUEEN_OWES");
            disp += 1;
            players[curr].queenWaiting = false;
            players[curr].keepsTurn = false;
            MovingBody edible = new MovingBody(owner.table.width >> 1,
                players[curr].side == 2 ? owner.table.height - Resources.padding : Resources.padding,
                Resources.padding,
                Resources.smallGap,
                3);
            owner.addCoin(edible);
          }
          break;
        default: // coins
          if (tgt.kind == players[curr].colour) {
            players[curr].coinsPocketed += 1;
            players[curr].keepsTurn = true;
            if (players[curr].queenWaiting) {
              items.addElement("HINT_OWN_WITH_QUEEN");
              // This marks the queen as covered, which earns the bonus 3 points in endRound.
              players[curr].queenCovered = true;
              players[curr].queenWaiting = false;
              // This flag stays set until endRound clears it, so it carries across later shots of
              // the round.
              active = true;
            }
            // An owed coin is repaid with the coin just pocketed, so coinsPocketed rises and falls back
            // by one.
            if (players[curr].coinsOwed > 0) {  // a coin is owed, return one
              items.addElement("HINT_OWN_OWES");
              disp += 1;
              players[curr].coinsPocketed -= 1;
              players[curr].coinsOwed -= 1;
              MovingBody edible = new MovingBody(owner.table.width >> 1,
                  players[curr].side == 2 ? owner.table.height - Resources.padding : Resources.padding,
                  Resources.padding,
                  Resources.smallGap,
                  players[curr].colour);
              owner.addCoin(edible);
            }
            else if (players[curr].coinsPocketed >= 9) {  // win condition
              // Pocketing the ninth own coin before the queen is covered loses the round to the
              // opponent.
              if (active) {
                items.addElement("HINT_OWN_LAST");
                endRound(0, curr);
              }
              else {
                items.addElement("HINT_OWN_LAST_LOSE");
                endRound(1, other);
              }
            }
          }
          else {
            // The opponent's coin is credited even during the shooter's turn, and it can end the
            // round in the opponent's favour.
            players[other].coinsPocketed += 1;  // opponent's coin counts for the opponent
            players[curr].keepsTurn = false;
            if (players[curr].queenWaiting) {
              items.addElement("HINT_OPPONENT");
              disp += 1;
              players[curr].queenWaiting = false;
              MovingBody edible = new MovingBody(owner.table.width >> 1,
                  players[curr].side == 2 ? owner.table.height - Resources.padding : Resources.padding,
                  Resources.padding,
                  Resources.smallGap,
                  3);
              owner.addCoin(edible);
            }
            if (players[other].coinsPocketed >= 9) {  // win condition
              items.addElement("HINT_OPPONENT_LAST");
              endRound(2, other);
            }
          }
          break;
      }
    }
    return disp;
  }

  /**
   * Applies the result of a round. The condition value chooses the scoring rule: 0 is a win on own
   * coins, 1 is the last coin sunk without the queen, 2 is the opponent's last coin.
   */
  private void endRound(int condition, int winner) {
    changed = true;
    int loser = winner == 0 ? 1 : 0;
    owner.players[winner].boards += 1;
    this.winner = winner;
    // Eight round wins ends the game before any points are added.
    if (owner.players[winner].boards >= 8) {
      if (!(owner.players[winner] instanceof AiPlayer)) items.addElement("HINT_WIN_BOARDS");
      gameOver = true;
    }
    else {
      switch (condition) {
        case 0:
          // The winner gains one point per coin the loser has left. For example, loser coinsPocketed 4
          // gives 5, or 8 with the queen covered.
          owner.players[winner].points += 9 - owner.players[loser].coinsPocketed;
          owner.players[winner].points += owner.players[winner].queenCovered ? 3 : 0;
          break;
        case 1:
          owner.players[loser].points -= 9 - owner.players[winner].coinsPocketed;
          owner.players[loser].points -= 3;
          break;
        case 2:
          owner.players[loser].points -= 3;
          break;
      }
      // Only the winner's total is checked. The penalties in cases 1 and 2 only lower the loser's
      // total.
      if (owner.players[winner].points >= 25) {
        if (!(owner.players[winner] instanceof AiPlayer)) items.addElement("HINT_WIN_POINTS");
        gameOver = true;
      }
    }
    // The per-round state is reset only after scoring, because the scoring above reads
    // coinsPocketed and queenCovered.
    active = false;
    for(int i = 0; i < owner.players.length; i++) {
      owner.players[i].queenWaiting = false;
      owner.players[i].queenCovered = false;
      owner.players[i].coinsPocketed  = 0;
    }
  }

  public final int getScore() {
    return winner;
  }

  public final boolean isAlive() {
    return true;
  }

  public final boolean isDone() {
    return gameOver;
  }

  public final boolean isVisible() {
    return changed;
  }

  /**
   * Returns null when there are no hints or when the current player is an AI, so no popup is shown
   * in either case.
   */
  public final String[] getOptions() {
    if (items.size() > 0 && !(owner.getCurrentPlayer() instanceof AiPlayer)) {
      String[] data = new String[items.size()];
      items.copyInto(data);
      return data;
    } else return null;
  }

  /**
   * Lays the board out for a new round and returns each coin's resting place. Entries 0 and 1 stay
   * null.
   */
  public final Vector2[] getPoints() {
    changed = false;
    Vector2[] overrides = new Vector2[owner.coins.length];
    owner.coins[0] = new MovingBody( 0, 0, Resources.gap, Resources.margin, 0);
    owner.coins[1] = new MovingBody( 0, 0, Resources.padding, Resources.smallGap, 3);
    for (int i = 2;  i < 11; i++) owner.coins[i] = new MovingBody( 0, 0, Resources.padding, Resources.smallGap, 1);
    for (int i = 11; i < 20; i++) owner.coins[i] = new MovingBody( 0, 0, Resources.padding, Resources.smallGap, 2);
    int rad = owner.coins[1].radius + Version.ONE;
    int d40 = Trig.sinScaled(FixedMath.multiply(rad, Version.TWO), 120);
    int u18 = rad;
    // offsets of each coin from the board centre in the starting layout
    int[][] intro = {
      {0, 0},
      {0, 0},
      {0, FixedMath.multiply(Version.TWO, u18)},
      {d40, -u18},
      {-d40, -u18},
      {0, FixedMath.multiply(Version.TWO * 2, u18)},
      {FixedMath.multiply(Version.TWO, d40), FixedMath.multiply(Version.TWO, u18)},
      {FixedMath.multiply(Version.TWO, d40), -FixedMath.multiply(Version.TWO, u18)},
      {0, -FixedMath.multiply(Version.TWO * 2, u18)},
      {-FixedMath.multiply(Version.TWO, d40), -FixedMath.multiply(Version.TWO, u18)},
      {-FixedMath.multiply(Version.TWO, d40), FixedMath.multiply(Version.TWO, u18)},
      {d40, FixedMath.multiply(Version.THREE, u18)},
      {d40, u18},
      {FixedMath.multiply(Version.TWO, d40), 0},
      {d40, -FixedMath.multiply(Version.THREE, u18)},
      {0, -FixedMath.multiply(Version.TWO, u18)},
      {-d40, -FixedMath.multiply(Version.THREE, u18)},
      {-FixedMath.multiply(Version.TWO, d40), 0},
      {-d40, u18},
      {-d40, FixedMath.multiply(Version.THREE, u18)}
    };
    int x = owner.table.width / 2;
    int y = owner.table.height / 2;
    owner.coins[1].position.x = x;
    owner.coins[1].position.y = y;
    // Writes indices up to 19 and reads intro by coin index, so coins must hold exactly 20
    // entries.
    for (int i = 2; i < owner.coins.length; i++) {
      // Coins start four times farther out than their returned resting place. For example, an
      // offset of (0, 20) starts at y+80 and rests at y+20.
      owner.coins[i].position.x = x + (intro[i][0] * 4);
      owner.coins[i].position.y = y + (intro[i][1] * 4);
      overrides[i] = new Vector2(0,0);
      overrides[i].x = x + intro[i][0];
      overrides[i].y = y + intro[i][1];
    }
    // Every coin is counted as on the board again.
    owner.coinCount = owner.coins.length;
    return overrides;
  }
}
