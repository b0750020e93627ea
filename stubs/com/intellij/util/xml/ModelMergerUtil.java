// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ModelMergerUtil.
package com.intellij.util.xml;

public class ModelMergerUtil {
}
