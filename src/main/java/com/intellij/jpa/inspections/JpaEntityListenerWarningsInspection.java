/*
 * Flags a class that acts as a JPA entity listener but has no listener callback methods, and
 * offers a quick fix that generates them. checkClass runs for each persistence role of the class
 * and acts only when that role carries an entity listener. Each implementation behind that
 * listener is scanned with one shared find-first processor. If nothing is found, a problem goes on
 * the class name. The fix opens the class in an editor at that name and then runs the
 * generate-listener-methods action there.
 */
package com.intellij.jpa.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.actions.GenerateEntityListenerMethods;
import com.intellij.jpa.highlighting.JpaHighlightingMessages;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.psi.PsiClass;
import com.intellij.util.CommonProcessors;
import com.intellij.util.xml.ModelMergerUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class JpaEntityListenerWarningsInspection extends AbstractJpaInspection {
  @Nls
  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.jpa.entity.listener.warnings");
  }

  @NotNull
  public String getShortName() {
    return "JpaEntityListenerWarningsInspection";
  }

  @NotNull
  @Override
  public HighlightDisplayLevel getDefaultLevel() {
    // Problems are reported at warning level unless the inspection profile sets another level.
    return HighlightDisplayLevel.WARNING;
  }

  /**
   * Roles without an entity listener return at once, so entities and other persistent classes are
   * not checked here.
   */
  protected void checkClass(PsiClass aClass, PersistenceClassRole role, ProblemsHolder holder, boolean isOnTheFly) {
    final PersistenceListener entityListener = role.getEntityListener();
    if (entityListener != null) {
      checkNoListenerMethodsDefinedWarning(aClass, entityListener, holder);
    }
  }

  private static void checkNoListenerMethodsDefinedWarning(final PsiClass aClass,
                                                           final PersistenceListener entityListener,
                                                           final ProblemsHolder holder) {
    // The processor is shared across all implementations, so one callback method found in any of
    // them is enough to suppress the warning.
    final CommonProcessors.FindFirstProcessor<EntityListenerMethod> processor = new CommonProcessors.FindFirstProcessor<EntityListenerMethod>();
    // The listener may be a merged model element; each underlying implementation is checked, but
    // only EntityListener instances can list callback methods.
    for (PersistenceListener impl : ModelMergerUtil.getImplementations(entityListener)) {
      if (impl instanceof EntityListener) ((EntityListener)impl).processEntityListenerMethods(aClass, processor);
    }

    // If no implementation has a callback method, or none is an EntityListener, the class name
    // identifier is highlighted.
    if (!processor.isFound()) {
      holder.registerProblem(aClass.getNameIdentifier(), JpaHighlightingMessages .message(
          "entity.listener.class.has.no.annotated.methods", aClass.getName()), new GenerateListenerMethodsFix(aClass));
    }
  }

  /**
   * Keeps the class it was created for and uses that instead of the element in the problem
   * descriptor.
   */
  private static class GenerateListenerMethodsFix implements LocalQuickFix {
    private final PsiClass myClass;

    public GenerateListenerMethodsFix(PsiClass aClass) {
      myClass = aClass;
    }

    @NotNull
    public String getName() {
      return getFamilyName();
    }

    @NotNull
    public String getFamilyName() {
      return JpaHighlightingMessages.message("intention.family.generate.entity.listener.methods");
    }

    /**
     * Opens the class's file with the caret at the class name, without moving focus (false),
     * because the generate action works on an editor rather than on the descriptor.
     */
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      final Editor editor = FileEditorManager.getInstance(project).openTextEditor(
        new OpenFileDescriptor(project, myClass.getContainingFile().getVirtualFile(), myClass.getNameIdentifier().getTextOffset()), false);

      (new GenerateEntityListenerMethods()).actionPerformedImpl(project, editor);
    }
  }
}
