// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.JDOMUtil.
package com.intellij.openapi.util;

public class JDOMUtil {
}
