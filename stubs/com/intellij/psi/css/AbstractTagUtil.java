// Stand-in for the host IDE (not rebuilt): com.intellij.psi.css.AbstractTagUtil.
package com.intellij.psi.css;

public class AbstractTagUtil {
}
