package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The carrom board scene. Sizes are FixedMath values on a table of Resources.tableSize a side,
 * drawn as a square of the screen's width between the two players' panels. The current player
 * slides the striker, aims, sets the power and shoots; when every body rests the rules judge the
 * shot, the hints show, and the turn passes unless the player keeps it.
 */
public final class Board implements Screen {
  /** A step of play in seconds (20 ms), two a tick; MovingBody.move takes it as step. */
  public static final int STEP = Version.parse("0.02");

  /** Deceleration in table units a second squared, handed to MovingBody.move. */
  public static final int FRICTION = Version.fromWhole(400);

  /**
   * The shot's velocity, in table units a second, is the player's getShotVector() scaled by this,
   * so that full power (Resources.maxPower) crosses the table in well under a second and stays
   * within what FixedMath can square.
   */
  public static final int SHOT = Version.parse("0.04");

  static final int PLACING = 0, AIM = 1, POWER = 2, MOVING = 3, HINT = 4, OVER = 5;

  private static Board instance;

  public MovingBody[] coins = new MovingBody[20];
  public int coinCount;
  public TrackVehicle[] players;
  public int currentPlayer;
  public CornerHitZone table = new CornerHitZone(Resources.tableSize, Resources.tableSize,
      Resources.pocketRadius);
  public Sprite rules;
  public int rulesId;
  public int state;
  /** The striker lies in a pocket until the rules put it back. */
  public boolean strikerDown;
  /** Bodies pocketed by the shot in play, in the order they dropped. */
  public Vector pocketed = new Vector();
  /** Resting places the coins of the same index slide to before the next turn. */
  public Vector2[] targets;
  public int aiWait;
  public boolean pauseRequested;
  private HintPopup hint;
  private int top;

  public static Board getInstance() {
    return instance;
  }

  /**
   * A new game: rules 1 is HintPlayer, any other HintTracker; both start from HintTracker's layout.
   */
  public Board(int rulesId, TrackVehicle[] players) {
    instance = this;
    this.rulesId = rulesId;
    this.players = players;
    rules = rulesId == 1 ? (Sprite) new HintPlayer(this) : new HintTracker(this);
    targets = new HintTracker(this).layOutBoard();
  }

  public final TrackVehicle getCurrentPlayer() {
    return players[currentPlayer];
  }

  public final void addCoin(MovingBody coin) {
    coins[coinCount++] = coin;
  }

  public final void insertStriker() {
    strikerDown = false;
  }

  public final void init() {
    instance = this;
    if (Resources.SMALL_FONT == null) {
      Resources.SMALL_FONT = BitmapFont.load("/large_white.map", 0);
    }
    if (Resources.REGULAR_FONT == null) {
      Resources.REGULAR_FONT = BitmapFont.load("/large.map", 0);
    }
    if (hint == null) {
      hint = new HintPopup();
    }
    top = (GameCanvas.getScreenHeight() - GameCanvas.getScreenWidth()) >> 1;
  }

  public final void update() {
    if (state == PLACING) {
      boolean placed = true;
      for (int i = 0; i < coinCount; i++) {
        if (targets != null && targets[i] != null) {
          Vector2 p = coins[i].position;
          p.x = ImageUtil.moveToward(p.x, targets[i].x, 4);
          p.y = ImageUtil.moveToward(p.y, targets[i].y, 4);
          placed &= p.x == targets[i].x && p.y == targets[i].y;
        }
      }
      if (placed) {
        targets = null;
        beginTurn();
      }
    } else if (state == MOVING) {
      if (!(step() && step())) {
        endShot();
      }
    } else if (state == AIM && getCurrentPlayer() instanceof AiPlayer && --aiWait < 0) {
      shoot();
    }
    // The pause menu opens between shots, once the hints are closed and the coins are in place.
    if (pauseRequested && (state == AIM || state == POWER)) {
      pauseRequested = false;
      MainMidlet.instance().startPauseMenu();
    }
  }

  /** Puts the striker on the current player's baseline, clear of coins. */
  public final void beginTurn() {
    TrackVehicle player = getCurrentPlayer();
    strikerDown = false;
    coins[0].velocity = new Vector2(0, 0);
    player.moveForward(0);
    if (player instanceof AiPlayer) {
      ((AiPlayer) player).chooseShot(this);
      aiWait = 25;
    }
    coins[0].position = new Vector2(player.x, player.y);
    state = AIM;
  }

  public final void shoot() {
    coins[0].velocity = Vector2.scale(getCurrentPlayer().getShotVector(), SHOT);
    pocketed = new Vector();
    state = MOVING;
  }

  /**
   * One step of play: bodies move and slow down, rebound from the cushions and from each other, and
   * drop into the pockets. Returns whether anything still moves.
   */
  public final boolean step() {
    boolean moving = false;
    for (int i = strikerDown ? 1 : 0; i < coinCount; i++) {
      MovingBody body = coins[i];
      body.move(STEP, FRICTION);
      int r = body.radius;
      int far = table.width - r;
      if (body.position.x < r || body.position.x > far) {
        body.position.x = body.position.x < r ? r : far;
        body.velocity.x = -FixedMath.multiply(body.velocity.x, Resources.cushionRestitution);
      }
      far = table.height - r;
      if (body.position.y < r || body.position.y > far) {
        body.position.y = body.position.y < r ? r : far;
        body.velocity.y = -FixedMath.multiply(body.velocity.y, Resources.cushionRestitution);
      }
    }
    // A second pass settles what the first one pushed into a neighbour.
    for (int pass = 0; pass < 2; pass++) {
      for (int i = strikerDown ? 1 : 0; i < coinCount; i++) {
        for (int j = i + 1; j < coinCount; j++) {
          collide(coins[i], coins[j]);
        }
      }
    }
    for (int i = coinCount - 1; i >= (strikerDown ? 1 : 0); i--) {
      MovingBody body = coins[i];
      if (table.collidesWithCorner(body)) {
        body.velocity = new Vector2(0, 0);
        pocketed.addElement(body);
        if (i == 0) {
          strikerDown = true;
        } else {
          coins[i] = coins[coinCount - 1];
          coins[--coinCount] = body;
        }
      } else {
        moving |= body.velocity.x != 0 || body.velocity.y != 0;
      }
    }
    return moving;
  }

  /**
   * Overlapping bodies are pushed apart in inverse proportion to their masses, and, when they
   * approach each other, exchange momentum along the line of centres with restitution
   * coinRestitution.
   */
  public static void collide(MovingBody a, MovingBody b) {
    Vector2 d = Vector2.subtract(b.position, a.position);
    int reach = a.radius + b.radius;
    int distSq = d.lengthSquared();
    if (distSq >= FixedMath.square(reach)) {
      return;
    }
    int dist = FixedMath.sqrt(distSq);
    Vector2 n = dist == 0 ? new Vector2(Version.ONE, 0)
        : new Vector2(FixedMath.divide(d.x, dist), FixedMath.divide(d.y, dist));
    int total = a.mass + b.mass;
    int overlap = reach - dist;
    a.position = Vector2.subtract(a.position, Vector2.scale(n, overlap * b.mass / total));
    b.position = Vector2.add(b.position, Vector2.scale(n, overlap * a.mass / total));
    int approach = Vector2.dot(Vector2.subtract(a.velocity, b.velocity), n);
    if (approach <= 0) {
      return;
    }
    int impulse = FixedMath.multiply(Version.ONE + Resources.coinRestitution, approach);
    a.velocity = Vector2.subtract(a.velocity, Vector2.scale(n, (int) ((long) impulse * b.mass / total)));
    b.velocity = Vector2.add(b.velocity, Vector2.scale(n, (int) ((long) impulse * a.mass / total)));
  }

  /** The rules judge the shot; coins they put back slide to their places. */
  public final void endShot() {
    int count = rules.judgeShot(pocketed);
    Vector2[] places = rules.returnedPlaces(count);
    if (places != null) {
      targets = new Vector2[coins.length];
      for (int i = 0; i < count; i++) {
        targets[coinCount - count + i] = places[i];
      }
    }
    String[] hints = rules.getHints();
    if (hints != null && PrefsStore.getInstance().getBoolean("HINTS", false)) {
      hint.show(hints, (byte) 0);
      state = HINT;
    } else {
      nextTurn();
    }
  }

  /** Ends the game, or lays out a new round, and passes the turn unless the player keeps it. */
  public final void nextTurn() {
    if (rules.isGameOver()) {
      state = OVER;
      PrefsStore.getInstance().putBoolean(false, "GAME_SAVED");
      PrefsStore.getInstance().flush();
      MainMidlet.instance().board = null;
      return;
    }
    if (rules.isRoundOver()) {
      targets = rules.layOutBoard();
    }
    if (!getCurrentPlayer().keepsTurn) {
      currentPlayer = 1 - currentPlayer;
    }
    state = PLACING;
  }

  public final void keyPressed(int keyCode) {
    int key = KeyMapper.mapKey(keyCode);
    TrackVehicle player = getCurrentPlayer();
    if (state == OVER) {
      if (key == -5 || key == -6 || key == -7) {
        MainMidlet.instance().startMainMenu();
      }
    } else if (key == -7) {
      pauseRequested = true;
    } else if (state == HINT) {
      if (key == -3) {
        hint.previous();
      } else if (key == -4) {
        hint.next();
      } else if (key == -5 || key == -6) {
        nextTurn();
      }
    } else if (player instanceof AiPlayer) {
      return;
    } else if (state == AIM) {
      if (key == -3 || key == -4) {
        if (key == -3) {
          player.moveBack(Version.fromWhole(4));
        } else {
          player.moveForward(Version.fromWhole(4));
        }
        coins[0].position = new Vector2(player.x, player.y);
      } else if (key == -1) {
        player.addHeading(1);
      } else if (key == -2) {
        player.subtractHeading(1);
      } else if (key == -5) {
        state = POWER;
      }
    } else if (state == POWER) {
      if (key == -1) {
        player.addPower(Resources.maxPower / 20);
      } else if (key == -2) {
        player.subtractPower(Resources.maxPower / 20);
      } else if (key == -5) {
        shoot();
      } else if (key == -6) {
        state = AIM;
      }
    }
  }

  public final void keyReleased(int keyCode) {
  }

  public final void keyRepeated(int keyCode) {
    if (KeyMapper.mapKey(keyCode) != -5) {
      keyPressed(keyCode);
    }
  }

  public final long getTime() {
    return 40L;
  }

  public final void stop() {
  }

  private int px(int value) {
    return (int) ((long) value * GameCanvas.getScreenWidth() / table.width);
  }

  private void circle(Graphics g, int color, Vector2 centre, int radius, boolean fill) {
    int r = px(radius);
    g.setColor(color);
    if (fill) {
      g.fillArc(px(centre.x) - r, top + px(centre.y) - r, 2 * r, 2 * r, 0, 360);
    } else {
      g.drawArc(px(centre.x) - r, top + px(centre.y) - r, 2 * r, 2 * r, 0, 360);
    }
  }

  public final void paint(Graphics g) {
    int w = GameCanvas.getScreenWidth();
    int h = GameCanvas.getScreenHeight();
    g.setColor(0x4A2810);
    g.fillRect(0, 0, w, h);
    g.setColor(0xE8C88C);
    g.fillRect(0, top, w, w);
    for (int i = 0; i < 4; i++) {
      circle(g, 0x000000, table.corners[i], table.radius, true);
    }
    // The four baselines, each between two end circles, and the centre circle.
    int line = Resources.baselineInset + Resources.strikerRadius;
    int from = TrackVehicle.laneStart + Resources.halfPocketRadius;
    int to = TrackVehicle.laneStart + Resources.baselineLength + Resources.halfPocketRadius * 3;
    for (int i = 0; i < 4; i++) {
      int across = i < 2 ? line : table.width - line;
      Vector2 a = i % 2 == 0 ? new Vector2(from, across) : new Vector2(across, from);
      Vector2 b = i % 2 == 0 ? new Vector2(to, across) : new Vector2(across, to);
      g.setColor(0x7A4A20);
      g.drawLine(px(a.x), top + px(a.y), px(b.x), top + px(b.y));
      circle(g, 0x7A4A20, a, Resources.strikerRadius, false);
      circle(g, 0x7A4A20, b, Resources.strikerRadius, false);
    }
    circle(g, 0x7A4A20, new Vector2(table.width >> 1, table.height >> 1), Resources.centreCircleRadius, false);
    int[] colors = {0x3060D0, 0xF4F0E0, 0x202020, 0xD01818};
    for (int i = strikerDown ? 1 : 0; i < coinCount; i++) {
      circle(g, colors[coins[i].kind], coins[i].position, coins[i].radius, true);
      circle(g, 0x603010, coins[i].position, coins[i].radius, false);
    }
    TrackVehicle player = getCurrentPlayer();
    if (state == AIM || state == POWER) {
      Vector2 s = coins[0].position;
      Vector2 aim = Vector2.add(s, player.getAimVector(state == POWER
          ? table.width / 8 + (int) ((long) player.power * table.width / 3 / Resources.maxPower)
          : table.width / 4));
      g.setColor(state == POWER ? 0xD01818 : 0x000000);
      g.drawLine(px(s.x), top + px(s.y), px(aim.x), top + px(aim.y));
    }
    for (int i = 0; i < players.length; i++) {
      paintPanel(g, players[i], i == currentPlayer, players[i].side == 0 ? 1 : top + w + 1);
    }
    GameCanvas.setFont(g, Resources.SMALL_FONT);
    GameCanvas.drawMarkupText(g, LocaleManager.translate(state == OVER ? "CMD_BACK" : "CMD_MENU"), w - 1, h - 1,
        Graphics.BOTTOM | Graphics.RIGHT);
    if (state == HINT) {
      hint.paint(g, 0, 100);
    } else if (state == OVER) {
      GameCanvas.setFont(g, Resources.REGULAR_FONT);
      g.setColor(0xDDDDDD);
      g.fillRoundRect(20, (h >> 1) - 24, w - 40, 48, 8, 8);
      GameCanvas.drawMarkupText(g, LocaleManager.translate(players[rules.getWinner()].label), w >> 1, (h >> 1) - 20,
          Graphics.TOP | Graphics.HCENTER);
      GameCanvas.drawMarkupText(g, LocaleManager.translate("GAME_WINS"), w >> 1, h >> 1,
          Graphics.TOP | Graphics.HCENTER);
    }
  }

  /** A player's name, coin colour and turn mark, own coins pocketed, coins owed, points and boards. */
  private void paintPanel(Graphics g, TrackVehicle player, boolean turn, int y) {
    GameCanvas.setFont(g, Resources.SMALL_FONT);
    int lh = Resources.SMALL_FONT.lineHeight();
    g.setColor(player.colour == 1 ? 0xF4F0E0 : 0x202020);
    g.fillArc(4, y + 2, lh - 4, lh - 4, 0, 360);
    g.setColor(0xB05C24);
    g.drawArc(4, y + 2, lh - 4, lh - 4, 0, 360);
    g.setColor(0xFFD040);
    if (turn) {
      g.drawRect(1, y, GameCanvas.getScreenWidth() - 3, 2 * lh);
    }
    GameCanvas.drawMarkupText(g, LocaleManager.translate(player.label), lh + 4, y, Graphics.TOP | Graphics.LEFT);
    GameCanvas.drawMarkupText(g, LocaleManager.translate("GAME_COINS") + " " + player.coinsPocketed + "/9",
        GameCanvas.getScreenWidth() - 4, y, Graphics.TOP | Graphics.RIGHT);
    String text = LocaleManager.translate("GAME_OWES") + " " + player.coinsOwed;
    if (rules instanceof HintTracker) {
      text += "  " + LocaleManager.translate("GAME_POINTS") + " " + player.points + "  "
          + LocaleManager.translate("GAME_BOARDS") + " " + player.boards;
    }
    GameCanvas.drawMarkupText(g, text, 4, y + lh, Graphics.TOP | Graphics.LEFT);
  }
}
