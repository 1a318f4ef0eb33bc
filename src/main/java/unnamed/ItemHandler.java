/*
 * Contract for acting on a chosen MenuItem, labeling it and reporting enablement.
 */
package unnamed;

public interface ItemHandler {
  public void onItemSelected(MenuItem item);

  public String getLabel(MenuItem item);

  public boolean isEnabled();
}
