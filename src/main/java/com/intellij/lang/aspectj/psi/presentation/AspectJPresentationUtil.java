/*
 * Builds icons and location strings for AspectJ aspects and inter-type declarations. getAspectIcon
 * picks a base icon by abstractness, then adds a lock layer for read-only aspects and a visibility
 * marker, each according to Iconable flags. getInterTypeItemPresentation wraps a default
 * presentation and sets its location to the declaring aspect's qualified name.
 */
package com.intellij.lang.aspectj.psi.presentation;

import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.AspectJIcons;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.navigation.DelegatingItemPresentation;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.Iconable;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.impl.ElementPresentationUtil;
import com.intellij.ui.RowIcon;
import com.intellij.util.VisibilityIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public class AspectJPresentationUtil
{
   /**
    * Holds static helpers only, so it is never instantiated.
    */
   private AspectJPresentationUtil()
   {
   }

   public static Icon getAspectIcon(final PsiAspect aspect, final int flags)
   {
      Icon icon = getBaseAspectIcon(aspect);
      // The lock appears only when the caller asks for read status and the aspect is not writable;
      // for example, flags holding just ICON_FLAG_VISIBILITY never show a lock.
      final boolean showReadAccess = (flags & Iconable.ICON_FLAG_READ_STATUS) != 0;
      boolean isLocked = showReadAccess && !aspect.isWritable();
      RowIcon rowIcon = ElementPresentationUtil.createLayeredIcon(icon, aspect, isLocked);
      if ((flags & Iconable.ICON_FLAG_VISIBILITY) != 0)
      {
         VisibilityIcons.setVisibilityIcon(aspect.getModifierList(), rowIcon);
      }
      return rowIcon;
   }

   private static Icon getBaseAspectIcon(final PsiAspect aspect)
   {
      final PsiModifierList modList = aspect.getModifierList();
      // A missing modifier list counts as non-abstract.
      final boolean isAbstract = modList != null && modList.hasModifierProperty(PsiModifier.ABSTRACT);
      return isAbstract ? AspectJIcons.ABSTRACT_ASPECT_ICON : AspectJIcons.ASPECT_ICON;
   }

   public static ItemPresentation getInterTypeItemPresentation(final PsiInterTypeDeclaration element,
                                                               final ItemPresentation defaultPresentation)
   {
      return new DelegatingItemPresentation(defaultPresentation).withLocationString(
            getAspectMemberLocation(element));
   }

   @Nullable
   private static String getAspectMemberLocation(final PsiInterTypeDeclaration element)
   {
      final String qName = element.getAspect().getQualifiedName();
      // When the aspect has no qualified name, the location is null rather than a formatted
      // message.
      return qName != null ? AspectJBundle.message("item.presentation.location", qName) : null;
   }
}
