/*
 * Edge-triggered toggle between native and extension aim. poll flips the mode only on the call
 * where the key goes from up to down and the toggle is allowed, and returns true when it flipped.
 */
package orange.ads;

public final class ReticleMode {
    private boolean nativeMode; private boolean held;
    public ReticleMode(boolean nativeDefault) { nativeMode=nativeDefault; }
    public boolean nativeMode() { return nativeMode; }
    /**
     * held updates even when the toggle is not allowed, so a key held through a blocked call
     * cannot toggle later.
     */
    public boolean poll(boolean pressed,boolean allowed) { boolean rising=pressed&&!held; held=pressed; if(rising&&allowed){ nativeMode=!nativeMode; return true; } return false; }
}
