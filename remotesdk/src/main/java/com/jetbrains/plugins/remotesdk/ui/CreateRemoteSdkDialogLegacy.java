/*
 * Builds a dialog whose whole content is a CreateRemoteSdkFormLegacy. The dialog passes focus,
 * validation, credentials setup, the SDK name and data creation on to that form. The form is an
 * anonymous subclass whose doCreateSdkData calls back into the dialog's abstract doCreateSdkData,
 * so each concrete subclass supplies its own T. Both constructors create the form before init(),
 * because createCenterPanel returns that field.
 */
package com.jetbrains.plugins.remotesdk.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.remotesdk.RemoteSdkAdditionalData;

import java.awt.Component;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CreateRemoteSdkDialogLegacy<T extends RemoteSdkAdditionalData> extends DialogWrapper {
  protected final CreateRemoteSdkFormLegacy<T> myInterpreterForm;

  protected CreateRemoteSdkDialogLegacy(@Nullable Project project, @NotNull CreateRemoteSdkFormLegacy.BundleAccessor bundleAccessor) {
    super(project, true);
    myInterpreterForm = createForm(bundleAccessor);
    init();
  }

  protected CreateRemoteSdkDialogLegacy(@NotNull Component parent, @NotNull CreateRemoteSdkFormLegacy.BundleAccessor bundleAccessor) {
    super(parent, true);
    myInterpreterForm = createForm(bundleAccessor);
    init();
  }

  private CreateRemoteSdkFormLegacy<T> createForm(@NotNull CreateRemoteSdkFormLegacy.BundleAccessor bundleAccessor) {
    // The form receives the dialog while the dialog is still being constructed, and before init()
    // has run.
    return new CreateRemoteSdkFormLegacy<T>(this, bundleAccessor) {
      @NotNull
      @Override
      protected T doCreateSdkData(@NotNull String path) {
        // Calls the outer class's abstract method explicitly; a bare call would resolve to this
        // form's own doCreateSdkData.
        return CreateRemoteSdkDialogLegacy.this.doCreateSdkData(path);
      }
    };
  }

  @NotNull
  protected abstract T doCreateSdkData(@NotNull String interpreterPath);

  @Override
  protected JComponent createCenterPanel() {
    return myInterpreterForm;
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myInterpreterForm.getPreferredFocusedComponent();
  }

  @Override
  protected ValidationInfo doValidate() {
    // A null result means the form reports no error and the OK action is allowed.
    return myInterpreterForm.validateRemoteInterpreter();
  }

  public void onValidationPress() {
    // Starts the dialog's validation, which calls doValidate and so reaches
    // validateRemoteInterpreter.
    initValidation();
  }

  public void init(@NotNull RemoteSdkCredentials data) {
    myInterpreterForm.init(data);
  }

  public void setSdkName(String name) {
    myInterpreterForm.setSdkName(name);
  }

  @Nullable
  public String getSdkName() {
    return myInterpreterForm.getSdkName();
  }

  @NotNull
  public T createSdkData() {
    return myInterpreterForm.createSdkData();
  }
}
