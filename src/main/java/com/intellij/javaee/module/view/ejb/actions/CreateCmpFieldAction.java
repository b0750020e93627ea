/*
 * Action that adds a CMP field to the entity bean given under the "EjbImpl" data key. It shows a
 * field dialog and then selects the new field in the EJB view. It counts as active only when a
 * project is present and that bean is CMP.
 */
package com.intellij.javaee.module.view.ejb.actions;

import com.intellij.javaee.CommonModelManager;
import com.intellij.javaee.EjbUserResponse;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.EjbView;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.module.view.JavaeeAbstractAction;
import com.intellij.javaee.module.view.ejb.CmpFieldUrl;
import com.intellij.javaee.module.view.ejb.ejbLevel.CreateCmpFieldDialog;
import com.intellij.javaee.ui.DefaultEjbUserResponse;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.util.JavaeeIcons;

public class CreateCmpFieldAction extends JavaeeAbstractAction {

  public CreateCmpFieldAction() {
    super(J2EEBundle.message("action.name.new.cmp.field"), J2EEBundle.message("action.description.create.new.cmp.field"), JavaeeIcons.EJB_CMP_FIELD_ICON);
  }

  protected boolean isActive(final AnActionEvent e) {
    final DataContext dataContext = e.getDataContext();
    // The bean may be absent from the context, and this null is passed on to the CMP check.
    final EnterpriseBean enterpriseBean = (EnterpriseBean)dataContext.getData("EjbImpl");
    final Project project = PlatformDataKeys.PROJECT.getData(dataContext);
    return project != null && (EjbUtil.isCMP(enterpriseBean, null));
  }

  public void actionPerformed(final AnActionEvent e) {
    final DataContext dataContext = e.getDataContext();
    // Turns the selected model element into its XML DOM element and treats it as an entity bean.
    final EntityBean entityBean = (EntityBean)CommonModelManager.getInstance().getDomElement(((JavaeeModelElement)dataContext.getData("EjbImpl")));
    final Project project = PlatformDataKeys.PROJECT.getData(dataContext);
    final CmpField cmpField = addCmpField(entityBean, new DefaultEjbUserResponse(project));
    // A null field means the dialog was cancelled or produced nothing, so there is nothing to
    // select.
    if (cmpField == null) {
      return;
    }
    final Object[] path = CmpFieldUrl.getPath(cmpField);
    // With no tree path for the field, the view selection is skipped.
    if (path == null) return;
    EjbView.select(project, path, true);
  }

  /**
   * Static so other code can add a field to a given bean. The response object is handed to the
   * dialog for any questions it asks, and a cancelled dialog yields null.
   */
  public static CmpField addCmpField(final EntityBean entityBean, EjbUserResponse response) {
    CreateCmpFieldDialog dialog = new CreateCmpFieldDialog(entityBean.getModule(), entityBean, J2EEBundle.message("dialog.title.create.new.cmp.field"));
    dialog.show();
    return dialog.isOK() ? dialog.createCmpField(response) : null;
  }
}
