package unnamed;

/**
 * Plain data holder with public fields only and no behaviour.
 */
public final class MenuItem2 {
    public String label;

    public String value;

    public int offsetX;

    public int offsetY;
}
