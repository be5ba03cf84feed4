/*
 * Tests ParkourAbsentGuard.shouldSkip, which reports the parkour mod absent only when every listed
 * class lookup fails as plainly missing. An Answering loader fails each com.zomboidparkour lookup
 * with a chosen error and counts the lookups. A URLClassLoader over the test classes finds
 * WallClimb instead. A second call on the same loader must not look the classes up again.
 */
package orange.ads;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

class ParkourAbsentGuardTest {
    /** Answers every parkour class with the error it is given and counts the lookups. */
    static final class Answering extends ClassLoader {
        final Function<String, Throwable> answer;
        int asked;

        /**
         * The null parent leaves only bootstrap classes for names outside the parkour package.
         */
        Answering(Function<String, Throwable> answer) { super(null); this.answer = answer; }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (!name.startsWith("com.zomboidparkour.")) return super.loadClass(name, resolve);
            asked++;
            Throwable error = answer.apply(name);
            if (error instanceof ClassNotFoundException missing) throw missing;
            // Any answer other than ClassNotFoundException must be an Error, or this cast throws
            // ClassCastException.
            throw (Error) error;
        }
    }

    @Test
    void absentOnlyWhenNoListedClassLoads() {
        assertTrue(ParkourAbsentGuard.shouldSkip(new Answering(ClassNotFoundException::new)));
        // The test classes hold com.zomboidparkour.WallClimb, the last class looked for.
        assertFalse(ParkourAbsentGuard.shouldSkip(new URLClassLoader(new URL[0], getClass().getClassLoader())));
        // A ClassNotFoundException that carries a cause, here an unreadable file, does not count
        // as absent.
        assertFalse(ParkourAbsentGuard.shouldSkip(new Answering(name -> new ClassNotFoundException(name, new IOException("unreadable")))));
        assertFalse(ParkourAbsentGuard.shouldSkip(new Answering(NoClassDefFoundError::new)));
    }

    @Test
    void answerIsKeptPerLoader() {
        Answering loader = new Answering(ClassNotFoundException::new);
        assertTrue(ParkourAbsentGuard.shouldSkip(loader));
        // The first call looks up five classes; the unchanged count after the second call shows
        // the answer was kept for this loader.
        assertEquals(5, loader.asked);
        assertTrue(ParkourAbsentGuard.shouldSkip(loader));
        assertEquals(5, loader.asked);
    }
}
