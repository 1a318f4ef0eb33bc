package unnamed;

/**
 * Text entry for an edit item. No menu of the game has one, so nothing hands keys to it.
 */
public final class TextInputHandler {
  public MenuItem item;

  public TextInputHandler(MenuItem item) {
    this.item = item;
  }
}
