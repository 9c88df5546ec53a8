/*
 * Holds the listener through which a played video reports whether it was finished.
 */
package unnamed;

/**
 * Callbacks that the game hands to AdManager.
 */
public class AdCallbacks {
    public interface PlayFinishListener {
        /**
         * @param finished true when the video was watched to its end
         */
        void playFinish(boolean finished);
    }
}
