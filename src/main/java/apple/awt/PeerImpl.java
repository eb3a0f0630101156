/*
 * Base for peers that hold a target and whose disposal runs at most once across threads.
 */
package apple.awt;

public abstract class PeerImpl<T> {
    public T fTarget;
    private boolean disposed = false;

    protected abstract void disposeImpl();

    public final void dispose() {
        boolean justDisposed = false;

        // Only the thread that flips the flag inside the lock runs disposeImpl, and it runs it
        // outside the lock.
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    justDisposed = true;
                    disposed = true;
                }
            }
        }

        if (justDisposed)
            disposeImpl();
    }

    protected final boolean isDisposed() { return disposed; }

    public String toString() { return "[" + getClass() + "]: " + fTarget; }

    public T getTarget() { return fTarget; }
}
