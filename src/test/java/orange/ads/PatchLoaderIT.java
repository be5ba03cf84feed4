package orange.ads;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PatchLoaderIT {
    @TempDir Path folder;

    /** The ZombieBuddy start: its agent applies the @Patch classes of orange.ads. */
    private String run(String extraClassPath) throws Exception {
        Path installed = Launch.install(folder, true, "");
        // The agent argument names the package to scan, and orange-ads.jar must be on the class
        // path for the loader to find its classes. The two empty frames give tick 2.
        return Launch.java("\n\n", "-javaagent:" + installed.resolve("ZombieBuddy.jar") + "=orange.ads",
            "-cp", Launch.GAME_PATH + ":" + installed.resolve("orange-ads.jar") + extraClassPath, "zombie.gameStates.MainScreenState");
    }

    @Test
    void patchesRunTheBridgeAndSkipParkourCheck() throws Exception {
        String output = run("");
        assertTrue(output.contains("local presentation initialized"), output);
        assertTrue(output.contains("[ADS] tick 2"));
        assertTrue(output.contains("[game] draw 24.0,90.0 "));
        // With parkour absent, the patch skips ParkourCompat's own body.
        assertFalse(output.contains("[ParkourCompat] busy body ran"));
    }

    @Test
    void parkourCheckRunsWhenParkourIsPresent() throws Exception {
        // target/test-classes holds com.zomboidparkour.WallClimb.
        String output = run(":" + Launch.TARGET.resolve("test-classes"));
        assertTrue(output.contains("[ParkourCompat] busy body ran"), output);
        assertTrue(output.contains("[ADS] tick 2"));
    }
}
