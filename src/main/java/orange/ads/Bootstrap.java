/*
 * Java agent entry point. It finds ZombieBuddy.jar in the agent's own directory, appends that jar
 * to the system class loader search path, and installs the bytecode hooks. Any failure is printed
 * and leaves the game running without the hooks.
 */
package orange.ads;

import java.lang.instrument.Instrumentation;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarFile;

public final class Bootstrap {
    public static void premain(String arguments, Instrumentation instrumentation) {
        try {
            Path agentDirectory=Path.of(Bootstrap.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
            Path buddyJar=agentDirectory.resolve("ZombieBuddy.jar");
            // Throwing here lands in the catch below, so a missing jar disables the agent instead
            // of stopping the launch.
            if(!Files.isRegularFile(buddyJar)) throw new IllegalStateException("Buddy loader missing next to owned bridge");
            instrumentation.appendToSystemClassLoaderSearch(new JarFile(buddyJar.toFile())); Hook.install(instrumentation);
            System.out.println("[ORANGE-ADS] update hook installed; presentation not yet verified");
        } catch(Throwable disabled) { System.out.println("[ORANGE-ADS] disabled: "+disabled); }
    }
}
