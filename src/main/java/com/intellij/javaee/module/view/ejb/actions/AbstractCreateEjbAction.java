/*
 * Base action for creating a new enterprise bean of type T in an EJB facet. It seeds a data holder
 * from the subclass, lets the user edit it in a dialog, and writes the bean inside a write command
 * with local history. It then finds the new bean again by name and opens it in an editor. The
 * facet is either fixed when the action is built or taken from the action event.
 */
package com.intellij.javaee.module.view.ejb.actions;

import com.intellij.history.LocalHistory;
import com.intellij.history.LocalHistoryAction;
import com.intellij.javaee.CommonModelManager;
import com.intellij.javaee.EjbDataHolder;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.EjbView;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EnterpriseBeanSet;
import com.intellij.javaee.model.xml.ejb.EnterpriseBeans;
import com.intellij.javaee.module.view.JavaeeAbstractCreateAction;
import com.intellij.javaee.module.view.ejb.CreateNewEjbDialog;
import com.intellij.javaee.module.view.ejb.EjbUrl;
import com.intellij.javaee.module.view.ejb.editor.EjbAsVirtualFileImpl;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.DomUtil;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractCreateEjbAction<T extends EnterpriseBean> extends JavaeeAbstractCreateAction<T, EjbFacet> {
  /**
   * When set, this facet is used for every invocation instead of the one resolved from the event.
   */
  @Nullable
  private final EjbFacet myEjbFacet;

  protected AbstractCreateEjbAction(String title, @Nullable EjbFacet ejbFacet, Icon icon) {
    super(title, "", icon, EjbFacet.ID);
    myEjbFacet = ejbFacet;
  }

  protected EjbFacet getFacet(AnActionEvent e) {
    return myEjbFacet == null ? super.getFacet(e) : myEjbFacet;
  }

  /**
   * Without a facet, each invocation resolves the facet from its event through the superclass.
   */
  protected AbstractCreateEjbAction(String title, Icon icon) {
    this(title, null, icon);
  }

  protected void showAndSelect(@NotNull final EjbFacet ejbFacet, @NotNull final T enterpriseBean) {
    EjbView.select(ejbFacet.getModule().getProject(), EjbUrl.getPath(enterpriseBean), true);
  }

  protected T createElement(@NotNull final EjbFacet ejbFacet, @NotNull final String packageName, @Nullable final PsiDirectory directory) {
    final Project project = ejbFacet.getModule().getProject();
    // Subclasses decide which bean kind the holder describes; the merged root gives them the whole
    // model to start from.
    final EjbDataHolder ejbInfo = createEjbInfo(ejbFacet.getMergedRoot());

    ejbInfo.setClassDirectory(directory);
    ejbInfo.setPackage(packageName);
    final CreateNewEjbDialog dialog = new CreateNewEjbDialog(project, ejbInfo, ejbFacet);
    dialog.show();
    if (dialog.isOK()) {
      // This uses the holder returned by the dialog, which carries the user's edits, and it
      // returns null when no bean by that name can be found afterwards.
      T enterpriseBean = createEjb(ejbFacet, ejbFacet.getMergedRoot().getEnterpriseBeans(), dialog.getEjbInfo());
      if (enterpriseBean == null) return null;
      final XmlTag enterpriseBeanTag = JamCommonUtil.getXmlTag(enterpriseBean);
      // When no XML tag backs the bean, the file of the bean class is opened; otherwise it opens
      // the virtual file that presents the bean in its own editor.
      VirtualFile file = enterpriseBeanTag == null
                         ? enterpriseBean.getEjbClass().getValue().getContainingFile().getVirtualFile()
                         : EjbAsVirtualFileImpl.findFile(enterpriseBean);
      if (file != null) {
        FileEditorManager.getInstance(project).openFile(file, true);
      }
      return enterpriseBean;
    }
    return null;
  }

  protected abstract EjbDataHolder createEjbInfo(final EjbRootElement root);

  /**
   * Writes the bean and then looks it up again by name in the module of the bean set. If no
   * descriptor element exists, only the classes are generated.
   */
  @Nullable
  private T createEjb(final EjbFacet ejbFacet, final EnterpriseBeanSet enterpriseBeanSet, final EjbDataHolder ejbInfo) {
    final Module module = ejbFacet.getModule();
    final Project project = module.getProject();
    // Null here means the bean set has no XML DOM element, which selects the class-only branch in
    // run below.
    final EnterpriseBeans enterpriseBeans = (EnterpriseBeans)CommonModelManager.getInstance().getDomElement(enterpriseBeanSet);
    // The descriptor file is handed to the command as the file it will change; with no descriptor,
    // no files are listed.
    final PsiFile[] writeFiles = enterpriseBeans == null ? PsiFile.EMPTY_ARRAY : new PsiFile[] {DomUtil.getFile(enterpriseBeans)};
    final LocalHistoryAction a = LocalHistory.getInstance().startAction(J2EEBundle.message("label.text.creating.ejb", ejbInfo.getName()));
    try {
      new WriteCommandAction<EnterpriseBean>(project,
                                          J2EEBundle.message("dialog.title.create.new.ejb.0", ejbInfo.getName()),
                                          writeFiles) {
        // Undoing this creation asks the user for confirmation first.
        protected UndoConfirmationPolicy getUndoConfirmationPolicy() {
          return UndoConfirmationPolicy.REQUEST_CONFIRMATION;
        }

        protected void run(final Result<EnterpriseBean> result) throws Throwable {
          if (enterpriseBeans != null) {
            ejbInfo.createEjb(enterpriseBeans);
          }
          else {
            ejbInfo.createEjbClasses(module);
          }
        }
      }.execute().getResultObject();
    }
    finally {
      // Finishing in the finally block closes the history action even when the command fails.
      a.finish();
    }
    return EjbUtil.findEjbByName(enterpriseBeanSet.getModule(), ejbInfo.getName());
  }
}
