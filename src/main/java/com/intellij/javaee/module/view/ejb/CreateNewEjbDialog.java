/*
 * Dialog that fills an EJB data holder through a properties panel built on the facet's merged
 * root. The bean kind stored in the holder picks both the title text and the help topic. On OK the
 * panel first writes its values into the holder, and the dialog closes only when the panel reports
 * valid data. Callers then read the filled holder through getEjbInfo.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.javaee.EjbDataHolder;
import com.intellij.javaee.EjbType;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.javaee.module.view.ejb.ejbLevel.EjbClassesPropertiesPanel;
import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.Action;
import javax.swing.JComponent;

public class CreateNewEjbDialog extends DialogWrapper {
  private final EjbClassesPropertiesPanel myEjbClassesPropertiesPanel;
  private final EjbDataHolder myEjbInfo;

  public CreateNewEjbDialog(Project project,
                            EjbDataHolder ejbInfo,
                            EjbFacet ejbFacet) {
    super(project, true);
    myEjbInfo = ejbInfo;
    // The anonymous subclass forwards the panel's own OK state to the dialog's OK button, so the
    // panel's validation enables and disables it.
    myEjbClassesPropertiesPanel = new EjbClassesPropertiesPanel(ejbFacet.getMergedRoot(), myEjbInfo, project, true, true) {
      protected void updateOKAction() {
        CreateNewEjbDialog.this.setOKActionEnabled(isOKActionEnabled());
      }
    };
    // The title is set here because getCreatedTypeName reads myEjbInfo, which is assigned above.
    // init() comes last since createCenterPanel returns the panel's component, which must already
    // exist.
    setTitle(J2EEBundle.message("dialog.title.new.typename", getCreatedTypeName()));
    init();
  }

  private String getCreatedTypeName() {
    // An Entity with CONTAINER persistence gives the CMP entity text, and an Entity with any other
    // non-BEAN value, null included, gives the plain entity text. A Session with an unmatched type
    // gives the plain session text. Message and any other kind get the message bean text.
    switch (myEjbInfo.getEjbType()) {
      case Entity:
        if (myEjbInfo.getPersistenceType() == PersistenceType.BEAN) {
          return J2EEBundle.message("ejb.type.bmp.entity.bean");
        }
        else if (myEjbInfo.getPersistenceType() == PersistenceType.CONTAINER) {
          return J2EEBundle.message("ejb.type.cmp.entity.bean");
        }
        else {
          return J2EEBundle.message("ejb.type.entity.bean");
        }
      case Session:
        SessionType sessionType = myEjbInfo.getSessionType();
        if (sessionType == SessionType.STATEFUL) {
          return J2EEBundle.message("ejb.type.stateful.bean");
        }
        else if (sessionType == SessionType.STATELESS) {
          return J2EEBundle.message("ejb.type.stateless.bean");
        } else if (sessionType == SessionType.SINGLETON) {
          return J2EEBundle.message("ejb.type.singleton.bean");
        }
        else {
          return J2EEBundle.message("ejb.type.session.bean");
        }
      case Message:
      default:
        return J2EEBundle.message("ejb.type.message.bean");
    }
  }

  protected Action[] createActions() {
    return new Action[]{getOKAction(), getCancelAction(), getHelpAction()};
  }

  protected void doHelpAction() {
    final String helpId;
    if (myEjbInfo.getEjbType() == EjbType.Message) {
      helpId = "reference.javaee.new-message-bean";
    }
    else if (myEjbInfo.getEjbType() == EjbType.Session) {
      helpId = "reference.javaee.new-session-bean";
    }
    else {
      // Every kind other than Message and Session lands here. Any persistence other than BEAN,
      // null included, opens the CMP topic.
      if (myEjbInfo.getPersistenceType() == PersistenceType.BEAN) {
        helpId = "reference.javaee.new-bmp-bean";
      }
      else {
        helpId = "reference.javaee.new-cmp-bean";
      }
    }

    HelpManager.getInstance().invokeHelp(helpId);
  }

  protected void doOKAction() {
    // Saving comes first so isDataValid checks the values just entered. If they are invalid the
    // dialog stays open, but the holder already holds the saved values.
    myEjbClassesPropertiesPanel.saveEjbInfo();
    if (!myEjbClassesPropertiesPanel.isDataValid()) return;

    super.doOKAction();
  }

  public EjbDataHolder getEjbInfo() {
    return myEjbInfo;
  }

  protected JComponent createCenterPanel() {
    return myEjbClassesPropertiesPanel.getComponent();
  }

  public JComponent getPreferredFocusedComponent() {
    return myEjbClassesPropertiesPanel.getPreferredFocusedComponent();
  }

}
