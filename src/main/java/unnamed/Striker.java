package unnamed;

/**
 * Menu item that opens a submenu: it reports its action like any item, then opens submenu under
 * the node that holds it, which submenu's back command returns to.
 */
public final class Striker extends MenuItem {
  public MenuNode submenu;

  public Striker(ItemHandler owner, int actionId, String label) {
    super(owner, actionId, label);
  }

  public void activate() {
    super.activate();
    submenu.parent = parent;
    parent.setSubmenu(submenu);
  }
}
