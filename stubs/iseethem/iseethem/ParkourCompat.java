// Stand-in for the aiming mod's parkour check: this stand-in's own body always answers not busy.
package iseethem;

public final class ParkourCompat {
    public static boolean busy() {
        System.out.println("[ParkourCompat] busy body ran");
        return false;
    }
}
