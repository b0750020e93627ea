/*
 * Exercises the FreeMarker parts (highlighting, brace pairs, inspections, quick fix, annotator,
 * folding, whitespace strategy and type comments) on small templates. Inspections are found by
 * simple name through the inspection tool provider. Each one's visitor is driven by walk over
 * every PSI element, and the problems are collected in a ProblemsHolder. The quick-fix test
 * instead goes through the registered view provider factory and a real file in a temporary folder,
 * then reads the file back after saving.
 */
package com.intellij.freemarker;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.InspectionToolProvider;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.freemarker.editorActions.FreeMarkerPairedBraceMatcher;
import com.intellij.freemarker.inspections.FtlAnnotator;
import com.intellij.freemarker.inspections.FtlDeprecatedBuiltInsInspection;
import com.intellij.freemarker.inspections.FtlInspectionToolProvider;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.freemarker.psi.files.FtlEditorHighlighter;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.freemarker.psi.files.FtlFileViewProviderFactory;
import com.intellij.freemarker.psi.files.FtlFoldingBuilder;
import com.intellij.freemarker.psi.files.FtlSyntaxHighlighterFactory;
import com.intellij.freemarker.psi.formatter.FtlWhiteSpaceFormattingStrategy;
import com.intellij.javaee.module.Dom;
import com.intellij.lang.ASTNode;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.openapi.editor.JspHighlighterColors;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.EditorHighlighterProvider;
import com.intellij.openapi.fileTypes.FileTypeEditorHighlighterProviders;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Each job of the part, fed a small template. */
class FtlJobsTest {
  /**
   * Visits the element first and then each child in order, recursively, so every node in the tree
   * is visited.
   */
  private static void walk(PsiElement element, PsiElementVisitor visitor) {
    element.accept(visitor);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) walk(child, visitor);
  }

  /** The problems the provider's inspection of that name reports on the template. */
  private static List<ProblemDescriptor> problems(String inspectionName, String text) throws Exception {
    FtlFile file = FtlParserTest.parse(text);
    List<ProblemDescriptor> result = new ArrayList<>();
    // Inspections are matched by simple class name. If no class matches, the list comes back
    // empty.
    for (Class<?> aClass : new FtlInspectionToolProvider().getInspectionClasses()) {
      if (!aClass.getSimpleName().equals(inspectionName)) continue;
      // The holder is created with isOnTheFly set to false. The quick-fix test below uses true
      // instead.
      ProblemsHolder holder = new ProblemsHolder(InspectionManager.getInstance(null), file, false);
      walk(file, ((LocalInspectionTool)aClass.getDeclaredConstructor().newInstance()).buildVisitor(holder, false));
      result.addAll(holder.getResults());
    }
    return result;
  }

  /** The same, as "message @ text". */
  private static List<String> inspect(String inspectionName, String text) throws Exception {
    // Each problem is formatted as its description template, then " @ ", then the text of the
    // flagged element.
    return problems(inspectionName, text).stream().map(p -> p.getDescriptionTemplate() + " @ " + p.getPsiElement().getText()).toList();
  }

  /** The file type factory (FreeMarkerApplicationComponent) stays behind the host's plug-in check; the file type it registers is reached directly. */
  @Test
  void ftlFileTypeRegistersItsEditorHighlighter() {
    EditorHighlighterProvider provider = FileTypeEditorHighlighterProviders.INSTANCE.forKey(FtlFileType.INSTANCE);
    // Null arguments are passed for everything except the file type.
    assertTrue(provider.getEditorHighlighter(null, FtlFileType.INSTANCE, null, null) instanceof FtlEditorHighlighter);
  }

  @Test
  void highlighterColorsDirectiveMarkup() {
    List<?> keys = Arrays.asList(new FtlSyntaxHighlighterFactory().getSyntaxHighlighter(null, null).getTokenHighlights(FtlElementTypes.EL_START));
    // An EL_START token maps to exactly these two keys, in this order.
    assertEquals(Arrays.asList(JspHighlighterColors.JSP_ACTION_AND_DIRECTIVE_NAME, JspHighlighterColors.JSP_SCRIPTING_BACKGROUND), keys);
    assertTrue(Arrays.stream(new FreeMarkerPairedBraceMatcher().getPairs())
                 .anyMatch(p -> p.getLeftBraceType() == FtlElementTypes.LEFT_PAREN && p.getRightBraceType() == FtlElementTypes.RIGHT_PAREN));
  }

  @Test
  void wellformednessInspection() throws Exception {
    // The template has a second #else after the first one and a #recover with no #attempt, so it
    // yields one problem for each.
    assertEquals(Arrays.asList("#else must be the last branch of #if @ else", "#recover can only occur inside #attempt @ recover"),
                 inspect("FtlWellformednessInspection", "<#if a>x<#else>y<#else>z</#if><#recover>"));
  }

  @Test
  void referencesAndCallsInspections() throws Exception {
    // x is assigned before use, so only y is reported.
    assertEquals(Arrays.asList("Cannot resolve variable 'y' @ y"), inspect("FtlReferencesInspection", "<#assign x=1>${x} ${y}"));
    assertEquals(ProblemHighlightType.LIKE_UNKNOWN_SYMBOL, problems("FtlReferencesInspection", "${y}").get(0).getHighlightType());
    // The first call omits a, which has no default. The second passes three positional values to a
    // macro with two formals.
    assertEquals(Arrays.asList("Mandatory parameters are not given: a @ m", "Too many parameters @ m"),
                 inspect("FtlCallsInspection", "<#macro m a b=1></#macro><@m b=2/><@m 1 2 3/>"));
  }

  @Test
  void typesAndDeprecatedBuiltInsInspections() throws Exception {
    // A sequence interpolated with ${...} is reported, but the string 's' is not.
    assertEquals(Arrays.asList("Expression should have scalar type, not int sequence @ ${"), inspect("FtlTypesInspection", "${[1,2]} ${'s'}"));
    assertEquals(Arrays.asList("Built-in 'exists' is deprecated @ exists"), inspect("FtlDeprecatedBuiltInsInspection", "${x?exists}"));
  }

  /** The registered provider's inspection, run on a template file as the registered view provider factory gives it: the problem carries its quick fix, which edits the file. */
  @Test
  void deprecatedBuiltInQuickFixReplacesIt(@TempDir Path dir) throws Exception {
    // The template is written to disk first so the fix can be checked by reading the file back.
    VirtualFile vFile = LocalFileSystem.getInstance().findFileByIoFile(Files.writeString(dir.resolve("a.ftl"), "${x?exists}").toFile());
    // The view provider factory is picked from the registered extensions. orElseThrow fails the
    // test if it is absent.
    FileViewProvider viewProvider = Arrays.stream(new ExtensionPointName<FileViewProviderFactory>("com.intellij.lang.fileViewProviderFactory").getExtensions())
      .filter(f -> f instanceof FtlFileViewProviderFactory).findFirst().orElseThrow()
      .createFileViewProvider(vFile, FtlLanguage.INSTANCE, PsiManager.getInstance(null), true);
    PsiFile file = viewProvider.getPsi(viewProvider.getBaseLanguage());
    InspectionToolProvider provider = Arrays.stream(new ExtensionPointName<InspectionToolProvider>("com.intellij.inspectionToolProvider").getExtensions())
      .filter(p -> p instanceof FtlInspectionToolProvider).findFirst().orElseThrow();
    // The holder is created with isOnTheFly set to true.
    ProblemsHolder holder = new ProblemsHolder(InspectionManager.getInstance(null), file, true);
    for (Class<?> aClass : provider.getInspectionClasses()) {
      if (aClass == FtlDeprecatedBuiltInsInspection.class) walk(file, ((LocalInspectionTool)aClass.getDeclaredConstructor().newInstance()).buildVisitor(holder, true));
    }
    ProblemDescriptor problem = holder.getResults().get(0);
    // The first fix of the first problem is applied with an empty fake project.
    problem.getFixes()[0].applyFix(Dom.of(Project.class, Map.of()), problem);
    // The documents are saved so the edit reaches the file on disk before it is read.
    FileDocumentManager.getInstance().saveAllDocuments();
    // The deprecated "?exists" is replaced by "??".
    assertEquals("${x??}", Files.readString(dir.resolve("a.ftl")));
  }

  @Test
  void annotatorReportsUnknownBuiltIn() {
    List<String> messages = new ArrayList<>();
    // The proxy answers every holder method the same way: it records args[1] when that is not null
    // and returns an empty Annotation.
    AnnotationHolder holder = (AnnotationHolder)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AnnotationHolder.class},
      (proxy, method, args) -> {
        String message = (String)args[1];
        if (message != null) messages.add(message);
        return new Annotation(0, 0, message);
      });
    walk(FtlParserTest.parse("${'s'?foo}"), new PsiElementVisitor() {
      public void visitElement(PsiElement element) {
        new FtlAnnotator().annotate(element, holder);
      }
    });
    // Only the unknown built-in "foo" is reported; the string 's' draws no message.
    assertEquals(Arrays.asList("Unknown built-in 'foo'"), messages);
  }

  @Test
  void foldingAndWhiteSpaceStrategy() {
    // A macro that spans lines is followed by one trailing space.
    FtlFile file = FtlParserTest.parse("<#macro m>\n  x\n</#macro> ");
    FoldingDescriptor[] regions = new FtlFoldingBuilder().buildFoldRegions(file.getNode(), null);
    assertEquals(1, regions.length);
    // The single region runs from the '>' that ends the opening tag up to, but not including, the
    // final '>' of the closing tag.
    assertEquals(">\n  x\n</#macro", regions[0].getRange().substring(file.getText()));

    ASTNode text = file.getNode().getFirstChildNode().getLastChildNode();
    // The last child of the file's first node holds only whitespace, while its first child does
    // not.
    assertTrue(new FtlWhiteSpaceFormattingStrategy().containsWhitespacesOnly(text));
    assertFalse(new FtlWhiteSpaceFormattingStrategy().containsWhitespacesOnly(file.getNode().getFirstChildNode().getFirstChildNode()));
  }

  @Test
  void referenceContributorFindsTypeInDeclarationComment() {
    String comment = "<#-- @ftlvariable name=\"user\" type=\"java.lang.String\" -->";
    // The two offsets enclose the value of the type attribute, "java.lang.String".
    assertEquals("java.lang.String", comment.substring(FtlReferenceContributor.getTypeStartOffset(comment), FtlReferenceContributor.getTypeEndOffset(comment)));
    // A comment with no type declaration gives -1.
    assertEquals(-1, FtlReferenceContributor.getTypeStartOffset("<#-- plain -->"));
  }
}
