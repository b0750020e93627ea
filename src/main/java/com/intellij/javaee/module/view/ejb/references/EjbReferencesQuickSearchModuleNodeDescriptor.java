/*
 * Models one module node in a quick-search tree of EJB references. It keeps a bean collection, a
 * tooltip and a display name. Its children are built on demand, one per entity or session bean,
 * and each child shares this node's parameters and local flag. The node has no delete provider, no
 * data and no new-node text, and it shows the EJB facet type icon whether open or closed.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.ide.DeleteProvider;
import com.intellij.javaee.ejb.facet.EjbFacetType;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

public class EjbReferencesQuickSearchModuleNodeDescriptor extends JavaeeNodeDescriptor {

  private final Collection<? extends EnterpriseBean> myEjbs;
  private final String myTooltip;
  private final boolean myLocal;

  public EjbReferencesQuickSearchModuleNodeDescriptor(final Project project, final Collection<? extends EnterpriseBean> ejbs, final String tooltip, final String presentableName, Object parent, boolean local) {
    super(project, null, new J2EEModuleParameters(false), parent);
    myLocal = local;
    // myName is an inherited field, so it can only be set after the super call.
    myName = presentableName;
    myEjbs = ejbs;
    myTooltip = tooltip;
  }

  public JavaeeNodeDescriptor[] getChildren() {
    final List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();
    // Children are rebuilt from the collection on every call. An empty collection gives an empty
    // array.
    for (final EnterpriseBean ejb : myEjbs) {
      // Beans of any other kind get no child node.
      if (ejb instanceof EntityBean || ejb instanceof SessionBean) {
        result.add(new EjbReferencesQuickSearchEjbNodeDescriptor(ejb, this, getParameters(), myLocal));
      }
    }
    return result.toArray(new JavaeeNodeDescriptor[result.size()]);
  }

  public DeleteProvider getDeleteProvider() {
    return null;
  }

  public Object getData(String dataId) {
    return null;
  }

  public String getNewNodeText() {
    return null;
   }

   public String getNewTooltip() {
     // Returns the tooltip given to the constructor, unchanged.
     return myTooltip;
   }

  public Icon getNewOpenIcon() {
    return EjbFacetType.getInstance().getIcon();
  }

  public Icon getNewClosedIcon() {
    return EjbFacetType.getInstance().getIcon();
  }
}
