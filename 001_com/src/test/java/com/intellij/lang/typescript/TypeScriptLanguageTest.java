package com.intellij.lang.typescript;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.completion.JSKeywordsCompletionProvider;
import com.intellij.lang.javascript.index.JSIndexEntry;
import com.intellij.lang.javascript.index.JSNamedElementProxy;
import com.intellij.lang.javascript.index.JSNamespace;
import com.intellij.lang.javascript.index.JavaScriptIndex;
import com.intellij.lang.javascript.index.JavaScriptSymbolProcessor;
import com.intellij.lang.javascript.library.JSCorePredefinedLibrariesProvider;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptClassImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptExportAssignmentImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptImportStatementImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptInterfaceImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptModuleImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptSingleTypeImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptVariableImpl;
import com.intellij.lang.javascript.psi.impl.JSArgumentListImpl;
import com.intellij.lang.javascript.psi.impl.JSAttributeListImpl;
import com.intellij.lang.javascript.psi.impl.JSBinaryExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSCallExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSDestructuringObjectImpl;
import com.intellij.lang.javascript.psi.impl.JSExpressionStatementImpl;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.lang.javascript.psi.impl.JSForInStatementImpl;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.lang.javascript.psi.impl.JSLiteralExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSParameterImpl;
import com.intellij.lang.javascript.psi.impl.JSParameterListImpl;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSReferenceListImpl;
import com.intellij.lang.javascript.psi.impl.JSVarStatementImpl;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static com.intellij.lang.javascript.psi.impl.JSElementImpl.leaf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * L4-L7 on hand-built trees of small TypeScript programs (and one ActionScript one) in a project opened as the launcher
 * opens it: type-mismatch and signature problems, keyword completion, resolve scopes and symbol indexing.
 */
public class TypeScriptLanguageTest {
  private static final Language TS = JavaScriptSupportLoader.TYPESCRIPT;
  @Rule public TemporaryFolder myTemp = new TemporaryFolder();
  private Project myProject;

  @Before
  public void open() throws IOException {
    write(".idea/modules.xml", "<project><component name=\"ProjectModuleManager\"><modules>" +
                               "<module filepath=\"$PROJECT_DIR$/a/a.iml\"/><module filepath=\"$PROJECT_DIR$/b/b.iml\"/></modules></component></project>");
    myProject = ProjectManager.getInstance().loadAndOpenProject(myTemp.getRoot().getPath());
  }

  @After
  public void close() {
    ProjectManager.getInstance().closeProject(myProject);
  }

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

  private static TypeScriptVariableImpl var(String name, String type, PsiElement... initializer) {
    List<PsiElement> children = new ArrayList<>(Arrays.asList(id(name), new TypeScriptSingleTypeImpl(type)));
    children.addAll(Arrays.asList(initializer));
    return new TypeScriptVariableImpl(children.toArray(PsiElement.EMPTY_ARRAY));
  }

  private static JSParameter[] parameters(PsiElement... parameters) {
    return new JSParameterListImpl(parameters).getParameters();
  }

  private static String minMax(PsiElement... parameters) {
    Trinity<Integer, Integer, Boolean> minMax = ValidateTypesUtil.getMinMaxParameters(parameters(parameters));
    return minMax.first + " " + minMax.second + " " + minMax.third;
  }

  private static JSParameterImpl parameter(String name, PsiElement... tokens) {
    List<PsiElement> children = new ArrayList<>(Collections.singletonList(id(name)));
    for (PsiElement token : tokens) children.add(token.getText().equals("...") ? 0 : children.size(), token);
    return new JSParameterImpl(children.toArray(PsiElement.EMPTY_ARRAY));
  }

  private static PsiElement call(String name, PsiElement... arguments) {
    return new JSExpressionStatementImpl(new JSCallExpressionImpl(ref(name), new JSArgumentListImpl(arguments)));
  }

  private static String problems(PsiFile file) throws ReflectiveOperationException {
    StringBuilder text = new StringBuilder();
    for (ProblemDescriptor problem : ProblemsHolder.inspect(file)) {
      text.append(problem.getPsiElement().getText()).append(": ").append(problem.getDescriptionTemplate())
        .append(problem.getHighlightType() == ProblemHighlightType.GENERIC_ERROR ? " (error)" : "");
      for (int i = 0; i < problem.getFixes().length; i++) text.append(i == 0 ? " [" : ", ").append(problem.getFixes()[i].getName());
      text.append(problem.getFixes().length > 0 ? "]\n" : "\n");
    }
    return text.toString();
  }

  @Test
  public void typeMismatch() throws ReflectiveOperationException {
    PsiFile file = file(TS, "a.ts", new JSVarStatementImpl(var("n", "number", leaf(JSTokenTypes.EQ, "="), new JSLiteralExpressionImpl("\"x\""))),
                        new JSVarStatementImpl(var("s", "string", leaf(JSTokenTypes.EQ, "="), new JSLiteralExpressionImpl("\"x\""))));
    assertEquals("\"x\": Initializer type string is not assignable to variable type number (error) [Change 'n' type to 'string']\n",
                 problems(file));

    PsiElement a = ref("a");
    PsiElement c = ref("c");
    file = file(TS, "b.ts", new TypeScriptClassImpl(id("A")), new TypeScriptClassImpl(id("B")),
                new TypeScriptClassImpl(id("C"), new JSReferenceListImpl(ref("A"))),
                new JSVarStatementImpl(var("a", "A"), var("b", "B"), var("c", "C")),
                new JSExpressionStatementImpl(new JSBinaryExpressionImpl(a, leaf(JSTokenTypes.EQEQ, "=="), ref("b"))),
                new JSExpressionStatementImpl(new JSBinaryExpressionImpl(ref("a"), leaf(JSTokenTypes.EQEQ, "=="), c)));
    assertEquals("b: Binary operation argument type B is not compatible with type A (error)\n", problems(file));

    TypeScriptSingleTypeImpl object = new TypeScriptSingleTypeImpl("Object");
    file = file(JavaScriptSupportLoader.ECMA_SCRIPT_L4, "c.as", new JSVarStatementImpl(var("o", "Object"), var("array", "Array")),
                new JSForInStatementImpl(new JSVarStatementImpl(new TypeScriptVariableImpl(id("k"), object)), ref("o")),
                new JSForInStatementImpl(new JSVarStatementImpl(var("i", "int")), ref("array")));
    assertEquals("Object: Incorrect variable type for for-in: String expected\n", problems(file));
  }

  @Test
  public void callSignature() throws ReflectiveOperationException {
    JSArgumentListImpl none = new JSArgumentListImpl();
    PsiFile file = file(TS, "a.ts", new JSFunctionImpl(id("f"), new JSParameterListImpl(parameter("a"), parameter("b", leaf(JSTokenTypes.QUEST, "?")))),
                        call("f", new JSLiteralExpressionImpl("1")), new JSExpressionStatementImpl(new JSCallExpressionImpl(ref("f"), none)),
                        call("f", new JSLiteralExpressionImpl("1"), new JSLiteralExpressionImpl("2"), new JSLiteralExpressionImpl("3")),
                        call("f", new JSLiteralExpressionImpl("1"), leaf(JSTokenTypes.WHITE_SPACE, "\n"), new JSLiteralExpressionImpl("2"),
                             new JSLiteralExpressionImpl("3")));
    assertEquals(": Invalid number of arguments, 1 expected (error) [Change signature of f]\n" +
                 "123: Invalid number of arguments, 2 expected (error) [Change signature of f]\n" +
                 "f: Invalid number of arguments, 2 expected (error) [Change signature of f]\n", problems(file));
    assertSame(none, ProblemsHolder.inspect(file).get(0).getPsiElement());
  }

  @Test
  public void minMaxParameters() {
    PsiElement quest = leaf(JSTokenTypes.QUEST, "?");
    PsiElement dots = leaf(JSTokenTypes.DOT_DOT_DOT, "...");
    assertEquals("1 3 false", minMax(parameter("a"), parameter("b", quest), parameter("c")));
    assertEquals("1 " + Integer.MAX_VALUE + " true", minMax(parameter("a"), parameter("r", dots)));
    assertEquals(2, (int)ValidateTypesUtil.getMinMaxParameters(
      parameters(parameter("a"), new JSDestructuringObjectImpl(parameter("b"), parameter("c")))).first);
    assertEquals(0, (int)ValidateTypesUtil.getMinMaxParameters(parameters(parameter("a", leaf(JSTokenTypes.EQ, "="), new JSLiteralExpressionImpl("1")))).first);
  }

  /**
   * The keywords offered at the caret (a name being typed, as the completion inserts it) of a tree holding it.
   */
  private static List<String> keywords(PsiElement caret) {
    List<String> keywords = new ArrayList<>();
    JSKeywordsCompletionProvider.addKeywords(caret, (priority, addSpace, words) -> keywords.addAll(Arrays.asList(words)));
    return keywords;
  }

  @Test
  public void keywordCompletion() {
    PsiElement caret = id("IntellijIdeaRulezzz");
    file(TS, "a.ts", new JSVarStatementImpl(new TypeScriptVariableImpl(id("x"), new TypeScriptSingleTypeImpl(new JSReferenceExpressionImpl(caret)))));
    assertEquals(Arrays.asList("string", "boolean", "number", "void", "any"), keywords(caret));

    file(TS, "b.ts", new TypeScriptClassImpl(id("X")), new JSExpressionStatementImpl(new JSReferenceExpressionImpl(caret = id("ext"))));
    assertEquals(Arrays.asList("extends", "implements"), keywords(caret));

    file(TS, "c.ts", new JSExpressionStatementImpl(new JSReferenceExpressionImpl(caret = id("m"))));
    List<String> keywords = keywords(caret);
    assertTrue(keywords.containsAll(Arrays.asList("declare", "export", "class", "interface", "module", "import", "var", "if", "require")));

    file(TS, "d.ts", new TypeScriptImportStatementImpl(id("x"), new JSReferenceExpressionImpl(caret = id("r"))));
    assertEquals(Collections.singletonList("require"), keywords(caret));

    file(TS, "e.ts", new TypeScriptClassImpl(id("X"), leaf(JSTokenTypes.LBRACE, "{"), new JSVarStatementImpl(new TypeScriptVariableImpl(caret = id("p")))));
    assertEquals(Arrays.asList("constructor", "public", "private", "static", "get", "set"), keywords(caret));
  }

  @Test
  public void keywordPlaces() {
    PsiElement caret = id("B");
    file(TS, "a.ts", new TypeScriptClassImpl(id("X"), new JSReferenceListImpl(new JSReferenceExpressionImpl(caret))));
    assertEquals(Collections.emptyList(), keywords(caret));

    file(TS, "b.ts", new TypeScriptInterfaceImpl(id("I")), new JSExpressionStatementImpl(new JSReferenceExpressionImpl(caret = id("ext"))));
    assertEquals(Collections.singletonList("extends"), keywords(caret));

    file(TS, "c.ts", new TypeScriptModuleImpl(attributes(JSTokenTypes.DECLARE_KEYWORD, "declare"), id("M"),
                                              new JSExpressionStatementImpl(new JSReferenceExpressionImpl(caret = id("m")))));
    List<String> keywords = keywords(caret);
    assertTrue(keywords.contains("interface") && !keywords.contains("if"));
  }

  @Test
  public void resolveScope() throws IOException {
    ResolveScopeProvider provider = ExtensionPointName.<ResolveScopeProvider>create("com.intellij.resolveScopeProvider").getExtensionList().get(0);
    VirtualFile x = write("a/x.ts", "");
    VirtualFile lib = JSCorePredefinedLibrariesProvider.getTypeScriptPredefinedLibraryFiles().iterator().next();
    GlobalSearchScope scope = provider.getResolveScope(x, myProject);
    assertTrue(scope.contains(x) && scope.contains(write("a/y.ts", "")) && scope.contains(write("a/sub/z.ts", "")) && scope.contains(lib));
    assertFalse(scope.contains(write("a/z.js", "")) || scope.contains(write("b/w.ts", "")) || scope.contains(write("r.ts", "")));

    GlobalSearchScope libScope = provider.getResolveScope(lib, myProject);
    assertTrue(libScope.contains(lib) && !libScope.contains(x));
    assertNull(provider.getResolveScope(write("a/z.js", ""), myProject));
    assertTrue(provider.getResolveScope(write("r.ts", ""), myProject).contains(write("b/w.ts", "")));
  }

  private static List<String> symbols(JSNamespace namespace) {
    List<String> symbols = new ArrayList<>();
    namespace.processDeclarations(new JavaScriptSymbolProcessor() {
      public boolean processSymbol(JSNamedElementProxy symbol, JSNamespace namespace) {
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

  private JSIndexEntry index(PsiFile file) {
    JavaScriptIndex.getInstance(myProject).addFile(file);
    return JavaScriptIndex.getInstance(myProject).getEntryForFile(file);
  }

  @Test
  public void symbolIndexing() {
    JSIndexEntry entry = index(file(
      TS, "a.ts", leaf(JSTokenTypes.END_OF_LINE_COMMENT, "/// <reference path=\"other.ts\"/>"),
      new TypeScriptModuleImpl(id("A"), leaf(JSTokenTypes.DOT, "."), id("B"),
                               new TypeScriptClassImpl(attributes(JSTokenTypes.EXPORT_KEYWORD, "export"), id("C"), leaf(JSTokenTypes.LBRACE, "{")),
                               new JSFunctionImpl(attributes(JSTokenTypes.EXPORT_KEYWORD, "export"), id("f"), new JSParameterListImpl())),
      new TypeScriptImportStatementImpl(id("x"), new JSLiteralExpressionImpl("\"m\"")),
      new TypeScriptExportAssignmentImpl(ref("A"))));
    JSNamespace a = entry.getTopLevelNs().findChildNamespace("A");
    assertEquals(Arrays.asList("Namespace A", "Variable x"), symbols(entry.getTopLevelNs()));
    assertEquals(Collections.singletonList("Namespace B"), symbols(a));
    assertEquals("A.B", a.findChildNamespace("B").getQualifiedName());
    assertEquals(Arrays.asList("Clazz C", "Function f"), symbols(a.findChildNamespace("B")));
    assertEquals(Collections.singletonMap("x", "\"m\""), entry.getImportReferences());
    assertEquals(Collections.singletonList("other.ts"), entry.getReferencedFiles());
    assertEquals("A", entry.getExportedNamespaceInnerAlias(entry.getTopLevelNs()).getTypeText());
    assertTrue(entry.isCommonJSModule());
  }

  @Test
  public void accessAndModuleKind() {
    PsiElement[] imports = {attributes(JSTokenTypes.PRIVATE_KEYWORD, "private"), id("y"), new JSLiteralExpressionImpl("\"n\"")};
    assertEquals(Collections.emptyList(), symbols(index(file(TS, "a.ts", new TypeScriptImportStatementImpl(imports))).getTopLevelNs()));
    imports = new PsiElement[]{attributes(JSTokenTypes.PRIVATE_KEYWORD, "private"), id("y"), new JSLiteralExpressionImpl("\"n\"")};
    assertEquals(Collections.singletonList("Variable y"), symbols(index(file(TS, "a.d.ts", new TypeScriptImportStatementImpl(imports))).getTopLevelNs()));
    PsiElement exported = new TypeScriptClassImpl(attributes(JSTokenTypes.EXPORT_KEYWORD, "export"), id("D"));
    assertFalse(index(file(TS, "b.ts", new TypeScriptModuleImpl(id("M"), exported))).isCommonJSModule());
    exported = new TypeScriptClassImpl(attributes(JSTokenTypes.EXPORT_KEYWORD, "export"), id("D"));
    assertTrue(index(file(TS, "c.ts", exported)).isCommonJSModule());
  }
}
