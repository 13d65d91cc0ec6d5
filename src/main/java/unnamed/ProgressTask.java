/*
 * Ties a progress dialog to BackgroundTask's callbacks: onPreExecute creates and shows it, and
 * onPostExecute or onError closes it. onError then also shows the exception. Each onPreExecute
 * builds a new dialog, replacing any dialog set through setProgressDialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;

/**
 * A BackgroundTask that shows a progress dialog while it runs and an error dialog if it fails. A
 * cancellable task is cancelled by cancelling its dialog; the work reads isCancelled().
 */
public abstract class ProgressTask<T> extends BackgroundTask<T> {
    private final Context context;
    private ProgressDialog progressDialog;
    /**
     * This flag is volatile, so work polling from another thread sees a cancel made by the
     * dialog's listener.
     */
    private volatile boolean cancelled;

    public ProgressTask(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns false by default, so the back key cannot cancel the dialog and cancel is never
     * reached through it. A subclass overrides this to allow cancelling.
     */
    public boolean isCancellable() {
        return false;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public void dismissProgress() {
        // Checks for null and isShowing, so it does nothing harmful before onPreExecute or when
        // called twice.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.progress_please_wait));
        progressDialog.setCancelable(isCancellable());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(dialog -> cancel());
        progressDialog.show();
    }

    @Override
    public void onPostExecute(T result) {
        dismissProgress();
    }

    @Override
    public void onError(Exception e) {
        // The base handler runs first; the progress dialog then closes before the error dialog
        // opens.
        super.onError(e);
        dismissProgress();
        DialogHelper.showErrorDialog(context, e);
    }
}
