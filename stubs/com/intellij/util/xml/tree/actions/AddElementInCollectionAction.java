// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.tree.actions.AddElementInCollectionAction.
package com.intellij.util.xml.tree.actions;

public class AddElementInCollectionAction {
}
