// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.tree.DomModelTreeView.
package com.intellij.util.xml.tree;

import com.intellij.openapi.Disposable;
import com.intellij.ui.treeStructure.SimpleTree;
import com.intellij.util.xml.DomElement;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;

/** The tree of a DOM model under its root element. The stand-in host builds no nodes. */
public class DomModelTreeView extends JPanel implements Disposable {
  private final DomElement myRootElement;
  private final SimpleTree myTree = new SimpleTree();

  public DomModelTreeView(DomElement rootElement) {
    super(new BorderLayout());
    myRootElement = rootElement;
    add(new JScrollPane(myTree), BorderLayout.CENTER);
  }

  public DomElement getRootElement() {
    return myRootElement;
  }

  public SimpleTree getTree() {
    return myTree;
  }

  public void updateTree() {
    myTree.repaint();
  }

  /**
   * Selects nothing here; the IDE's view selects the element's node.
   */
  public void setSelectedDomElement(DomElement domElement) {
  }

  public void dispose() {
  }
}
