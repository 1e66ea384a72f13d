/*
 * Stores the settings of a run configuration that launches a debuggable process: an input file, an
 * executable, program parameters, a working directory and environment variables. It persists them
 * through XML serialization and fills in defaults when they are read back. The working directory
 * falls back to the project base path, and the executable falls back to a default that each
 * subclass supplies. The input file is resolved as an absolute path first and then against the
 * effective working directory. Validation, refactoring tracking and the debug-address choice all
 * rely on that same resolution.
 */
package com.jetbrains.javascript.debugger.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.LocatableConfigurationBase;
import com.intellij.execution.configurations.RefactoringListenerProvider;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.components.PathMacroManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilBase;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import com.intellij.refactoring.listeners.UndoRefactoringElementAdapter;
import com.intellij.util.PathUtil;
import com.intellij.util.net.NetUtils;
import com.intellij.util.xmlb.Accessor;
import com.intellij.util.xmlb.SerializationFilter;
import com.intellij.util.xmlb.XmlSerializer;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.MapAnnotation;

import gnu.trove.THashMap;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DebuggableProcessRunConfigurationBase extends LocatableConfigurationBase implements DebuggableProcessRunConfiguration, RefactoringListenerProvider {
  /**
   * Chooses which properties are written to XML. A null bean accepts everything, and a null
   * property value is never written. passParentEnvs is written only when it is false, because its
   * default is true. Any other property is skipped when it is false, an empty map or an empty
   * collection. For example, a fresh configuration writes neither passParentEnvs nor the empty
   * environment map.
   */
  private static final SerializationFilter SERIALIZATION_FILTER = new SerializationFilter() {
    @Override
    public boolean accepts(Accessor accessor, Object bean) {
      if (bean == null) {
        return true;
      }
      
      Object beanValue = accessor.read(bean);
      if (beanValue == null) {
        return false;
      }
      if (accessor.getName().equals("passParentEnvs")) {
        return Boolean.FALSE.equals(beanValue);
      }
      return !Boolean.FALSE.equals(beanValue) && (!(beanValue instanceof Map) || !((Map)beanValue).isEmpty()) && (!(beanValue instanceof Collection) || !((Collection)beanValue).isEmpty());
    }
  };
  
  private String inputPath;
  private String programParameters;
  private String workingDirectory;
  private String exePath;
  
  // default value must be empty map, not null
  private Map<String, String> environments = new THashMap<String, String>();
  
  // true by default
  private boolean passParentEnvs = true;

  protected DebuggableProcessRunConfigurationBase(final Project project, final ConfigurationFactory factory, final String name) {
    super(project, factory, name);
  }

  @Attribute
  @Override
  public String getExePath() {
    return exePath;
  }

  public void setExePath(@Nullable String value) {
    // An empty string is stored as null, so "unset" has one form. Backslashes become forward
    // slashes, so "C:\tools\node.exe" is stored as "C:/tools/node.exe".
    exePath = PathUtil.toSystemIndependentName(StringUtil.nullize(value));
  }

  @Attribute
  @Nullable
  @Override
  public String getInputPath() {
    return inputPath;
  }

  public void setInputPath(@Nullable String value) {
    inputPath = PathUtil.toSystemIndependentName(StringUtil.nullize(value));
  }

  @Attribute
  @Nullable
  public String getProgramParameters() {
    return programParameters;
  }

  public void setProgramParameters(@Nullable String value) {
    // Parameters are not paths, so only empty-to-null normalization applies and separators are
    // kept.
    programParameters = StringUtil.nullize(value);
  }

  @Attribute
  @Nullable
  @Override
  public String getWorkingDirectory() {
    return workingDirectory;
  }

  public void setWorkingDirectory(@Nullable String value) {
    workingDirectory = PathUtil.toSystemIndependentName(StringUtil.nullize(value));
  }

  @MapAnnotation(surroundKeyWithTag = false, surroundValueWithTag = false, surroundWithTag = false)
  @NotNull
  @Override
  public Map<String, String> getEnvs() {
    return environments;
  }

  public void setEnvs(@NotNull Map<String, String> value) {
    // The caller's map is kept as given, not copied, so later changes to that map show up here.
    environments = value;
  }

  @Attribute
  @Override
  public boolean isPassParentEnvs() {
    return passParentEnvs;
  }
  
  public void setPassParentEnvs(boolean value) {
    passParentEnvs = value;
  }
  
  @Override
  public void writeExternal(final Element element) throws WriteExternalException {
    // Serializes this bean directly with the filter above instead of calling the inherited
    // writeExternal. Subclasses that also need the inherited persistence call _writeExternal.
    XmlSerializer.serializeInto(this, element, SERIALIZATION_FILTER);
  }

  protected final void _writeExternal(final Element element) throws WriteExternalException {
    super.writeExternal(element);
  }

  @Override
  public void readExternal(final Element element) throws InvalidDataException {
    // Fields missing from the element keep their current values, so the defaults of environments
    // and passParentEnvs survive.
    XmlSerializer.deserializeInto(this, element);

    Project project = getProject();
    if (project != null) {
      PathMacroManager manager = PathMacroManager.getInstance(project);
      // After loading, each stored path is run through collapsePath, so absolute locations inside
      // the project are held in macro form.
      inputPath = manager.collapsePath(inputPath);
      exePath = manager.collapsePath(exePath);
      workingDirectory = manager.collapsePath(workingDirectory);
      programParameters = manager.collapsePath(programParameters);
    }
  }

  protected final void _readExternal(final Element element) throws InvalidDataException {
    super.readExternal(element);
  }
  
  @Override
  public RunConfiguration clone() {
    // super.clone copies field references, so the environment map is duplicated here. Otherwise
    // editing the variables of the copy would also change the original.
    DebuggableProcessRunConfigurationBase clone = (DebuggableProcessRunConfigurationBase) super.clone();
    clone.environments = new THashMap<String, String>(environments);
    return clone;
  }

  @NotNull
  @Override
  public InetSocketAddress computeDebugAddress() throws ExecutionException {
    InetSocketAddress address;
    try {
      // Uses the loopback address and a port that is free at the moment of the call.
      address = new InetSocketAddress(NetUtils.getLoopbackAddress(), NetUtils.findAvailableSocketPort());
    }
    catch (IOException e) {
      throw new ExecutionException("Cannot find available port", e);
    }
    return address;
  }

  @Override
  @Nullable
  public RefactoringElementListener getRefactoringElementListener(final PsiElement element) {
    // A listener is returned only when the refactored element is the file this configuration
    // currently resolves as its input. For any other element, null means the configuration is not
    // affected.
    return Comparing.equal(PsiUtilBase.asVirtualFile(element), findInputVirtualFile(this)) ? new FilePathRefactoringElementListener(this, true) : null;
  }

  private static class FilePathRefactoringElementListener extends UndoRefactoringElementAdapter {
    private final DebuggableProcessRunConfigurationBase configuration;
    private final boolean isInputPath;

    public FilePathRefactoringElementListener(@NotNull DebuggableProcessRunConfigurationBase configuration, final boolean isInputPath) {
      this.configuration = configuration;
      this.isInputPath = isInputPath;
    }

    @Override
    protected void refactored(@NotNull PsiElement element, @Nullable String oldQualifiedName) {
      final VirtualFile newFile = PsiUtilBase.asVirtualFile(element);
      // After a move or rename, the input path is rewritten relative to the effective working
      // directory with '/' separators. For example, working directory /p and new file
      // /p/src/main.js give "src/main.js".
      if (newFile != null && isInputPath) {
        final String workingDirectoryPath = configuration.getEffectiveWorkingDirectory();
        final VirtualFile workingDir =
          workingDirectoryPath == null ? null : LocalFileSystem.getInstance().findFileByPath(workingDirectoryPath);
        if (workingDir != null && workingDir.isDirectory()) {
          final String newInputPath = VfsUtilCore.getRelativePath(workingDir, newFile, '/');
          // getRelativePath gives null when the new file is not under the working directory. In
          // that case the old input path is kept.
          if (newInputPath != null) {
            configuration.setInputPath(newInputPath);
          }
        }
      }
    }
  }

  @Override
  @Nullable
  public String getEffectiveWorkingDirectory() {
    final String workingDir = getWorkingDirectory();
    if (workingDir == null) {
      // With no working directory set, the project base path is returned as it is, without macro
      // expansion or separator conversion.
      return getProject().getBasePath();
    }

    return FileUtilRt.toSystemDependentName(PathMacroManager.getInstance(getProject()).expandPath(workingDir));
  }

  /**
   * Returns path to exe file on the local disk.
   *
   * Can return null if it is impossible to suggest an applicable path
   */
  @Nullable
  @Override
  public final String getEffectiveExePath() {
    String path = getExePath();
    if (path != null) {
      return PathUtil.toSystemDependentName(PathMacroManager.getInstance(getProject()).expandPath(path));
    }
    else {
      // Only used when no explicit executable is set. It may be null, which checkExePath reports
      // as an empty path.
      return computeDefaultExePath();
    }
  }

  @Nullable
  protected abstract String computeDefaultExePath();

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    // Checks run in order and the first failure is thrown. The working directory must be an
    // absolute path to an existing directory, and only then is the input file resolved, which
    // itself depends on that directory.
    String workingDirectoryPath = getEffectiveWorkingDirectory();
    final File workingDir = workingDirectoryPath == null ? null : new File(workingDirectoryPath);
    if (workingDir == null || !workingDir.isAbsolute() || !workingDir.isDirectory()) {
      throw new RuntimeConfigurationError("Please specify working directory correctly");
    }

    final VirtualFile file = findInputVirtualFile(this);
    if (file == null || !file.isValid()) {
      throw new RuntimeConfigurationError("Please specify path to " + getInputFileTitle() + " correctly");
    }
  }

  /**
   * Title for exception if {@link #findInputVirtualFile} returns null
   */
  @NotNull
  protected abstract String getInputFileTitle();

  protected final void checkExePath(@NotNull String appName) throws RuntimeConfigurationError {
    String exePath = getEffectiveExePath();
    String exePathProblem = null;
    // A null or empty effective path is reported as empty. Otherwise the path, after
    // correctExePath, must name an existing regular file, so a directory fails too.
    if (StringUtil.isEmpty(exePath)) {
      exePathProblem = "Path to " + appName + " executable is empty";
    }
    else {
      File file = new File(correctExePath(exePath));
      if (!file.isFile()) {
        exePathProblem = "Path to " + appName + " is not correct";
      }
    }
    if (exePathProblem != null) {
      throw new RuntimeConfigurationError(exePathProblem);
    }
  }

  @Override
  @NotNull
  public String correctExePath(@NotNull String exePath) {
    // The hook returns the path unchanged here. checkExePath applies it before testing that the
    // file exists.
    return exePath;
  }

  @Nullable
  public static VirtualFile findInputVirtualFile(@NotNull final DebuggableProcessRunConfiguration configuration) {
    final String inputPath = configuration.getInputPath();
    if (inputPath == null) {
      return null;
    }

    // Tries the path as absolute after macro expansion first. If that fails, it resolves the
    // stored path against the effective working directory, so relative entries such as "src/app.js"
    // are found.
    VirtualFile result = LocalFileSystem.getInstance().findFileByPath(PathMacroManager.getInstance(configuration.getProject()).expandPath(inputPath));
    if (result == null) {
      final String workingDirectory = configuration.getEffectiveWorkingDirectory();
      final VirtualFile workingDir =
        workingDirectory == null ? null : LocalFileSystem.getInstance().findFileByPath(workingDirectory);
      if (workingDir != null) {
        // The relative lookup uses the stored path without macro expansion.
        result = workingDir.findFileByRelativePath(inputPath);
      }
    }
    return result;
  }
}
