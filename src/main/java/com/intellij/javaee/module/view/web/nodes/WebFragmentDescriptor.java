/*
 * Shows a web-fragment location as a tree node labelled with a jar file or module name. Its
 * children are a node for the directory's web-fragment.xml and a node for its resources
 * subdirectory, each added only when that entry exists. Both public constructors go through the
 * private one, which stores the directory and parameters, then set their own label and icon.
 */
package com.intellij.javaee.module.view.web.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.module.view.nodes.DirectoryNodeDescriptor;
import com.intellij.javaee.module.view.nodes.FileNodeDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.util.PlatformIcons;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WebFragmentDescriptor extends SimpleNode {
  private final PsiDirectory myDirectory;
  /**
   * Passed unchanged to every child node built in getChildren.
   */
  private final Object myParameters;

  public WebFragmentDescriptor(PsiDirectory directory, VirtualFile jarFile, NodeDescriptor parent, Object parameters) {
    this(directory, parent, parameters);
    // A jar-backed fragment is labelled with the jar's file name, for example "lib.jar", rather
    // than the directory name.
    myName = jarFile.getName();
    myClosedIcon = myOpenIcon = PlatformIcons.JAR_ICON;
  }

  public WebFragmentDescriptor(PsiDirectory directory, @NotNull final Module module, NodeDescriptor parent, final Object parameters) {
    this(directory, parent, parameters);
    myClosedIcon = myOpenIcon = PlatformIcons.CONTENT_ROOT_ICON_CLOSED;
    myName = module.getName();
  }

  /**
   * Takes the project from the directory, so the directory must be non-null.
   */
  private WebFragmentDescriptor(PsiDirectory directory, NodeDescriptor parent, final Object parameters) {
    super(directory.getProject(), parent);
    myDirectory = directory;
    myParameters = parameters;
  }

  /**
   * Looks both entries up again on each call, so the result follows the directory's current
   * contents.
   */
  public SimpleNode[] getChildren() {
    List<SimpleNode> result = new ArrayList<SimpleNode>(2);
    PsiFile fragmentDescriptorFile = myDirectory.findFile("web-fragment.xml");
    if (fragmentDescriptorFile != null) result.add(new FileNodeDescriptor(fragmentDescriptorFile, this, myParameters));
    PsiDirectory resourcesDirectory = myDirectory.findSubdirectory("resources");
    if (resourcesDirectory != null) result.add(new DirectoryNodeDescriptor(resourcesDirectory, this, myParameters));
    // The descriptor file always comes before the resources folder; with neither present the array
    // is empty.
    return result.toArray(new SimpleNode[result.size()]);
  }

  /**
   * Returns the largest int weight.
   */
  public int getWeight() {
    return Integer.MAX_VALUE;
  }
}
