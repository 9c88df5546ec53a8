// Stand-in for the app store's purchase of ad removal, which can't be had here: it answers not
// purchased. Nothing in the app sets adFree; only test code may, by reflection.
package unnamed;

public class AdFreeChecker {
    private static AdFreeChecker INSTANCE;
    private boolean adFree;

    public static AdFreeChecker getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AdFreeChecker();
        }
        return INSTANCE;
    }

    public boolean isAdFree() {
        return adFree;
    }
}
