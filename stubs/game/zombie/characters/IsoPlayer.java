// Stand-in for the game's player.
package zombie.characters;

public class IsoPlayer {
    private static final IsoPlayer instance = new IsoPlayer();

    /** The local player. */
    public static IsoPlayer getInstance() { return instance; }
}
