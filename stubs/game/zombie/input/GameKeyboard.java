// Stand-in for the game's keyboard: the key codes held in this frame.
package zombie.input;

import java.util.HashSet;
import java.util.Set;

public final class GameKeyboard {
    public static final Set<Integer> held = new HashSet<>();

    public static boolean isKeyDownRaw(int key) { return held.contains(key); }
}
