// Stand-in for the host IDE (not rebuilt): com.intellij.lang.properties.PropertiesReferenceManager.
package com.intellij.lang.properties;

public interface PropertiesReferenceManager {
}
