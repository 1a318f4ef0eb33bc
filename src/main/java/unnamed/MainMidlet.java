package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It loads the pak that holds the sounds and the document that holds the locales and
 * the menus, runs SceneLoop as its listener, and starts, pauses, resumes and saves the game.
 */
public final class MainMidlet extends MIDlet {
  public static int defaultLocale = 0;
  public static boolean isTwoPlayers;

  private static MainMidlet midlet;
  private static XmlNode dom;

  /** The game in memory, or null. */
  public Board board;
  private boolean started;
  private boolean finished;

  public MainMidlet() {
    midlet = this;
  }

  public static MainMidlet instance() {
    return midlet;
  }

  public static XmlNode currentDom() {
    return dom;
  }

  protected void startApp() {
    if (started) {
      return;
    }
    started = true;
    try {
      ResourceLoader.loadPakIndex("/sounds.pak");
    } catch (Exception e) {
      e.printStackTrace();
    }
    dom = new XmlParser().parse(ResourceLoader.loadText("/game.xml"));
    LocaleManager.load(dom);
    defaultLocale = LocaleManager.getLocale();
    LocaleManager.setLocale(PrefsStore.getInstance().getInt("LANGUAGE", defaultLocale));
    SceneLoop.init(240, 320);
    SceneLoop loop = SceneLoop.getInstance();
    loop.listener = this;
    Display.getDisplay(this).setCurrent(loop);
    loop.start();
  }

  protected void pauseApp() {
  }

  protected void destroyApp(boolean unconditional) {
  }

  // SceneLoop's listener

  public int splashesCount() {
    return 1;
  }

  public long splashDelay(int index) {
    return 0;
  }

  /** Loads the title and its background for the current locale. */
  public void prepareSplash(int index) {
    Resources.titleImage = ResourceLoader.loadImage(LocaleManager.getPath("/title.png"));
    Resources.titleBackground = ResourceLoader.loadImage(LocaleManager.getPath("/titlebg.png"));
  }

  public void drawSplash(Graphics g, int index) {
    g.setColor(0);
    g.fillRect(0, 0, GameCanvas.getScreenWidth(), GameCanvas.getScreenHeight());
  }

  public Screen initialScene() {
    return new SplashScreen();
  }

  public void loadingFinished() {
  }

  public void sceneActivated(Screen scene) {
  }

  public void sceneDeactivated(Screen scene) {
  }

  public boolean shouldCallGCOnSwitch() {
    return true;
  }

  /** A loading bar; a negative value, while a game is saved, draws it in the rows' colour. */
  public void drawProgress(Graphics g, int progress) {
    int w = GameCanvas.getScreenWidth();
    int h = GameCanvas.getScreenHeight();
    g.setColor(0);
    g.fillRect(0, 0, w, h);
    g.setColor(progress < 0 ? 0xB05C24 : 0xDDDDDD);
    g.fillRect(20, (h >> 1) - 3, (w - 40) * Math.min(Math.abs(progress), 100) / 100, 6);
  }

  public void runLoopFinished() {
    if (!finished) {
      finished = true;
      notifyDestroyed();
    }
  }

  // Scenes

  /** The closing animation of the main menu ends here. */
  public static void startGame() {
    SceneLoop.getInstance().setScene(new ChooseSideScreen());
  }

  public void startMainMenu() {
    SceneLoop.getInstance().setScene(new MenuScreen());
  }

  public void startPauseMenu() {
    SceneLoop.getInstance().setScene(new GameScreen());
  }

  /**
   * Seat 0 puts PLAYER_1 on the top side, 1 on the bottom; colour 0 gives PLAYER_1 the white coins,
   * 1 the black. The other seat and colour go to PLAYER_2, or to the computer in a one-player game.
   */
  public void startNewGame(int seat, int colour) {
    PrefsStore.getInstance().putBoolean(false, "GAME_SAVED");
    PrefsStore.getInstance().flush();
    int other = seat == 0 ? 2 : 0;
    TrackVehicle[] players = {new TrackVehicle(2 - other, colour + 1, "PLAYER_1"),
        isTwoPlayers ? new TrackVehicle(other, 2 - colour, "PLAYER_2") : new AiPlayer(other, 2 - colour, "PLAYER_CPU")};
    board = new Board(PrefsStore.getInstance().getInt("RULES", 0), players);
    SceneLoop.getInstance().setScene(board);
  }

  /** Returns to the game in memory, or to the one saved before the MIDlet was started again. */
  public void resumeGame() {
    if (board == null) {
      board = loadGame();
    }
    SceneLoop.getInstance().setScene(board);
  }

  private static final String[] FIELDS = {"SIDE", "LANE", "START", "END", "HEADING", "DISTANCE", "PROGRESS",
      "LENGTH", "WIDTH", "OFFSET", "TURNING", "BRAKING", "CROSSED"};

  /** Writes the game in memory into PrefsStore; with none it leaves the saved one as it is. */
  public void saveGame() {
    if (board == null) {
      return;
    }
    PrefsStore prefs = PrefsStore.getInstance();
    prefs.putInt(board.rulesId, "GAME_RULES");
    prefs.putBoolean(isTwoPlayers, "GAME_TWO");
    prefs.putInt(board.currentPlayer, "GAME_TURN");
    prefs.putBoolean(board.rules.queenCovered, "GAME_ACTIVE");
    for (int i = 0; i < board.players.length; i++) {
      TrackVehicle p = board.players[i];
      int[] values = {p.side, p.colour, p.x, p.y, p.heading, p.power, p.coinsPocketed, p.coinsOwed, p.points,
          p.boards, p.queenWaiting ? 1 : 0, p.queenCovered ? 1 : 0, p.keepsTurn ? 1 : 0};
      for (int f = 0; f < FIELDS.length; f++) {
        prefs.putInt(values[f], "GAME_P" + i + "_" + FIELDS[f]);
      }
    }
    prefs.putInt(board.coinCount, "GAME_COINS");
    for (int i = 0; i < board.coinCount; i++) {
      MovingBody body = board.coins[i];
      prefs.putInt(body.kind, "GAME_C" + i + "_KIND");
      prefs.putInt(body.position.x, "GAME_C" + i + "_X");
      prefs.putInt(body.position.y, "GAME_C" + i + "_Y");
    }
    prefs.putBoolean(true, "GAME_SAVED");
    prefs.flush();
  }

  /** Rebuilds the saved game, the computer included. */
  private Board loadGame() {
    PrefsStore prefs = PrefsStore.getInstance();
    isTwoPlayers = prefs.getBoolean("GAME_TWO", false);
    TrackVehicle[] players = new TrackVehicle[2];
    for (int i = 0; i < 2; i++) {
      int[] v = new int[FIELDS.length];
      for (int f = 0; f < FIELDS.length; f++) {
        v[f] = prefs.getInt("GAME_P" + i + "_" + FIELDS[f], 0);
      }
      TrackVehicle p = i == 0 ? new TrackVehicle(v[0], v[1], "PLAYER_1")
          : isTwoPlayers ? new TrackVehicle(v[0], v[1], "PLAYER_2") : new AiPlayer(v[0], v[1], "PLAYER_CPU");
      p.x = v[2];
      p.y = v[3];
      p.heading = v[4];
      p.power = v[5];
      p.coinsPocketed = v[6];
      p.coinsOwed = v[7];
      p.points = v[8];
      p.boards = v[9];
      p.queenWaiting = v[10] == 1;
      p.queenCovered = v[11] == 1;
      p.keepsTurn = v[12] == 1;
      players[i] = p;
    }
    Board game = new Board(prefs.getInt("GAME_RULES", 0), players);
    game.currentPlayer = prefs.getInt("GAME_TURN", 0);
    game.rules.queenCovered = prefs.getBoolean("GAME_ACTIVE", false);
    game.targets = null;
    game.coinCount = prefs.getInt("GAME_COINS", 0);
    for (int i = 0; i < game.coinCount; i++) {
      int kind = prefs.getInt("GAME_C" + i + "_KIND", 1);
      game.coins[i] = new MovingBody(prefs.getInt("GAME_C" + i + "_X", 0), prefs.getInt("GAME_C" + i + "_Y", 0),
          kind == 0 ? Resources.strikerRadius : Resources.coinRadius, kind == 0 ? Resources.strikerMass : Resources.coinMass, kind);
    }
    return game;
  }
}
