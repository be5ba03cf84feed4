/*
 * Draws any pending aim-mode notice each time the UI render method exits; suppress=Throwable.class
 * keeps errors from reaching the game.
 */
package orange.ads;

import me.zed_0xff.zombie_buddy.Patch;

@Patch(className="zombie.ui.UIManager", methodName="render")
public final class AddonRender {
    @Patch.OnExit(suppress=Throwable.class)
    public static void exit() { RuntimeBridge.renderNotice(); }
}
