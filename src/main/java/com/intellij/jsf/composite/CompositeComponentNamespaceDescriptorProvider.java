/*
 * Supplies implicit namespace descriptors for composite components. A namespace under the standard
 * composite URI prefix maps directly, with the rest of the URI as the package name, so
 * ".../jsf/composite/ezcomp" gives "ezcomp". Any other namespace is looked up in the module's
 * facelet taglib map. That lookup only happens when a module is known, indexing is not in progress
 * and the file is a facelet. Unknown namespaces give null.
 */
package com.intellij.jsf.composite;

import com.intellij.javaee.ImplicitNamespaceDescriptorProvider;
import com.intellij.jsf.facelets.FaceletsManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.psi.PsiFile;
import com.intellij.xml.XmlNSDescriptor;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompositeComponentNamespaceDescriptorProvider implements ImplicitNamespaceDescriptorProvider {
  @Nullable
  public XmlNSDescriptor getNamespaceDescriptor(@Nullable Module module, @NotNull String namespace, PsiFile file) {
    // This check runs before the module and dumb-mode checks, so prefixed namespaces resolve even
    // without a module or during indexing.
    if (namespace.startsWith("http://java.sun.com/jsf/composite/")) {
      final String packageName = namespace.substring("http://java.sun.com/jsf/composite/".length());

      return new CompositeNamespaceDescriptor(namespace, packageName);
    }
    if (module == null || DumbService.getInstance(module.getProject()).isDumb() || !FaceletsManager.isFaceletFile(file)) return null;

    final Map<String,String> namespaces = CompositeUtil.getFaceletTaglibNamespacesMap(module);
    if (!namespaces.containsKey(namespace)) return null;
    return new CompositeNamespaceDescriptor(namespace, namespaces.get(namespace));
  }
}
