/*
 * Plays the game end to end in the emulator through Handset, keying the menus and reading or
 * writing the board's fields by reflection, since the game's classes come from the emulator's
 * class loader. newGame walks the menu from the main menu to the side screen, startBoard fires
 * into the board and waits until player 0 aims, and waitState polls the board's raw state number.
 * Tests stage endings by writing fields directly, then check the winner, the hint, the saved
 * preferences and a game resumed after a restart.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Handset.*;

import org.junit.Test;

/** New games from the menu, play to the end, the computer's turns, pausing, saving and resuming, in MicroEmulator. */
public class GameTest {
  /** From the main menu: new game, one or two players, rules 0 (Indian) or 1 (Saudi), up to the side screen. */
  private static Object newGame(Handset handset, boolean twoPlayers, int rules) throws Exception {
    // Row 0 of the main menu starts a new game; the next two rows chosen are the player count and
    // the rules index.
    handset.choose(0);
    handset.choose(twoPlayers ? 1 : 0);
    handset.choose(rules);
    return handset.waitScene("ChooseSideScreen");
  }

  private static Object startBoard(Handset handset) throws Exception {
    handset.press(FIRE);
    Object board = handset.waitScene("Board");
    // State 1 with player 0: the first player is aiming.
    waitState(board, 1, 0);
    return board;
  }

  /** Waits until the board is in the given state (1 aiming, 3 moving, 5 over) with that player to play, or -1 for either. */
  private static void waitState(Object board, int state, int player) throws Exception {
    // 800 polls at 50 ms, about 40 seconds, before failing with the last state and player seen.
    for (int i = 0; i < 800; i++) {
      if ((Integer) get(board, "state") == state && (player < 0 || (Integer) get(board, "currentPlayer") == player)) {
        return;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("board state " + get(board, "state") + ", player " + get(board, "currentPlayer"));
  }

  private static Object player(Object board, int index) throws Exception {
    return ((Object[]) get(board, "players"))[index];
  }

  private static int coordinate(Object board, int coin, String axis) throws Exception {
    // Reads coins[coin].position and then its x or y field.
    return (Integer) get(get(((Object[]) get(board, "coins"))[coin], "position"), axis);
  }

  @Test
  public void twoPlayersTakeTheirSeatsAndColoursAndShoot() throws Exception {
    Handset handset = freshMenu();
    Object sides = newGame(handset, true, 0);
    // On the side screen DOWN then RIGHT, with a pause between, are expected to seat player one on
    // side 2 with colour 2 and player two on side 0 with colour 1.
    handset.press(DOWN);
    Thread.sleep(800);
    handset.press(RIGHT);
    Object board = startBoard(handset);
    Object one = player(board, 0);
    Object two = player(board, 1);
    assertEquals("PLAYER_1", get(one, "label"));
    assertEquals(2, get(one, "side"));
    assertEquals(2, get(one, "colour"));
    assertEquals("PLAYER_2", get(two, "label"));
    assertEquals(0, get(two, "side"));
    assertEquals(1, get(two, "colour"));
    // Rules 0 with hints off give a HintTracker.
    assertEquals("HintTracker", get(board, "rules").getClass().getSimpleName());
    int x = coordinate(board, 0, "x");
    // RIGHT moves the striker to a larger x before the shot.
    handset.press(RIGHT, RIGHT);
    assertTrue(coordinate(board, 0, "x") > x);
    int y = coordinate(board, 0, "y");
    int packY = coordinate(board, 5, "y");
    // After this key sequence the striker's y must fall, so the shot went up the table.
    handset.press(FIRE, UP, UP, UP, FIRE);
    assertTrue(coordinate(board, 0, "y") < y);
    waitState(board, 1, -1);
    assertTrue(coordinate(board, 5, "y") != packY || (Integer) get(board, "coinCount") < 20);
    // The turn stays with player one only when keepsTurn is set.
    assertEquals((Boolean) get(one, "keepsTurn") ? 0 : 1, get(board, "currentPlayer"));
  }

  @Test
  public void aGamePlayedToItsEndNamesTheWinnerAndReturnsToTheMenu() throws Exception {
    Handset handset = freshMenu();
    // Options, row 3, row 0 turns hints on, which MenuTest shows leaves HINTS set; RIGHT_SOFT goes
    // back to the main menu.
    handset.choose(1);
    handset.choose(3);
    handset.choose(0);
    handset.press(RIGHT_SOFT);
    newGame(handset, true, 1);
    Object board = startBoard(handset);
    Object rules = get(board, "rules");
    // Rules 1 with hints on give a HintPlayer.
    assertEquals("HintPlayer", rules.getClass().getSimpleName());
    // Player 1 has eight coins down and the queen covered; the ninth drops into a pocket.
    set(player(board, 0), "coinsPocketed", 8);
    set(rules, "queenCovered", true);
    // Puts coin 2 on the pocket point and sets state 3, moving, so the board's own steps pocket
    // it.
    Object position = get(((Object[]) get(board, "coins"))[2], "position");
    int radius = (Integer) get(get(board, "table"), "radius");
    set(position, "x", radius);
    set(position, "y", radius);
    set(board, "state", 3);
    // State 4 shows the win hint; FIRE moves on to state 5, game over.
    waitState(board, 4, -1);
    assertEquals("HINT_WIN_CLEAR", ((String[]) get(get(board, "hint"), "lines"))[0]);
    handset.press(FIRE);
    waitState(board, 5, -1);
    assertEquals(0, call(rules, "getWinner"));
    // A finished game leaves no saved game.
    assertFalse(handset.flag("GAME_SAVED"));
    handset.press(FIRE);
    handset.waitScene("MenuScreen");
    // Row 4 exits; a restart then reaches the main menu.
    handset.choose(4);
    Handset again = Handset.startToMenu();
    assertEquals("main", again.leafId());
  }

  @Test
  public void theComputerTakesItsTurnsByItself() throws Exception {
    Handset handset = freshMenu();
    newGame(handset, false, 0);
    Object board = startBoard(handset);
    Object computer = player(board, 1);
    assertEquals("AiPlayer", computer.getClass().getSimpleName());
    assertEquals("PLAYER_CPU", get(computer, "label"));
    // A shot without power pockets nothing and passes the turn.
    handset.press(FIRE, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, FIRE);
    waitState(board, 1, 1);
    int y = coordinate(board, 0, "y");
    // The computer's striker moves on its own while in state 3, and the turn then returns to
    // player 0.
    waitState(board, 3, 1);
    Thread.sleep(200);
    assertTrue(coordinate(board, 0, "y") != y);
    waitState(board, 1, 0);
  }

  @Test
  public void thePauseMenuSavesTheGameWhichResumesAfterARestart() throws Exception {
    Handset handset = freshMenu();
    newGame(handset, false, 0);
    Object board = startBoard(handset);
    handset.press(FIRE, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, FIRE);
    waitState(board, 1, 1);
    waitState(board, 1, 0);
    set(player(board, 1), "points", 7);
    int coins = (Integer) get(board, "coinCount");
    int x = coordinate(board, coins - 1, "x");
    // Pausing opens GameScreen, which sets GAME_SAVED and stores the coin count as GAME_COINS.
    handset.press(RIGHT_SOFT);
    handset.waitScene("GameScreen");
    assertTrue(handset.flag("GAME_SAVED"));
    assertEquals(coins, handset.pref("GAME_COINS", 0));
    // Row 3 opens the about screen and back; row 0 resumes the very same Board object.
    handset.choose(3);
    handset.waitScene("HelpScreen2");
    handset.press(RIGHT_SOFT);
    handset.waitScene("GameScreen");
    handset.choose(0);
    assertSame(board, handset.waitScene("Board"));
    handset.press(RIGHT_SOFT);
    handset.waitScene("GameScreen");
    // Row 5 of the pause menu ends the MIDlet, so the next start reads the saved game.
    handset.choose(5);

    Handset again = Handset.start();
    // After the sound prompt and the logos, a saved game leads to GameScreen instead of the main
    // menu; row 0 resumes it.
    again.press(RIGHT_SOFT, FIRE);
    again.waitScene("GameScreen");
    again.choose(0);
    Object resumed = again.waitScene("Board");
    waitState(resumed, 1, 0);
    assertEquals(coins, get(resumed, "coinCount"));
    assertEquals(x, coordinate(resumed, coins - 1, "x"));
    assertEquals(7, get(player(resumed, 1), "points"));
    // The restored second player is again an AiPlayer, and the coin count, coin position and
    // points are restored.
    assertEquals("AiPlayer", player(resumed, 1).getClass().getSimpleName());
    again.press(FIRE, UP, UP, FIRE);
    waitState(resumed, 3, 0);
  }
}
