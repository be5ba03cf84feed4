// Stand-in for the game's in-game state; the add-on hooks its update.
package zombie.gameStates;

public class IngameState {
    public void update() {}
}
