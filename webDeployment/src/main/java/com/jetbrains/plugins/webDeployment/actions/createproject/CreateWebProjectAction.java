/*
 * Welcome-screen popup action whose single entry opens the create-web-project wizard. It is shown
 * and enabled only in WebStorm or PhpStorm, and its label text depends on whether the IDE is
 * IntelliJ IDEA Ultimate.
 */
package com.jetbrains.plugins.webDeployment.actions.createproject;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.impl.welcomeScreen.WelcomePopupAction;
import com.intellij.util.PlatformUtils;
import com.jetbrains.plugins.webDeployment.WDBundle;

import java.awt.Component;

public class CreateWebProjectAction extends WelcomePopupAction {

  public CreateWebProjectAction() {
    // Ultimate uses the ".idea" text key; every other IDE uses the ".wi" one.
    getTemplatePresentation().setText(WDBundle.message(PlatformUtils.isIdeaUltimate() ? "create.web.project.text.idea" : "create.web.project.text.wi"));
    getTemplatePresentation().setDescription(WDBundle.message("create.web.project.description"));
  }

  protected void fillActions(DefaultActionGroup group) {
    group.add(new DumbAwareAction() {
      public void actionPerformed(AnActionEvent e) {
        // The wizard is parented to the current project when there is one, otherwise to the
        // component the event came from.
        Project project = CommonDataKeys.PROJECT.getData(e.getDataContext());
        Component component = PlatformDataKeys.CONTEXT_COMPONENT.getData(e.getDataContext());

        CreateWebProjectWizard.createInstance(project != null ? project : component).show();
      }
    });
  }

  /**
   * Empty strings: the popup has no text for an empty list and no caption.
   */
  protected String getTextForEmpty() {
    return "";
  }

  protected String getCaption() {
    return "";
  }

  /**
   * fillActions adds just one action, so that single entry is chosen silently.
   */
  protected boolean isSilentlyChooseSingleOption() {
    return true;
  }

  @Override
  public void update(AnActionEvent e) {
    super.update(e);
    // Set after super.update so this platform check decides the final enabled and visible state.
    final boolean isEnabled = PlatformUtils.isWebStorm() || PlatformUtils.isPhpStorm();
    e.getPresentation().setEnabled(isEnabled);
    e.getPresentation().setVisible(isEnabled);

  }

}
