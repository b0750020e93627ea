/*
 * Action that creates a relationship between entity beans in an ejb-jar descriptor. It is active
 * when a project exists, the context can create items for EJB facets, and the facet has an XML
 * root. When run, it prefers the facet of a selected entity that can take a relationship. It then
 * checks that some bean qualifies, opens the relationship dialog and selects a CMR field of the
 * created relation in the EJB view.
 */
package com.intellij.javaee.module.view.ejb.actions;

import com.intellij.j2ee.JavaeeDataContextWrapper;
import com.intellij.javaee.CommonModelManager;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.EjbView;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.RelationshipEntityBeanResolveConverter;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.xml.ejb.CmrField;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.EjbRelation;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.module.view.JavaeeAbstractAction;
import com.intellij.javaee.module.view.ejb.CmrFieldUrl;
import com.intellij.javaee.module.view.ejb.moduleLevel.EditEjbRelationshipDialog;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.util.JavaeeIcons;

import org.jetbrains.annotations.NotNull;

public class CreateEjbRelationshipAction extends JavaeeAbstractAction {

  public CreateEjbRelationshipAction() {
    super(J2EEBundle.message("action.name.new.ejb.relationship"),
          J2EEBundle.message("action.description.create.new.ejb.relationship"),
          JavaeeIcons.EJB_CMR_FIELD_ICON);
  }

  protected boolean isActive(final AnActionEvent e) {
    final JavaeeDataContextWrapper dataContext = new JavaeeDataContextWrapper(e);
    final EjbFacet ejbFacet = dataContext.getFacet(EjbFacet.ID);
    return e.getData(PlatformDataKeys.PROJECT) != null &&
           dataContext.canCreateSomething(EjbFacet.ID) &&
           ejbFacet != null &&
           ejbFacet.getXmlRoot() != null;
  }

  /**
   * Returns true at the first bean in the ejb-jar that can take a relationship. It returns false
   * with no message when the facet has no XML root, and false after an optional error dialog when
   * no bean qualifies.
   */
  public static boolean checkCanCreateRelationship(@NotNull final EjbFacet ejbFacet, final boolean showErrorMessage) {
    final EjbJar ejbJar = ejbFacet.getXmlRoot();
    if (ejbJar == null) {
      return false;
    }
    for (EjbBase ejbBase : EjbUtil.getAllEjbs(ejbJar.getEnterpriseBeans())) {
      final EnterpriseBean bean = ejbBase;
      if (RelationshipEntityBeanResolveConverter.canAddRelationship(bean)) return true;
    }
    if (showErrorMessage) {
      Messages.showErrorDialog(
        J2EEBundle.message("message.text.must.be.cmp.entity.bean.with.local.interface"),
        J2EEBundle.message("message.title.cannot.create.relationship"));
    }
    return false;
  }

  public void actionPerformed(final AnActionEvent e) {
    final JavaeeDataContextWrapper dataContext = new JavaeeDataContextWrapper(e);
    EjbFacet ejbFacet = dataContext.getFacet(EjbFacet.ID);
    final EnterpriseBean enterpriseBean = (EnterpriseBean)e.getDataContext().getData("EjbImpl");
    // The selected bean becomes the source of the relationship only if it can take one; otherwise
    // the dialog starts with no source bean.
    final EntityBean selectedEntity = RelationshipEntityBeanResolveConverter.canAddRelationship(enterpriseBean) ? (EntityBean)CommonModelManager.getInstance().getDomElement(enterpriseBean) : null;
    if (selectedEntity != null) {
      // The facet owning the selected entity replaces the one from the context, so the relation is
      // written to that bean's descriptor.
      ejbFacet = EjbUtil.getEjbFacet(selectedEntity);
    }
    if (ejbFacet == null) {
      return;
    }
    // Passing true shows the error dialog when no bean can take a relationship.
    if (!checkCanCreateRelationship(ejbFacet, true)) {
      return;
    }
    selectEjbRelation(createEjbRelation(ejbFacet.getXmlRoot(), selectedEntity));
  }

  protected void selectEjbRelation(EjbRelation ejbRelation) {
    if (ejbRelation == null) return;
    // Role 1 is tried first, and role 2's field is used only when role 1 has none; a relation with
    // no CMR field on either side selects nothing.
    CmrField cmrField = ejbRelation.getEjbRelationshipRole1().getCmrField();
    if (cmrField == null) {
      cmrField = ejbRelation.getEjbRelationshipRole2().getCmrField();
    }
    if (cmrField == null) {
      return;
    }
    Project project = cmrField.getManager().getProject();
    Object[] path = CmrFieldUrl.getPath(cmrField);
    if (path == null) return;
    EjbView.select(project, path, true);
  }

  /**
   * The dialog opens with the source bean's name, or with no name when sourceBean is null. The
   * result is whatever relation the dialog reports as created, and null is treated by the caller
   * as nothing to select.
   */
  public static EjbRelation createEjbRelation(final EjbJar ejbJar, final EntityBean sourceBean) {
    final EditEjbRelationshipDialog dialog =
      new EditEjbRelationshipDialog(ejbJar, sourceBean == null ? null : sourceBean.getEjbName().getValue(), null);
    dialog.show();
    return dialog.getCreatedRelation();
  }
}
