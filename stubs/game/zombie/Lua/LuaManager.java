// Stand-in for the game's Lua runtime.
package zombie.Lua;

public final class LuaManager {
    /** The Lua environment; a new one stands for a reloaded Lua state. */
    public static Object env;
}
