/*
 * Builds small TypeScript programs by hand and checks name resolution across files: type names,
 * expression types, references, overloads, and the resolve helper extension. Each test opens a
 * project in a temporary folder. file writes an empty file of that name, builds the tree and adds
 * it to the JavaScript index, so later lookups in other files can find its declarations. statement
 * appends a wrapped expression to a list of statements and returns the expression, so a test keeps
 * handles to nodes whose resolution it asserts after the whole file is built.
 */
package com.intellij.lang.typescript;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.ecmascript6.TypeScriptResolveHelper;
import com.intellij.lang.javascript.ecmascript6.TypeScriptTypeNameResolver;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.flex.JSResolveHelper;
import com.intellij.lang.javascript.index.JSNamedElementProxy;
import com.intellij.lang.javascript.index.JavaScriptIndex;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.impl.*;
import com.intellij.lang.javascript.psi.impl.*;
import com.intellij.lang.javascript.psi.resolve.*;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;

import java.io.IOException;
import java.util.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

import static com.intellij.lang.typescript.TypeScriptStubsTest.id;
import static org.junit.Assert.*;

/**
 * On hand-built trees of small TypeScript programs of two files, a.ts declaring and b.ts using.
 */
public class TypeScriptResolveTest {
  @Rule public TemporaryFolder myTemp = new TemporaryFolder();
  /**
   * Opened before each test and closed after it, so the index starts empty for every test.
   */
  private Project myProject;

  @Before
  public void open() {
    myProject = ProjectManager.getInstance().loadAndOpenProject(myTemp.getRoot().getPath());
  }

  @After
  public void close() {
    ProjectManager.getInstance().closeProject(myProject);
  }

  /**
   * TemporaryFolder.newFile throws if the name already exists, so each file name can be used only
   * once per test.
   */
  private PsiFile file(String name, PsiElement... children) throws IOException {
    myTemp.newFile(name);
    PsiFile file = new JSFileImpl(myProject, JavaScriptSupportLoader.TYPESCRIPT, name, children);
    JavaScriptIndex.getInstance(myProject).addFile(file);
    return file;
  }

  /**
   * Parses the dotted text as an expression; the cast assumes it comes back as a reference.
   */
  private JSReferenceExpressionImpl ref(String dottedName) {
    return (JSReferenceExpressionImpl)JSChangeUtil.createExpressionFromText(myProject, dottedName);
  }

  private static TypeScriptSingleTypeImpl type(String text) {
    return new TypeScriptSingleTypeImpl(text);
  }

  private static JSVarStatementImpl var(String name, PsiElement type) {
    return new JSVarStatementImpl(new TypeScriptVariableImpl(id(name), type));
  }

  /**
   * The name comes first, followed by the remaining children in the given order: parameter list,
   * return type, then body statements.
   */
  private static JSFunctionImpl function(String name, PsiElement... rest) {
    PsiElement[] children = new PsiElement[rest.length + 1];
    children[0] = id(name);
    System.arraycopy(rest, 0, children, 1, rest.length);
    return new JSFunctionImpl(children);
  }

  /**
   * Always one parameter named a, of the given type.
   */
  private static JSParameterListImpl parameter(String type) {
    return new JSParameterListImpl(new JSParameterImpl(id("a"), type(type)));
  }

  private JSCallExpressionImpl call(String name, PsiElement... arguments) {
    return new JSCallExpressionImpl(ref(name), new JSArgumentListImpl(arguments));
  }

  private static <T extends PsiElement> T statement(List<PsiElement> statements, T expression) {
    statements.add(new JSExpressionStatementImpl(expression));
    return expression;
  }

  private static String typeOf(JSExpression expression) {
    return JSResolveUtil.getExpressionJSType(expression).getTypeText();
  }

  @Test
  public void typeNameResolution() throws IOException {
    // Three spellings of one interface: relative inside M, fully qualified outside it, and through
    // the import alias X.
    TypeScriptSingleTypeImpl inM = type("N.I"), outside = type("M.N.I"), imported = type("X.I");
    PsiFile a = file("a.ts", new TypeScriptModuleImpl(id("M"), new TypeScriptModuleImpl(id("N"), new TypeScriptInterfaceImpl(id("I"))), var("v", inM)),
                     var("w", outside));
    PsiFile b = file("b.ts", new TypeScriptImportStatementImpl(id("X"), ref("M.N")), var("u", imported));
    for (TypeScriptSingleTypeImpl type : new TypeScriptSingleTypeImpl[]{inM, outside, imported}) {
      JSTypeResolveResult result = TypeScriptTypeNameResolver.resolveTypeName(type.getText(), type);
      assertEquals("M.N.I", result.getQualifiedName());
      assertTrue(result.getSearchScope().contains(a.getVirtualFile()));
      // All three spellings resolve to M.N.I and search a.ts, but only the imported spelling's
      // scope leaves out b.ts.
      assertEquals(type != imported, result.getSearchScope().contains(b.getVirtualFile()));
    }

    // an ambient module "m" exports its import of "n", which exports its import of "m"
    file("c.ts", new TypeScriptModuleImpl(id("\"m\""), new TypeScriptImportStatementImpl(id("Y"), new JSLiteralExpressionImpl("\"n\"")),
                                          new TypeScriptExportAssignmentImpl(ref("Y"))));
    PsiFile d = file("d.ts", new TypeScriptModuleImpl(id("\"n\""), new TypeScriptImportStatementImpl(id("Z"), new JSLiteralExpressionImpl("\"m\"")),
                                                      new TypeScriptExportAssignmentImpl(ref("Z"))));
    JSNamedElementProxy n = (JSNamedElementProxy)TypeScriptUtil.findExternalModule(d.getVirtualFile(), "\"n\"", myProject);
    // Resolving Z inside module "n" completes and yields the alias qualified by its module rather
    // than following the cycle.
    assertEquals("\"n\".Z", TypeScriptTypeNameResolver.resolveTypeName("Z", n).getQualifiedName());
  }

  @Test
  public void expressionTypes() throws IOException {
    TypeScriptClassImpl g = new TypeScriptClassImpl(id("G"), new TypeScriptTypeParameterListImpl(new TypeScriptTypeParameterImpl(id("T"))));
    // This reference to parameter a sits inside f's body, so its type comes from the parameter,
    // number.
    JSReferenceExpressionImpl inBody = ref("a");
    file("a.ts", new TypeScriptModuleImpl(id("M"), new TypeScriptClassImpl(id("C"), var("p", type("string")), function("q", type("number")))),
         function("f", parameter("number"), type("M.C"), new JSExpressionStatementImpl(inBody)), g, new TypeScriptModuleImpl(id("\"m\"")),
         new TypeScriptInterfaceImpl(id("I"), new TypeScriptObjectTypeImpl(new TypeScriptPropertySignatureImpl(id("t"), type("string")),
                                                                           new TypeScriptFunctionSignatureImpl(id("s"), parameter("number"), type("I")))));
    // The statements of b.ts are collected in order and the file is created only after every
    // handle is taken.
    List<PsiElement> b = new ArrayList<>();
    b.add(var("x", type("M.C")));
    JSExpression member = statement(b, ref("x.p")), method = statement(b, new JSCallExpressionImpl(ref("x.q"), new JSArgumentListImpl()));
    JSExpression call = statement(b, call("f", new JSLiteralExpressionImpl("1")));
    // A type assertion gives M.C even though y is never declared.
    JSExpression assertion = statement(b, new TypeScriptTypeAssertionImpl(type("M.C"), ref("y")));
    b.add(var("o", new TypeScriptObjectTypeImpl(new TypeScriptPropertySignatureImpl(id("p"), type("string")),
                                                new TypeScriptCallSignatureImpl(type("number")))));
    JSExpression property = statement(b, ref("o.p")), signature = statement(b, call("o"));
    JSExpression creation = statement(b, new TypeScriptNewExpressionImpl(ref("G"), new TypeScriptTypeArgumentListImpl(type("string")),
                                                                         new JSArgumentListImpl()));
    // require of the ambient module "m" has the module's name as its type; the extra "s" argument
    // does not change that.
    JSExpression require = statement(b, call("require", new JSLiteralExpressionImpl("\"m\""), new JSLiteralExpressionImpl("\"s\"")));
    b.add(var("i", type("I")));
    JSExpression interfaceProperty = statement(b, ref("i.t")), interfaceMethod = statement(b, call("i.s", new JSLiteralExpressionImpl("2")));
    file("b.ts", b.toArray(PsiElement.EMPTY_ARRAY));
    assertEquals("string", typeOf(member));
    assertEquals("number", typeOf(method));
    assertEquals("M.C", typeOf(call));
    assertEquals("M.C", typeOf(assertion));
    assertEquals("string", typeOf(property));
    assertEquals("number", typeOf(signature));
    assertEquals("G<string>", typeOf(creation));
    assertEquals("\"m\"", typeOf(require));
    assertEquals("string", typeOf(interfaceProperty));
    assertEquals("I", typeOf(interfaceMethod));
    // The type of f's parameter is known inside the body, even though f is declared in a different
    // file from the other expressions.
    assertEquals("number", typeOf(inBody));
  }

  @Test
  public void referenceResolution() throws IOException {
    TypeScriptClassImpl c = new TypeScriptClassImpl(id("C")), string = new TypeScriptClassImpl(id("String"));
    // f is overloaded on number and string, and h is generic in T with a single parameter of type
    // T.
    JSFunctionImpl number = function("f", parameter("number")), text = function("f", parameter("string")),
      generic = function("h", new TypeScriptTypeParameterListImpl(new TypeScriptTypeParameterImpl(id("T"))), parameter("T"));
    file("a.ts", new TypeScriptModuleImpl(id("M"), c), string, number, text);
    List<PsiElement> b = new ArrayList<>();
    b.add(generic);
    // The reference inside the type annotation resolves to the class String declared in a.ts, as
    // asserted below.
    JSReferenceExpressionImpl stringType = new JSReferenceExpressionImpl(id("string"));
    b.add(var("s", new TypeScriptSingleTypeImpl(stringType)));
    JSReferenceExpression qualified = statement(b, ref("M.C")), unknown = statement(b, ref("zz"));
    JSCallExpressionImpl f1 = statement(b, call("f", new JSLiteralExpressionImpl("1"))), fs = statement(b, call("f", new JSLiteralExpressionImpl("\"s\"")));
    JSCallExpressionImpl[] h = new JSCallExpressionImpl[2];
    for (int i = 0; i < 2; i++) {
      // The first call passes string as the type argument, which matches the "s" argument; the
      // second passes number, which does not.
      h[i] = statement(b, new JSCallExpressionImpl(ref("h"), new TypeScriptTypeArgumentListImpl(type(i == 0 ? "string" : "number")),
                                                   new JSArgumentListImpl(new JSLiteralExpressionImpl("\"s\""))));
    }
    JSPropertyImpl a = new JSPropertyImpl(id("a"));
    // A member access on an object literal resolves to the literal's own property a.
    JSReferenceExpressionImpl member = statement(b, new JSReferenceExpressionImpl(new JSObjectLiteralExpressionImpl(a), id("a")));
    TypeScriptVariableImpl x = new TypeScriptVariableImpl(id("x")), localX = new TypeScriptVariableImpl(id("x"));
    JSReferenceExpressionImpl thisX = new JSReferenceExpressionImpl(new JSThisExpressionImpl(), id("x")), plainX = ref("x");
    // Class K has a field x, and its method m declares a local x; this.x must pick the field and
    // the bare x the local.
    b.add(new TypeScriptClassImpl(id("K"), x, function("m", new JSVarStatementImpl(localX), new JSExpressionStatementImpl(thisX),
                                                       new JSExpressionStatementImpl(plainX))));
    JSReferenceExpression outsideX = statement(b, ref("x"));
    file("b.ts", b.toArray(PsiElement.EMPTY_ARRAY));

    assertSame(c, qualified.resolve());
    assertSame(a, member.resolve());
    assertSame(x, thisX.resolve());
    assertSame(localX, plainX.resolve());
    // Outside K, x resolves to nothing, because neither the field nor the local is in scope there.
    assertNull(outsideX.resolve());
    assertSame(number, ((JSReferenceExpression)f1.getMethodExpression()).resolve());
    // The overload is picked by the type of the literal argument.
    assertSame(text, ((JSReferenceExpression)fs.getMethodExpression()).resolve());
    assertSame(generic, ((JSReferenceExpression)h[0].getMethodExpression()).resolve());
    assertSame(string, stringType.resolve());

    assertEquals(0, ((JSReferenceExpressionImpl)unknown).multiResolve().length);
    JSReferenceExpressionImpl mismatch = (JSReferenceExpressionImpl)h[1].getMethodExpression();
    assertNull(mismatch.resolve());
    // The mismatched generic call does not resolve, yet multiResolve still returns a candidate
    // that carries the argument-mismatch problem key.
    assertEquals("javascript.argument.types.mismatch", ((JSResolveResult)mismatch.multiResolve()[0]).getResolveProblemKey());
  }

  private static List<PsiElement> globalThings(String name, PsiElement place) {
    // Collects global declarations for the name through the processor; passing null collects every
    // name, as the set comparison below shows.
    SinkResolveProcessor<ResolveResultSink> processor = new SinkResolveProcessor<>(name, new ResolveResultSink(place, name));
    TypeScriptResolveHelper.processGlobalThings(processor, ResolveState.initial(), place, null);
    List<PsiElement> elements = new ArrayList<>();
    for (ResolveResult result : processor.getResultSink().getResults()) elements.add(result.getElement());
    return elements;
  }

  @Test
  public void resolveHelper() throws IOException {
    TypeScriptClassImpl c = new TypeScriptClassImpl(id("C")), inner = new TypeScriptClassImpl(id("C"));
    JSFunctionImpl f = function("f");
    file("a.ts", c, f, new TypeScriptModuleImpl(id("a"), inner));
    JSReferenceExpressionImpl reference = ref("C"), plain = ref("C"), local = ref("C");
    JSExpressionStatementImpl statement = new JSExpressionStatementImpl(reference);
    // The class B between the references keeps local away from the start of the file.
    file("b.ts", statement, new JSExpressionStatementImpl(plain), new TypeScriptClassImpl(id("B")), new JSExpressionStatementImpl(local));

    JSResolveHelper helper = ExtensionPointName.<JSResolveHelper>create("JavaScript.resolveHelper").getExtensionList().get(0);
    JSReferenceExpression bound = helper.bindReferenceToElement(reference, "a.b.C", "C", true, c);
    assertEquals("a.b.C", bound.getText());
    assertSame(bound, statement.getFirstChild());
    // Binding to a qualified name replaces the reference: the new a.b.C node takes its place in
    // the statement, and the old node is left without a parent.
    assertNull(reference.getParent());
    assertSame(plain, helper.bindReferenceToElement(plain, "C", "C", true, c));
    // When the name already matches, or the qualify flag is false, the same reference comes back
    // unchanged.
    assertSame(plain, helper.bindReferenceToElement(plain, "a.b.C", "C", false, c));

    // Only the top-level C is a global match; the C inside module a is not.
    assertEquals(Collections.singletonList(c), globalThings("C", local));
    // With no name, the results are the top-level class, the function and the module holding the
    // inner class, compared as sets.
    assertEquals(new HashSet<>(Arrays.asList(c, f, inner.getParent())), new HashSet<>(globalThings(null, local)));

    assertNull(helper.findClassByQName("C", myProject, "C", JSResolveUtil.getResolveScope(c)));
    assertTrue(helper.importClass(null, c) && helper.processPackage("a", "C", null, null, myProject) && helper.resolveTypeNameUsingImports(null, c));
    assertFalse(helper.isAdequatePlaceForImport(local));
    // No resolve-result timestamp is kept for the class, so the helper reports -1.
    assertEquals(-1, helper.getResolveResultTimestamp(c));
  }
}
