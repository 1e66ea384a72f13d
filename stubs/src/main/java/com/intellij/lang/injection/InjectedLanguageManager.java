// Stand-in for the host platform's InjectedLanguageManager: an injected fragment is a file whose context is its host.
package com.intellij.lang.injection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;

public class InjectedLanguageManager {
  private static final InjectedLanguageManager ourInstance = new InjectedLanguageManager();

  public static InjectedLanguageManager getInstance(Project project) {
    return ourInstance;
  }

  public PsiLanguageInjectionHost getInjectionHost(PsiElement element) {
    PsiFile file = element.getContainingFile();
    PsiElement context = file != null ? file.getContext() : null;
    return context instanceof PsiLanguageInjectionHost ? (PsiLanguageInjectionHost)context : null;
  }
}
