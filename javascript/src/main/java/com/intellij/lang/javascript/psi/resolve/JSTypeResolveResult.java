/*
 * Immutable pair holding a type's qualified name and the search scope to look it up in; both are
 * stored exactly as given.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.search.GlobalSearchScope;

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
