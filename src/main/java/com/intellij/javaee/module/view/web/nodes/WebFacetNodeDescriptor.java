/*
 * Tree node for a web facet. When the parameters allow members, its children are the valid
 * deployment descriptors, then servlets, filters and listeners, managed beans visible from the
 * module, and web roots that resolve to directories. After those come web-fragment nodes for the
 * resource directories: one tied to the jar file when a directory lies inside a jar, otherwise one
 * tied to its module. Navigation opens the facet as a virtual file.
 */
package com.intellij.javaee.module.view.web.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.managedbean.ManagedBeanService;
import com.intellij.javaee.model.CommonListener;
import com.intellij.javaee.model.common.managedbean.ManagedBean;
import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFileImpl;
import com.intellij.javaee.module.view.ejb.nodes.ManagedBeanNodeDescriptor;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeDeploymentDescriptorNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.javaee.web.CommonFilter;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.javaee.web.WebModel;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.actionSystem.DataConstants;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.util.descriptors.ConfigFile;

import java.util.ArrayList;
import java.util.List;

public class WebFacetNodeDescriptor extends JavaeeFacetNodeDescriptor<WebFacet> {

  public WebFacetNodeDescriptor(WebFacet facet, NodeDescriptor parentDescriptor, Object parameters) {
    super(facet, parentDescriptor, parameters);
  }

  public Object getData(final String dataId) {
    if (DataConstants.NAVIGATABLE.equals(dataId)) {
      // Without a web app root NAVIGATABLE is null, and a missing or invalid facet file also gives
      // null.
      if (getFacet().getRoot() == null) return null;
      final FacetAsVirtualFileImpl file = getVirtualFile();
      return file == null || !file.isValid() ? null : new OpenFileDescriptor(myProject, file);
    }
    return super.getData(dataId);
  }

  public SimpleNode[] getChildren() {
    final WebFacet webFacet = getFacet();
    // A disposed facet has no children; the check comes before its model and resources are read.
    if (webFacet.isDisposed()) {
      return EMPTY_ARRAY;
    }

    final List<SimpleNode> result = new ArrayList<SimpleNode>();
    // Structure nodes are added first, so they come before the fragment nodes in the result.
    addWebModuleStructureNodes(result);

    final List<PsiDirectory> directories = webFacet.getResources();

    for (final PsiDirectory directory : directories) {
      try {
        // For a directory outside a jar, the jar lookup gives null and the code falls through to
        // the module lookup.
        final VirtualFile jarFile = JarFileSystem.getInstance().getVirtualFileForJar(directory.getVirtualFile());
        if (jarFile != null) {
          // Fragment nodes are built from the resource directory's parent, not from the directory
          // itself.
          result.add(new WebFragmentDescriptor(directory.getParent(), jarFile, this, getParameters()));
          // continue skips the module lookup, so a jar directory gets only one fragment node.
          continue;
        }
      }
      catch (Throwable ignored) {
      }
      final Module module = ModuleUtil.findModuleForPsiElement(directory);
      // A directory found in neither a jar nor a module adds no node.
      if (module != null) {
        result.add(new WebFragmentDescriptor(directory.getParent(), module, this, getParameters()));
      }
    }

    return result.toArray(new SimpleNode[result.size()]);
  }

  // deployment descriptors, servlets, filters, listeners, managed beans and web roots
  private void addWebModuleStructureNodes(final List<SimpleNode> result) {
    // The cast requires this node's parameters to be J2EEModuleParameters.
    final J2EEModuleParameters parameters = (J2EEModuleParameters)getParameters();
    // When members are hidden, the facet shows only fragment nodes.
    if (!parameters.showMembers()) {
      return;
    }

    WebFacet webFacet = getFacet();

    // deployment descriptors
    final ConfigFile[] deploymentDescriptors = webFacet.getDescriptorsContainer().getConfigFiles();
    for (final ConfigFile descriptor : deploymentDescriptors) {
      // Invalid descriptor files are left out.
      if (descriptor.isValid()) {
        result.add(new JavaeeDeploymentDescriptorNodeDescriptor(descriptor, this, parameters));
      }
    }

    // servlets
    final WebModel webModel = webFacet.getWebModel();
    for (CommonServlet servlet : webModel.getServlets()) {
      result.add(new ServletNodeDescriptor(servlet, this, parameters));
    }

    // filters
    for (CommonFilter filter : webModel.getFilters()) {
      result.add(new FilterNodeDescriptor(filter, this, parameters));
    }

    // Listeners
    for (CommonListener listener : webModel.getListeners()) {
      result.add(new ListenerNodeDescriptor(listener, this, parameters));
    }

    // managed beans
    for (ManagedBean managedBean : ManagedBeanService.getInstance(myProject).getManagedBeans(GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(getFacet().getModule()))) {
      result.add(new ManagedBeanNodeDescriptor(managedBean, this, parameters));
    }

    // web roots
    final List<WebRoot> webRoots = webFacet.getWebRoots();
    for (WebRoot webRoot : webRoots) {
      final VirtualFile file = webRoot.getFile();
      // A web root whose file is null, is invalid or has no PSI directory is left out.
      final PsiDirectory directory = file != null && file.isValid() ? PsiManager.getInstance(myProject).findDirectory(file) : null;
      if (directory != null) {
        result.add(new WebRootNodeDescriptor(webRoot, directory, this, parameters));
      }
    }
  }
}
