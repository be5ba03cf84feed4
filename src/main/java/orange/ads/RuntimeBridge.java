/*
 * Per-frame driver for the shooting mod's ADS class, reached entirely through reflection. On a
 * client-only session with a local player, it verifies and configures ADS, calls its tick every
 * update, tracks the aim-mode toggle and sets the short notice that renderNotice draws.
 * afterUpdate re-initializes whenever the player object, Lua environment or active mod list
 * changes, and releases its settings when play ends. An exception or a conflicting mod sets
 * failed, which stops all further work for the rest of the process. The static state is
 * unsynchronized.
 */
package orange.ads;

import java.io.BufferedReader;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public final class RuntimeBridge {
    /**
     * reached makes the first-call log print once. failed never resets. ready means initialize
     * finished for the cached player, env and activeSnapshot.
     */
    private static boolean reached, failed, ready; private static Object player, env; private static Class<?> ads; private static Method tick;
    private static Properties config; private static List<String> activeSnapshot;
    /**
     * owned is true while ADS carries this bridge's settings and must be undone. luaActive
     * suppresses the Java tick call. noticeUntil is a System.nanoTime deadline.
     */
    private static ReticleMode mode; private static int modeKey; private static boolean modeCtrl, modeAlt, modeShift; private static long noticeUntil; private static String notice; private static Method rawKey; private static boolean owned, luaActive;
    private static Class<?> cls(String name) throws Exception { return Class.forName(name,false,ClassLoader.getSystemClassLoader()); }
    /**
     * Invokes a public static method by its exact parameter types; failures inside the target
     * arrive wrapped in InvocationTargetException and reach afterUpdate's catch.
     */
    private static Object call(Class<?> c,String m,Class<?>[] p,Object... a) throws Exception { return c.getMethod(m,p).invoke(null,a); }
    private static void set(String m,Class<?>[] p,Object... a) throws Exception { call(ads,m,p,a); }
    private static boolean flag(String c,String f) throws Exception { return cls(c).getField(f).getBoolean(null); }
    public static void afterUpdate() { if(!reached){ reached=true; System.out.println("[ORANGE-ADS] update hook reached"); }
        if(failed) return;
        // Outside a client-only session, owned settings are released and the cache cleared, so
        // joining a game again re-initializes.
        try { if(!flag("zombie.network.GameClient","client")||flag("zombie.network.GameServer","server")){ releaseOwned(); ready=false; player=null; return; }
            Object currentPlayer=call(cls("zombie.characters.IsoPlayer"),"getInstance",new Class[0]); if(currentPlayer==null){ releaseOwned(); ready=false; player=null; return; }
            Object currentEnv=cls("zombie.Lua.LuaManager").getField("env").get(null); Object fileSystem=cls("zombie.ZomboidFileSystem").getField("instance").get(null);
            Object ids=fileSystem.getClass().getMethod("getModIDs").invoke(fileSystem); if(!(ids instanceof List<?>)) throw new IllegalStateException("active mod list unavailable");
            // Fast path when nothing has changed since initialization: only the toggle is polled
            // and tick run.
            if(ready&&currentPlayer==player&&currentEnv==env&&activeSnapshot!=null&&activeSnapshot.equals(ids)){pollMode(); if(!luaActive) tick.invoke(null); return;}
            // IDs are compared with backslashes removed. If any listed ID is active, settings are
            // released and failed is set, so the bridge stays off for this launch.
            Set<String> active=new HashSet<>(); for(Object id:(List<?>)ids) active.add(String.valueOf(id).replace("\\","")); for(String other:new String[]{"ShootToThrill","ShootToThrillMultiplayerTest","ISeeThem","ISeeThemMultiplayer","ProjectViewpointADS","ViewpointTrueBallistics"}) if(active.contains(other)){ releaseOwned(); failed=true; ready=false; System.out.println("[ORANGE-ADS] stopped: active runtime conflict "+other); return; }
            luaActive=active.contains("ShootToThrillMultiplayer");
            // The !ready test comes first, so activeSnapshot is never dereferenced while null. The
            // snapshot keeps unstripped IDs for comparison with later getModIDs results.
            if(!ready||currentPlayer!=player||currentEnv!=env||!activeSnapshot.equals(ids)){ initialize(fileSystem); player=currentPlayer; env=currentEnv; activeSnapshot=new ArrayList<>(); for(Object id:(List<?>)ids) activeSnapshot.add(String.valueOf(id)); ready=true; System.out.println("[ORANGE-ADS] local presentation initialized; native/server combat retained; render and hit alignment UNVERIFIED"); }
            pollMode(); if(!luaActive) tick.invoke(null);
        } catch(Throwable denied){ failed=true; ready=false; try{releaseOwned();}catch(Throwable fallback){System.out.println("[ORANGE-ADS] native fallback failed: "+fallback);} System.out.println("[ORANGE-ADS] stopped for this launch: "+denied); } }
    /**
     * Does nothing unless owned; otherwise it disables ADS via configure(false, 1.0, 100.0, 0.0),
     * resets it and announces the native mode.
     */
    private static void releaseOwned() throws Exception { if(!owned) return; set("configure",new Class[]{boolean.class,double.class,double.class,double.class},false,1.0,100.0,0.0); set("reset",new Class[0]); owned=false; showNotice("原版瞄准 / Viewpoint (extension stopped)"); }
    /**
     * Notices stay visible for 3_000_000_000 ns, that is three seconds.
     */
    private static void showNotice(String text) { notice=text; noticeUntil=System.nanoTime()+3_000_000_000L; System.out.println("[ORANGE-ADS] aim mode: "+text); }
    /**
     * ADS is enabled only in extension mode: nativeMode false gives configure(true, ...). Both
     * markers are forced on at every switch.
     */
    private static void applyMode() throws Exception { set("configure",new Class[]{boolean.class,double.class,double.class,double.class},!mode.nativeMode(),1.0,100.0,0.0); set("reset",new Class[0]); set("showOriginalReticle",new Class[]{boolean.class},true); set("showMuzzleMarker",new Class[]{boolean.class},true); showNotice(mode.nativeMode()?"原版瞄准 / Viewpoint":"扩展开镜 / Shoot to Thrill (experimental)"); }
    private static boolean raw(int key) throws Exception { return (Boolean) rawKey.invoke(null,key); }
    // Modifier checks accept either the left or right Ctrl/Shift/Alt key code.
    private static void pollMode() throws Exception { if(modeKey==0) return; boolean pressed=raw(modeKey)&&(!modeCtrl||raw(29)||raw(157))&&(!modeShift||raw(42)||raw(54))&&(!modeAlt||raw(56)||raw(184));
        // While a text entry box is taking input, the press is passed as not allowed, so typing
        // the key into chat does not flip the mode.
        Object entry=cls("zombie.core.Core").getField("currentTextEntryBox").get(null); boolean typing=entry!=null&&(Boolean)cls("zombie.ui.UITextEntryInterface").getMethod("isDoingTextEntry").invoke(entry);
        if(mode.poll(pressed,!typing)) applyMode(); }
    /**
     * Returns at once with no notice or after its deadline; drawing errors are swallowed so the
     * render hook never throws.
     */
    public static void renderNotice() { if(notice==null||System.nanoTime()>noticeUntil) return; try{Class<?> text=cls("zombie.ui.TextManager");Object manager=text.getField("instance").get(null);text.getMethod("DrawString",double.class,double.class,String.class,double.class,double.class,double.class,double.class).invoke(manager,24d,90d,notice,1d,.8d,.2d,1d);}catch(Throwable ignored){} }
    /**
     * Properties are read once from OrangeShootPresentation.properties beside the bridge's own jar
     * and reused by later re-initializations.
     */
    private static void initialize(Object fileSystem) throws Exception { if(config==null){config=new Properties();try(BufferedReader in=Files.newBufferedReader(Path.of(RuntimeBridge.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent().resolve("OrangeShootPresentation.properties"))){config.load(in);}}
        // The jar's SHA-256, as upper-case hex, must equal shoot.sha256, so any change to the jar
        // after installation stops the bridge.
        Path jar=Path.of(config.getProperty("shoot.jar","")).toRealPath(); MessageDigest digest=MessageDigest.getInstance("SHA-256"); String actual=HexFormat.of().formatHex(digest.digest(Files.readAllBytes(jar))).toUpperCase(Locale.ROOT);
        if(!actual.equals(config.getProperty("shoot.sha256",""))) throw new IllegalStateException("shooting JAR changed since API preflight; install again to recheck current version");
        ads=cls("iseethem.ADS");
        // The loaded ADS class must come from that verified file, compared by real path.
        if(!Path.of(ads.getProtectionDomain().getCodeSource().getLocation().toURI()).toRealPath().equals(jar)) throw new IllegalStateException("loaded shooting edition differs from verified source");
        // The bridge refuses to run while the mod reports custom combat.
        if((Boolean)call(cls("iseethem.NetworkMode"),"customCombat",new Class[0])) throw new IllegalStateException("custom combat active; visual-only bridge refuses");
        Object core=call(cls("zombie.core.Core"),"getInstance",new Class[0]); Method getKey=core.getClass().getMethod("getKey",String.class), add=core.getClass().getMethod("addKeyBinding",String.class,int.class,int.class,boolean.class,boolean.class,boolean.class);
        // Default key codes pair with the names by index. A default is added only when getKey
        // returns zero or less, so existing bindings are kept. The fifth argument is true only for
        // ISTSwitchMode.
        String[] names={"ISTSwitchMode","ISTBreath","ISTZeroUp","ISTZeroDown"}; int[] extensionKeys={47,42,201,209};
        for(int i=0;i<names.length;i++) if(((Integer)getKey.invoke(core,names[i]))<=0) add.invoke(core,names[i],extensionKeys[i],0,false,i==0,false);
        // Each PNG is registered as media/ui/ISeeThem/ plus its relative path, lower-cased with
        // forward slashes. For example, sub/Scope.png becomes media/ui/iseethem/sub/scope.png.
        // putIfAbsent leaves any existing entry unchanged.
        @SuppressWarnings("unchecked") Map<String,String> files=(Map<String,String>) fileSystem.getClass().getField("activeFileMap").get(fileSystem); Path extracted=jar.getParent().getParent().getParent().resolve("ui/ISeeThem").toRealPath();
        // A file whose real path leaves the directory, such as a link pointing elsewhere, aborts
        // initialization.
        try(var walk=Files.walk(extracted)){ for(Path file:walk.filter(Files::isRegularFile).toList()) if(file.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".png")) { Path real=file.toRealPath(); if(!real.startsWith(extracted)) throw new IllegalStateException("UI asset escapes original directory"); files.putIfAbsent(("media/ui/ISeeThem/"+extracted.relativize(real).toString().replace('\\','/')).toLowerCase(Locale.ROOT),real.toString());} }
        // owned is set before the calls, so a failure partway through still lets releaseOwned undo
        // them.
        owned=true; set("configure",new Class[]{boolean.class,double.class,double.class,double.class},true,1.0,100.0,0.0); set("configureAimStyle",new Class[]{int.class,double.class},0,0.20); set("configureModes",new Class[]{boolean.class,double.class,int.class,int.class},false,0.20,0,0); set("configureInput",new Class[]{boolean.class,boolean.class},false,false); set("configureView",new Class[]{boolean.class},false); set("configureScope",new Class[]{boolean.class,int.class,int.class,boolean.class},false,1,30,true); set("configureHipLens",new Class[]{boolean.class},false); tick=ads.getMethod("tick");
        // The mode starts native unless aim.mode is exactly extension. The default aim.key of 0
        // makes pollMode return at once, and keys outside 0..255 stop the bridge.
        mode=new ReticleMode(!"extension".equals(config.getProperty("aim.mode","native"))); modeKey=Integer.parseInt(config.getProperty("aim.key","0")); if(modeKey<0||modeKey>255) throw new IllegalStateException("invalid aim toggle key");
        // applyMode runs last and overrides the configure(true, ...) above with the starting mode,
        // then shows its notice.
        modeCtrl=Boolean.parseBoolean(config.getProperty("aim.ctrl","false")); modeShift=Boolean.parseBoolean(config.getProperty("aim.shift","false")); modeAlt=Boolean.parseBoolean(config.getProperty("aim.alt","false")); rawKey=cls("zombie.input.GameKeyboard").getMethod("isKeyDownRaw",int.class); applyMode();
        }
}
