// Stand-in for the host IDE (not rebuilt): com.intellij.util.descriptors.ConfigFileInfo.
package com.intellij.util.descriptors;

public class ConfigFileInfo {
}
