/*
 * Holds one menu entry: an action id, an optional label and a Command. The displayed label,
 * whether it can be selected and what selection does are all handed to the ItemHandler owner. An
 * event whose id is 0 calls activate.
 */
package unnamed;

public class MenuItem {

 public ItemHandler owner;
 public int actionId;
 public String label;
 public MenuNode parent;
 public Command command;

 public MenuItem(ItemHandler owner, int actionId, String label) {
  this.owner = owner;
  command = new Command(0);
  if(label == null || label == "" )
    this.label = null;
  else
    this.label = label;

  this.actionId = actionId;
 }
 public final void setCommandName(String name) {
  command.name = name;
 }

 public final String getLabel() {
  return owner.getLabel(this);
 }

 public final boolean isSelectable() {
  return owner.isEnabled();
 }


 public void activate() {
   // With no owner, activating the item does nothing.
   if (owner != null) {
       owner.onItemSelected(this);
   }
 }

/**
 * Only slot 0 is filled; slotCount must be at least 1.
 */
public Command[] getCommands(int slotCount) {
    Command[] result = new Command[slotCount];
    result[0] = command;
    return result;
}

public void onEvent(Command event) {
    if(event.id == 0) activate();
}
}
