package unnamed;

/**
 * A file in a pak archive: the archive's path, the file's name, and its offset and length in the
 * archive.
 */
public final class MenuItem2 {
    public String pakPath;

    public String name;

    public int offset;

    public int length;
}
