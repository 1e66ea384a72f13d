/*
 * Builds the Grunt tool window body: a horizontal splitter with the task tree on the left and the
 * console area on the right, each created by a manager that shares one disposable parent. That
 * parent is first registered under the project. Closing the content moves it under the tool window
 * content, so removing the content disposes it. Other code reaches the project and both managers
 * through the getters.
 */
package com.intellij.lang.javascript.grunt.ui;

import com.intellij.lang.javascript.grunt.GruntToolWindowManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBSplitter;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import javax.swing.JComponent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GruntToolWindowPanel extends SimpleToolWindowPanel {

  private static final Logger LOG = Logger.getInstance(GruntToolWindowPanel.class);

  @NonNls public static final String HELP_ID = "reference.tool.window.grunt";

  @NotNull private final Project myProject;
  @NotNull private final ContentManager myContentManager;
  @NotNull private final GruntConsoleManager myConsoleManager;
  @NotNull private final GruntTaskTreeManager myTaskTreeManager;
  @NotNull private final Disposable myDisposable;

  /**
   * Set once closeAndHideContent has run, whether or not the content was found, so later calls
   * return at once.
   */
  private boolean myClosed = false;

  public GruntToolWindowPanel(@NotNull Project project,
                              @NotNull ContentManager contentManager) {
    super(false, true);
    myProject = project;
    myContentManager = contentManager;
    // The empty dispose body is intended: the object only acts as a parent in the Disposer tree,
    // so whatever is registered under it is disposed along with it.
    myDisposable = new Disposable() {
      @Override
      public void dispose() {

      }
    };
    Disposer.register(project, myDisposable);

    myTaskTreeManager = new GruntTaskTreeManager(project, this, myDisposable);
    myConsoleManager = new GruntConsoleManager(project, myDisposable);

    final JBSplitter splitter = new JBSplitter(false);
    splitter.setFirstComponent(myTaskTreeManager.getComponent());
    splitter.setSecondComponent(myConsoleManager.getComponent());
    splitter.setHonorComponentsMinimumSize(false);
    // The tree gets 20% of the width by default; the key below restores a proportion saved earlier
    // and stores later changes.
    splitter.setProportion(0.20f);
    splitter.setAndLoadSplitterProportionKey("javascript.grunt_toolwindow_splitter");
    setContent(splitter);
  }

  @Override
  @Nullable
  public Object getData(@NonNls String dataId) {
    // Help lookups get this tool window's help id; every other key goes to the base panel.
    if (PlatformDataKeys.HELP_ID.is(dataId)) {
      return HELP_ID;
    }
    return super.getData(dataId);
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public GruntConsoleManager getConsoleManager() {
    return myConsoleManager;
  }

  @NotNull
  public GruntTaskTreeManager getTaskTreeManager() {
    return myTaskTreeManager;
  }

  @Nullable
  public JComponent getPreferredFocusedComponent() {
    return myTaskTreeManager.getComponent();
  }

  public void closeAndHideContent() {
    if (myClosed) {
      return;
    }
    Content content = myContentManager.getContent(this);
    if (content != null) {
      // Registering the disposable under the content means removeContent, with dispose set to
      // true, also disposes it and everything under it.
      Disposer.register(content, myDisposable);
      myContentManager.removeContent(content, true);
    } else {
      LOG.error("Cannot find grunt content by its component");
    }
    myClosed = true;

  }

  public void hideContent() {
    myConsoleManager.removeAllConsoles();
    GruntToolWindowManager.getInstance(myProject).hide();
  }
}
