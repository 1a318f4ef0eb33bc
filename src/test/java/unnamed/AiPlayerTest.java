/*
 * Checks AiPlayer against a real Board. A helper runs the board's updates until the computer's
 * turn reaches AIM, which goes through beginTurn and so through chooseShot. The tests then read
 * the heading, place and power it chose, and how far DIFFICULTY lets the heading stray. They also
 * check which coins isTarget accepts as the counts change, and what isClear and chooseShot do when
 * a path is blocked or no target is left.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** How the computer chooses its shot. */
public class AiPlayerTest {
  private static Board boardWithComputer() {
    Board board = new Board(0, new TrackVehicle[] {new TrackVehicle(2, 2, "PLAYER_1"),
        new AiPlayer(0, 1, "PLAYER_CPU")});
    // Turn 1 is the computer's, so the first beginTurn, reached once PLACING has slid every coin
    // to its place, calls chooseShot.
    board.currentPlayer = 1;
    while (board.state != Board.AIM) {
      board.update();
    }
    return board;
  }

  private static void difficulty(int level) {
    // chooseShot reads this as stray = (2 - level) * 3 + 1 and adds nextInt() % (stray + 1). Level
    // 2 gives -1 to 1 degrees and level 0 gives -7 to 7, the bounds the stray test checks.
    PrefsStore.getInstance().putInt(level, "DIFFICULTY");
  }

  /** The aim, from the striker along the chosen heading, passes the ghost place beside one of its coins. */
  private static boolean aimsAtOwnCoin(Board board, AiPlayer ai, int heading) {
    Vector2 from = board.coins[0].position;
    int saved = ai.heading;
    // The aim vector is built from the heading, so the tested heading is swapped in for this one
    // call and the saved one is put back.
    ai.heading = heading;
    Vector2 dir = ai.getAimVector(Version.ONE);
    ai.heading = saved;
    for (int i = 1; i < board.coinCount; i++) {
      MovingBody coin = board.coins[i];
      Vector2 rel = Vector2.subtract(coin.position, from);
      // This is the distance of the coin's centre from the aim line; below the sum of the two
      // radii the striker would touch the coin.
      int across = Math.abs(Vector2.dot(rel, new Vector2(-dir.y, dir.x)));
      if (ai.isTarget(board, coin) && Vector2.dot(rel, dir) > 0 && across < coin.radius + board.coins[0].radius) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void aimsAtOneOfItsOwnCoinsFromAClearPlace() {
    difficulty(2);
    Board board = boardWithComputer();
    AiPlayer ai = (AiPlayer) board.getCurrentPlayer();
    assertTrue(aimsAtOwnCoin(board, ai, ai.aimHeading));
    assertTrue(Math.abs(ai.heading - ai.aimHeading) <= 1);
    assertFalse(ai.collidesAt(ai.x - TrackVehicle.laneStart));
    assertTrue(ai.power > 0 && ai.power <= Resources.maxPower);
  }

  @Test
  public void itsAimStraysMoreAtDifficultyZeroThanAtTwo() {
    // Only indices 0 and 2 are filled, one for each level the loop tries.
    int[] widest = new int[3];
    for (int level = 0; level <= 2; level += 2) {
      difficulty(level);
      Board board = boardWithComputer();
      AiPlayer ai = (AiPlayer) board.getCurrentPlayer();
      for (int i = 0; i < 40; i++) {
        ai.chooseShot(board);
        widest[level] = Math.max(widest[level], Math.abs(ai.heading - ai.aimHeading));
      }
    }
    assertTrue(widest[2] <= 1);
    assertTrue(widest[0] > widest[2] && widest[0] <= 7);
  }

  @Test
  public void theQueenIsATargetWhenItCanStayDownAndTheLastCoinOnceItIsCovered() {
    Board board = boardWithComputer();
    AiPlayer ai = (AiPlayer) board.getCurrentPlayer();
    MovingBody queen = board.coins[1];
    MovingBody own = board.coins[2];
    assertFalse(ai.isTarget(board, queen));
    assertTrue(ai.isTarget(board, own));
    assertFalse(ai.isTarget(board, board.coins[11]));
    ai.coinsPocketed = 1;
    assertTrue(ai.isTarget(board, queen));
    ai.coinsOwed = 1;
    assertFalse(ai.isTarget(board, queen));
    ai.coinsPocketed = 8;
    assertFalse(ai.isTarget(board, own));
    board.rules.queenCovered = true;
    assertTrue(ai.isTarget(board, own));
  }

  @Test
  public void aCoinInThePathBlocksTheShotAndWithoutAShotItPlaysTowardTheCentre() {
    difficulty(2);
    Board board = boardWithComputer();
    Vector2 from = new Vector2(Version.fromWhole(290), Version.fromWhole(71));
    Vector2 to = new Vector2(Version.fromWhole(290), Version.fromWhole(250));
    MovingBody target = board.coins[1];
    assertFalse(AiPlayer.isClear(board, from, to, Resources.strikerRadius, target));
    Vector2 side = new Vector2(Version.fromWhole(60), Version.fromWhole(250));
    assertTrue(AiPlayer.isClear(board, new Vector2(Version.fromWhole(60), Version.fromWhole(71)), side,
        Resources.strikerRadius, target));

    // With none of its coins on the table it keeps its place and shoots straight ahead.
    AiPlayer ai = (AiPlayer) board.getCurrentPlayer();
    // Kind 2 is neither the computer's colour 1 nor the queen's kind 3, so isTarget accepts no
    // coin. bestX then stays at the start and aimHeading at its default of 90.
    for (int i = 1; i < board.coinCount; i++) {
      board.coins[i].kind = 2;
    }
    int start = ai.x;
    ai.chooseShot(board);
    assertEquals(start, ai.x);
    assertEquals(90, ai.aimHeading);
  }
}
