// Stand-in for the host IDE (not rebuilt): com.intellij.framework.addSupport.FrameworkSupportInModuleProvider.
package com.intellij.framework.addSupport;

public interface FrameworkSupportInModuleProvider {
}
