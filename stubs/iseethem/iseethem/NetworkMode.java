// Stand-in for the aiming mod's network mode: custom combat is on only when the run sets -Diseethem.customCombat=true.
package iseethem;

public final class NetworkMode {
    public static boolean customCombat() { return Boolean.getBoolean("iseethem.customCombat"); }
}
