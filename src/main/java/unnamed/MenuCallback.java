/*
 * Receives each MenuNode as it opens, plus a request to reset per-frame state.
 */
package unnamed;

public interface MenuCallback {
  public void onMenuOpen(MenuNode menu);

  public void resetFrame();
}
