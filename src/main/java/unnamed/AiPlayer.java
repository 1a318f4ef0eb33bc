package unnamed;

import java.util.Random;

/**
 * The computer opponent. On its turn it tries places along its baseline, and for each one its own
 * coins (the queen once the rules let it stay down) toward each pocket, keeping the clear shot with
 * the smallest cut; then it sets the power the shot needs. DIFFICULTY (0 to 2) sets how far its aim
 * may stray from the line it chose: least at 2, most at 0.
 */
public final class AiPlayer extends TrackVehicle {
  private static final Random random = new Random();

  /** The heading of the line it chose, before the stray. */
  public int aimHeading;

  public AiPlayer(int side, int colour, String label) {
    super(side, colour, label);
  }

  /** Its last coin is a target only once the queen is covered, or while it waits to be. */
  public final boolean isTarget(Board board, MovingBody coin) {
    return coin.kind == colour && (coinsPocketed < 8 || board.rules.queenCovered || queenWaiting)
        || coin.kind == 3 && coinsPocketed != 0 && coinsOwed <= 0;
  }

  public final void chooseShot(Board board) {
    int bestScore = Integer.MAX_VALUE;
    int bestX = x;
    aimHeading = 90;
    power = Resources.maxPower >> 1;
    MovingBody striker = board.coins[0];
    for (int k = 0; k < 24; k++) {
      moveForward(Version.fromWhole(16));
      Vector2 from = new Vector2(x, y);
      for (int i = 1; i < board.coinCount; i++) {
        MovingBody coin = board.coins[i];
        for (int c = 0; isTarget(board, coin) && c < 4; c++) {
          Vector2 toPocket = Vector2.subtract(board.table.corners[c], coin.position);
          Vector2 ghost = Vector2.subtract(coin.position,
              toPocket.normalized().scale(coin.radius + striker.radius));
          Vector2 aim = Vector2.subtract(ghost, from);
          int cos = Trig.cosineBetween(aim, toPocket);
          int cut = Trig.arcCos(cos * 10);
          // A thin cut, or a path that touches another body, is taken only when no other shot is left.
          int score = cut * Version.fromWhole(4) + aim.length() + toPocket.length()
              + (cut < 70 ? 0 : Version.fromWhole(1000))
              + (isClear(board, from, ghost, striker.radius, coin)
                  && isClear(board, coin.position, board.table.corners[c], coin.radius, coin) ? 0 : Version.fromWhole(1000));
          // The shot must go into the table.
          if ((side == 0) == (aim.y > 0) && score < bestScore) {
            bestScore = score;
            bestX = x;
            aimHeading = Trig.arcCos(aim.normalized().x * 10);
            int speed = speedFor(toPocket.length() + Version.fromWhole(60), 0);
            // Speed the striker needs at impact to give the coin that speed along the cut.
            speed = (int) ((long) speed * (striker.mass + coin.mass) * Version.ONE
                / ((long) striker.mass * (Version.ONE + Resources.coinRestitution)) * Version.ONE / Math.max(cos, 100));
            speed = speedFor(aim.length(), Math.min(speed, FixedMath.multiply(Resources.maxPower, Board.SHOT)));
            power = Math.min(FixedMath.divide(speed, Board.SHOT), Resources.maxPower);
          }
        }
      }
    }
    x = bestX;
    heading = aimHeading;
    int stray = (2 - PrefsStore.getInstance().getInt("DIFFICULTY", 0)) * 3 + 1;
    stray = random.nextInt() % (stray + 1);
    if (stray > 0) {
      addHeading(stray);
    } else {
      subtractHeading(-stray);
    }
  }

  /**
   * The speed that carries a body over the given distance, arriving with speedAtEnd, under
   * Board.FRICTION.
   */
  public static int speedFor(int distance, int speedAtEnd) {
    long squared = (long) FixedMath.square(speedAtEnd) + 2L * FixedMath.multiply(Board.FRICTION, distance);
    return FixedMath.sqrt((int) Math.min(squared, Integer.MAX_VALUE));
  }

  /** Whether a body of the given radius can travel from one point to another without touching a body. */
  public static boolean isClear(Board board, Vector2 from, Vector2 to, int radius, MovingBody target) {
    Vector2 path = Vector2.subtract(to, from);
    int length = path.length();
    Vector2 dir = path.normalized();
    for (int i = 1; i < board.coinCount; i++) {
      MovingBody body = board.coins[i];
      Vector2 rel = Vector2.subtract(body.position, from);
      int along = Vector2.dot(rel, dir);
      if (body != target && along > 0 && along < length
          && Math.abs(Vector2.dot(rel, new Vector2(-dir.y, dir.x))) < radius + body.radius) {
        return false;
      }
    }
    return true;
  }
}
