/*
 * Tests ReticleMode.poll, which flips the native mode and returns true only on an allowed press
 * edge.
 */
package orange.ads;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ReticleModeTest {
    @Test
    void togglesOnlyOnPressEdge() {
        ReticleMode mode = new ReticleMode(true);
        // The first allowed press flips the mode from true to false.
        assertTrue(mode.poll(true, true));
        assertFalse(mode.nativeMode());
        assertFalse(mode.poll(true, true));
        assertFalse(mode.poll(false, true));
        assertTrue(mode.poll(true, true));
        assertTrue(mode.nativeMode());
    }

    @Test
    void pressWhileNotAllowedCountsAsHeld() {
        ReticleMode mode = new ReticleMode(false);
        // A press that is not allowed is remembered as held, so the next allowed frame with the
        // key still down is not an edge.
        assertFalse(mode.poll(true, false));
        assertFalse(mode.poll(true, true));
        assertFalse(mode.nativeMode());
    }
}
