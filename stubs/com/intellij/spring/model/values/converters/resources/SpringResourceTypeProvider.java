// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.values.converters.resources.SpringResourceTypeProvider.
package com.intellij.spring.model.values.converters.resources;

import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.GenericDomValue;

/**
 * Tells which files a resource value of a bean may point to.
 */
public interface SpringResourceTypeProvider {
  Condition<PsiFileSystemItem> getResourceFilter(GenericDomValue genericDomValue);
}
