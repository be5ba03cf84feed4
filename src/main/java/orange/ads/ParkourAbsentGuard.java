/*
 * Reports whether a class loader can see none of five parkour classes. One answer per loader is
 * cached in a WeakHashMap, so the cache does not keep discarded loaders alive.
 */
package orange.ads;

import java.util.Map;
import java.util.WeakHashMap;

public final class ParkourAbsentGuard {
    private static final String[] CLASSES={"com.zomboidparkour.Slide","com.zomboidparkour.LedgeGrab","com.zomboidparkour.Ladder","com.zomboidparkour.WallRun","com.zomboidparkour.WallClimb"};
    private static final Map<ClassLoader,Boolean> ABSENT=new WeakHashMap<>();
    private ParkourAbsentGuard() {}
    /**
     * The lookup, the computation and the store all run under one lock, so each loader is probed
     * at most once while it stays cached.
     */
    public static boolean shouldSkip(ClassLoader loader) { synchronized(ABSENT){ Boolean cached=ABSENT.get(loader); if(cached!=null) return cached; boolean absent=allAbsent(loader); ABSENT.put(loader,absent); return absent; } }
    /**
     * Classes are looked up without initialization, so no static initializers run. Only a plain
     * ClassNotFoundException with no cause counts as absent. A nested cause, a linkage error or a
     * runtime error is treated as present, so the answer is false whenever the result is
     * uncertain.
     */
    private static boolean allAbsent(ClassLoader loader) { for(String name:CLASSES){ try{ Class.forName(name,false,loader); return false; } catch(ClassNotFoundException missing){ if(missing.getCause()!=null) return false; } catch(LinkageError|RuntimeException uncertain){ return false; } } return true; }
}
