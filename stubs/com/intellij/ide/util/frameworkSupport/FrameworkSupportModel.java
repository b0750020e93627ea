// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.frameworkSupport.FrameworkSupportModel.
package com.intellij.ide.util.frameworkSupport;

public interface FrameworkSupportModel {
}
