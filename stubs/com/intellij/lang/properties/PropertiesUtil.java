// Stand-in for the host IDE (not rebuilt): com.intellij.lang.properties.PropertiesUtil.
package com.intellij.lang.properties;

public class PropertiesUtil {
}
