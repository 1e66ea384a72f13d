/*
 * A Python file element that learns its top-level classes, their attributes and its imports by
 * running a resource script with python3 and parsing the tab-separated lines it prints. Both
 * myClasses and myImports are filled together on the first getTopLevelClasses call, and resolve
 * calls that first so imports are ready. Names are resolved to classes of this file or, through
 * imports, to other module files found by path, and lookup continues inside those files by
 * recursion.
 */
package com.jetbrains.python.psi;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.PsiFileImpl;
import com.intellij.psi.PsiManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PyFile extends PsiFileImpl {
  private static final Logger LOG = Logger.getInstance(PyFile.class);
  /**
   * Null until the first getTopLevelClasses call.
   */
  private List<PyClass> myClasses;
  /**
   * Maps a local name to the qualified name it stands for; only filled during getTopLevelClasses.
   */
  private final Map<String, String> myImports = new HashMap<String, String>();

  public PyFile(PsiManager manager, VirtualFile file) {
    super(manager, file);
  }

  @NotNull
  public synchronized List<PyClass> getTopLevelClasses() {
    // Parsed only once: a failed script run leaves an empty, non-null list, and the run is not
    // repeated.
    if (myClasses == null) {
      myClasses = new ArrayList<PyClass>();
      for (String line : runTreeScript()) {
        // The -1 limit keeps trailing empty fields, so "import\ta.b\t" splits into ["import",
        // "a.b", ""] and an empty alias can be tested.
        String[] fields = line.split("\t", -1);
        if (fields[0].equals("import")) {
          // "import a.b" binds a; "import a.b as c" binds c to a.b
          String top = fields[1].split("\\.")[0];
          // A later import that binds the same name replaces the earlier entry.
          myImports.put(fields[2].isEmpty() ? top : fields[2], fields[2].isEmpty() ? top : fields[1]);
        }
        else if (fields[0].equals("from") && !fields[2].equals("*")) {
          // fields[1] is the module, fields[2] the name and fields[3] the alias, so "from m import
          // X as Y" maps Y to m.X; star imports add nothing.
          myImports.put(fields[3].isEmpty() ? fields[2] : fields[3], fields[1] + "." + fields[2]);
        }
        else if (fields[0].equals("class")) {
          List<PyExpression> bases = new ArrayList<PyExpression>();
          // Every field after the class name is one base expression, in source order.
          for (int i = 2; i < fields.length; i++) bases.add(createExpression(fields[i]));
          myClasses.add(new PyClass(this, fields[1], bases));
        }
        else if (fields[0].equals("attr")) {
          // A value field of "(" marks a call: fields[3] is the callee and later fields are
          // arguments. A "K" prefix marks a keyword argument of the form Kname=value, split at the
          // first '=', so "Kk=Sv" gives key k with the string v.
          PyExpression value = createExpression(fields[2]);
          if (fields[2].equals("(")) {
            List<PyExpression> arguments = new ArrayList<PyExpression>();
            Map<String, PyExpression> keywords = new HashMap<String, PyExpression>();
            for (int i = 4; i < fields.length; i++) {
              int eq = fields[i].indexOf('=');
              if (fields[i].startsWith("K")) keywords.put(fields[i].substring(1, eq), createExpression(fields[i].substring(eq + 1)));
              else arguments.add(createExpression(fields[i]));
            }
            value = new PyCallExpression(this, createExpression(fields[3]), arguments, keywords);
          }
          // The attribute goes to the most recent class line; an attr line before any class line
          // would index -1 and throw.
          myClasses.get(myClasses.size() - 1).getClassAttributes().add(new PyTargetExpression(this, fields[1], value));
        }
      }
    }
    return myClasses;
  }

  /**
   * The first character chooses the kind: N gives a reference named by the rest, for example
   * "Nfoo.Bar" gives foo.Bar; S gives an unescaped string; anything else gives a plain expression.
   */
  private PyExpression createExpression(String field) {
    if (field.startsWith("N")) return new PyReferenceExpression(this, field.substring(1));
    if (field.startsWith("S")) return new PyStringLiteralExpression(this, unescape(field.substring(1)));
    return new PyExpression(this);
  }

  /**
   * A backslash followed by t, n or r becomes that control character, and followed by any other
   * character becomes that character. A trailing lone backslash is kept as is.
   */
  private static String unescape(String text) {
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\\' && ++i < text.length()) {
        c = text.charAt(i);
        result.append(c == 't' ? '\t' : c == 'n' ? '\n' : c == 'r' ? '\r' : c);
      }
      else {
        result.append(c);
      }
    }
    return result.toString();
  }

  /**
   * Returns the script's output lines. These are emptied on a nonzero exit, hold whatever was read
   * before an IOException, and hold all lines on interrupt while waiting, since reading ends
   * before waitFor.
   */
  private List<String> runTreeScript() {
    List<String> lines = new ArrayList<String>();
    try {
      InputStream script = PyFile.class.getResourceAsStream("pytree.py");
      // The \A delimiter makes the Scanner return the whole resource as one token, passed as the
      // -c program with the file path as its argument.
      ProcessBuilder builder = new ProcessBuilder("python3", "-c", new Scanner(script, "UTF-8").useDelimiter("\\A").next(), getVirtualFile().getPath());
      // Makes the child write UTF-8 to match the reader's charset.
      builder.environment().put("PYTHONIOENCODING", "utf-8");
      // Merging stderr into stdout lets error text be read as lines and logged on failure.
      Process process = builder.redirectErrorStream(true).start();
      BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
      for (String line = reader.readLine(); line != null; line = reader.readLine()) lines.add(line);
      if (process.waitFor() != 0) {
        LOG.warn("Cannot read " + getVirtualFile().getPath() + ": " + lines);
        lines.clear();
      }
    }
    catch (IOException e) {
      LOG.warn("Cannot run python3 for " + getVirtualFile().getPath() + ": " + e.getMessage());
    }
    catch (InterruptedException e) {
      // Restores the interrupt flag so callers can still see it.
      Thread.currentThread().interrupt();
    }
    return lines;
  }

  /**
   * Strips .py, uses the folder name for __init__, then prepends every enclosing folder that holds
   * __init__.py. So /src/pkg/sub/mod.py gives pkg.sub.mod, and /src/pkg/__init__.py gives pkg.
   */
  public String getModuleName() {
    String name = getVirtualFile().getName().replaceFirst("\\.py$", "");
    VirtualFile dir = getVirtualFile().getParent();
    if (name.equals("__init__")) {
      name = dir.getName();
      dir = dir.getParent();
    }
    for (; dir != null && dir.findChild("__init__.py") != null; dir = dir.getParent()) {
      name = dir.getName() + "." + name;
    }
    return name;
  }

  /**
   * Climbs while the folder holds __init__.py and has a parent, giving the folder above the top
   * package; for /src/pkg/mod.py with pkg a package, this is /src.
   */
  private VirtualFile getRootDirectory() {
    VirtualFile dir = getVirtualFile().getParent();
    while (dir.findChild("__init__.py") != null && dir.getParent() != null) dir = dir.getParent();
    return dir;
  }

  /**
   * A class of this file matches only the whole name. Otherwise the first segment is looked up in
   * the imports and the rest is appended, so with "from m import X as Y" the name Y.Z is resolved
   * as m.X.Z.
   */
  @Nullable
  public PsiElement resolve(String name) {
    int dot = name.indexOf('.');
    for (PyClass pyClass : getTopLevelClasses()) {
      if (name.equals(pyClass.getName())) return pyClass;
    }
    String imported = myImports.get(dot < 0 ? name : name.substring(0, dot));
    return imported == null ? null : resolveQualifiedName(imported + (dot < 0 ? "" : name.substring(dot)));
  }

  @Nullable
  private PsiElement resolveQualifiedName(String qualifiedName) {
    PyFile module = findModule(qualifiedName);
    if (module != null) return module;
    int dot = qualifiedName.lastIndexOf('.');
    if (dot < 0) return null;
    PsiElement owner = resolveQualifiedName(qualifiedName.substring(0, dot));
    return owner instanceof PyFile ? ((PyFile)owner).resolve(qualifiedName.substring(dot + 1)) : null;
  }

  @Nullable
  private PyFile findModule(String qualifiedName) {
    String path = qualifiedName.replace('.', '/');
    for (VirtualFile root : new VirtualFile[]{getRootDirectory(), getProject().getBaseDir()}) {
      for (String relative : new String[]{path + ".py", path + "/__init__.py"}) {
        VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(new File(root.getPath(), relative));
        PsiFile psiFile = PsiManager.getInstance(getProject()).findFile(file);
        if (psiFile instanceof PyFile) return (PyFile)psiFile;
      }
    }
    return null;
  }
}
