package app.init;

/**
 * Guard whose only call always throws; callers treat the throw as the normal path.
 */
public class InitGuard {

    /**
     * Always throws; callers catch the exception and carry on.
     */
    public static void ensureInitialized() {

        synchronized (InitGuard.class) {
            throw new IllegalStateException("You must first call initialize before calling any other methods");
        }
    }
}
