// Stand-in for the host IDE (not rebuilt): com.intellij.lang.properties.PropertiesReferenceProvider.
package com.intellij.lang.properties;

public class PropertiesReferenceProvider {
}
