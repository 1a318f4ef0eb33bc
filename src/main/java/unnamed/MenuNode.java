package unnamed;

import java.util.Vector;

/**
 * Menu tree node. Holds child items, tracks the selected one and an
 * open submenu, and fills the shared soft-key command slots.
 */
public final class MenuNode {
    // Per-node state
    private MenuCallback owner;
    public int selectedIndex;
    public MenuNode parent;
    private MenuNode activeSubmenu;

    // Shared slot registry (class-level, shared across tree)
    public static Command[] slots;
    /**
     * slots is static, so all nodes share one set of three soft-key commands; the last node to
     * refresh owns them.
     */
    private static int SLOT_COUNT;
    public String id;
    public static int SLOT_LEFT;
    public static int SLOT_RIGHT;
    public static int SLOT_CENTER;
    public Vector children;
    public boolean wraps = false;

    static {
        slots = new Command[3];
        SLOT_COUNT = 3;
        SLOT_LEFT = 0;
        SLOT_RIGHT = 1;
        SLOT_CENTER = 2;
    }

    public MenuNode(MenuCallback owner) {
        children = new Vector();
        activeSubmenu = null;
        parent = null;
        // -1 means nothing is selected; refreshSlots then starts from empty slots.
        selectedIndex = -1;
        this.owner = owner;
    }

    /**
     * Appends a MenuItem as a child of this node.
     * The child's {@code parent} is set to this node.
     */
    public final void addChild(MenuItem item) {
        children.addElement(item);
        item.parent = this;
    }

    /**
     * Selects a child by index and refreshes the soft-key slots.
     */
    public final void select(int index) {
        activeSubmenu = null;
        selectedIndex = index;
        refreshSlots();
    }

    /**
     * Fills the three shared slots with the selected child's commands,
     * adding a command with id 1 when this node has a {@code parent}.
     */
    private void refreshSlots() {
        if (owner != null) {
            owner.resetFrame();
        }

        Command[] mine = null;
        if (selectedIndex >= 0 && children.size() > 0) {
            MenuItem selected = (MenuItem) children.elementAt(selectedIndex);
            // The returned array needs at least SLOT_COUNT entries, because it is indexed up to 2.
            mine = selected.getCommands(SLOT_COUNT);
        }
        if (mine == null) {
            mine = new Command[SLOT_COUNT];
        }
        // applyAction handles command id 1 as activate(), which closes the submenu held by
        // parent.
        if (parent != null && mine[SLOT_RIGHT] == null) {
            mine[SLOT_RIGHT] = new Command(1);
        }
        for (int i = 0; i < SLOT_COUNT; i++) {
            // A slot changes when exactly one side is null or when the names differ; equal names
            // keep the existing Command object.
            if (slots[i] != null || mine[i] != null) {
                if (slots[i] == null && mine[i] != null || slots[i] != null && mine[i] == null) {
                    slots[i] = mine[i];
                    if (owner != null) {
                    }
                } else if (slots[i].name.equals(mine[i].name)) {
                } else {
                    slots[i] = mine[i];
                }
            }
        }
    }

    /**
     * Moves the selection by step, skipping unselectable children;
     * wraps around if enabled.
     */
    private void moveSelection(int step) {
        int idx = selectedIndex;
        // step is 1 or -1, so leaving the list ends at exactly -1 or size, which the wrap tests
        // below expect.
        while ((idx = idx + step) >= 0 && idx < children.size()
                && !((MenuItem) children.elementAt(idx)).isSelectable()) {
            // skip non-selectable
        }
        if (idx >= 0 && idx < children.size()) {
            selectedIndex = idx;
        } else {
            // Without wrapping, the selection and the slots stay unchanged.
            if (!wraps) {
                return;
            }
            // The wrap target is taken as is, without the selectable test.
            if (idx == -1) {
                selectedIndex = children.size() - 1;
            }
            if (idx == children.size()) {
                selectedIndex = 0;
            }
        }
        refreshSlots();
    }

    public final void moveNext() {
        // Moves act on the deepest open submenu.
        if (activeSubmenu == null) {
            moveSelection(1);
        } else {
            activeSubmenu.moveNext();
        }
    }

    public final void movePrevious() {
        if (activeSubmenu == null) {
            moveSelection(-1);
        } else {
            activeSubmenu.movePrevious();
        }
    }

    /**
     * Returns the current leaf node (deepest open submenu).
     */
    public final MenuNode getLeafNode() {
        if (activeSubmenu == null) {
            return this;
        }
        return activeSubmenu.getLeafNode();
    }

    /**
     * Attaches (or detaches) a submenu to this node.
     */
    public final void setSubmenu(MenuNode submenu) {
        activeSubmenu = submenu;
        if (submenu != null) {
            // Opening always selects the first child, and owner must be non-null here.
            submenu.select(0);
            owner.onMenuOpen(submenu);
        } else {
            refreshSlots();
        }
    }

    /**
     * Passes on to the open submenu, or closes the submenu held by
     * {@code parent} and reports that node to the owner.
     */
    public final void activate() {
        if (activeSubmenu != null) {
            // Activates the deepest level first, then reports the open submenu's parent to
            // the owner. The submenu is held here, since closing itself clears activeSubmenu.
            MenuNode open = activeSubmenu;
            open.activate();
            if (owner != null) {
                owner.onMenuOpen(open.parent);
            }
        } else if (parent != null) {
            parent.setSubmenu(null);
            if (owner != null) {
                owner.onMenuOpen(parent);
            }
        }
    }

    /**
     * Command id 1 activates this node; others go to the selected child.
     */
    private void applyAction(Command action) {
        if (action == null) {
            return;
        }
        if (action.id == 1) {
            activate();
        } else {
            // Needs a valid selectedIndex; -1 makes elementAt throw.
            MenuItem item = (MenuItem) children.elementAt(selectedIndex);
            item.onEvent(action);
        }
    }

    /**
     * Fires the shared command in the given slot.
     */
    public final void applySlot(int slot) {
        // slot must be 0 to 2; an empty slot is ignored.
        applyAction(slots[slot]);
    }
}
