// Stand-in for the game's UI manager; the add-on hooks its render.
package zombie.ui;

public final class UIManager {
    public static void render() {}
}
