package orange.ads;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static orange.ads.Launch.AUTHOR_JAR;
import static orange.ads.Launch.agent;
import static orange.ads.Launch.count;
import static orange.ads.Launch.install;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AgentIT {
    @TempDir Path folder;

    @Test
    void preflightPassesOnModLayoutAndFailsWithoutPngs() throws Exception {
        String classPath = Launch.GAME_PATH + ":" + Launch.TARGET.resolve("orange-ads.jar");
        assertTrue(Launch.java("", "-cp", classPath, "orange.ads.Preflight", AUTHOR_JAR.toString()).contains("PASS: current author/game public API signatures; original UI PNG files=2."));
        // A copy of the author JAR in a mod layout whose ui folder holds no PNG files must fail
        // preflight.
        Path client = Files.createDirectories(folder.resolve("mod/media/java/client"));
        Files.createDirectories(folder.resolve("mod/media/ui/ISeeThem/scope"));
        Path copy = Files.copy(AUTHOR_JAR, client.resolve("ISeeThem.jar"));
        String output = Launch.java("", "-cp", classPath, "orange.ads.Preflight", copy.toString());
        assertTrue(output.contains("no original UI assets"), output);
        assertFalse(output.contains("PASS"));
    }

    @Test
    void agentHooksUpdateAndRender() throws Exception {
        // Three empty frames: no keys held, running as a client, no text entry.
        String output = agent(install(folder, true, ""), "\n\n\n");
        // Initialization happens once, although update runs in each of the three frames.
        assertEquals(1, count(output, "local presentation initialized"), output);
        assertEquals(4, count(output, "[game] key binding IST"));
        assertTrue(output.contains("media/ui/iseethem/reticle.png=") && output.contains("media/ui/iseethem/scope/lens.png="));
        assertTrue(output.contains("[ADS] configureScope[false, 1, 30, true]"));
        // One tick per frame, so three frames end at tick 3.
        assertTrue(output.contains("[ADS] tick 3"));
        assertEquals(3, count(output, "[game] draw 24.0,90.0 "));
    }

    @Test
    void toggleNeedsItsModifiersAndNoTyping() throws Exception {
        // Key 30 toggles only with 29 also held. Frame one lacks 29, frame two toggles, frame
        // three still holds the keys, frame four releases them and frame five is typing. Frame six
        // counts as held over from frame five, so it does not toggle again.
        String output = agent(install(folder, true, "aim.key=30\naim.ctrl=true\n"), "30\n30 29\n30 29\n\n30 29 typing\n30 29\n");
        var modes = output.lines().filter(line -> line.startsWith("[ORANGE-ADS] aim mode: ")).toList();
        assertEquals(2, modes.size(), output);
        assertTrue(modes.get(1).endsWith("Shoot to Thrill (experimental)"));
    }

    @Test
    void offlineFrameReleasesTheExtension() throws Exception {
        String output = agent(install(folder, true, ""), "\noffline\n");
        // Only the output after the first, online frame is searched.
        String released = output.substring(output.indexOf("[ADS] tick 1"));
        // The offline frame must disable, reset and then print the mode, in that order with
        // nothing between.
        assertTrue(released.contains("[ADS] configure[false, 1.0, 100.0, 0.0]\n[ADS] reset[]\n[ORANGE-ADS] aim mode: "), output);
        assertTrue(released.contains("(extension stopped)"));
    }

    @Test
    void activeModsStopOrSilenceTheBridge() throws Exception {
        // The Java literal passes the ID with a leading backslash, which must still count as the
        // ISeeThem conflict.
        String output = agent(install(folder, true, ""), "\n\n", "\\ISeeThem");
        assertTrue(output.contains("[ORANGE-ADS] stopped: active runtime conflict ISeeThem"), output);
        assertFalse(output.contains("[ADS]"));
        // The folder is reused as already installed, because a second install would fail when
        // Files.copy meets an existing file.
        output = agent(folder, "\n\n", "ShootToThrillMultiplayer");
        assertTrue(output.contains("local presentation initialized"), output);
        // With this mod active the presentation still starts, but no tick ever runs.
        assertFalse(output.contains("tick"));
    }

    @Test
    void changedAuthorJarStopsTheBridge() throws Exception {
        // This later shoot.sha256 line overrides the real hash that install wrote, so the JAR no
        // longer matches.
        String output = agent(install(folder, true, "shoot.sha256=00\n"), "\n\n");
        assertTrue(output.contains("[ORANGE-ADS] stopped for this launch: java.lang.IllegalStateException: shooting JAR changed since API preflight"), output);
        assertFalse(output.contains("[ADS]"));
        // The game still plays both frames after the bridge stops.
        assertTrue(output.contains("[game] 2 frames"));
    }

    @Test
    void withoutZombieBuddyTheAgentIsDisabled() throws Exception {
        // Without ZombieBuddy.jar in the folder, the agent disables itself before the update hook
        // is reached.
        String output = agent(install(folder, false, ""), "\n\n");
        assertTrue(output.contains("[ORANGE-ADS] disabled: java.lang.IllegalStateException: Buddy loader missing next to owned bridge"), output);
        assertFalse(output.contains("update hook reached"));
        assertTrue(output.contains("[game] 2 frames"));
    }
}
