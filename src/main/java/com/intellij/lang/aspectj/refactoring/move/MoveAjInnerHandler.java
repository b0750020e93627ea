/*
 * Move-inner handling with an extra path for aspects, while other classes go to the Java handler.
 * An aspect moved to a directory is placed into a freshly created aspect file and stripped of
 * modifiers a top-level type cannot carry. Moving into any other container adds the aspect there
 * directly. Either way the result is renamed to the requested name.
 */
package com.intellij.lang.aspectj.refactoring.move;

import com.intellij.lang.aspectj.psi.AspectJDirectoryService;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.javadoc.PsiDocComment;
import com.intellij.psi.util.PsiUtil;
import com.intellij.refactoring.move.moveInner.MoveInnerOptions;
import com.intellij.refactoring.move.moveInner.MoveJavaInnerHandler;

import org.jetbrains.annotations.NotNull;

public class MoveAjInnerHandler extends MoveJavaInnerHandler {

    @Override
    @NotNull
    public PsiClass copyClass(@NotNull MoveInnerOptions options) {
        PsiClass innerClass = options.getInnerClass();
        if (!(innerClass instanceof PsiAspect)) {
            final PsiClass aClass = super.copyClass(options);
            if (aClass != null) return aClass;
        }
        else {
            final PsiElement targetContainer = options.getTargetContainer();
            PsiClass newClass;
            if (targetContainer instanceof PsiDirectory) {
                // The new file is made from the named template with the requested name. Its aspect
                // is only a placeholder, which the moved aspect replaces below.
                newClass = AspectJDirectoryService.getInstance().createAspect(
                        (PsiDirectory) targetContainer,
                        options.getNewClassName(),
                        "Aspect.aj"
                );
                PsiDocComment defaultDocComment = newClass.getDocComment();
                // Keeps the template's doc comment when the moved aspect has none. The comment is
                // added to the inner aspect first so it survives the replace, and getParent
                // returns the aspect that now owns it.
                if (defaultDocComment != null && innerClass.getDocComment() == null) {
                    innerClass = (PsiClass) innerClass.add(defaultDocComment).getParent();
                }

                newClass = (PsiClass) newClass.replace(innerClass);
                PsiUtil.setModifierProperty(newClass, PsiModifier.STATIC, false);
                PsiUtil.setModifierProperty(newClass, PsiModifier.PRIVATE, false);
                PsiUtil.setModifierProperty(newClass, PsiModifier.PROTECTED, false);

                // The inherited needPublicAccess check on the outer class and the target decides
                // whether to add public. Constructors get the same visibility treatment in the
                // loop below.
                boolean makePublic = needPublicAccess(options.getOuterClass(), targetContainer);

                if (makePublic) {
                    PsiUtil.setModifierProperty(newClass, PsiModifier.PUBLIC, true);
                }

                for(PsiMethod constructor:newClass.getConstructors()) {
                    PsiModifierList modifierList = constructor.getModifierList();
                    modifierList.setModifierProperty(PsiModifier.PRIVATE, false);
                    modifierList.setModifierProperty(PsiModifier.PROTECTED, false);

                    if (makePublic) {
                        modifierList.setModifierProperty(PsiModifier.PUBLIC, true);
                    }
                }
            }
            else {
                newClass = (PsiClass) targetContainer.add(innerClass);
            }
            newClass.setName(options.getNewClassName());
            if (newClass != null) return newClass;
        }
        throw new IllegalStateException();
    }
}
