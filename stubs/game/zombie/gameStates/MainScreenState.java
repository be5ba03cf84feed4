// Stand-in for the game's start: plays a multiplayer client, one frame per line of standard input.
package zombie.gameStates;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import zombie.Lua.LuaManager;
import zombie.ZomboidFileSystem;
import zombie.core.Core;
import zombie.input.GameKeyboard;
import zombie.network.GameClient;
import zombie.ui.UIManager;

public final class MainScreenState {
    /**
     * The arguments are the active mod IDs. Each line's tokens are key codes held in that frame,
     * "typing" (a text entry box is doing text entry) or "offline" (the frame runs not as a client).
     */
    public static void main(String[] arguments) throws Exception {
        ZomboidFileSystem.instance.getModIDs().addAll(List.of(arguments));
        LuaManager.env = new Object();
        IngameState state = new IngameState();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        int frames = 0;
        for (String line; (line = in.readLine()) != null; frames++) {
            GameKeyboard.held.clear();
            GameClient.client = true;
            Core.currentTextEntryBox = null;
            for (String token : line.trim().split("\\s+")) {
                if (token.equals("typing")) Core.currentTextEntryBox = () -> true;
                else if (token.equals("offline")) GameClient.client = false;
                else if (!token.isEmpty()) GameKeyboard.held.add(Integer.parseInt(token));
            }
            state.update();
            UIManager.render();
        }
        System.out.println("[game] " + frames + " frames; active files " + ZomboidFileSystem.instance.activeFileMap);
    }
}
