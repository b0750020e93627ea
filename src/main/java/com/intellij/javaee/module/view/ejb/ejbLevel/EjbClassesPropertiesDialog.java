package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.EjbDataHolder;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

import javax.swing.*;
import java.util.ArrayList;
import java.util.List;

/**
 * The class-properties dialog of an enterprise bean: edits the bean's classes in a data holder (saved into it on OK).
 * It also tells the classes an enterprise bean is made of.
 */
public class EjbClassesPropertiesDialog extends DialogWrapper {
  private final EjbClassesPropertiesPanel myPanel;

  public EjbClassesPropertiesDialog(EjbFacet ejbFacet, EjbDataHolder ejbInfo, String title, Project project, EjbBase ejb) {
    super(project, true);
    // A null facet gives the panel a null root. The name is shown read-only and the class can be
    // edited.
    myPanel = new EjbClassesPropertiesPanel(ejbFacet == null ? null : ejbFacet.getMergedRoot(), ejbInfo, project, false, true) {
      // Runs on every edit of the name or class field, so the OK button always follows
      // isDataValid.
      protected void updateOKAction() {
        setOKActionEnabled(isDataValid());
      }
    };
    setTitle(title);
    init();
  }

  protected JComponent createCenterPanel() {
    return myPanel.getComponent();
  }

  public JComponent getPreferredFocusedComponent() {
    return myPanel.getPreferredFocusedComponent();
  }

  protected void doOKAction() {
    // Saves into the holder before super closes the dialog, so a caller reading the holder after
    // OK sees the edited values.
    myPanel.saveEjbInfo();
    super.doOKAction();
  }


  /**
   * The bean class, then (for beans with homes) home, remote, local home and local interfaces, then
   * (for entity beans) the primary key class; each with its descriptor element name. Classes that
   * are set but do not resolve come with a null class; unset ones are left out.
   */
  public static List<Pair<PsiClass, String>> collectRequiredClasses(EnterpriseBean ejb) {
    final List<Pair<PsiClass, String>> result = new ArrayList<Pair<PsiClass, String>>();
    add(result, ejb.getEjbClass(), "ejb-class");
    // The order here (bean class, interfaces, then key class) is the order callers get.
    if (ejb instanceof EjbWithHome) {
      final EjbWithHome withHome = (EjbWithHome)ejb;
      add(result, withHome.getHome(), "home");
      add(result, withHome.getRemote(), "remote");
      add(result, withHome.getLocalHome(), "local-home");
      add(result, withHome.getLocal(), "local");
    }
    if (ejb instanceof EntityBean) {
      add(result, ((EntityBean)ejb).getPrimKeyClass(), "prim-key-class");
    }
    return result;
  }

  private static void add(List<Pair<PsiClass, String>> result, GenericValue<PsiClass> value, String name) {
    // "Set" means the descriptor has text. That text may still not resolve; for example, a
    // prim-key-class naming a class not found gives (null, "prim-key-class").
    if (value != null && value.getStringValue() != null) result.add(Pair.create(value.getValue(), name));
  }
}
