package unnamed;

/**
 * Runnable that runs its body under a formatted thread name.
 */
public abstract class NamedRunnable implements Runnable {
    protected final String threadName;

    public NamedRunnable(String format, Object... args) {
        // The name is formatted once, when the runnable is built, not on each run.
        threadName = StringFormatter.format(format, args);
    }

    @Override
    public final void run() {
        final String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(threadName);
        try {
            execute();
        } finally {
            // Restored in finally, so a reused thread does not keep this name after execute
            // throws.
            Thread.currentThread().setName(oldName);
        }
    }

    protected abstract void execute();
}
