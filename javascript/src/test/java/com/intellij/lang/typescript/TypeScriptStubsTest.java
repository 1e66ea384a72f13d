/*
 * Tests that TypeScript variables and type parameters survive a trip through stubs: an element is
 * built in memory, turned into a stub, written to a byte stream, read back and turned into a new
 * element. The new element's name, type text and element type are then checked. The helpers build
 * identifier leaves and nest each variable in a var statement inside a TypeScript file. The const
 * or var keyword sits only on that enclosing statement, so the const check on the copy depends on
 * this nesting.
 */
package com.intellij.lang.typescript;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptInterfaceImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptSingleTypeImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptTypeParameterImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptTypeParameterListImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptVariableImpl;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.lang.javascript.psi.impl.JSVarStatementImpl;
import com.intellij.lang.javascript.psi.stubs.JSStubElement;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeParameterListStub;
import com.intellij.lang.javascript.psi.stubs.impl.JSNamedObjectStubBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

import static com.intellij.lang.javascript.psi.impl.JSElementImpl.leaf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * TypeScript declarations stored as stubs and made back into elements of the fixed element types.
 */
public class TypeScriptStubsTest {
  /**
   * Builds an identifier token leaf with the given text, used as the name node of variables, type
   * parameters and the interface.
   */
  static PsiElement id(String name) {
    return leaf(JSTokenTypes.IDENTIFIER, name);
  }

  /**
   * Only the exact string "const" yields a CONST_KEYWORD leaf; any other keyword string yields
   * VAR_KEYWORD. The statement and the file are built around the variable and not kept, and only
   * the variable is returned.
   */
  static TypeScriptVariableImpl variable(String keyword, String name, String type) {
    TypeScriptVariableImpl variable = new TypeScriptVariableImpl(id(name), new TypeScriptSingleTypeImpl(type));
    new JSFileImpl(null, JavaScriptSupportLoader.TYPESCRIPT, "a.ts",
                   new JSVarStatementImpl(leaf("const".equals(keyword) ? JSTokenTypes.CONST_KEYWORD : JSTokenTypes.VAR_KEYWORD, keyword), variable));
    return variable;
  }

  @Test
  public void variableRoundTrip() throws IOException {
    // Passing a null parent means the stub is made and read back as a root, with no parent stub.
    JSVariable copy = roundTrip(TypeScriptElementTypes.TYPESCRIPT_VARIABLE, variable("const", "names", "string[]"), null);
    assertEquals("names", copy.getName());
    assertTrue(copy.isConst());
    assertEquals("string[]", copy.getType().getTypeText());
    assertSame(TypeScriptElementTypes.TYPESCRIPT_VARIABLE, copy.getNode().getElementType());

    // A second case with the var keyword and a dotted type text checks that const is false here
    // and that a qualified type name keeps its dots.
    JSVariable plain = roundTrip(TypeScriptElementTypes.TYPESCRIPT_VARIABLE, variable("var", "g", "Sayings.Greeter"), null);
    assertFalse(plain.isConst());
    assertEquals("Sayings.Greeter", plain.getType().getTypeText());
  }

  @Test
  public void typeParametersRoundTrip() throws IOException {
    // Builds the interface Map<K, V> in map.ts, so the list has exactly two parameters in the
    // order K, V.
    TypeScriptTypeParameterList list = new TypeScriptTypeParameterListImpl(new TypeScriptTypeParameterImpl(id("K")), new TypeScriptTypeParameterImpl(id("V")));
    new JSFileImpl(null, JavaScriptSupportLoader.TYPESCRIPT, "map.ts", new TypeScriptInterfaceImpl(id("Map"), list));

    // The list stub is made first and then passed as the parent of each parameter stub, and the
    // write loop below finds the parameter stubs among its children.
    TypeScriptTypeParameterListStub listStub = TypeScriptElementTypes.TYPE_PARAMETER_LIST.createStub(list, null);
    for (TypeScriptTypeParameter parameter : list.getTypeParameters()) {
      assertEquals(0, ((JSNamedObjectStubBase)TypeScriptElementTypes.TYPE_PARAMETER.createStub(parameter, listStub)).getFlags());
    }
    // The stream is written in a fixed order, the list stub first and then each child stub, and
    // the reads below must follow that same order.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    StubOutputStream out = new StubOutputStream(bytes);
    TypeScriptElementTypes.TYPE_PARAMETER_LIST.serialize(listStub, out);
    for (StubElement child : listStub.getChildrenStubs()) {
      ((JSStubElement)child).serialize(out);
    }
    StubInputStream in = new StubInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    TypeScriptTypeParameterListStub readList = TypeScriptElementTypes.TYPE_PARAMETER_LIST.deserialize(in, null);
    // Reads exactly two parameter stubs into readList because the source list held K and V; a
    // different count would read past the data or leave bytes unread.
    for (int i = 0; i < 2; i++) {
      TypeScriptElementTypes.TYPE_PARAMETER.deserialize(in, readList);
    }
    // The rebuilt list gets its parameters from the read child stubs, so the name checks also
    // confirm that the order K, V was kept.
    TypeScriptTypeParameterList copy = TypeScriptElementTypes.TYPE_PARAMETER_LIST.createPsi(readList);
    assertSame(TypeScriptElementTypes.TYPE_PARAMETER_LIST, copy.getNode().getElementType());
    TypeScriptTypeParameter[] parameters = copy.getTypeParameters();
    assertEquals("K", parameters[0].getName());
    assertEquals("V", parameters[1].getName());
    assertSame(TypeScriptElementTypes.TYPE_PARAMETER, parameters[1].getNode().getElementType());
  }

  /**
   * Makes a stub from the element under the given parent and serializes it to an in-memory buffer.
   * It then reads the stub back with the same parent and builds a fresh element from it.
   */
  private static <S extends JSStubElement<P>, P extends PsiElement> P roundTrip(JSStubElementType<S, P> type, P element, StubElement parent)
    throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    type.serialize(type.createStub(element, parent), new StubOutputStream(bytes));
    S stub = type.deserialize(new StubInputStream(new ByteArrayInputStream(bytes.toByteArray())), parent);
    return type.createPsi(stub);
  }
}
