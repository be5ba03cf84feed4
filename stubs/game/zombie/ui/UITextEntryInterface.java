// Stand-in for the game's text entry boxes.
package zombie.ui;

public interface UITextEntryInterface {
    boolean isDoingTextEntry();
}
