/*
 * File-level PSI for AspectJ sources, built on the Java file base with the AspectJ file element
 * type. It reports the AspectJ language and file type, and exposes the file's top-level classes
 * and aspects as its direct children.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.lang.Language;
import com.intellij.lang.aspectj.AspectJFileType;
import com.intellij.lang.aspectj.AspectJLanguage;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.lang.aspectj.psi.util.PsiInterTypeTreeUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiClass;
import com.intellij.psi.impl.source.PsiJavaFileBaseImpl;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PsiAspectJFileImpl extends PsiJavaFileBaseImpl implements PsiAspectJFile {
    public PsiAspectJFileImpl(final FileViewProvider viewProvider) {
        super(AspectJElementType.FILE, AspectJElementType.FILE, viewProvider);
    }

    @NotNull
    public PsiClass[] getClasses() {
        // Only direct children are returned, and aspects built as class elements are included.
        // When there are none, PsiTreeUtil gives null, which is replaced by the shared empty
        // array.
        final PsiClass[] classes = PsiTreeUtil.getChildrenOfType(this, PsiClass.class);
        return classes != null ? classes : PsiClass.EMPTY_ARRAY;        
    }

    @NotNull
    public Language getLanguage() {
        return AspectJLanguage.INSTANCE;
    }

    @NotNull
    public FileType getFileType() {
        return AspectJFileType.INSTANCE;
    }

    public String toString() {
        return "PsiAspectJFile:" + getName();
    }

    @NotNull
    public List<PsiAspect> getAspects() {
        // Unlike getClasses, this returns a list and keeps only children of the aspect type.
        final List<PsiAspect> aspects = PsiInterTypeTreeUtil.getChildrenOfType(this, PsiAspect.class);
        return aspects;
    }

}
