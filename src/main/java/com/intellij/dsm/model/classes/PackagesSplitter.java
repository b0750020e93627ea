/*
 * Splits the classes accepted by a parent node's filter into one child per next package segment
 * below the parent's package, in sorted order, plus a "*" child for the classes that sit directly
 * in that package. Package children carry their full package name so that the next split call can
 * go deeper. Under a "*" node, the split returns a single child that reuses the parent's filter
 * with null data, which ends splitting by package on that branch.
 */
package com.intellij.dsm.model.classes;

import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.gga.graph.maps.DataGraph;
import org.gga.graph.util.BooleanFunction;

public class PackagesSplitter implements TopToBottomTreeStructure.TreeSplitter<ClassNode> {
  private static final Icon ICON_PACKAGE = IconLoader.getIcon("/nodes/packageClosed.png");

  public List<Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>> split(DataGraph<ClassNode, Integer> dataGraph,
                                                                                         final BooleanFunction<ClassNode> memberFunction,
                                                                                         TopToBottomTreeStructure.NodeData parentData) {
    List<Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>> result = new ArrayList<Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>>();

    // A "*" node holds only the classes of one package, so there is nothing left to split.
    if (parentData instanceof MyClassesData) {
      result.add(new Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>(memberFunction, null));
      return result;
    }

    Set<String> subPackages = new HashSet<String>();
    // The direct-class filter captures this set, so membership of the "*" child is fixed when
    // split runs.
    final Set<ClassNode> classesInPackage = new HashSet<ClassNode>();

    // The root has an empty prefix; any other package gains a trailing dot, so "com.foo" becomes
    // "com.foo.".
    String currentPackage = parentData instanceof MyNodeData ? ((MyNodeData)parentData).myPackageName : "";
    final String prefix = currentPackage.length() == 0 ? currentPackage : currentPackage + ".";
    for (int i = 0; i < dataGraph.V(); i++) {
      ClassNode classNode = dataGraph.getNode(i);
      if (!memberFunction.fun(classNode)) continue;
      String packageName = classNode.getPackageName();

      // Only the next segment is kept, e.g. prefix "com.foo." and package "com.foo.bar.baz" give
      // "bar". A class in exactly the current package (the default package too) fails this test and
      // goes to the "*" entry.
      if (packageName.length() > prefix.length() && packageName.startsWith(prefix)) { // subpackage
        String subName = packageName.substring(prefix.length());
        int idx = subName.indexOf(".");
        // Without a dot, the rest is already a single segment and is kept whole.
        if (idx >= 0) subName = subName.substring(0, idx);
        subPackages.add(subName);
      }
      else {
        classesInPackage.add(classNode);
      }
    }

    if (!subPackages.isEmpty()) {
      String[] names = ArrayUtil.toStringArray(subPackages);
      Arrays.sort(names);
      for (final String packageShortName : names) {
        // The full child package is the prefix plus the segment, for example "com.foo." and "bar"
        // give "com.foo.bar".
        final String packageName = prefix + packageShortName;
        result.add(new Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>(
          new And<ClassNode>(memberFunction, new BooleanFunction<ClassNode>() {
                               public boolean fun(ClassNode classNode) {
                                 String name = classNode.getPackageName();
                                 // The child accepts the package itself or any package below it.
                                 // Requiring the dot stops "com.foo.barx" from matching
                                 // "com.foo.bar".
                                 return StringUtil.startsWithConcatenationOf(name, packageName, ".") || name.equals(packageName);
                               }
                             }),
          new MyNodeData(packageName, packageShortName)));
      }
    }

    if (!classesInPackage.isEmpty()) {
      result.add(new Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>(new BooleanFunction<ClassNode>() {
        public boolean fun(ClassNode classNode) {
          return classesInPackage.contains(classNode);
        }
      }, new MyClassesData(currentPackage)));
    }

    return result;
  }   


  /**
   * Shows the last segment as the short name and keeps the full package name, which the next split
   * call uses as its current package.
   */
  private static class MyNodeData extends TopToBottomTreeStructure.NodeData {
    private final String myPackageName;

    public MyNodeData(String packageName, String name) {
      super(name, packageName, ICON_PACKAGE);
      myPackageName = packageName;
    }
  }

  /**
   * Its type marks the "*" node, which tells a later split call to stop dividing by package.
   */
  private static class MyClassesData extends TopToBottomTreeStructure.NodeData {
    public MyClassesData(String packageName) {
      super("*", packageName + ".*", ICON_PACKAGE);
    }
  }
}
