package unnamed;

/**
 * Stand-in for the app's hidden server address parts. They are not decoded and no address is
 * written here: all parts default to empty, so downloads fail until a run points PART1 at a
 * server on this machine (see README).
 */
public class CipherKeys {
    public static String KEY = "";
    public static String PART1 = "";
    public static String PART2 = "";
}
