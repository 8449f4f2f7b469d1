package utility;

/**
 * Told when the trick history dialog closes. A class, so overrides may call super.onClose().
 */
public class HistoryCallback {
    public void onClose() {
    }
}
