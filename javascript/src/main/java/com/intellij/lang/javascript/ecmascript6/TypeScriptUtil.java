/*
 * Resolves an external module name to a PSI element by scanning every file in the JavaScript
 * index. A name starting with a dot is a path relative to the context file's directory and matches
 * a .ts or .d.ts file; any other name is looked up among each file's top-level declarations, and
 * the first Namespace item found wins.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.index.JSNamedElementIndexItemBase;
import com.intellij.lang.javascript.index.JSNamedElementProxy;
import com.intellij.lang.javascript.index.JSNamespace;
import com.intellij.lang.javascript.index.JavaScriptIndex;
import com.intellij.lang.javascript.index.JavaScriptSymbolProcessor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.io.File;

public class TypeScriptUtil {
  public static String unifyModuleName(String name) {
    // Strips one pair of enclosing quotes: "fs" becomes fs, while an unquoted fs is returned
    // unchanged.
    return StringUtil.isQuotedString(name) ? name.substring(1, name.length() - 1) : name;
  }

  public static PsiElement findExternalModule(VirtualFile contextFile, String quotedName, Project project) {
    final String name = unifyModuleName(quotedName);
    JavaScriptIndex index = JavaScriptIndex.getInstance(project);
    for (PsiFile file : index.getFiles()) {
      if (name.startsWith(".")) {
        VirtualFile virtualFile = file.getVirtualFile();
        // For context /p/src/main.ts and ./lib/util, the normalized path is /p/src/lib/util, which
        // matches /p/src/lib/util.ts or util.d.ts there; without a context file or parent, no
        // relative name matches.
        String path = contextFile != null && contextFile.getParent() != null ? new File(contextFile.getParent().getPath(), name).toPath().normalize().toString() : null;
        if (virtualFile != null && path != null && (virtualFile.getPath().equals(path + ".ts") || virtualFile.getPath().equals(path + ".d.ts"))) {
          return file;
        }
        continue;
      }
      final Ref<PsiElement> module = Ref.create(null);
      index.getEntryForFile(file).getTopLevelNs().processDeclarations(new JavaScriptSymbolProcessor.DefaultSymbolProcessor() {
        @Override
        protected boolean process(PsiElement namedElement, JSNamespace namespace) {
          if (((JSNamedElementProxy)namedElement).getType() != JSNamedElementIndexItemBase.NamedItemType.Namespace) return true;
          module.set(namedElement);
          return false;
        }

        public PsiFile getBaseFile() {
          return file;
        }

        public String getRequiredName() {
          // Passes the name with its quotes kept.
          return quotedName;
        }
      });
      if (module.get() != null) return module.get();
    }
    return null;
  }
}
