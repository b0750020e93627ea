/*
 * Drives the refactoring through the BaseRefactoringProcessor lifecycle, with the dialog as shared
 * state supplying the beans and the module. findUsages asks a JavaeeStyleEngine built from the
 * dialog for usages and remembers the files it reports as holding invalid values. preprocessUsages
 * checks each planned addition, replacement or rename for a clash with an existing field or method
 * and lets the user confirm through a conflicts dialog. performRefactoring applies each usage,
 * shortens class references in the changed elements and runs the engine's post-processing, after
 * which performPsiSpoilingRefactoring hands the remembered files back to the engine.
 */
package com.intellij.javaee.ejb.migration;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.util.PsiFormatUtil;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.refactoring.ui.ConflictsDialog;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApplyJavaeeStyleProcessor extends BaseRefactoringProcessor {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.ejb.migration.ApplyJavaeeStyleProcessor");
  private final ApplyJavaeeStyleDialog myDialog;
  /**
   * Filled by findUsages and emptied again by performPsiSpoilingRefactoring.
   */
  private PsiFile[] filesWithInvalidValues = PsiFile.EMPTY_ARRAY;

  public ApplyJavaeeStyleProcessor(Project project, ApplyJavaeeStyleDialog dialog) {
    super(project);
    myDialog = dialog;
  }

  @NotNull
  protected UsageViewDescriptor createUsageViewDescriptor(UsageInfo[] usages) {
    final EnterpriseBean[] enterpriseBeans = myDialog.getEnterpriseBeans();
    // Slots line up with the bean array by index.
    final PsiClass[] psiClasses = new PsiClass[enterpriseBeans.length];
    for (int i = 0; i < psiClasses.length; i++) {
      psiClasses[i] = enterpriseBeans[i].getEjbClass().getValue();
    }
    // A bean whose ejb-class does not resolve leaves a null, which is not listed.
    final List<PsiClass> resolved = ContainerUtil.findAll(psiClasses, PsiClass.class);
    return new ApplyJavaeeStyleViewDescriptor(resolved.toArray(new PsiClass[resolved.size()]));
  }

  protected String getCommandName() {
    return J2EEBundle.message("apply.javaee.style.command");
  }

  @Override
  public void doRun() {
    super.doRun();
  }

  /**
   * Returning false cancels the refactoring; conflicts are keyed by the existing member that
   * clashes.
   */
  protected boolean preprocessUsages(Ref<UsageInfo[]> refUsages) {
    final MultiMap<PsiElement, String> conflicts = new MultiMap<PsiElement, String>();
    if (myDialog != null) {
      final JavaeeStyleEngine.MyUsageVisitor visitor = new JavaeeStyleEngine.MyUsageVisitor() {
        public void visitMyUsageInfo(final JavaeeStyleEngine.MyUsageInfo usageInfo) {
          // An addition to a class is checked against the members that class already declares.
          if (usageInfo instanceof JavaeeStyleEngine.AddElementUsageInfo && usageInfo.getElement() instanceof PsiClass) {
            checkExistingMembers(conflicts, (PsiClass) usageInfo.getElement(), ((JavaeeStyleEngine.AddElementUsageInfo) usageInfo).getNewElements());
          }
          else if (usageInfo instanceof JavaeeStyleEngine.ReplaceElementUsageInfo) {
            final JavaeeStyleEngine.ReplaceElementUsageInfo replaceInfo = ((JavaeeStyleEngine.ReplaceElementUsageInfo)usageInfo);
            if (usageInfo.getElement() instanceof PsiMember) {
              checkExistingMembers(conflicts, ((PsiMember) usageInfo.getElement()).getContainingClass(), Collections.<PsiElement>singletonList(replaceInfo.getNewElement()));
            } 
            else if (usageInfo.getElement() instanceof PsiIdentifier && usageInfo.getElement().getParent() instanceof PsiMember) {
              final PsiMember psiMember = (PsiMember)usageInfo.getElement().getParent();
              final PsiElement newName = replaceInfo.getNewElement();
              // The rename is tried on a copy so the check sees the new name without changing the
              // real code; for example, renaming field foo to bar gives a copy named bar, which
              // clashes if the class already has a field bar.
              final PsiMember psiCopy = (PsiMember)psiMember.copy();
              try {
                // Any member that is not a field is handled as a method.
                if (psiCopy instanceof PsiField) {
                  ((PsiField)psiCopy).getNameIdentifier().replace(newName);
                }
                else {
                  ((PsiMethod)psiCopy).getNameIdentifier().replace(newName);
                }
                checkExistingMembers(conflicts, psiMember.getContainingClass(), Collections.singletonList(psiCopy));
              }
              catch (IncorrectOperationException e) {
                // skip;
              }
            }
          }
        }
      };

      // A null usage array cancels the refactoring.
      if (refUsages.get() == null) return false;
      for (final UsageInfo usageInfo : refUsages.get()) {
        // Every usage is expected to come from JavaeeStyleEngine, which findUsages guarantees.
        assert usageInfo instanceof JavaeeStyleEngine.MyUsageInfo;
        ((JavaeeStyleEngine.MyUsageInfo)usageInfo).accept(visitor);
      }
      if (conflicts.size() > 0) {
        final ConflictsDialog dialog = prepareConflictsDialog(conflicts, refUsages.get());
        dialog.show();
        if (!dialog.isOK()) {
          // When the user cancels but asks to see the conflicts, prepareSuccessful is still called
          // before the refactoring is cancelled.
          if (dialog.isShowConflicts()) prepareSuccessful();
          return false;
        }
      }
    }
    prepareSuccessful();
    return true;
  }

  /**
   * Fields clash by name and methods by signature; the false argument limits both lookups to
   * members declared in psiClass itself, not inherited ones. Elements of any other kind are
   * ignored.
   */
  private void checkExistingMembers(final MultiMap<PsiElement, String> conflicts, final PsiClass psiClass, final List<? extends PsiElement> elements) {
    for (PsiElement element : elements) {
      if (element instanceof PsiField) {
        final PsiField psiField = (PsiField)element;
        final PsiField psiMember = psiClass.findFieldByName(psiField.getName(), false);
        if (psiMember != null) {
          String descr = PsiFormatUtil.formatVariable(psiMember, 3, PsiSubstitutor.EMPTY);
          final String message = J2EEBundle.message("apply.javaee.style.field.exists", CommonRefactoringUtil.htmlEmphasize(descr));
          conflicts.putValue(psiMember, message);
        }
      }
      else if (element instanceof PsiMethod) {
        final PsiMethod psiMethod = (PsiMethod)element;
        final PsiMethod psiMember = psiClass.findMethodBySignature(psiMethod, false);
        if (psiMember != null) {
          String descr = PsiFormatUtil.formatMethod(psiMember, PsiSubstitutor.EMPTY, 4353, 2);
          final String message = J2EEBundle.message("apply.javaee.style.method.exists", CommonRefactoringUtil.htmlEmphasize(descr));
          conflicts.putValue(psiMember, message);
        }
      }
    }
  }

  @NotNull
  protected UsageInfo[] findUsages() {
    try {
      ProgressManager.getInstance().getProgressIndicator();
      // If the engine throws, the error is logged and an empty array is returned, so nothing gets
      // changed.
      final JavaeeStyleEngine migrator = new JavaeeStyleEngine(myDialog);
      final UsageInfo[] usageInfos = migrator.calculateUsages();
      filesWithInvalidValues = migrator.getFileWithInvalidValues();
      return usageInfos;
    }
    catch (Exception e) {
      LOG.error(e);
      return UsageInfo.EMPTY_ARRAY;
    }
  }

  /**
   * The elements argument is ignored; the beans are reloaded from the dialog instead.
   */
  protected void refreshElements(PsiElement[] elements) {
    myDialog.refreshEnterpriseBeans();
  }

  protected void performRefactoring(UsageInfo[] usages) {
    final JavaCodeStyleManager codeStyleManager = JavaCodeStyleManager.getInstance(myDialog.getModule().getProject());
    try {
      // Usages first go through the engine's own preprocessUsages, and its result is what gets
      // applied.
      for (UsageInfo usage : JavaeeStyleEngine.preprocessUsages(usages)) {
        assert usage instanceof JavaeeStyleEngine.MyUsageInfo;
        // processUsage returns the elements it created or changed; shortenClassReferences replaces
        // fully qualified names in them with short names and imports where it can.
        for (PsiElement psiElement : ((JavaeeStyleEngine.MyUsageInfo)usage).processUsage()) {
          codeStyleManager.shortenClassReferences(psiElement);
        }
      }
      // Post-processing runs once, after all usages have been applied.
      JavaeeStyleEngine.postProcess(myDialog);
    }
    catch (Exception e) {
      // An exception stops the remaining usages; changes already made stay in place.
      LOG.error(e);
    }
  }

  protected void performPsiSpoilingRefactoring() {
    final PsiFile[] psiFiles = filesWithInvalidValues;
    // The field is cleared before the files are processed, so a later call does not process them
    // again.
    filesWithInvalidValues = PsiFile.EMPTY_ARRAY;
    JavaeeStyleEngine.processInvalidValues(psiFiles);
  }

}
