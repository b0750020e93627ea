/*
 * Offers to generate the Spring bean definitions for one web-services transport into the XML file
 * given at construction, both as an inspection quick fix and as an editor intention. Each subclass
 * supplies only the FrameworkSupportProvider and its label. Both entry points run doFix and then
 * refresh highlighting so the inspection is evaluated again.
 */
package com.intellij.spring.ws.inspections.configuration;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.model.actions.patterns.frameworks.FrameworkSupportProvider;
import com.intellij.spring.model.actions.patterns.frameworks.FrameworkSupportTemplatesRunner;
import com.intellij.spring.ws.SpringWebServicesBundle;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.xml.highlighting.DomElementAnnotationsManager;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractTransportSupportFix implements LocalQuickFix, IntentionAction {

  /**
   * Target of the generated beans; its module and project are also resolved from it.
   */
  private XmlFile myXmlFile;

  public AbstractTransportSupportFix(@NotNull XmlFile file) {
    myXmlFile = file;
  }

  protected abstract FrameworkSupportProvider getFrameworkSupportProvider();

  /**
   * Generation needs both the file's module and the currently selected text editor; if either is
   * null the fix silently does nothing.
   */
  protected void doFix(Project project) {
    final Module module = ModuleUtil.findModuleForPsiElement(myXmlFile);
    final Editor editor = FileEditorManager.getInstance(myXmlFile.getProject()).getSelectedTextEditor();
    if (module != null && editor != null) {
      FrameworkSupportTemplatesRunner.generateSpringBeans(getFrameworkSupportProvider(), module, editor, myXmlFile);
    }
  }

  @NotNull
  public String getText() {
    // The intention and the quick fix show the same label.
    return getName();
  }

  @NotNull
  public String getFamilyName() {
    return SpringWebServicesBundle.message("spring.ws.model.inspection.group.name");
  }

  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    // No precondition is checked here, so the intention is always offered.
    return true;
  }

  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    doFix(project);

    final DomElementAnnotationsManager annotationsManager = DomElementAnnotationsManager.getInstance(project);
    // Dropping cached DOM annotations and restarting the daemon makes the fixed problem disappear
    // without the user editing the file.
    annotationsManager.dropAnnotationsCache();
    DaemonCodeAnalyzer.getInstance(project).restart();
  }

  public boolean startInWriteAction() {
    // The platform does not wrap invoke in a write action.
    return false;
  }

  public void applyFix(@NotNull final Project project, @NotNull ProblemDescriptor descriptor) {
    doFix(project);

    final DomElementAnnotationsManager annotationsManager = DomElementAnnotationsManager.getInstance(project);
    annotationsManager.dropAnnotationsCache();
    DaemonCodeAnalyzer.getInstance(project).restart();
  }
}
