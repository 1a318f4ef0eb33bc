package unnamed;

/**
 * Menu item that opens a submenu: it reports its action like any item, then opens cue under the
 * node that holds it, which cue's back command returns to.
 */
public final class Striker extends MenuItem {
  public MenuNode cue;

  public Striker(ItemHandler owner, int actionId, String label) {
    super(owner, actionId, label);
  }

  public void activate() {
    super.activate();
    cue.nextSibling = submenu;
    submenu.setSubmenu(cue);
  }
}
