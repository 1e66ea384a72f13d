/*
 * A create-project wizard step that asks for the local folder the chosen remote folder is
 * downloaded into. On moving forward it checks the input and stores the absolute path in the
 * shared model.
 */
package com.jetbrains.plugins.webDeployment.actions.createproject;

import com.intellij.ide.wizard.CommitStepException;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class ChooseLocalFolderStep extends BaseStep {
  private final JTextField myLocalPath = new JTextField(30);

  public ChooseLocalFolderStep(CreateProjectModel model) {
    super("Project Folder", model);
  }

  @Override
  protected void doInit() {
  }

  @NotNull
  @Override
  protected String getSummaryText() {
    return "Choose the local folder to download " + myModel.getRemotePath() + " into";
  }

  @Override
  protected JComponent getInnerComponent() {
    return labeled("Project folder:", myLocalPath, myLocalPath);
  }

  @Override
  public void commit(CommitType commitType) throws CommitStepException {
    // Going back skips validation and leaves the model unchanged.
    if (commitType == CommitType.Prev) return;
    String path = myLocalPath.getText().trim();
    if (StringUtil.isEmpty(path)) {
      throw new CommitStepException("Specify the project folder");
    }
    File folder = new File(path).getAbsoluteFile();
    String[] children = folder.list();
    // A folder that does not exist yet passes. An existing folder passes only when it lists as
    // empty, and a plain file, whose list is null, is rejected.
    if (folder.exists() && (children == null || children.length > 0)) {
      throw new CommitStepException("'" + folder + "' is not an empty folder");
    }
    myModel.setLocalPath(folder.getPath());
  }
}
