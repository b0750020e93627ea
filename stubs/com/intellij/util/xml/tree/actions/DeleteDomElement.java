// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.tree.actions.DeleteDomElement.
package com.intellij.util.xml.tree.actions;

public class DeleteDomElement {
}
