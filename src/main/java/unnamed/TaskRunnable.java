/*
 * Runs a job's body on the thread that executes it. Any Exception is logged and passed to the
 * job's error listener. The job is then marked finished under its lock, waiting threads are woken,
 * and finish() is called.
 */
package unnamed;

import unnamed.MoviePlayer.Job;

/**
 * Runnable that will wrap and invoke a job's delegate.
 */

class TaskRunnable implements Runnable {

    final Job task;

    TaskRunnable(Job task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.body.run();

        } catch(Exception e) {
            Logger.error(e);
            if (task.errorListener != null) {
                task.errorListener.onError(e);
            }
        } finally {
            // Only Exception is caught: an Error still runs this block, then propagates, so
            // finish() below is skipped.
            synchronized (task.lock) {
                task.finished = true;
                task.lock.notifyAll();
            }
        }

        task.finish();
    }
}
