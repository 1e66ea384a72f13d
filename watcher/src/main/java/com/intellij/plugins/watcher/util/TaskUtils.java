/*
 * Helpers around watcher tasks: deciding whether a file is some task's output, resolving a task's
 * output paths against its working directory, and expanding $Name$ macros in task text. isOutputOf
 * takes each path from getOutputPaths and turns it into a regular expression. Project macros get
 * their real value and file macros become wildcards, because no concrete file is known.
 * expandMacros instead substitutes real values for the project and file taken from a DataContext,
 * such as one built by getContext. Both rely on getMacroValue, which yields null for an unknown
 * name, or for a file macro when there is no file.
 */
package com.intellij.plugins.watcher.util;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.plugins.watcher.model.ProjectTasksOptions;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.problems.WolfTheProblemSolver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TaskUtils {
  /**
   * A macro is word characters between dollar signs, such as $FileDir$, and group 1 holds the bare
   * name.
   */
  private static final Pattern MACRO = Pattern.compile("\\$(\\w+)\\$");

  public static boolean hasErrors(@NotNull Project project, @NotNull VirtualFile file, @NotNull Document document) {
    return WolfTheProblemSolver.getInstance(project).isProblemFile(file);
  }

  /**
   * A file counts as generated when any task of the project that holds it lists the file among its
   * outputs. A file for which no project is found never counts.
   */
  public static boolean isGenerated(@NotNull VirtualFile file) {
    Project project = ProjectUtil.guessProjectForContentFile(file);
    if (project == null) {
      return false;
    }
    for (TaskOptions task : ProjectTasksOptions.getInstance(project).getTasks()) {
      if (isOutputOf(task, project, file)) {
        return true;
      }
    }
    return false;
  }

  public static boolean isOutputOf(@NotNull TaskOptions task, @NotNull Project project, @NotNull VirtualFile file) {
    for (String output : getOutputPaths(task)) {
      Matcher matcher = MACRO.matcher(output);
      StringBuilder regex = new StringBuilder();
      int last = 0;
      while (matcher.find()) {
        regex.append(Pattern.quote(output.substring(last, matcher.start())));
        String value = getMacroValue(matcher.group(1), project, null);
        regex.append(value != null ? Pattern.quote(value) : matcher.group(1).matches("FileDir|FilePath") ? ".*" : "[^/]*");
        last = matcher.end();
      }
      regex.append(Pattern.quote(output.substring(last)));
      if (file.getPath().matches(regex.toString())) {
        return true;
      }
    }
    return false;
  }

  /**
   * The context answers only the project and virtual-file keys, the two that expandMacros reads,
   * and gives null for any other key.
   */
  @NotNull
  public static DataContext getContext(@NotNull final Project project, @NotNull final VirtualFile file) {
    return new DataContext() {
      @Override
      public Object getData(String dataId) {
        if (CommonDataKeys.PROJECT.is(dataId)) {
          return project;
        }
        return CommonDataKeys.VIRTUAL_FILE.is(dataId) ? file : null;
      }
    };
  }

  @NotNull
  public static String getWorkingDir(@NotNull TaskOptions task) {
    // An empty working dir falls back to the project folder macro, so relative outputs resolve
    // against the project root.
    return task.getWorkingDir().isEmpty() ? "$ProjectFileDir$" : task.getWorkingDir();
  }

  @NotNull
  public static List<String> getOutputPaths(@NotNull TaskOptions task) {
    List<String> result = new ArrayList<String>();
    // Entries are split on ';', trimmed, given forward slashes, and dropped when empty. An entry
    // that starts with '/' or a folder macro is kept as is. Any other entry gets the working dir
    // in front, so out/$FileName$ with no working dir becomes $ProjectFileDir$/out/$FileName$.
    for (String output : task.getOutput().split(";")) {
      output = output.trim().replace(File.separatorChar, '/');
      if (!output.isEmpty()) {
        result.add(output.matches("(/|\\$(ProjectFileDir|FileDir|FilePath)\\$).*") ? output : getWorkingDir(task) + "/" + output);
      }
    }
    return result;
  }

  /**
   * An unknown name, or a file macro when the context has no file, is left as written, so $Other$
   * stays $Other$. quoteReplacement stops dollar signs or backslashes in a value from being read
   * as group references.
   */
  @NotNull
  public static String expandMacros(@NotNull String text, @NotNull DataContext context) {
    Project project = CommonDataKeys.PROJECT.getData(context);
    VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(context);
    Matcher matcher = MACRO.matcher(text);
    StringBuffer result = new StringBuffer();
    while (matcher.find()) {
      String value = getMacroValue(matcher.group(1), project, file);
      matcher.appendReplacement(result, Matcher.quoteReplacement(value != null ? value : matcher.group()));
    }
    return matcher.appendTail(result).toString();
  }

  /**
   * ProjectFileDir needs only the project, and every other name needs a file. The extension is the
   * text after the last dot: a.TXT gives a and TXT, and a name with no dot gives the whole name
   * and an empty extension.
   */
  @Nullable
  private static String getMacroValue(@NotNull String name, @NotNull Project project, @Nullable VirtualFile file) {
    if (name.equals("ProjectFileDir")) {
      return project.getBasePath();
    }
    if (file == null) {
      return null;
    }
    String fileName = file.getName();
    int dot = fileName.lastIndexOf('.');
    if (name.equals("FileDir")) {
      return file.getParent().getPath();
    }
    if (name.equals("FilePath")) {
      return file.getPath();
    }
    if (name.equals("FileName")) {
      return fileName;
    }
    if (name.equals("FileNameWithoutExtension")) {
      return dot < 0 ? fileName : fileName.substring(0, dot);
    }
    if (name.equals("FileExt")) {
      return dot < 0 ? "" : fileName.substring(dot + 1);
    }
    return null;
  }
}
