/*
 * Adapts ProgressTask so a subclass only writes runInBackground and, through showsProgress,
 * decides whether the pre-execute step of ProgressTask runs at all.
 */
package unnamed;

import android.content.Context;

/** A ProgressTask whose work is runInBackground(); the dialog shows only if showsProgress(). */
public abstract class ContextTask<T> extends ProgressTask<T> {

    public ContextTask(Context context) {
        super(context);
    }

    public abstract T runInBackground() throws Exception;

    public boolean showsProgress() {
        return false;
    }

    @Override
    public void onPreExecute() {
        // With the default false, the pre-execute step of ProgressTask is skipped entirely, not
        // just hidden.
        if (showsProgress()) {
            super.onPreExecute();
        }
    }

    @Override
    public T doInBackground() throws Exception {
        // Whatever runInBackground throws passes straight on to ProgressTask.
        return runInBackground();
    }
}
