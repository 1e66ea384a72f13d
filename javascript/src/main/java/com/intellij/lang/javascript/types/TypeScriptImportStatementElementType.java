/*
 * Stub element type for TypeScript import statements, named "IMPORT_STATEMENT". It overrides
 * nothing, so stub building and reading are inherited from JSStubElementType.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.stubs.TypeScriptImportStatementStub;

public class TypeScriptImportStatementElementType extends JSStubElementType<TypeScriptImportStatementStub, TypeScriptImportStatement> {
  public TypeScriptImportStatementElementType() {
    super("IMPORT_STATEMENT");
  }
}
