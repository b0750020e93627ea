/*
 * Suggests adding an include or import directive when a macro or function call cannot be resolved
 * but some template in the same module defines that name. The visitor passes each reference or
 * index expression to checkCall. checkCall searches the module's FreeMarker file index and
 * registers a weak warning with one quick fix per defining file. Applying a fix first asks whether
 * the declaration should be explicit or implicit. It then writes an include directive for an
 * unqualified name, or an import that uses the qualifier text as the namespace.
 */
package com.intellij.freemarker.inspections;

import com.intellij.CommonBundle;
import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.FtlCompletionContributor;
import com.intellij.freemarker.FtlIndexInfo;
import com.intellij.freemarker.FtlPathGenerator;
import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.freemarker.psi.FtlIndexExpression;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.FtlReferenceExpression;
import com.intellij.freemarker.psi.FtlReferenceQualifier;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.SmartList;
import com.intellij.util.indexing.FileBasedIndex;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlImportCallInspection extends LocalInspectionTool {

  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    PsiElementVisitor visitor = new PsiElementVisitor() {
      public void visitElement(PsiElement element) {
        // Batch runs return at once, so this inspection only registers problems during on-the-fly
        // analysis.
        if (!isOnTheFly) return;
        if (element instanceof FtlReferenceExpression) {
          checkCall(((FtlReferenceExpression)element).getReference(), holder);
        }
        else if (element instanceof FtlIndexExpression) {
          checkCall(((FtlIndexExpression)element).getQualifiedReference(), holder);
        }
      }
    };
    return visitor;
  }

  private void checkCall(@Nullable FtlQualifiedReference reference, ProblemsHolder holder) {
    // A reference that is bound to an assignment, or that already resolves, needs no import and is
    // left alone.
    if (reference == null || reference.getAssignDeclaration() != null || reference.resolve() != null) return;

    final boolean macro;
    // When the expression's direct parent is an FtlMacro, the name is looked up among macros even
    // if it is not a call. Any other reference must be a call and is matched against functions.
    if (reference.getValidExpression().getParent() instanceof FtlMacro) {
      macro = true;
    }
    else if (!reference.isCall()) {
      return;
    }
    else {
      macro = false;
    }

    // With no qualifier the fix is an include. A qualifier without a type becomes the import
    // namespace. A qualifier with a known type stops the check entirely.
    final FtlReferenceQualifier qualifier = reference.getReferenceQualifier();
    final String namespace;
    if (qualifier == null) {
      namespace = null;
    }
    else if (qualifier.getType() != null) {
      return;
    }
    else {
      namespace = qualifier.getText();
    }

    // The name is matched exactly as written against the macro or function sets stored for each
    // indexed file.
    final String name = reference.getReferenceName();
    final Module module = ModuleUtil.findModuleForPsiElement(reference.getElement());

    // Without a module there is no scope in which to search the index, so no problem is
    // registered.
    if (module == null) return;

    final List<LocalQuickFix> fixes = new SmartList<LocalQuickFix>();
    // Every indexed template of the module is visited, because the processor always returns true.
    // For example, if the call util.render() finds 'render' among the functions of two files, two
    // fixes are collected, each importing its own file as util.
    FtlCompletionContributor.processAllFtlFiles(module, new FileBasedIndex.ValueProcessor<FtlIndexInfo>() {
      public boolean process(VirtualFile file, FtlIndexInfo value) {
        Set<String> list = macro ? value.macros : value.functions;
        if (list.contains(name)) {
          fixes.add(new FtlImportCallQuickFix(namespace, file, module));
        }
        return true;
      }
    });

    // When no file defines the name there is nothing to offer, so the unresolved call is not
    // reported here at all.
    if (fixes.isEmpty()) return;

    // The descriptor has an empty description and covers only the reference's range within its
    // element. It carries every collected fix.
    holder.registerProblem(InspectionManager.getInstance(reference.getElement().getProject()).createProblemDescriptor(
      reference.getElement(),
      reference.getRangeInElement(),
      "",
      ProblemHighlightType.WEAK_WARNING,
      holder.isOnTheFly(),
      fixes.toArray(new LocalQuickFix[fixes.size()])));
  }

  @Nls
  @NotNull
  public String getGroupDisplayName() {
    String message = FreeMarkerBundle.message("freemarker.inspections.group");
    return message;
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    HighlightDisplayLevel level = HighlightDisplayLevel.ERROR;
    return level;
  }

  public boolean isEnabledByDefault() {
    return true;
  }

  @Nls
  @NotNull
  public String getDisplayName() {
    String message = FreeMarkerBundle.message("ftl.import.calls.inspection");
    return message;
  }

  @NonNls
  @NotNull
  public String getShortName() {
    String message = "FtlImportCallInspection";
    return message;
  }

  /**
   * The first button yields EXPLICIT and the second IMPLICIT. Any other answer, such as cancel,
   * yields null, which invoke treats as abandoning the fix.
   */
  @Nullable
  protected FtlDeclarationType getDeclarationType(Project project) {
    String explicit = FreeMarkerBundle.message("explicit");
    int choice = Messages.showYesNoCancelDialog(
      project,
      FreeMarkerBundle.message("choose.declaration.type.implicit.or.explicit"),
      FreeMarkerBundle.message("choose.declaration.type"),
      explicit,
      FreeMarkerBundle.message("implicit"),
      CommonBundle.getCancelButtonText(),
      null);

    if (choice == Messages.YES) {
      return FtlDeclarationType.EXPLICIT;
    }
    else if (choice == Messages.NO) {
      return FtlDeclarationType.IMPLICIT;
    }
    return null;
  }

  /**
   * Each fix is tied to one candidate file and to the module used to compute a path to it. It
   * serves both as an inspection quick fix and as an editor intention.
   */
  private class FtlImportCallQuickFix extends CreateFromUsageIntentionBase implements LocalQuickFix, IntentionAction {

    private final String myNamespace;
    private final VirtualFile myFile;
    private final Module myModule;

    public FtlImportCallQuickFix(String namespace, VirtualFile file, Module module) {
      myNamespace = namespace;
      this.myFile = file;
      myModule = module;
    }

    @NotNull
    public String getName() {
      // The title depends only on whether a namespace was captured: null gives the include
      // wording, anything else the import wording.
      String title = myNamespace == null ? FreeMarkerBundle.message("fix.include.file", myFile.getName())
                                         : FreeMarkerBundle.message("fix.import.file", myFile.getName());
      return title;
    }

    @NotNull
    public String getText() {
      String name = getName();
      return name;
    }

    public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
      return true;
    }

    @NotNull
    public String getFamilyName() {
      String message = FreeMarkerBundle.message("fix.import.or.include.file");
      return message;
    }

    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      throw new UnsupportedOperationException("Method applyFix is not yet implemented in " + getClass().getName());
    }

    protected void addDeclaration(PsiFile sourceFile, Editor sourceEditor, PsiFile targetFile, Editor editor)
      throws IncorrectOperationException {

      // The path is generated relative to the target file within the module. When no path can be
      // generated, the bare file name is used instead.
      String relativePath = new FtlPathGenerator(targetFile, myModule).generatePath(myFile);
      if (relativePath == null) relativePath = myFile.getName();

      // prepareInsertionPlace runs before any text is built, and the directive is then inserted at
      // the editor's caret.
      prepareInsertionPlace(sourceFile, targetFile, editor);

      // The delimiters follow the directive style guessed from the target document's current text.
      // For example, namespace util and path lib/util.ftl give the start character, then #import
      // 'lib/util.ftl' as util, then the end character. Without a namespace the middle is #include
      // 'lib/util.ftl'.
      FtlDirectiveStyle style = FtlLexer.guessDirectiveStyle(editor.getDocument().getCharsSequence());
      StringBuilder sb = new StringBuilder();
      String directiveName = '#' + (myNamespace == null ? "include" : "import");
      sb.append(style.getDirectiveStartChar()).append(directiveName).append(" '").append(relativePath).append("'");
      if (myNamespace != null) {
        sb.append(" as ").append(myNamespace);
      }
      sb.append(style.getDirectiveEndChar());
      EditorModificationUtil.insertStringAtCaret(editor, sb.toString());
    }

    public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
      // Explicit declarations go into the current file, which is passed to the base class's
      // three-argument addDeclaration as both source and target. Implicit ones are handed to
      // chooseTargetFile. A null answer ends the fix with no change.
      FtlDeclarationType type = getDeclarationType(project);
      if (type == null) { return; }
      if (type == FtlDeclarationType.EXPLICIT) {
        addDeclaration(file, editor, file);
      }
      else {
        chooseTargetFile(file, editor);
      }
    }
  }
}
