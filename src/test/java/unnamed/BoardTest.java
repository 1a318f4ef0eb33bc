/*
 * Drives a Board directly in this JVM, without the emulator, and checks what its public fields
 * hold after a shot. settled builds a board for a rules index and runs update until it reaches
 * AIM. judge stages a shot: it moves bodies onto the point (table.radius, table.radius), which the
 * tests treat as inside a pocket, then lets step take them, endShot apply the rules and update lay
 * out the next turn. Most tests write fields such as currentPlayer, coinsPocketed or coinCount
 * directly to set up a position before judging it, so the tests depend on those fields being
 * directly writable.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** The board's physics and turns, and the rules as the board applies them. */
public class BoardTest {
  /**
   * Runs update with no step limit until the board reaches AIM. In the tests below coins[0] is the
   * striker and coins[1] the queen.
   */
  private static Board settled(int rules) {
    Board board = new Board(rules, new TrackVehicle[] {new TrackVehicle(2, 1, "PLAYER_1"),
        new TrackVehicle(0, 2, "PLAYER_2")});
    while (board.state != Board.AIM) {
      board.update();
    }
    return board;
  }

  private static MovingBody coin(int x, int y, int kind) {
    return new MovingBody(Version.fromWhole(x), Version.fromWhole(y), Resources.coinRadius, Resources.coinMass, kind);
  }

  /** Drops the given bodies into a pocket in one shot and lets the board judge it and lay out the next turn. */
  private static void judge(Board board, MovingBody... dropped) {
    // A fresh vector, so bodies from an earlier shot are not judged again; step is expected to add
    // each dropped body to it.
    board.pocketed = new Vector();
    for (MovingBody body : dropped) {
      body.position = new Vector2(board.table.radius, board.table.radius);
    }
    // One physics step takes the dropped bodies, endShot applies the rules to board.pocketed, and
    // the loop runs update until the board has left PLACING.
    board.step();
    board.endShot();
    while (board.state == Board.PLACING) {
      board.update();
    }
  }

  @Test
  public void aFullPowerShotBreaksThePackWithoutOverlapsAndEverythingRests() {
    Board board = settled(0);
    TrackVehicle player = board.getCurrentPlayer();
    // A heading of 90 sends the striker towards smaller y, as the next test measures.
    player.heading = 90;
    player.power = Resources.maxPower;
    Vector2 queen = new Vector2(board.coins[1].position.x, board.coins[1].position.y);
    board.shoot();
    int steps = 0;
    while (board.step()) {
      steps++;
      // Index 0 is the striker, so it is skipped once pocketed.
      for (int i = board.strikerDown ? 1 : 0; i < board.coinCount; i++) {
        MovingBody a = board.coins[i];
        assertTrue(a.position.x >= a.radius && a.position.x <= board.table.width - a.radius);
        assertTrue(a.position.y >= a.radius && a.position.y <= board.table.height - a.radius);
        for (int j = i + 1; j < board.coinCount; j++) {
          MovingBody b = board.coins[j];
          // Overlaps of up to three whole units are tolerated, to allow for fixed-point error
          // between steps.
          int reach = a.radius + b.radius - Version.fromWhole(3);
          assertTrue(Vector2.subtract(a.position, b.position).lengthSquared() >= FixedMath.square(reach));
        }
      }
    }
    // Steps times Board.STEP is compared as elapsed time: the break must come to rest in under
    // 5000.
    assertTrue("rests in " + steps + " steps", steps * Board.STEP < 5000);
    // Passes if the queen moved or if any body dropped, which leaves coinCount below 20.
    assertTrue(queen.x != board.coins[1].position.x || queen.y != board.coins[1].position.y
        || board.coinCount < 20);
  }

  @Test
  public void aFullPowerShotCrossesTheTableInAboutASecond() {
    Board board = settled(0);
    // Leaves only the striker in play, so nothing slows it on its way across.
    board.coinCount = 1;
    TrackVehicle player = board.getCurrentPlayer();
    player.heading = 90;
    player.power = Resources.maxPower;
    int from = board.coins[0].position.y;
    board.shoot();
    int steps = 0;
    // Since from cancels out, the loop runs while the striker's y is above 100 whole units.
    while (from - board.coins[0].position.y < from - Version.fromWhole(100)) {
      board.step();
      steps++;
    }
    assertTrue(steps + " steps", steps * Board.STEP >= 300 && steps * Board.STEP <= 1200);
  }

  @Test
  public void collisionsExchangeMomentumAndPushOverlapsApart() {
    MovingBody striker = new MovingBody(Version.fromWhole(100), Version.fromWhole(100), Resources.strikerRadius,
        Resources.strikerMass, 0);
    MovingBody target = coin(136, 100, 1);
    // A head-on hit along x: 36 units between centres, with only x velocity, so the target's y
    // velocity must stay 0.
    striker.velocity = new Vector2(Version.fromWhole(1000), 0);
    Board.collide(striker, target);
    assertTrue(target.velocity.x > striker.velocity.x && striker.velocity.x > 0);
    assertEquals(0, target.velocity.y);
    // Momentum is mass times fixed-point velocity, held in long to avoid int overflow, and must be
    // kept within 1%.
    long before = (long) Resources.strikerMass * Version.fromWhole(1000);
    long after = (long) Resources.strikerMass * striker.velocity.x + (long) Resources.coinMass * target.velocity.x;
    assertTrue(Math.abs(before - after) < before / 100);
    // After the push the centres are at least the sum of the radii apart, less 10 raw units of
    // rounding.
    assertTrue(target.position.x - striker.position.x >= Resources.strikerRadius + Resources.coinRadius - 10);

    // Bodies that touch but move apart only separate.
    MovingBody left = coin(200, 200, 1);
    // right already moves away from left, so collide must leave both velocities unchanged and only
    // push the overlapping positions apart.
    MovingBody right = coin(220, 200, 2);
    right.velocity = new Vector2(Version.fromWhole(500), 0);
    Board.collide(left, right);
    assertEquals(0, left.velocity.x);
    assertEquals(Version.fromWhole(500), right.velocity.x);
    assertTrue(right.position.x - left.position.x >= 2 * Resources.coinRadius - 10);
  }

  @Test
  public void cushionsReboundAndPocketsTakeBodies() {
    Board board = settled(0);
    MovingBody wall = coin(30, 290, 1);
    MovingBody corner = coin(80, 80, 2);
    // Keeps only the striker; addCoin then appends wall at index 1 and corner at index 2.
    board.coinCount = 1;
    board.addCoin(wall);
    board.addCoin(corner);
    wall.velocity = new Vector2(-Version.fromWhole(800), 0);
    corner.velocity = new Vector2(-Version.fromWhole(800), -Version.fromWhole(800));
    // The striker is sent up and to the right, towards the far top corner.
    board.coins[0].position = new Vector2(Version.fromWhole(540), Version.fromWhole(40));
    board.coins[0].velocity = new Vector2(Version.fromWhole(800), -Version.fromWhole(800));
    board.pocketed = new Vector();
    for (int i = 0; i < 5; i++) {
      board.step();
    }
    assertTrue(wall.velocity.x > 0 && wall.position.x >= wall.radius);
    // The rebound reverses x and loses speed: it must stay below 800 scaled by cushionRestitution.
    assertTrue(wall.velocity.x < FixedMath.multiply(Version.fromWhole(800), Resources.cushionRestitution));
    assertTrue(board.pocketed.contains(corner) && board.pocketed.contains(board.coins[0]));
    assertTrue(board.strikerDown);
    // Two bodies remain and wall still sits at index 1, although corner was pocketed.
    assertEquals(2, board.coinCount);
    assertSame(wall, board.coins[1]);
  }

  @Test
  public void theTurnPassesUnlessThePlayerPocketsOwnCoins() {
    Board board = settled(0);
    // A shot that pockets nothing passes the turn from player 0 to player 1.
    judge(board);
    assertEquals(1, board.currentPlayer);
    assertEquals(Board.AIM, board.state);
    // The top player (colour 2) pockets an own coin and keeps the turn.
    judge(board, board.coins[15]);
    assertEquals(1, board.currentPlayer);
    assertEquals(1, board.players[1].coinsPocketed);
    // A player who keeps the turn has the striker laid out at that player's own x and y.
    assertEquals(board.players[1].x, board.coins[0].position.x);
    assertEquals(board.players[1].y, board.coins[0].position.y);
    // An opponent's coin counts for the opponent and passes the turn.
    judge(board, board.coins[5]);
    assertEquals(0, board.currentPlayer);
    assertEquals(1, board.players[0].coinsPocketed);
  }

  @Test
  public void aPocketedStrikerIsAFoulThatOwesOrReturnsACoin() {
    Board board = settled(0);
    // A striker foul with no coin down leaves a coin owed and passes the turn.
    judge(board, board.coins[0]);
    assertFalse(board.strikerDown);
    assertEquals(1, board.players[0].coinsOwed);
    assertEquals(1, board.currentPlayer);
    // With a coin pocketed, the foul puts one of the shooter's coins back near the centre.
    judge(board, board.coins[15]);
    // coinCount after players[1] pocketed coins[15], so the returned coin is expected at index
    // count.
    int count = board.coinCount;
    judge(board, board.coins[0]);
    assertEquals(0, board.players[1].coinsPocketed);
    assertEquals(count + 1, board.coinCount);
    MovingBody back = board.coins[count];
    // The returned coin has kind 2, the shooter's colour, and lies within centreCircleRadius of
    // the table centre.
    assertEquals(2, back.kind);
    assertTrue(Vector2.subtract(back.position, new Vector2(board.table.width / 2, board.table.height / 2)).length()
        < Resources.centreCircleRadius);
  }

  @Test
  public void theQueenIsCoveredOrReturned() {
    Board board = settled(0);
    MovingBody queen = board.coins[1];
    // Without an own coin first, the queen goes back to the centre.
    judge(board, queen);
    // The queen alone goes back: it is re-added as the last body, kind 3, at the centre's x.
    assertEquals(20, board.coinCount);
    assertEquals(3, board.coins[19].kind);
    assertEquals(board.table.width / 2, board.coins[19].position.x);
    board.currentPlayer = 0;
    board.players[0].coinsPocketed = 1;
    // With one own coin already down, the queen waits to be covered and the shooter keeps the
    // turn.
    judge(board, board.coins[19]);
    assertTrue(board.players[0].queenWaiting);
    assertEquals(0, board.currentPlayer);
    // The next own coin covers it.
    judge(board, board.coins[3]);
    assertTrue(board.players[0].queenCovered);
    assertTrue(board.rules.queenCovered);
  }

  @Test
  public void theLastCoinEndsTheRoundAndANewOneIsLaidOut() {
    Board board = settled(0);
    board.currentPlayer = 0;
    board.players[0].coinsPocketed = 8;
    board.players[1].coinsPocketed = 4;
    board.players[0].queenCovered = true;
    board.rules.queenCovered = true;
    // The ninth coin ends the round. Points 9 - 4 + 3 = 8: the winner's nine coins less the
    // opponent's four, plus 3 for the covered queen.
    judge(board, board.coins[2]);
    assertEquals(1, board.players[0].boards);
    assertEquals(9 - 4 + 3, board.players[0].points);
    assertEquals(0, board.players[0].coinsPocketed);
    assertEquals(20, board.coinCount);
    assertEquals(Board.AIM, board.state);
    assertEquals(board.table.width / 2, board.coins[1].position.x);
    assertNotNull(board.coins[19]);
    // The striker drops after the round's last coin: it is not held against the new round.
    board.currentPlayer = 0;
    board.players[0].coinsPocketed = 8;
    board.rules.queenCovered = true;
    board.pocketed = new Vector();
    board.pocketed.addElement(board.coins[2]);
    board.pocketed.addElement(board.coins[0]);
    // endShot is called directly, with the last coin and the striker in one shot; the second board
    // is counted and no coin is owed.
    board.endShot();
    assertEquals(2, board.players[0].boards);
    assertEquals(0, board.players[0].coinsOwed);
  }

  @Test
  public void underTheSaudiRulesAStrikerFoulReturnsTheWaitingQueenAndPassesTheTurn() {
    // Rules index 1.
    Board board = settled(1);
    board.currentPlayer = 0;
    // The queen is down and waits to be covered.
    board.coins[1] = board.coins[19];
    board.coinCount = 19;
    board.players[0].queenWaiting = true;
    // The striker foul re-adds the waiting queen as coins[19], kind 3, and passes the turn.
    judge(board, board.coins[0]);
    assertEquals(20, board.coinCount);
    assertEquals(3, board.coins[19].kind);
    assertEquals(1, board.currentPlayer);
  }

  @Test
  public void fixedPointValuesRoundToTheNearestWhole() {
    // The asserts give 1000 raw units per whole: 2500 is 2.5 and rounds up to 3, 2499 to 2, -2600
    // to -3 and -2400 to -2.
    assertEquals(3, Version.round(2500));
    assertEquals(2, Version.round(2499));
    assertEquals(-3, Version.round(-2600));
    assertEquals(-2, Version.round(-2400));
  }
}
