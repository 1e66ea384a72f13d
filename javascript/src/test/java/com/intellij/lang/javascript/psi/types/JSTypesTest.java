/*
 * Checks how TypeScript type text and a declared TypeScript variable turn into array types and
 * nullability-decorated types. It covers the text each type prints, which other types it accepts
 * by direct assignment, and when two types count as equivalent. Types are parsed from text through
 * a shared TypeScript source. The helper methods accepts and equivalent wrap the assignability and
 * equivalence checks, each with a fresh ProcessingContext.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptInterfaceImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptSingleTypeImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptVariableImpl;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.lang.javascript.psi.impl.JSVarStatementImpl;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.util.ProcessingContext;

import java.util.Arrays;
import java.util.EnumSet;

import org.junit.Test;

import static com.intellij.lang.javascript.psi.impl.JSElementImpl.leaf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Array and nullability types, read from a declared TypeScript variable and from type text.
 */
public class JSTypesTest {
  /**
   * One source object is reused for every parsed type; its first argument is null.
   */
  private static final JSTypeSource TS = new JSTypeSource(null, JSTypeSource.SourceLanguage.TS, true);

  private static JSType type(String text) {
    return JSTypeUtils.createType(text, TS);
  }

  /**
   * The text "null" is not parsed; it becomes a JSNullType, so accepts(nullable, "null") tests the
   * null type itself.
   */
  private static boolean accepts(JSType type, String value) {
    return type.isDirectlyAssignableType(value.equals("null") ? new JSNullType(TS, "null") : type(value), new ProcessingContext());
  }

  /**
   * Checks only one direction; the callers test both orders.
   */
  private static boolean equivalent(String type1, String type2) {
    return type(type1).isEquivalentTo(type(type2), new ProcessingContext());
  }

  @Test
  public void arrayOfDeclaredVariable() {
    TypeScriptInterfaceImpl array = new TypeScriptInterfaceImpl(leaf(JSTokenTypes.IDENTIFIER, "Array"));
    TypeScriptVariableImpl names = new TypeScriptVariableImpl(leaf(JSTokenTypes.IDENTIFIER, "names"), new TypeScriptSingleTypeImpl("string[]"));
    // Placing the Array interface and the variable in one file is what lets the array type resolve
    // its class to that interface below.
    new JSFileImpl(null, JavaScriptSupportLoader.TYPESCRIPT, "a.ts", array, new JSVarStatementImpl(names));

    JSType type = names.getType();
    assertTrue(type instanceof JSArrayTypeImpl);
    assertEquals("string[]", type.getTypeText());
    assertEquals("string[]", type.getTypeText(JSType.TypeTextFormat.CODE));
    assertSame(array, type.resolveClass());
    // A string[] accepts the generic form and the raw Array, but no other element type and no
    // other generic class.
    assertTrue(accepts(type, "string[]") && accepts(type, "Array<string>") && accepts(type, "Array"));
    assertFalse(accepts(type, "number[]") || accepts(type, "Array<number>") || accepts(type, "Map<string>"));
    // Under an ActionScript source the same array syntax prints as plain Array in code format.
    assertEquals("Array", JSTypeUtils.createType("int[]", new JSTypeSource(null, JSTypeSource.SourceLanguage.AS, true))
      .getTypeText(JSType.TypeTextFormat.CODE));
  }

  @Test
  public void decorations() {
    // "!" marks not-null and "?" marks nullable; code format drops the "!" while the normal text
    // keeps it.
    JSType notNull = type("!Foo");
    JSType nullable = type("?Foo");
    assertEquals("!Foo", notNull.getTypeText());
    assertEquals("Foo", notNull.getTypeText(JSType.TypeTextFormat.CODE));
    // A not-null type rejects both null and a nullable Foo, whereas a nullable Foo accepts null,
    // plain Foo and not-null Foo.
    assertFalse(accepts(notNull, "null") || accepts(notNull, "?Foo"));
    assertTrue(accepts(notNull, "Foo") && accepts(nullable, "null") && accepts(nullable, "Foo") && accepts(nullable, "!Foo"));
    assertFalse(accepts(nullable, "Bar"));
    JSType composite = new JSCompositeTypeImpl(TS, Arrays.asList(type("Foo"), type("Bar")));
    // With every decoration applied to a union, the text shows both marks followed by the
    // parenthesised union, "!?(Foo|Bar)".
    assertEquals("!?(Foo|Bar)", new JSDecoratedTypeImpl(TS, composite, EnumSet.allOf(JSDecoratedTypeImpl.TypeDecoration.class)).getTypeText());
  }

  @Test
  public void equivalence() {
    // Identical texts must be equivalent in both directions.
    for (String[] pair : new String[][]{{"string[]", "string[]"}, {"!Foo", "!Foo"}, {"Array<string>", "Array<string>"}}) {
      assertTrue(equivalent(pair[0], pair[1]) && equivalent(pair[1], pair[0]));
    }
    // Decoration and element type count for equivalence, and so does the spelling: string[] and
    // Array<string> are not equivalent, although each accepts the other above.
    for (String[] pair : new String[][]{{"?Foo", "Foo"}, {"!Foo", "?Foo"}, {"string[]", "Array<string>"}, {"string[]", "number[]"}}) {
      assertFalse(equivalent(pair[0], pair[1]) || equivalent(pair[1], pair[0]));
    }
  }
}
