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
import com.intellij.lang.javascript.psi.JSExpression;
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
}
