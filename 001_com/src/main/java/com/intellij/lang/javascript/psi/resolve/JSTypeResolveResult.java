package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.search.GlobalSearchScope;

/**
 * A type name resolved to its qualified name and the scope to look it up in.
 */
public class JSTypeResolveResult {
  private final String myQualifiedName;
  private final GlobalSearchScope mySearchScope;

  public JSTypeResolveResult(String qualifiedName, GlobalSearchScope searchScope) {
    myQualifiedName = qualifiedName;
    mySearchScope = searchScope;
  }

  public String getQualifiedName() {
    return myQualifiedName;
  }

  public GlobalSearchScope getSearchScope() {
    return mySearchScope;
  }
}
