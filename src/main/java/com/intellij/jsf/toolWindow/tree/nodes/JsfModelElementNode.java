/*
 * Base tree node wrapping one model element. Subclasses supply a name through getActualNodeName,
 * optional grey text through getNodeTextExt, and a validity check. doUpdate combines these into
 * the node's presentation. Two nodes wrapping the same element report the same equality objects.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.JamMessages;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.treeStructure.SimpleNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JsfModelElementNode<T> extends SimpleNode {
  private T myElement;

  public JsfModelElementNode(Project p, NodeDescriptor nodeDescriptor, T element) {
    super(p, nodeDescriptor);
    myElement = element;
  }

  @NotNull
  protected String getNodeText() {
    // An invalid node gets empty text. A null or blank name is shown as the localized
    // unnamed-element message.
    if (!isValid()) return "";

    final String _name = getActualNodeName();
    return StringUtil.isEmptyOrSpaces(_name) ? JamMessages.message("unnamed.element.presentable.name") : _name;
  }

  @Nullable
  protected String getNodeTextExt() {
    return null;
  }

  @Nullable
  protected String getActualNodeName() {
    return null;
  }

  public abstract boolean isValid();

  protected void doUpdate() {
    // An invalid node is left untouched: neither its text nor its suffix is set.
    if (!isValid()) return;
    final String nodeText = getNodeText();
    setNodeText(nodeText, null, !isValid());
    String str = getNodeTextExt();
    // A null suffix adds nothing. Otherwise the text is appended in parentheses in grey italics,
    // e.g. " (com.example.Bean)".
    if (str != null) {
      addColoredFragment(" (" + getNodeTextExt() + ")", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
    }
  }

  public SimpleNode[] getChildren() {
    return NO_CHILDREN;
  }
  
  public Object[] getEqualityObjects() {
    // The wrapped element alone decides equality, so the name, icon and parent play no part.
    return new Object[]{ myElement };
  }

  public T getModelElement() {
    return myElement;
  }
}
