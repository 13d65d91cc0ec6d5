/*
 * Home screen that lists saved video projects, newest first, and starts editing, export and the
 * per-project menu. onCreate finishes unless the activity is the task root, then sets up tables,
 * the list (two columns on screens at least 600dp wide), a loader over the projects table and a
 * pro status controller. Each load result first makes sure storage permission was asked for, then
 * opens a new project (empty table on first load), finishes (empty table later) or swaps the
 * cursor into the adapter. Menu actions act on the adapter's selected project, and onDestroy
 * disposes the controller and releases the duplicate helper.
 */
package com.star.video.vlogstar.editor.ui.projects;

import android.app.LoaderManager;
import android.app.backup.BackupManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.star.video.vlogstar.editor.AppComponent;
import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.db.CursorBuilder;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.edit.helpers.ToolsAll;
import com.star.video.vlogstar.editor.edit.screen.ActionMain;
import com.star.video.vlogstar.editor.edit.screen.MovieMakerActivity;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.activity.FragmentStateActivity;
import com.star.video.vlogstar.editor.ui.adapter.ProjectsListAdapter;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;

import java.sql.SQLException;

import unnamed.BackupLogger;
import unnamed.BillingHelper;
import unnamed.DeviceUtils;
import unnamed.ExternalLinks;
import unnamed.FilterType;
import unnamed.Logger;
import unnamed.ProStatusController;
import unnamed.ProStatusListener;
import unnamed.ProjectExporter;
import unnamed.ProjectRepository;
import unnamed.ThemeType;
import unnamed.TaskExecutor;

public class ProjectsActivity extends FragmentStateActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Log tag, also used by ProjectsActionMainListener.
     */
    static final String TAG = "ProjectsActivity";
    View mEnablePermissionsView;
    View mCreateNewProjectButton;
    ProjectsRecyclerView projectsRecyclerView;
    ViewGroup adLayout;

    ProjectsListAdapter adapter;

    AppComponent appComponent;
    ProjectItemMenuDialog menuDialog;
    /**
     * Prepared in onCreateLoader and passed to the adapter with every cursor swap, the null swap
     * on reset included.
     */
    private PreparedQuery<VideoProject> projectQuery;
    /**
     * Assigned a ProStatusController in onCreate and disposed and nulled in onDestroy.
     */
    BillingHelper projectSyncer;
    /**
     * Attached to this activity in onCreate, used to duplicate the selected project, and released
     * in onDestroy.
     */
    private ProjectDuplicateTask projectActions;
    /**
     * Set after the first handled load; an empty result after that finishes the activity instead
     * of starting a new project.
     */
    boolean loadedOnce;
    // set when storage permission was denied
    private boolean permissionDenied;
    /**
     * Time in ms of the last back press that showed the exit dialog.
     */
    public long lastBackPressTime;

    private void clickRating(View v) {
        Toast.makeText(this,"Rating click",Toast.LENGTH_SHORT).show();

    }
    private void clickPolicy(View v) {
        Toast.makeText(this,"Policy click",Toast.LENGTH_SHORT).show();
    }
    public void clickAds(View v) {
        ActionMain.showDialogMore(this);
    }
    @Override
    public boolean isFullScreenEnabled() {
        return false;
    }

    @Override
    public boolean isDiskCheckEnabled() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 3 is handled here: DeviceUtils gets the results first, and a refusal
        // sets permissionDenied so onLoadFinished stops asking again. Other codes go to the
        // superclass.
        switch (requestCode) {
            case 3: {
                DeviceUtils.handlePermissionResult(this, grantResults);
                if (!DeviceUtils.isPermissionGranted(grantResults)) {
                    permissionDenied = true;
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Disables new-project creation and shows the permission panel; its turn-on button gets a new
     * OpenPermissionsClickListener each time this runs.
     */
    private void showPermissionRequest() {
        mCreateNewProjectButton.setEnabled(false);
        mEnablePermissionsView.setVisibility(View.VISIBLE);
        View enablePermission = mEnablePermissionsView.findViewById(R.id.buttonPermissionsTurnOn);
        enablePermission.setOnClickListener(new OpenPermissionsClickListener(this));
    }

    private void showProjectsUi() {
        mEnablePermissionsView.setVisibility(View.GONE);
        mCreateNewProjectButton.setEnabled(true);
    }

    /**
     * Returns true after finishing when this activity is not the root of its task, so onCreate
     * stops early and skips all setup.
     */
    private boolean finishIfNotRoot() {
        if (!isTaskRoot()) {
            finish();
            return true;
        }
        return false;
    }

    public void onClickNewProject() {
        createNewProject();
    }

    private void createNewProject() {
        startNewProject(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After finish() in onCreate Android goes straight to onDestroy, whose null checks cover
        // the fields left unset here.
        if (finishIfNotRoot()) return;
        Logger.logInfo("Open Projects page");
        initDatabase();
        setContentView(R.layout.activity_projects);
        ButterKnife.bind(this);
        appComponent = VlogStarApp.getInstance(this).getAppComponent();

        projectActions = new ProjectDuplicateTask(new ProjectRepository(), DatabaseHelper
            .getInstance(this), appComponent);
        projectActions.attach(this);

        LinearLayoutManager lm;
        // Screens with smallestScreenWidthDp of 600 or more get a two-column grid;
        // GridLayoutManager extends LinearLayoutManager, so one variable holds either.
        if (getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            lm = new GridLayoutManager(this, 2);
        } else {
            lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        }

        projectsRecyclerView.setLayoutManager(lm);
        // Fixed size tells the recycler its own size does not depend on adapter contents; change
        // animations are switched off next so rows updated in place do not cross-fade, and that
        // cast requires the item animator to be a SimpleItemAnimator.
        projectsRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) projectsRecyclerView.getItemAnimator())
            .setSupportsChangeAnimations(false);
        projectsRecyclerView.setProjectItemTouchListener(new ProjectLongPressHandler(this));

        adapter = new ProjectsListAdapter(this);
        adapter.setActionsListener(new ProjectListActionsListener(this));
        projectsRecyclerView.setAdapter(adapter);

        // Loader id 0 is shared with restartLoader and destroyLoader below; they must match. A
        // screen made anew (turned) gets a new loader too, so projectQuery is this screen's own.
        getLoaderManager().restartLoader(0, null, this);

        projectSyncer = new ProStatusController(this);
        // The controller reports status changes to a ProjectVisibilityListener built for this
        // activity.
        projectSyncer.setStatusListener(createLoaderCallbacks());
        restoreBackup();
        loadBannerAds();

    }
    private void loadBannerAds() {
        // The container id is looked up by resource name at run time rather than through R.
        RelativeLayout adContainer = findViewById(ToolsAll.findViewId(this,"projects_ad_container"));
        ActionMain.createBanner(this, adContainer);
    }
    private ProStatusListener createLoaderCallbacks() {
        return new ProjectVisibilityListener(this);
    }

    /**
     * Returns false, so onLoadFinished goes on to use the cursor.
     */
    private boolean shouldSkipLoad() {
        return false;
    }

    /**
     * Builds a query over all projects sorted by the date column descending (false in ORMLite's
     * orderBy) and wraps it in a loader from CursorBuilder; on any error it logs and returns null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        try {
            Dao<VideoProject, Integer> videoProjectDao = getDatabaseHelper().videoProjectDao().getDao();
            QueryBuilder<VideoProject, Integer> qb = videoProjectDao.queryBuilder();
            qb.orderBy("date", false);
            projectQuery = qb.prepare();
            return CursorBuilder.projects(projectQuery);
        } catch (Exception ex) {
            Logger.logException(ex);
            return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Without storage permission and before any refusal, the result is dropped and permission
        // is requested; returning from the permission dialog resumes the activity, whose onResume
        // restarts the loader.
        if (!DeviceUtils.hasStoragePermission(this) && !permissionDenied) {
            DeviceUtils.requestStoragePermission(this);
            return;
        }
        if (shouldSkipLoad()) {
            return;
        }
        // Example: on the first load with 0 rows, loadedOnce is false, so it is set and a new
        // project is opened, which destroys the loader; if the next load after resuming still has
        // 0 rows, the screen finishes.
        if (data.getCount() == 0 && loadedOnce) {
            finish();
            return;
        }
        loadedOnce = true;
        if (data.getCount() == 0) {
            startNewProject(true);
        }
        // The adapter gets a no-id wrapper of the data plus the query and is refreshed; 200 ms
        // later ProjectsRefreshRunnable runs on the recycler's queue.
        Cursor cursor = CursorBuilder.getNoIdCursor(data);
        adapter.swapCursor(cursor, projectQuery);
        adapter.refresh();
        projectsRecyclerView.postDelayed(new ProjectsRefreshRunnable(this), 200);
    }

    /**
     * Resets the adapter, then restarts the same loader id 0 so onLoadFinished delivers a fresh
     * cursor.
     */
    void reloadProjects() {
        adapter.reset();
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // A null cursor makes the adapter let go of the old one when the loader is reset.
        adapter.swapCursor(null, projectQuery);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Holding the permission now clears an earlier refusal, for example after it was granted
        // in system settings; otherwise the panel stays up and no load starts.
        if (DeviceUtils.hasStoragePermission(this)) {
            permissionDenied = false;
        }
        if (permissionDenied) {
            showPermissionRequest();
        } else {
            showProjectsUi();
            getLoaderManager().restartLoader(0, null, this);

        }
    }

    @Override
    protected void onPause() {
        adapter.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (projectSyncer != null) {
            projectSyncer.dispose();
            projectSyncer = null;
        }
        if (projectActions != null) {
            projectActions.release();
        }
    }

    /**
     * A failure to set up the tables is logged through BackupLogger and startup carries on.
     */
    private void initDatabase() {
        try {
            ProjectExporter.initTables();
        } catch (SQLException e) {
            BackupLogger.logError(e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the request code, result code and intent; no result is acted on.
        BackupLogger.logDebug("facebook requestCode " + requestCode + " ; resultCode "
            + resultCode + " ; data " + data);
    }

    /**
     * Unbinds any project from VideoProjectScope and destroys loader 0 before opening the project
     * screen with id 0; launchViewAfter is true only from the empty-table case in onLoadFinished,
     * and createNewProject passes false.
     */
    private void startNewProject(boolean launchViewAfter) {
        VideoProjectScope.getInstance().unbind(this);
        getLoaderManager().destroyLoader(0);
        ExternalLinks.openProjectScreen(this, 0, launchViewAfter);
    }


    /**
     * Creates the menu once and reuses it afterwards; its actions go to a ProjectItemMenuCallbacks
     * for this activity.
     */
    final ProjectItemMenuDialog getMenuDialog() {
        if (menuDialog == null) {
            menuDialog = new ProjectItemMenuDialog();
            menuDialog.setListener(new ProjectItemMenuCallbacks(this));
        }
        return menuDialog;
    }

    /**
     * Does nothing without a selection; the dialog caps the title at 26 characters, and its
     * callback updates the project in memory, hands saving to ProjectUpdateTask through
     * TaskExecutor and returns true.
     */
    final void editTitle() {
        final VideoProject project = adapter.getSelectedProject();
        if (project == null) {
            return;
        }
        DialogHelper.showSingleFieldDialogWithMaxLength(this,
            getString(R.string.edit_project_field_dialog_title),
            getString(R.string.project_title_placeholder), project.getTitle(), 26,
            (String title) -> {
                project.setTitle(title);
                Logger.logDebug("set title %s", title);
                TaskExecutor.execute(new ProjectUpdateTask(this, project));
                return true;
            });
    }

    final void duplicateSelectedProject() {
        VideoProject selectedProject = adapter.getSelectedProject();
        // A duplicate is made only when a project is selected.
        if (selectedProject != null) {
            projectActions.duplicateProject(selectedProject);
        }
    }

    /**
     * The project is bound to VideoProjectScope before its screen is opened by id, while
     * startNewProject unbinds and uses id 0.
     */
    private void openProject(VideoProject baseProject) {
        VideoProjectScope.getInstance().bindProject(this, baseProject);
        ExternalLinks.openProjectScreen(this, baseProject.getId(), false);
    }

    void exportProject(VideoProject project) {
        // The export screen gets no project id; the project reaches it only through
        // VideoProjectScope.
        VideoProjectScope.getInstance().bindProject(this, project);
        ExternalLinks.openExportScreen(this);
    }

    /**
     * Asks for confirmation only when a project is selected; DeleteProjectConfirmListener receives
     * the answer.
     */
    final void confirmDelete() {
        VideoProject selectedProject = adapter.getSelectedProject();
        if (selectedProject == null) {
            return;
        }
        DialogHelper.showDialogWithResButtons(this, R.string.projects_title_delete_project,
            R.string.edit_toolbar_item_delete, R.string.cancel, getString(R.string.projects_message_delete_project),
            new DeleteProjectConfirmListener(this));
    }

    final void deleteProject() {
        Logger.logDebug("Run deleting project");
        TaskExecutor.execute(new DeleteProjectTask(this, this));
    }

    final void openSelectedProject() {
        if (adapter.getSelectedProject() == null) {
            return;
        }
        openProject(adapter.getSelectedProject());
    }

    /**
     * Binds the selected project and opens export with ThemeType.NONE, FilterType.NORMAL and 1.0F.
     */
    final void openSelectedInEditor() {
        VideoProject project = adapter.getSelectedProject();
        if (project != null) {
            VideoProjectScope.getInstance().bindProject(this, project);
            ExternalLinks.openExport(this, project.getId(), ThemeType.NONE, FilterType.NORMAL, 1.0F);
        }
    }

    /**
     * Shows a single-field dialog with an empty hint and value; CrashReportListener handles the
     * entry.
     */
    final void reportCrash() {
        DialogHelper.showSingleFieldDialog(this,
            getString(R.string.crash_report_dialog_title), "", "",
            new CrashReportListener(this));
    }

    /**
     * Settings are restored and synced first, so isOldUser is read after both; for old users
     * BackupManager.dataChanged asks Android to schedule a backup.
     */
    private void restoreBackup() {
        DeviceUtils.restoreSettings(this, appComponent);
        DeviceUtils.syncSettings(appComponent);
        Logger.logInfo("=== RESTORE: isOldUser=%s", appComponent.isOldUser());
        if (appComponent.isOldUser()) {
            BackupManager bm = new BackupManager(this);
            bm.dataChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at t=10000 ms shows the exit dialog and stores 10000; a second press
        // before 13000 ms leaves through super, while a later one shows the dialog again.
        if (System.currentTimeMillis() < lastBackPressTime + 3000) {
            super.onBackPressed();
        } else {
            ActionMain.showExitDialog(this);
            lastBackPressTime = System.currentTimeMillis();
        }
    }
    /**
     * Opens MovieMakerActivity with no extras.
     */
    public void clickMyStudio(View view){
        Intent intent = new Intent(this, MovieMakerActivity.class);
        startActivity(intent);
    }

}
