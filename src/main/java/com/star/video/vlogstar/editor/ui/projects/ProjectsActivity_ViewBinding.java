/*
 * Binds the projects activity's views: the constructor looks up each required view in the source
 * and assigns it to the activity, and wires the new-project button to a NewProjectClickListener;
 * unbind nulls those fields and detaches the listener.
 */
package com.star.video.vlogstar.editor.ui.projects;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class ProjectsActivity_ViewBinding implements Unbinder {
  private ProjectsActivity target;

  private View createNewProjectView;

  public ProjectsActivity_ViewBinding(final ProjectsActivity target, View source) {
    this.target = target;

    View view;
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.projects_ad_container, "field 'adLayout'", ViewGroup.class);
    target.projectsRecyclerView = Utils.findRequiredViewAsType(source, R.id.lvProjectsList, "field 'projectsRecyclerView'", ProjectsRecyclerView.class);
    target.mEnablePermissionsView = Utils.findRequiredView(source, R.id.vEnablePermissions, "field 'mEnablePermissionsView'");
    view = Utils.findRequiredView(source, R.id.ivProjectActionNew, "field 'mCreateNewProjectButton' and method 'onClickNewProject'");
    target.mCreateNewProjectButton = view;
    // Held here as well so unbind can still detach the click listener after the activity's field
    // has been nulled.
    createNewProjectView = view;
    view.setOnClickListener(new NewProjectClickListener(this, target));
  }

  @Override
  public void unbind() {
    ProjectsActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adLayout = null;
    target.projectsRecyclerView = null;
    target.mEnablePermissionsView = null;
    target.mCreateNewProjectButton = null;

    createNewProjectView.setOnClickListener(null);
    createNewProjectView = null;
  }
}
