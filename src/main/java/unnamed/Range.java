package unnamed;

/**
 * Two public ints: a player's striker place on the table.
 */
public class Range {

    public int x;
    public int y;
}
