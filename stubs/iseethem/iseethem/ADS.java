// Stand-in for the aiming mod's entry points: keeps each setting it is given and prints the call.
package iseethem;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ADS {
    /** The last arguments of each call, by method name. */
    public static final Map<String, String> settings = new LinkedHashMap<>();
    public static int ticks;

    private static void keep(String call, Object... arguments) {
        settings.put(call, Arrays.toString(arguments));
        System.out.println("[ADS] " + call + Arrays.toString(arguments));
    }

    public static void configure(boolean enabled, double sensitivity, double range, double sway) { keep("configure", enabled, sensitivity, range, sway); }
    public static void configureAimStyle(int style, double speed) { keep("configureAimStyle", style, speed); }
    public static void configureModes(boolean hold, double speed, int first, int second) { keep("configureModes", hold, speed, first, second); }
    public static void configureInput(boolean mouse, boolean gamepad) { keep("configureInput", mouse, gamepad); }
    public static void configureView(boolean firstPerson) { keep("configureView", firstPerson); }
    public static void configureScope(boolean enabled, int zoom, int radius, boolean blur) { keep("configureScope", enabled, zoom, radius, blur); }
    public static void configureHipLens(boolean enabled) { keep("configureHipLens", enabled); }
    public static void reset() { keep("reset"); }
    public static void showOriginalReticle(boolean shown) { keep("showOriginalReticle", shown); }
    public static void showMuzzleMarker(boolean shown) { keep("showMuzzleMarker", shown); }

    /** One frame of aiming; none while a parkour move keeps the player busy. */
    public static void tick() {
        if (ParkourCompat.busy()) return;
        ticks++;
        System.out.println("[ADS] tick " + ticks);
    }
}
