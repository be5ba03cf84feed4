// Stand-in for the game's text renderer: prints what it draws and where.
package zombie.ui;

public final class TextManager {
    public static TextManager instance = new TextManager();

    public void DrawString(double x, double y, String text, double r, double g, double b, double a) {
        System.out.println("[game] draw " + x + "," + y + " " + text);
    }
}
