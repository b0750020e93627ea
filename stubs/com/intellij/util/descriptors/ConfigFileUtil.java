// Stand-in for the host IDE (not rebuilt): com.intellij.util.descriptors.ConfigFileUtil.
package com.intellij.util.descriptors;

public class ConfigFileUtil {
}
