/*
 * Implements one level of the class tree that groups the member classes under their package names,
 * with one node per distinct package and no nesting by package prefix.
 */
package com.intellij.dsm.model.classes;

import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.Pair;
import com.intellij.util.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.gga.graph.maps.DataGraph;
import org.gga.graph.util.BooleanFunction;

/**
 * Groups classes by their full package name, without nesting packages.
 */
class FlattenPackagesSplitter implements TopToBottomTreeStructure.TreeSplitter<ClassNode> {
    private static final Icon ICON_PACKAGE = IconLoader.getIcon("/nodes/packageClosed.png");

    /**
     * Returns the groups in sorted package order, followed by a single group for classes with an
     * empty package name, if there are any. Example: members a.b.X, a.c.Y and Z give "a.b", "a.c",
     * then a group holding Z.
     */
    public List<Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>> split(final DataGraph<ClassNode, Integer>dataGraph, 
                                                                                           final BooleanFunction<ClassNode> memberFunction,
                                                                                           final TopToBottomTreeStructure.NodeData parentData) {
        final List<Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>> result =
                new ArrayList<Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>>();
        // Below a package node made by this splitter, the parent's membership is passed through
        // unchanged with null node data, so the tree never splits packages a second time.
        if (parentData instanceof MyNodeData) {
            result.add(new Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>(memberFunction, null));
            return result;
        }

        final Set<String> packageNamesSet = new HashSet<String>();
        final Set<ClassNode> rootClasses = new HashSet<ClassNode>();
        for (int i = 0; i < dataGraph.V(); i++) {
            final ClassNode classNode = dataGraph.getNode(i);
            // Only classes accepted by the parent's member function are sorted into packages or
            // into the root set.
            if (memberFunction.fun(classNode)) {
                final String packageName = classNode.getPackageName();
                if (packageName.length() == 0) {
                    rootClasses.add(classNode);
                } else {
                    packageNamesSet.add(packageName);
                }
            }
        }
        final String[] packageNames = ArrayUtil.toStringArray(packageNamesSet);
        Arrays.sort(packageNames);
        for (final String packageName : packageNames) {
            // Each package group is the parent's member function combined with an exact
            // package-name match, so a class falls into exactly one package group.
            result.add(new Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>(
                    new And<ClassNode>(memberFunction, new BooleanFunction<ClassNode>() {
                        public boolean fun(final ClassNode classNode) {
                            return classNode.getPackageName().equals(packageName);
                        }
                    }), new MyNodeData(packageName)));
        }
        if (!rootClasses.isEmpty()) {
            // The root group tests only membership in the collected set. That set already holds
            // only parent members, so no extra check against memberFunction is needed.
            result.add(new Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>(new BooleanFunction<ClassNode>() {
                public boolean fun(final ClassNode classNode) {
                    return rootClasses.contains(classNode);
                }
            }, null));
        }

        return result;
    }

    /**
     * Marks a node as a package made by this splitter and uses the package name as both of its
     * labels, with the closed-package icon.
     */
    private static class MyNodeData extends TopToBottomTreeStructure.NodeData {
        public MyNodeData(final String packageName) {
            super(packageName, packageName, ICON_PACKAGE);
        }
    }
}
