/*
 * Common base for the app's activities. onCreate can switch the window to fullscreen before any
 * layout exists, caches the Storage instance, logs free space and builds a low-space dialog. Other
 * helpers wrap fragment transactions, a lazily built progress dialog and activity starts with
 * transitions on newer platform versions. Subclasses tune onCreate through the isFullScreenEnabled
 * and isDiskCheckEnabled hooks. BaseActivity.onCreate reads these hooks, so an override cannot
 * rely on fields the subclass sets later in its own onCreate. The fragment helpers all go through
 * commitFragment or hideFragment, which ignore a null fragment and a finishing or destroyed
 * activity.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;

import unnamed.BackupLogger;
import unnamed.DisplayUtils;
import unnamed.Storage;

public abstract class BaseActivity extends AppCompatActivity {

  private Storage storage;
  private TextView titleTextView;
  private ProgressDialog progressDialog;

  /**
   * Creates the dialog on first use and reuses it afterwards, so showProgress and hideProgress
   * always act on the same instance. setCancelable(false) keeps the back key from closing it, so
   * only hideProgress does. Calling hideProgress before any showProgress builds a dialog only to
   * dismiss it.
   */
  private ProgressDialog ensureProgressDialog() {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(this);
      progressDialog.setCancelable(false);
    }
    return progressDialog;
  }

  /**
   * Remove all fragments(transactions) from the fragment BackStack
   */
  public void popBackStack() {
    // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. Fragments added without
    // addToBackStack are not entries and stay attached.
    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }

  /**
   * Call this to get fullscreen rendering.
   */
  public void requestFullScreen() {
    // supportRequestWindowFeature throws if called after a content view is set, so this must run
    // before any layout is inflated.
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  /**
   * Calls the superclass onBackPressed directly, so any onBackPressed override in a subclass of
   * BaseActivity is bypassed.
   */
  public void handleBackPressed() {
    super.onBackPressed();
  }

  public DatabaseHelper getDatabaseHelper() {
    return DatabaseHelper.getInstance(this);
  }

  /**
   * Null until onCreate has assigned Storage.getInstance().
   */
  public Storage getStorage() {
    return storage;
  }

  protected void setupSlideTransition() {
    // Below Lollipop this does nothing. From Lollipop on, the window's enter transition slides
    // content in from the bottom edge.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Slide transition = new Slide();
      transition.setSlideEdge(Gravity.BOTTOM);
      getWindow().setEnterTransition(transition);
    }
  }

  /**
   * The transaction uses add rather than replace, so a fragment already in viewId stays
   * underneath. It commits with state loss allowed and adds no back-stack entry.
   */
  protected void replaceFragment(int viewId, Fragment fragment) {
    commitFragment(viewId, fragment, false, true);
  }

  public void removeFragment(Fragment fragment) {
    hideFragment(fragment, false);
  }

  protected void showMessageResource(int resourceId) {
    showMessage(getString(resourceId));
  }

  protected void showMessage(String message) {}

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (isFullScreenEnabled()) {
      requestFullScreen();
    }

    storage = Storage.getInstance();

    // log the free space and display a warning dialog if it is below the critical limit
    BackupLogger.log("free space on storage " + DisplayUtils.getFreeSpaceMb());
    // getFreeSpaceMb is called a second time here, so the logged value and the compared value can
    // differ. With the disk check on, a value of 150 builds the low-space dialog; 200 or more does
    // not.
    if (isDiskCheckEnabled() && (DisplayUtils.getFreeSpaceMb() < 200L)) {
      int titleResourceId = R.string.low_disk_space;
      DialogHelper.createDialogFromStringResIds(this,
                                                titleResourceId,
                                                R.string.app_critical_free_space,
                                                null);
    }

  }

  /**
   * Both hooks default to true. A subclass returning false skips requestFullScreen or the
   * disk-space dialog in onCreate.
   */
  public boolean isFullScreenEnabled() {
    return true;
  }

  public boolean isDiskCheckEnabled() {
    return true;
  }

  /**
   * Subclasses override with false to keep ads off; the ads stand-in shows none either way.
   */
  public boolean shouldShowAds() {
    return true;
  }

  public void showProgress(int titleStringId) {
    ProgressDialog progressDialog = ensureProgressDialog();
    progressDialog.setMessage(getString(titleStringId));
    progressDialog.show();
  }

  public void hideProgress() {
    ensureProgressDialog().dismiss();
  }

  public void showFragment(Fragment fragment) {
    hideFragment(fragment, true);
  }

  public void startActivityWithTransition(Intent intent) {
    // On Lollipop and later a scene-transition options bundle goes with the intent. Older versions
    // start the activity plainly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
    } else {
      startActivity(intent);
    }
  }

  protected void addFragment(int viewId, Fragment fragment) {
    addFragmentToStack(viewId, fragment, false);
  }

  protected void addFragmentToStack(int viewId, Fragment fragment, boolean addToBackStack) {
    commitFragment(viewId, fragment, addToBackStack, false);
  }

  /**
   * A back-stack entry always forces commitAllowingStateLoss; otherwise allowStateLoss decides.
   * For example, addFragment(id, f) reaches here with false and false and uses commit(), which
   * throws IllegalStateException after onSaveInstanceState. addFragmentToStack(id, f, true)
   * commits allowing state loss instead.
   */
  protected void commitFragment(int containerViewId, Fragment fragment,
      boolean addToBackStack, boolean allowStateLoss) {
    if (fragment == null || isFinishing() || isDestroyed()) {
      return;
    }
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.add(containerViewId, fragment);
    if (addToBackStack) {
      transaction.addToBackStack(null);
    }
    if (allowStateLoss || addToBackStack) {
      transaction.commitAllowingStateLoss();
    } else {
      transaction.commit();
    }
  }

  /**
   * Removes the fragment from the manager with the same guards as commitFragment. removeFragment
   * passes false, so calling it after state is saved throws IllegalStateException from commit().
   */
  protected void hideFragment(Fragment fragment, boolean allowStateLoss) {
    if (fragment == null || isFinishing() || isDestroyed()) {
      return;
    }
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.remove(fragment);
    if (allowStateLoss) {
      transaction.commitAllowingStateLoss();
    } else {
      transaction.commit();
    }
  }

  protected void startActivityForResultWithTransition(Intent intent, int requestCode) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      ActivityCompat.startActivityForResult(this,
          intent,
          requestCode,
          ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
    } else {
      startActivityForResult(intent, requestCode);
    }
  }

  protected void beginDelayedTransition(ViewGroup sceneRoot) {
    TransitionManager.beginDelayedTransition(sceneRoot);
  }
}
