/*
 * Supplies the class-node tree for the dependency matrix by choosing an ordered list of
 * TreeSplitters from four flags: module groups, then modules, then packages, which are nested or
 * flattened. The constructor and every setter rebuild the splitter list right away, so a change
 * takes effect without any further call. Leaf labels depend on whether packages are shown as
 * grouping nodes.
 */
package com.intellij.dsm.model.classes;

import com.intellij.dsm.model.DsmTreeStructure;

import java.util.ArrayList;
import java.util.List;

import org.gga.graph.maps.DataGraph;
import org.jetbrains.annotations.NotNull;

public class ClassesTopToBottomTreeStructure extends TopToBottomTreeStructure<ClassNode> {
    /**
     * By default, module groups, modules and nested packages are all enabled.
     */
    private boolean myGroupByModules = true;
    private boolean myGroupByModuleGroups = true;
    private boolean myGroupByPackages = true;
    private boolean myFlattenPackages = false;

    protected ClassesTopToBottomTreeStructure(final DataGraph<ClassNode, Integer> dataGraph) {
        super(dataGraph);
        updateSplitters();
    }

    /**
     * The order in which splitters are added sets the nesting from outermost to innermost. With
     * every flag off, an empty splitter array is passed.
     */
    private void updateSplitters() {
        final List<TreeSplitter<ClassNode>> splitters = new ArrayList<TreeSplitter<ClassNode>>();
        if (myGroupByModuleGroups) {
            splitters.add(new ModuleGroupSplitter());
        }
        if (myGroupByModules) {
            splitters.add(new ModuleSplitter());
        }
        if (myGroupByPackages) {
            // The flatten flag matters only while package grouping is on.
            if (myFlattenPackages) {
                splitters.add(new FlattenPackagesSplitter());
            } else {
                splitters.add(new PackagesSplitter());
            }
        }
        setTreeSplitters(splitters.toArray(new TreeSplitter[splitters.size()]));
    }

    public boolean isGroupByModuleGroups() {
        return myGroupByModuleGroups;
    }

    public void setGroupByModuleGroups(final boolean groupByModuleGroups) {
        myGroupByModuleGroups = groupByModuleGroups;
        updateSplitters();
    }

    public boolean isGroupByModules() {
        return myGroupByModules;
    }

    public void setGroupByModules(final boolean groupByModules) {
        myGroupByModules = groupByModules;
        updateSplitters();
    }

    public boolean isFlattenPackages() {
        return myFlattenPackages;
    }

    public void setFlattenPackages(final boolean flattenPackages) {
        myFlattenPackages = flattenPackages;
        updateSplitters();
    }

    public boolean isGroupByPackages() {
        return myGroupByPackages;
    }

    public void setGroupByPackages(final boolean groupByPackages) {
        myGroupByPackages = groupByPackages;
        updateSplitters();
    }

    protected String getLeafShortName(final ClassNode classNode) {
        // When packages form their own tree level, the short class name is enough. Otherwise, the
        // full class name is shown so the package is still visible.
        return myGroupByPackages ? classNode.getShortClassName() : classNode.className;
    }

    protected String getLeafFullName(final ClassNode classNode) {
        return classNode.className;
    }

    @NotNull
    public DsmTreeStructure<ClassNode> createNewStructure(final DataGraph<ClassNode, Integer> dataGraph) {
        return new ClassesTopToBottomTreeStructure(dataGraph);
    }
}
