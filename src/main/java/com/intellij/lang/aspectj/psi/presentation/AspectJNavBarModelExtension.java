/*
 * Chooses the element the navigation bar shows for AspectJ files, replacing such a file with its
 * single aspect.
 */
package com.intellij.lang.aspectj.psi.presentation;

import com.intellij.ide.navigationToolbar.JavaNavBarExtension;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.lang.aspectj.util.FileIndexUtil;
import com.intellij.psi.PsiElement;

import java.util.List;

public class AspectJNavBarModelExtension extends JavaNavBarExtension
{
   @Override
   public PsiElement adjustElement(PsiElement psiElement)
   {
      if (psiElement instanceof PsiAspectJFile
          && FileIndexUtil.isAspectJSourceFile((PsiAspectJFile) psiElement))
      {
         List<PsiAspect> aspects = ((PsiAspectJFile) psiElement).getAspects();
         // Only a single aspect replaces the file; with none or several, the file itself falls
         // through to the physicality check below.
         if (aspects.size() == 1)
         {
            return aspects.get(0);
         }
      }
      return psiElement.isPhysical() ? psiElement : null;
   }
}
