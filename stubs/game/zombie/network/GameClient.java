// Stand-in for the game's multiplayer client state.
package zombie.network;

public final class GameClient {
    public static boolean client;
}
