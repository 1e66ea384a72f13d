/*
 * Holds one shared element type object for each TypeScript construct kept in stubs: declarations
 * such as variables, parameters and imports, type forms such as object types, single types and
 * type parameter or argument lists, and implicit modules. Each constant binds a stub class to a
 * PSI interface through the two type arguments of JSStubElementType, so code that reads a node of
 * that type gets both typed views. Interface fields are implicitly public, static and final, so
 * each object is created once, when the interface is initialized, and all users share it.
 */
package com.intellij.lang.typescript;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.stubs.JSParameterStub;
import com.intellij.lang.javascript.psi.stubs.JSVariableStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptImplicitModuleStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptImportStatementStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptObjectTypeStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptPropertySignatureStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptSingleTypeStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeArgumentListStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeParameterListStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeParameterStub;
import com.intellij.lang.javascript.types.TypeScriptImplicitModuleElementType;
import com.intellij.lang.javascript.types.TypeScriptImportStatementElementType;
import com.intellij.lang.javascript.types.TypeScriptObjectTypeElementType;
import com.intellij.lang.javascript.types.TypeScriptParameterElementType;
import com.intellij.lang.javascript.types.TypeScriptPropertySignatureElementType;
import com.intellij.lang.javascript.types.TypeScriptSingleTypeElementType;
import com.intellij.lang.javascript.types.TypeScriptTypeArgumentListElementType;
import com.intellij.lang.javascript.types.TypeScriptTypeParameterElementType;
import com.intellij.lang.javascript.types.TypeScriptTypeParameterListElementType;
import com.intellij.lang.javascript.types.TypeScriptVariableElementType;

/**
 * Extending JSElementTypes lets callers reach these TypeScript types and the inherited JavaScript
 * ones through the same interface name.
 */
public interface TypeScriptElementTypes extends JSElementTypes {
  /**
   * TypeScript variables and parameters reuse the JavaScript stub and PSI interfaces, and only the
   * element type object is TypeScript-specific, so code written against JSVariable or JSParameter
   * also works on these nodes.
   */
  JSStubElementType<JSVariableStub, JSVariable> TYPESCRIPT_VARIABLE = new TypeScriptVariableElementType();
  JSStubElementType<JSParameterStub, JSParameter> TYPESCRIPT_PARAMETER = new TypeScriptParameterElementType();
  JSStubElementType<TypeScriptImportStatementStub, TypeScriptImportStatement> IMPORT_STATEMENT = new TypeScriptImportStatementElementType();

  /**
   * Object types are paired with the property signatures that appear inside them, and each gets
   * its own stub.
   */
  JSStubElementType<TypeScriptObjectTypeStub, TypeScriptObjectType> OBJECT_TYPE = new TypeScriptObjectTypeElementType();
  JSStubElementType<TypeScriptPropertySignatureStub, TypeScriptPropertySignature> PROPERTY_SIGNATURE =
    new TypeScriptPropertySignatureElementType();

  /**
   * A type parameter list and each type parameter inside it have separate element types, so each
   * level is stored as its own stub.
   */
  JSStubElementType<TypeScriptTypeParameterListStub, TypeScriptTypeParameterList> TYPE_PARAMETER_LIST =
    new TypeScriptTypeParameterListElementType();
  JSStubElementType<TypeScriptTypeParameterStub, TypeScriptTypeParameter> TYPE_PARAMETER =
    new TypeScriptTypeParameterElementType();
  JSStubElementType<TypeScriptSingleTypeStub, TypeScriptSingleType> SINGLE_TYPE =
    new TypeScriptSingleTypeElementType();

  /**
   * Type argument lists, the counterpart of type parameter lists at use sites, also get their own
   * stub type.
   */
  JSStubElementType<TypeScriptTypeArgumentListStub, TypeScriptTypeArgumentList> TYPE_ARGUMENT_LIST =
    new TypeScriptTypeArgumentListElementType();
  JSStubElementType<TypeScriptImplicitModuleStub, TypeScriptImplicitModule> IMPLICIT_MODULE =
    new TypeScriptImplicitModuleElementType();

}
