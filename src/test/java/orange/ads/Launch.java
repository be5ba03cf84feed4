package orange.ads;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/** Starts the packaged JARs in a JVM of their own, the way the README does. */
final class Launch {
    static final Path TARGET = Path.of("target").toAbsolutePath();
    static final Path AUTHOR_JAR = TARGET.resolve("mod/ISeeThem/media/java/client/ISeeThem.jar");
    static final String GAME_PATH = TARGET.resolve("game.jar") + ":" + AUTHOR_JAR;

    /** Copies orange-ads.jar, and ZombieBuddy.jar when asked, into the folder, installed for the author JAR; later lines override. */
    static Path install(Path folder, boolean buddy, String properties) throws Exception {
        Files.copy(TARGET.resolve("orange-ads.jar"), folder.resolve("orange-ads.jar"));
        if (buddy) Files.copy(TARGET.resolve("ZombieBuddy.jar"), folder.resolve("ZombieBuddy.jar"));
        String sha256 = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(AUTHOR_JAR)));
        Files.writeString(folder.resolve("OrangeShootPresentation.properties"), "shoot.jar=" + AUTHOR_JAR + "\nshoot.sha256=" + sha256 + "\n" + properties);
        return folder;
    }

    /** Runs java with the arguments, the frames on standard input, and answers what it printed. */
    static String java(String frames, String... arguments) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        command.addAll(List.of(arguments));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (OutputStream input = process.getOutputStream()) { input.write(frames.getBytes()); }
        String output = new String(process.getInputStream().readAllBytes());
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        return output;
    }

    /** Plays the frames in the game stand-in with the add-on started as a Java agent. */
    static String agent(Path folder, String frames, String... modIds) throws Exception {
        List<String> arguments = new ArrayList<>(List.of("-javaagent:" + folder.resolve("orange-ads.jar"), "-cp", GAME_PATH, "zombie.gameStates.MainScreenState"));
        arguments.addAll(List.of(modIds));
        return java(frames, arguments.toArray(String[]::new));
    }

    static int count(String output, String text) { return output.split(Pattern.quote(text), -1).length - 1; }
}
