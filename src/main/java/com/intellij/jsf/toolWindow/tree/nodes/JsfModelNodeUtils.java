/*
 * Factory for a collection that keeps model element nodes ordered by getActualNodeName.
 * ManagedBeansNode uses it to sort a bean's property nodes.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.util.containers.SortedList;

import java.util.Collection;
import java.util.Comparator;

public class JsfModelNodeUtils {
  private JsfModelNodeUtils() {}

  public static Collection<JsfModelElementNode> createSortedList() {
    return new SortedList<JsfModelElementNode>(new Comparator<JsfModelElementNode>() {
          public int compare(final JsfModelElementNode o1, final JsfModelElementNode o2) {
            // An invalid node or a null name compares equal to anything, so its position is not
            // fixed by name. Otherwise names sort by String.compareTo, which is case-sensitive,
            // e.g. "Zeta" before "alpha".
            if (!o1.isValid() || !o2.isValid()) return 0;

            final String n1 = o1.getActualNodeName();
            final String n2 = o2.getActualNodeName();

            return (n1 == null || n2 == null) ? 0 : n1.compareTo(n2);
          }
        }
    );
  }
}
