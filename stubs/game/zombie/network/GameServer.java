// Stand-in for the game's server state.
package zombie.network;

public final class GameServer {
    public static boolean server;
}
