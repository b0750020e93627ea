// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.XmlSuppressableInspectionTool.
package com.intellij.codeInspection;

/**
 * Extends nothing here, unlike the IDE's class, which extends LocalInspectionTool.
 */
public class XmlSuppressableInspectionTool {
}
