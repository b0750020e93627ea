// Stand-in for the host IDE (not rebuilt): com.intellij.util.ui.classpath.SimpleClasspathElement.
package com.intellij.util.ui.classpath;

public interface SimpleClasspathElement {
  java.util.List<String> getClassesRootUrls();
}
