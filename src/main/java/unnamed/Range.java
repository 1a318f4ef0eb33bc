package unnamed;

/**
 * Two public ints; nothing here keeps start at or below end.
 */
public class Range {

    public int start;
    public int end;
}
