// Stand-in for the game's core: key bindings and the focused text entry box.
package zombie.core;

import java.util.HashMap;
import java.util.Map;

import zombie.ui.UITextEntryInterface;

public final class Core {
    private static final Core instance = new Core();
    public static UITextEntryInterface currentTextEntryBox;
    private final Map<String, Integer> keys = new HashMap<>();

    public static Core getInstance() { return instance; }

    /** The key bound to the name, 0 when unset. */
    public int getKey(String name) { return keys.getOrDefault(name, 0); }

    public void addKeyBinding(String name, int key, int altKey, boolean shift, boolean ctrl, boolean alt) {
        keys.put(name, key);
        System.out.println("[game] key binding " + name + "=" + key + " alt=" + altKey + " " + shift + "," + ctrl + "," + alt);
    }
}
