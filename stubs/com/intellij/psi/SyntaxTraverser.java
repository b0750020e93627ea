// Stand-in for the host IDE (not rebuilt): com.intellij.psi.SyntaxTraverser.
package com.intellij.psi;

import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.TreeTraversal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Walks a PSI tree depth first: the root and all its descendants in pre-order, or only the leaves.
 */
public class SyntaxTraverser<T extends PsiElement> extends JBIterable<T> {
  private final T myRoot;
  private final TreeTraversal myTraversal;

  protected SyntaxTraverser(T root, TreeTraversal traversal) {
    myRoot = root;
    myTraversal = traversal;
  }

  public static SyntaxTraverser<PsiElement> psiTraverser(PsiElement root) {
    return new SyntaxTraverser<PsiElement>(root, TreeTraversal.PRE_ORDER_DFS);
  }

  public SyntaxTraverser<T> traverse(TreeTraversal traversal) {
    return new SyntaxTraverser<T>(myRoot, traversal);
  }

  public Iterator<T> iterator() {
    // This stub collects the whole tree at once, unlike the IDE's lazy walk.
    final List<T> result = new ArrayList<T>();
    if (myRoot != null) collect(myRoot, result);
    return result.iterator();
  }

  protected PsiElement[] children(PsiElement element) {
    return element.getChildren();
  }

  private void collect(PsiElement element, List<T> result) {
    final PsiElement[] children = children(element);
    // Any traversal other than leaves gives pre-order in this stub, unlike the IDE.
    if (myTraversal != TreeTraversal.LEAVES_DFS || children.length == 0) result.add((T)element);
    for (PsiElement child : children) collect(child, result);
  }
}
