// Stand-in for the host IDE (not rebuilt): com.intellij.psi.css.resolve.impl.CssInclusionContext.
package com.intellij.psi.css.resolve.impl;

public class CssInclusionContext {
}
