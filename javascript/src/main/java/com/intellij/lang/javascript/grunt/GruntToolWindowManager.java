/*
 * Registers a bottom-anchored Grunt tool window when the service is built and fills it with a
 * GruntToolWindowPanel. The panel is added only while the window has no content and
 * GruntfileManager reports at least one Gruntfile. setAvailable repeats that check, so callers can
 * add a Gruntfile first and then call it to get the panel created and optionally shown. getPanel
 * reads back the content at index 0.
 */
package com.intellij.lang.javascript.grunt;

import com.intellij.ide.impl.ContentManagerWatcher;
import com.intellij.lang.javascript.grunt.ui.GruntToolWindowPanel;
import com.intellij.notification.NotificationDisplayType;
import com.intellij.notification.NotificationGroup;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerAdapter;
import com.intellij.ui.content.ContentManagerEvent;

import icons.JavaScriptLanguageIcons;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Manages the content of the Grunt tool window. A panel is added once there are Gruntfiles to show.
 */
public class GruntToolWindowManager {

  private static final String GRUNT_TOOL_WINDOW_ID = "Grunt";

  public static final NotificationGroup NOTIFICATION_GROUP = new NotificationGroup("Grunt Console",
                                                                                   NotificationDisplayType.NONE, true, GRUNT_TOOL_WINDOW_ID);
  private final Project myProject;
  private final ToolWindow myToolWindow;
  private final ContentManager myContentManager;

  /**
   * This class is a project service.
   */
  public GruntToolWindowManager(@NotNull Project project, @NotNull ToolWindowManager toolWindowManager) {
    myProject = project;

    myToolWindow = toolWindowManager.registerToolWindow(GRUNT_TOOL_WINDOW_ID, true, ToolWindowAnchor.BOTTOM, project, true);
    // Once the panel content is closed, the window hides instead of staying open and empty.
    myToolWindow.setToHideOnEmptyContent(true);
    myToolWindow.setIcon(JavaScriptLanguageIcons.Grunt.Grunt_toolwindow);
    myContentManager = myToolWindow.getContentManager();
    myContentManager.addContentManagerListener(new ContentManagerAdapter() {
      public void contentRemoved(ContentManagerEvent event) {
        // Releasing removed content frees the panel's resources, and the content count drops back
        // to zero so a later addContentIfAny can build a fresh panel.
        event.getContent().release();
      }
    });

    addContentIfAny();

    new ContentManagerWatcher(myToolWindow, myContentManager);
  }

  private void addContentIfAny() {
    // This guard makes repeated calls idempotent: an existing panel is never duplicated.
    if (myContentManager.getContentCount() > 0) {
      return;
    }

    GruntfileManager gruntfileManager = GruntfileManager.getInstance(myProject);
    // With no Gruntfiles known, the window stays empty; the first setAvailable call after a
    // Gruntfile is added creates the panel.
    if (gruntfileManager.getGruntfiles().isEmpty()) {
      return;
    }

    GruntToolWindowPanel component = new GruntToolWindowPanel(myProject, myContentManager);

    Content content = myContentManager.getFactory().createContent(component, "", true);
    content.setCloseable(true);
    // Activating the content moves keyboard focus to the panel's chosen component rather than to
    // the content itself.
    content.setPreferredFocusableComponent(component.getPreferredFocusedComponent());
    myContentManager.addContent(content);
    myContentManager.setSelectedContent(content);
  }

  public void setAvailable(boolean alsoShowAndActivate) {
    addContentIfAny();

    if (alsoShowAndActivate) {
      // The window is shown first, and activate is called only when it is not already active, so a
      // focused window is not activated twice.
      myToolWindow.show(null);
      if (!myToolWindow.isActive()) {
        myToolWindow.activate(null);
      }
    }
  }

  @Nullable
  public GruntToolWindowPanel getPanel() {
    // Returns null when no panel has been added, for example while no Gruntfiles exist; the cast
    // relies on index 0 holding the panel added by addContentIfAny.
    final Content content = myToolWindow.getContentManager().getContent(0);
    if (content == null) {
      return null;
    }
    return (GruntToolWindowPanel)content.getComponent();
  }

  @NotNull
  public static GruntToolWindowManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, GruntToolWindowManager.class);
  }

  public void hide() {
    myToolWindow.hide(null);
  }

}
