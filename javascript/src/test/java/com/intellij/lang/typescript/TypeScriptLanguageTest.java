/*
 * Runs inspections, parameter counting, keyword completion, resolve scope and symbol indexing on
 * trees built by hand from PSI constructors. Before each test a project is opened in a temporary
 * folder whose modules.xml declares modules a and b, and it is closed afterwards. Small factories
 * build identifiers, references, typed variables, parameters, calls to f and literals. problems
 * renders every inspection result as one text line, so each check compares a single string. index
 * registers a file with the project's index, and symbols lists what a namespace declares.
 */
package com.intellij.lang.typescript;

import com.intellij.codeInspection.*;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.completion.JSKeywordsCompletionProvider;
import com.intellij.lang.javascript.index.*;
import com.intellij.lang.javascript.library.JSCorePredefinedLibrariesProvider;
import com.intellij.lang.javascript.psi.ecma6.impl.*;
import com.intellij.lang.javascript.psi.impl.*;
import com.intellij.lang.javascript.validation.ValidateTypesUtil;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveScopeProvider;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

import static com.intellij.lang.javascript.psi.impl.JSElementImpl.leaf;
import static org.junit.Assert.*;

/**
 * On hand-built trees of small TypeScript (and ActionScript) programs in a project with modules a and b.
 */
public class TypeScriptLanguageTest {
  private static final Language TS = JavaScriptSupportLoader.TYPESCRIPT;
  @Rule public TemporaryFolder myTemp = new TemporaryFolder();
  /**
   * Opened fresh by open before each test and closed by close, so no file or index state carries
   * over between tests.
   */
  private Project myProject;

  @Before
  public void open() throws IOException {
    // The module list must be on disk before the project loads; resolveScope relies on a/ and b/
    // being separate modules.
    write(".idea/modules.xml", "<project><component name=\"ProjectModuleManager\"><modules><module filepath=\"$PROJECT_DIR$/a/a.iml\"/>" +
                               "<module filepath=\"$PROJECT_DIR$/b/b.iml\"/></modules></component></project>");
    myProject = ProjectManager.getInstance().loadAndOpenProject(myTemp.getRoot().getPath());
  }

  @After
  public void close() {
    ProjectManager.getInstance().closeProject(myProject);
  }

  /**
   * Creates any missing parent folders and returns the file as seen by the local file system;
   * writing the same path again overwrites it and yields that same file.
   */
  private VirtualFile write(String path, String text) throws IOException {
    File file = new File(myTemp.getRoot(), path);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes());
    return LocalFileSystem.getInstance().findFileByIoFile(file);
  }

  private PsiFile file(Language language, String name, PsiElement... children) {
    return new JSFileImpl(myProject, language, name, children);
  }

  private static PsiElement id(String name) {
    return leaf(JSTokenTypes.IDENTIFIER, name);
  }

  private static JSReferenceExpressionImpl ref(String name) {
    return new JSReferenceExpressionImpl(id(name));
  }

  private static JSAttributeListImpl attributes(IElementType keyword, String text) {
    return new JSAttributeListImpl(leaf(keyword, text));
  }

  /**
   * With an initializer, an "=" token is added in front of the first extra element; without one,
   * both slots are null.
   */
  private static TypeScriptVariableImpl var(String name, String type, PsiElement... initializer) {
    return new TypeScriptVariableImpl(id(name), new TypeScriptSingleTypeImpl(type), initializer.length > 0 ? leaf(JSTokenTypes.EQ, "=") : null,
                                      initializer.length > 0 ? initializer[0] : null);
  }

  /**
   * Modifier tokens come before the name, so parameter("r", "...") builds "...r".
   */
  private static JSParameterImpl parameter(String name, PsiElement... tokens) {
    PsiElement[] children = Arrays.copyOf(tokens, tokens.length + 1);
    children[tokens.length] = id(name);
    return new JSParameterImpl(children);
  }

  /**
   * Formats the result as "min max varargs"; for example (a, b?, c) gives "1 3 false".
   */
  private static String minMax(PsiElement... parameters) {
    Trinity<Integer, Integer, Boolean> minMax = ValidateTypesUtil.getMinMaxParameters(new JSParameterListImpl(parameters).getParameters());
    return minMax.first + " " + minMax.second + " " + minMax.third;
  }

  private static PsiElement call(PsiElement... arguments) {
    return new JSCallExpressionImpl(ref("f"), new JSArgumentListImpl(arguments));
  }

  private static PsiElement literal(String text) {
    return new JSLiteralExpressionImpl(text);
  }

  /**
   * Produces one line per problem: the element text, then the description, then " (error)" only
   * for GENERIC_ERROR, then each quick-fix name in brackets.
   */
  private static String problems(PsiFile file) throws ReflectiveOperationException {
    StringBuilder text = new StringBuilder();
    for (ProblemDescriptor problem : ProblemsHolder.inspect(file)) {
      text.append(problem.getPsiElement().getText()).append(": ").append(problem.getDescriptionTemplate())
        .append(problem.getHighlightType() == ProblemHighlightType.GENERIC_ERROR ? " (error)" : "");
      for (LocalQuickFix fix : problem.getFixes()) text.append(" [").append(fix.getName()).append("]");
      text.append("\n");
    }
    return text.toString();
  }

  @Test
  public void typeMismatch() throws ReflectiveOperationException {
    // Only the initializer of n mismatches, since s is a string. The parenthesised assignment is
    // reported on the inner literal "y" rather than on the parentheses.
    PsiFile file = file(TS, "a.ts", new JSVarStatementImpl(var("n", "number", literal("\"x\""))), new JSVarStatementImpl(var("s", "string", literal("\"x\""))),
                        new JSAssignmentExpressionImpl(ref("n"), literal("\"x\"")), new JSAssignmentExpressionImpl(ref("n"), new JSParenthesizedExpressionImpl(literal("\"y\""))));
    // Only the initializer mismatch offers a quick fix.
    assertEquals("\"x\": Initializer type string is not assignable to variable type number (error) [Change 'n' type to 'string']\n" +
                 "\"x\": Assigned expression type string is not assignable to type number (error)\n" +
                 "\"y\": Assigned expression type string is not assignable to type number (error)\n", problems(file));
    // In ActionScript only the numeric branch of the conditional is flagged, as an implicit
    // coercion to String.
    file = file(JavaScriptSupportLoader.ECMA_SCRIPT_L4, "e.as", new JSVarStatementImpl(var("s", "String", new JSConditionalExpressionImpl(ref("b"), literal("\"x\""), literal("1")))));
    assertEquals("1: Expression type number is implicitly coerced to unrelated type String (error) [Insert cast to String]\n", problems(file));

    // m.ts is indexed so that b.ts can see A, B and C. C lists A in its reference list, so a == c
    // passes while a == b is reported.
    index(file(TS, "m.ts", new TypeScriptClassImpl(id("A")), new TypeScriptClassImpl(id("B")), new TypeScriptClassImpl(id("C"), new JSReferenceListImpl(ref("A")))));
    file = file(TS, "b.ts", new JSVarStatementImpl(var("a", "A"), var("b", "B"), var("c", "C")),
                new JSBinaryExpressionImpl(ref("a"), leaf(JSTokenTypes.EQEQ, "=="), ref("b")),
                new JSBinaryExpressionImpl(ref("a"), leaf(JSTokenTypes.EQEQ, "=="), ref("c")));
    assertEquals("b: Binary operation argument type B is not compatible with type A (error)\n", problems(file));

    file = file(JavaScriptSupportLoader.ECMA_SCRIPT_L4, "c.as", new JSVarStatementImpl(var("o", "Object")),
                new JSForInStatementImpl(new JSVarStatementImpl(var("k", "Object")), ref("o")),
                new JSForInStatementImpl(new JSVarStatementImpl(new TypeScriptVariableImpl(id("j"), new TypeScriptSingleTypeImpl(ref("String")))), ref("o")));
    // The loop variable whose type is written as plain Object text is flagged, and the expected
    // message names String; the loop whose variable has a String type reference is not reported.
    assertEquals("Object: Incorrect variable type for for-in: String expected\n", problems(file));
  }

  @Test
  public void callSignature() throws ReflectiveOperationException {
    // f takes one required and one optional parameter, so f(1) is fine. The reported element text
    // shows how each case is located: f() is reported on its empty argument list, f(1, 2, 3) on
    // "123", the argument texts run together, and the call with a newline among its arguments on
    // the reference f.
    PsiFile file = file(TS, "a.ts", new JSFunctionImpl(id("f"), new JSParameterListImpl(parameter("a"), parameter("b", leaf(JSTokenTypes.QUEST, "?")))),
                        call(literal("1")), call(),
                        call(literal("1"), literal("2"), literal("3")), call(literal("1"), leaf(JSTokenTypes.WHITE_SPACE, "\n"), literal("2"), literal("3")));
    // Too few arguments reports the minimum, 1; too many reports the maximum, 2.
    assertEquals(": Invalid number of arguments, 1 expected (error) [Change signature of f]\n" +
                 "123: Invalid number of arguments, 2 expected (error) [Change signature of f]\n" +
                 "f: Invalid number of arguments, 2 expected (error) [Change signature of f]\n", problems(file));
  }

  @Test
  public void minMaxParameters() {
    assertEquals("1 3 false", minMax(parameter("a"), parameter("b", leaf(JSTokenTypes.QUEST, "?")), parameter("c")));
    // A rest parameter raises the maximum to Integer.MAX_VALUE and sets the varargs flag.
    assertEquals("1 " + Integer.MAX_VALUE + " true", minMax(parameter("a"), parameter("r", leaf(JSTokenTypes.DOT_DOT_DOT, "..."))));
    // A destructuring object counts as a single parameter, however many names it binds.
    assertEquals("2 2 false", minMax(parameter("a"), new JSDestructuringObjectImpl(parameter("b"), parameter("c"))));
  }

  private static List<String> keywords(PsiElement caret) {
    List<String> keywords = new ArrayList<>();
    // Collects every offered word in call order, ignoring priority and the add-space flag.
    JSKeywordsCompletionProvider.addKeywords(caret, (priority, addSpace, words) -> keywords.addAll(Arrays.asList(words)));
    return keywords;
  }

  @Test
  public void keywordCompletion() {
    PsiElement caret = id("x");
    file(TS, "a.ts", new JSVarStatementImpl(new TypeScriptVariableImpl(id("v"), new TypeScriptSingleTypeImpl(new JSReferenceExpressionImpl(caret)))));
    // A caret in a type annotation offers only the primitive type keywords.
    assertEquals(Arrays.asList("string", "boolean", "number", "void", "any"), keywords(caret));
    // The caret is rebuilt for each file, because each identifier belongs to just one tree.
    file(TS, "b.ts", new TypeScriptClassImpl(id("X")), new JSExpressionStatementImpl(new JSReferenceExpressionImpl(caret = id("x"))));
    assertEquals(Arrays.asList("extends", "implements"), keywords(caret));
    file(TS, "c.ts", new JSExpressionStatementImpl(new JSReferenceExpressionImpl(caret = id("x"))));
    assertTrue(keywords(caret).containsAll(Arrays.asList("declare", "export", "class", "interface", "module", "import", "var", "if", "require")));
    file(TS, "d.ts", new TypeScriptImportStatementImpl(id("m"), new JSReferenceExpressionImpl(caret = id("x"))));
    // In an import-equals statement only require is offered.
    assertEquals(Collections.singletonList("require"), keywords(caret));
    file(TS, "e.ts", new TypeScriptClassImpl(id("X"), leaf(JSTokenTypes.LBRACE, "{"), new JSVarStatementImpl(new TypeScriptVariableImpl(caret = id("x")))));
    // Right after a class's "{" the member keywords are offered.
    assertEquals(Arrays.asList("constructor", "public", "private", "static", "get", "set"), keywords(caret));
    file(TS, "f.ts", new TypeScriptClassImpl(id("X"), new JSReferenceListImpl(new JSReferenceExpressionImpl(caret = id("x")))));
    // A caret inside a class's reference list gets no keywords at all.
    assertEquals(Collections.emptyList(), keywords(caret));
    file(TS, "g.ts", new TypeScriptModuleImpl(attributes(JSTokenTypes.DECLARE_KEYWORD, "declare"), id("M"),
                                              new JSExpressionStatementImpl(new JSReferenceExpressionImpl(caret = id("x")))));
    // Inside a declare module, declarations such as interface are offered but statements such as
    // if are not.
    assertTrue(keywords(caret).contains("interface") && !keywords(caret).contains("if"));
  }

  @Test
  public void resolveScope() throws IOException {
    // Takes the first registered resolve scope provider and checks the scopes it builds for files
    // of module a, the root folder and the TypeScript library.
    ResolveScopeProvider provider = ExtensionPointName.<ResolveScopeProvider>create("com.intellij.resolveScopeProvider").getExtensionList().get(0);
    VirtualFile x = write("a/x.ts", "");
    VirtualFile lib = JSCorePredefinedLibrariesProvider.getTypeScriptPredefinedLibraryFiles().iterator().next();
    GlobalSearchScope scope = provider.getResolveScope(x, myProject);
    // The scope of a TypeScript file in module a covers the same module's TypeScript files and the
    // predefined TypeScript library.
    assertTrue(scope.contains(x) && scope.contains(write("a/y.ts", "")) && scope.contains(lib));
    VirtualFile js = write("a/z.js", "");
    // It excludes JavaScript files, files of module b and files outside both modules.
    assertFalse(scope.contains(js) || scope.contains(write("b/w.ts", "")) || scope.contains(write("r.ts", "")));
    assertTrue(provider.getResolveScope(lib, myProject).contains(lib) && !provider.getResolveScope(lib, myProject).contains(x));
    // For a JavaScript file the provider returns no scope at all.
    assertNull(provider.getResolveScope(js, myProject));
    // A file outside both modules gets a scope that does reach module b.
    assertTrue(provider.getResolveScope(write("r.ts", ""), myProject).contains(write("b/w.ts", "")));
  }

  private JSIndexEntry index(PsiFile file) {
    JavaScriptIndex.getInstance(myProject).addFile(file);
    return JavaScriptIndex.getInstance(myProject).getEntryForFile(file);
  }

  private static List<String> symbols(JSNamespace namespace) {
    List<String> symbols = new ArrayList<>();
    namespace.processDeclarations(new JavaScriptSymbolProcessor() {
      public boolean processSymbol(JSNamedElementProxy symbol, JSNamespace namespace) {
        // Returning add's result, true for an ArrayList, keeps the traversal going, so every
        // symbol is recorded as "Type name".
        return symbols.add(symbol.getType() + " " + symbol.getName());
      }

      public PsiFile getBaseFile() {
        return null;
      }

      public String getRequiredName() {
        return null;
      }
    });
    return symbols;
  }

  @Test
  public void symbolIndexing() {
    JSIndexEntry entry = index(file(TS, "i.ts", new TypeScriptInterfaceImpl(id("I"), new TypeScriptObjectTypeImpl(
      new TypeScriptPropertySignatureImpl(id("p")), new TypeScriptCallSignatureImpl(new JSParameterListImpl(parameter("x"))), new TypeScriptFunctionSignatureImpl(id("m"))))));
    // In interface I, the property and the method signature are indexed, while the call signature
    // yields no symbol.
    assertEquals(Arrays.asList("Property p", "Function m"), symbols(entry.getTopLevelNs().findChildNamespace("I")));
    // This file combines a triple-slash reference comment, a dotted module A.B with exported
    // members, an external import and an export assignment.
    entry = index(file(
      TS, "a.ts", leaf(JSTokenTypes.END_OF_LINE_COMMENT, "/// <reference path=\"other.ts\"/>"),
      new TypeScriptModuleImpl(id("A"), leaf(JSTokenTypes.DOT, "."), id("B"),
                               new TypeScriptClassImpl(attributes(JSTokenTypes.EXPORT_KEYWORD, "export"), id("C"), leaf(JSTokenTypes.LBRACE, "{")),
                               new JSFunctionImpl(attributes(JSTokenTypes.EXPORT_KEYWORD, "export"), id("f"), new JSParameterListImpl())),
      new TypeScriptImportStatementImpl(id("x"), literal("\"m\"")), new TypeScriptExportAssignmentImpl(ref("A"))));
    JSNamespace a = entry.getTopLevelNs().findChildNamespace("A");
    // The dotted name A.B becomes nested namespaces, and the import appears as a top-level
    // variable.
    assertEquals(Arrays.asList("Namespace A", "Variable x"), symbols(entry.getTopLevelNs()));
    assertEquals(Collections.singletonList("Namespace B"), symbols(a));
    assertEquals(Arrays.asList("Clazz C", "Function f"), symbols(a.findChildNamespace("B")));
    assertEquals(Collections.singletonMap("x", "\"m\""), entry.getImportReferences());
    assertEquals(Collections.singletonList("other.ts"), entry.getReferencedFiles());
    assertEquals("A", entry.getExportedNamespaceInnerAlias(entry.getTopLevelNs()).getTypeText());
    // The import of a string module together with the export assignment makes the file count as a
    // CommonJS module.
    assertTrue(entry.isCommonJSModule());
    entry = index(file(TS, "c.ts", new TypeScriptModuleImpl(id("O"), new TypeScriptModuleImpl(id("A")), new TypeScriptExportAssignmentImpl(ref("A.C")))));
    // An export assignment inside O of the dotted reference A.C resolves to the fully qualified
    // O.A.C.
    assertEquals("O.A.C", entry.getExportedNamespaceInnerAlias(entry.getTopLevelNs().findChildNamespace("O")).getTypeText());
    for (String name : new String[]{"b.ts", "b.d.ts"}) {
      entry = index(file(TS, name, new TypeScriptImportStatementImpl(attributes(JSTokenTypes.PRIVATE_KEYWORD, "private"), id("y"), literal("\"n\"")),
                         new TypeScriptImportStatementImpl(id("z"), literal("\"n\""))));
      // A private import is indexed only in a .d.ts file; in a plain .ts file only the unmodified
      // import appears.
      assertEquals(name.equals("b.ts") ? Collections.singletonList("Variable z") : Arrays.asList("Variable y", "Variable z"), symbols(entry.getTopLevelNs()));
    }
  }
}
