/*
 * Builds a JTree with one node under a root, selects that node and asks for its delete provider
 * the way the views do. JamCommonUtil is asked first, and the descriptor's deleteElementProvider
 * data is used only when that gives null. A CMP field node must delete by undefining its field,
 * and an EJB class node must give an EjbClassDeleteProvider.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.ide.DeleteProvider;
import com.intellij.jam.view.tree.JamAbstractTreeBuilder;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.module.Dom;
import com.intellij.javaee.module.view.ejb.nodes.CmpFieldNodeDescriptor;
import com.intellij.javaee.module.view.ejb.nodes.EjbClassNodeDescriptor;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import org.junit.jupiter.api.Test;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

/** Delete in the EJB and web views: the views ask JamCommonUtil, then the selected node, as EjbView.getData does. */
class ViewDeleteTest {
  /**
   * The descriptor is the user object of the only selected node, so the tree builder sees exactly
   * one selection.
   */
  private static DeleteProvider deleteProvider(JamNodeDescriptor<?> selected) {
    final DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
    final DefaultMutableTreeNode node = new DefaultMutableTreeNode(selected);
    root.add(node);
    final JTree tree = new JTree(root);
    tree.setSelectionPath(new TreePath(node.getPath()));
    final DeleteProvider provider = JamCommonUtil.createDeleteProvider(new JamAbstractTreeBuilder(tree, null));
    // The cast throws a ClassCastException if the descriptor's data is something other than a
    // DeleteProvider.
    return provider != null ? provider : (DeleteProvider)selected.getDataForElement("deleteElementProvider");
  }

  @Test
  void descriptorElementsAreUndefinedAndBeanClassesGetTheirOwnProvider() {
    final List<Object> undefined = new ArrayList<>();
    // undefine records field on each call, so the list shows how many times the delete reached the
    // field. isValid true keeps the field eligible.
    final CmpField field = Dom.of(CmpField.class, Map.of("isValid", true, "undefine", (Function<Object[], Object>)args -> undefined.add("field")));
    final DeleteProvider fieldProvider = deleteProvider(new CmpFieldNodeDescriptor(field, null, null));
    assertTrue(fieldProvider.canDeleteElement(null));
    fieldProvider.deleteElement(null);
    // Exactly one undefine call is expected from one delete.
    assertEquals(List.of("field"), undefined);

    final Project project = Dom.of(Project.class, Map.of());
    final PsiClass beanClass = Dom.of(PsiClass.class, Map.of("getProject", project));
    // The bean class answers only getProject; just the provider's class is checked, and nothing is
    // deleted.
    assertInstanceOf(EjbClassDeleteProvider.class, deleteProvider(new EjbClassNodeDescriptor(null, beanClass, null, null)));
  }
}
