package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A scene that SceneLoop runs: init once it becomes current, update on every tick, paint after it,
 * stop when another scene takes over. getTime is the tick period in milliseconds.
 */
public interface Screen {
  public void keyPressed(int keyCode);

  public void keyReleased(int keyCode);

  public void keyRepeated(int keyCode);

  public long getTime();

  public void init();

  public void update();

  public void stop();

  public void paint(Graphics g);
}
