// Stand-in for the host IDE (not rebuilt): com.intellij.spring.facet.SpringLibraryFrameworkType.
package com.intellij.spring.facet;

import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.addSupport.FrameworkSupportInModuleProvider;
import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.framework.library.UnderlyingFrameworkSupportProviderBase;
import com.intellij.spring.SpringIcons;

/**
 * A framework set up by adding its downloadable library to a Spring module.
 */
public abstract class SpringLibraryFrameworkType extends FrameworkTypeEx {
  protected SpringLibraryFrameworkType(String id) {
    super(id);
  }

  public FrameworkSupportInModuleProvider createProvider() {
    return new UnderlyingFrameworkSupportProviderBase(this, getLibraryTypeClass());
  }

  public javax.swing.Icon getIcon() {
    return SpringIcons.SPRING_ICON;
  }

  protected abstract Class<? extends DownloadableLibraryType> getLibraryTypeClass();
}
