// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.CreateClassUtil.
package com.intellij.psi.util;

public class CreateClassUtil {
}
