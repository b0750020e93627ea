// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.html.ScriptSupportUtil.
package com.intellij.psi.impl.source.html;

public class ScriptSupportUtil {
}
