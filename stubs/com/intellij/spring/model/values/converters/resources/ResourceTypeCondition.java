// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.values.converters.resources.ResourceTypeCondition.
package com.intellij.spring.model.values.converters.resources;

import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFileSystemItem;

/**
 * Accepts directories and the files with one of the extensions.
 */
public class ResourceTypeCondition implements Condition<PsiFileSystemItem> {
  private final String[] myExtensions;

  public ResourceTypeCondition(String... extensions) {
    myExtensions = extensions;
  }

  public boolean value(PsiFileSystemItem item) {
    if (item instanceof PsiDirectory) return true;
    final String name = item.getName();
    for (String extension : myExtensions) {
      if (name != null && name.endsWith("." + extension)) return true;
    }
    return false;
  }
}
