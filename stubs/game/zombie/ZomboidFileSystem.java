// Stand-in for the game's file system: the active mods and the media files they supply.
package zombie;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ZomboidFileSystem {
    public static ZomboidFileSystem instance = new ZomboidFileSystem();
    /** Media path to the real file that serves it. */
    public Map<String, String> activeFileMap = new TreeMap<>();
    private final List<String> modIDs = new ArrayList<>();

    public List<String> getModIDs() { return modIDs; }
}
