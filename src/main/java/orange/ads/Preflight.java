/*
 * Command-line check against the shooting-mod jar given as the first argument. It confirms the jar
 * exists and is non-empty, and that the reflected methods and fields resolve on the system class
 * loader. It also requires that a ui/ISeeThem folder, found relative to the jar, holds at least
 * one PNG. Classes are loaded without initialization, so no game code runs. Each lookup throws on
 * a missing member, so the first mismatch aborts with an exception and PASS is printed only when
 * every check succeeds.
 */
package orange.ads;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

public final class Preflight {
    public static void main(String[] arguments) throws Exception {
        // toRealPath resolves links and throws when the path does not exist; with no argument,
        // arguments[0] throws first.
        Path jar=Path.of(arguments[0]).toRealPath();
        if(!Files.isRegularFile(jar)||Files.size(jar)==0) throw new IllegalStateException("missing author JAR");
        ClassLoader loader=ClassLoader.getSystemClassLoader();
        // The getMethod results are discarded: each call only proves that the public signature
        // exists, throwing NoSuchMethodException otherwise.
        var ads=Class.forName("iseethem.ADS",false,loader);
        ads.getMethod("configure",boolean.class,double.class,double.class,double.class);
        ads.getMethod("configureAimStyle",int.class,double.class);
        ads.getMethod("configureModes",boolean.class,double.class,int.class,int.class);
        ads.getMethod("configureInput",boolean.class,boolean.class);
        ads.getMethod("configureView",boolean.class);
        ads.getMethod("configureScope",boolean.class,int.class,int.class,boolean.class);
        ads.getMethod("configureHipLens",boolean.class);
        ads.getMethod("tick");
        var core=Class.forName("zombie.core.Core",false,loader);
        core.getMethod("addKeyBinding",String.class,int.class,int.class,boolean.class,boolean.class,boolean.class);
        core.getMethod("getKey",String.class);
        ads.getMethod("reset");
        ads.getMethod("showOriginalReticle",boolean.class);
        ads.getMethod("showMuzzleMarker",boolean.class);
        core.getField("currentTextEntryBox");
        Class.forName("zombie.ui.UITextEntryInterface",false,loader).getMethod("isDoingTextEntry");
        Class.forName("zombie.input.GameKeyboard",false,loader).getMethod("isKeyDownRaw",int.class);
        Class.forName("zombie.ui.UIManager",false,loader).getMethod("render");
        var text=Class.forName("zombie.ui.TextManager",false,loader);
        text.getField("instance");
        text.getMethod("DrawString",double.class,double.class,String.class,double.class,double.class,double.class,double.class);
        var files=Class.forName("zombie.ZomboidFileSystem",false,loader);
        files.getMethod("getModIDs");
        files.getField("activeFileMap");
        Class.forName("zombie.gameStates.IngameState",false,loader).getMethod("update");
        // Three getParent calls climb from the jar's folder: a jar at M/a/b/S.jar yields M, so
        // assets are looked for in M/ui/ISeeThem. RuntimeBridge.initialize uses the same layout.
        Path root=jar.getParent().getParent().getParent().resolve("ui/ISeeThem").toRealPath();
        long images;
        // The walk includes subdirectories, and the Locale.ROOT lower-casing lets .PNG match too.
        // Try-with-resources closes the stream.
        try(var entries=Files.walk(root)){ images=entries.filter(Files::isRegularFile).filter(p->p.toString().toLowerCase(Locale.ROOT).endsWith(".png")).count(); }
        if(images==0) throw new IllegalStateException("no original UI assets");
        System.out.println("PASS: current author/game public API signatures; original UI PNG files="+images+". No game initialized, textures rendered or server joined. API compatibility is not rendering compatibility.");
    }
}
