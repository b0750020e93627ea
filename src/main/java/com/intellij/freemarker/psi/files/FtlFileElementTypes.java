package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.psi.tree.IFileElementType;

/**
 * File-level element types of FreeMarker files.
 */
public interface FtlFileElementTypes {
    /** Root of the tree of the template data (the text between FreeMarker constructs). */
    IFileElementType TEMPLATE_DATA = new IFileElementType("FTL_TEMPLATE_DATA", FtlLanguage.INSTANCE);
}
