/*
 * Entry point of the push-in refactoring. It works out what the user invoked it on, then opens a
 * dialog whose checkbox chooses whether aspects are deleted, and runs a PushInProcessor over the
 * elements. From the editor it takes the nearest enclosing inter-type declaration, aspect or
 * AspectJ file around the caret, and falls back to the whole file. From a selection it keeps only
 * aspects, AspectJ files, and directories that are roots or lie in sources. If none remain it
 * shows an error instead.
 */
package com.intellij.lang.aspectj.refactoring.pushIn;

import com.intellij.ide.projectView.impl.ProjectRootsUtil;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.ui.RefactoringDialog;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PushInHandler implements RefactoringActionHandler {
  /**
   * Types looked for when walking up from the caret. The first match wins, and the caret element
   * itself can be that match.
   */
  private static final Class[] ELEMENT_TYPES = new Class[] {PsiInterTypeDeclaration.class, PsiAspect.class, PsiAspectJFile.class};

  @NotNull
  public static String getRefactoringName() {
    return AspectJBundle.message("action.push.in.name");
  }

  public void invoke(@NotNull Project project, Editor editor, PsiFile file, DataContext dataContext) {
    PsiElement element = file.findElementAt(editor.getCaretModel().getOffset());
    if (element != null) {
      // Returns null when no ancestor matches, which leads to the file fallback below. The editor
      // path skips the filter used for selections, so an inter-type declaration can reach the
      // dialog directly.
      PsiElement parent = PsiTreeUtil.getNonStrictParentOfType(element, ELEMENT_TYPES);
      element = parent;
    }

    if (element == null) {
      // For an AspectJ file the walk already stops at the file, so this covers only files of other
      // types.
      element = file;
    }
    invoke(project, Collections.singletonList(element));
  }

  public void invoke(@NotNull Project project, @NotNull PsiElement[] elements, @Nullable DataContext dataContext) {
    List<PsiElement> filtered = ContainerUtil.findAll(elements, new Condition<PsiElement>() {
      public boolean value(PsiElement element) {
        // Directories count only when they are a project home, a module content root, a source
        // root, or inside sources.
        return element instanceof PsiAspect
               || element instanceof PsiAspectJFile
               || element instanceof PsiDirectory && isRootOrInSource((PsiDirectory)element);
      }
    });
    if (filtered.isEmpty()) {
      String message = AspectJBundle.message("action.push.in.wrong.position");
      CommonRefactoringUtil.showErrorMessage(getRefactoringName(), message, "Using_the_Push_ITDs_In_refactoring", project);
      return;
    }
    invoke(project, filtered);
  }

  private static boolean isRootOrInSource(PsiDirectory directory) {
    return ProjectRootsUtil.isProjectHome(directory) || ProjectRootsUtil.isModuleContentRoot(directory)
           || ProjectRootsUtil.isSourceRoot(directory) || ProjectRootsUtil.isInSource(directory);
  }

  private static void invoke(Project project, List<PsiElement> elements) {
    new MyRefactoringDialog(project, elements).show();
  }

  private static class MyRefactoringDialog extends RefactoringDialog {
    /**
     * Key under which the checkbox state is stored as "true" or "false".
     */
    public static final String DELETE_ASPECTS_PROPERTY = "action.push.in.delete.aspects";

    private final Project myProject;
    private final List<PsiElement> myElements;
    private JBCheckBox myDeleteAspectCb;

    public MyRefactoringDialog(Project project, List<PsiElement> elements) {
      super(project, true);
      myProject = project;
      myElements = elements;
      setTitle(AspectJBundle.message("action.push.in.title"));
      // init() builds the UI through createCenterPanel, which creates the checkbox that doAction
      // reads later.
      init();
    }

    protected String getHelpId() {
      return "Using_the_Push_ITDs_In_refactoring";
    }

    protected void doAction() {
      // The choice is stored before the refactoring runs, so the next dialog starts from it.
      boolean deleteAspects = myDeleteAspectCb.isSelected();
      PropertiesComponent.getInstance().setValue(DELETE_ASPECTS_PROPERTY, Boolean.toString(deleteAspects));
      PushInProcessor processor = new PushInProcessor(myProject, myElements, deleteAspects);
      // Passes the dialog's preview option on to the processor.
      processor.setPreviewUsages(isPreviewUsages());
      invokeRefactoring(processor);
    }

    protected JComponent createCenterPanel() {
      JPanel panel = new JPanel(new BorderLayout());

      myDeleteAspectCb = new JBCheckBox(AspectJBundle.message("action.push.in.delete.aspects"));
      // Restores the last choice. With nothing stored yet, the box starts ticked.
      myDeleteAspectCb.setSelected(PropertiesComponent.getInstance().getBoolean(DELETE_ASPECTS_PROPERTY, true));
      panel.add(myDeleteAspectCb, BorderLayout.WEST);

      return panel;
    }
  }
}
