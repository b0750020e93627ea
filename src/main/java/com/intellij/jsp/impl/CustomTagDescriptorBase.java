package com.intellij.jsp.impl;

import com.intellij.psi.meta.PsiWritableMetaData;

/**
 * The descriptor of a custom tag (declared in a TLD or by a tag file).
 */
public interface CustomTagDescriptorBase extends JspElementDescriptorEx, PsiWritableMetaData {
}
