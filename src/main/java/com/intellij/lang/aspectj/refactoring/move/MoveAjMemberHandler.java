/*
 * Move-members handling for AspectJ inter-type declarations, while other members go to the Java
 * handler. Conflict checking reports a member that already exists in the target, then checks the
 * elements it uses; a privileged target aspect is judged from the member's own class. When the
 * target is an aspect, doMove copies the declaration as is. For an ordinary class it rewrites the
 * text into a plain member, reparses it and grafts the original parts back in. It then inserts the
 * result and deletes the original.
 */
package com.intellij.lang.aspectj.refactoring.move;

import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.lang.aspectj.psi.util.InterTypeResolveUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.impl.source.PsiClassReferenceType;
import com.intellij.psi.util.PsiUtil;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.move.moveMembers.MoveJavaMemberHandler;
import com.intellij.refactoring.move.moveMembers.MoveMembersOptions;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.refactoring.util.RefactoringConflictsUtil;
import com.intellij.refactoring.util.RefactoringUIUtil;
import com.intellij.util.StringBuilderSpinAllocator;
import com.intellij.util.containers.MultiMap;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MoveAjMemberHandler extends MoveJavaMemberHandler {

    private static final Logger LOG = Logger.getInstance("#com.intellij.lang.aspectj.refactoring.move.MoveAjMemberHandler");

    @Override
    public void checkConflictsOnMember(@NotNull PsiMember member,
                                       @Nullable String newVisibility,
                                       @Nullable PsiModifierList modifierListCopy,
                                       @NotNull PsiClass targetClass,
                                       @NotNull Set<PsiMember> membersToMove,
                                       @NotNull MultiMap<PsiElement, String> conflicts) {
        if (member instanceof PsiInterTypeDeclaration) {
            // A method or field that the inherited hasMethod and hasField checks find already in
            // the target is reported as a capitalised conflict message. Checking still goes on to
            // the used elements.
            if (member instanceof PsiMethod && hasMethod(targetClass, (PsiMethod) member) ||
                    member instanceof PsiField && hasField(targetClass, (PsiField) member)) {
                String message = RefactoringBundle.message("0.already.exists.in.the.target.class", RefactoringUIUtil.getDescription(member, false));
                conflicts.putValue(member, CommonRefactoringUtil.capitalize(message));
            }
            PsiClass context = targetClass;
            // A privileged aspect may reach members that are private to other types, so its
            // accessibility context becomes the member's containing class. Without a containing
            // class, the target class stays the context.
            if (targetClass instanceof PsiAspect && ((PsiAspect)targetClass).isPrivileged()) {
                PsiClass containingClass = member.getContainingClass();
                if (containingClass != null) {
                    context = containingClass;
                }
            }
            RefactoringConflictsUtil.checkUsedElements(member, member, membersToMove, null, targetClass, context, conflicts);
        }
        else {
            super.checkConflictsOnMember(member, newVisibility, modifierListCopy, targetClass, membersToMove, conflicts);
        }
    }

    @NotNull
    @Override
    public PsiMember doMove(@NotNull MoveMembersOptions options,
                            @NotNull PsiMember member,
                            PsiElement anchor,
                            @NotNull PsiClass targetClass) {
        if (!(member instanceof PsiInterTypeDeclaration)) {
            PsiMember movedMember = super.doMove(options, member, anchor, targetClass);
            if (movedMember != null) return movedMember;
        } else {
            PsiElement copy;
            // An aspect can hold inter-type declarations, so the member is copied with its target
            // prefix intact.
            if (targetClass instanceof PsiAspect) {
                copy = member.copy();
            } else {
                // The builder comes from a pool and is returned in the finally block, even when
                // parsing or an assertion fails.
                StringBuilder builder = StringBuilderSpinAllocator.alloc();
                try {
                    // strip the inter-type target prefix ("Target.") from the declaration text
                    builder.append(member.getText());
                    PsiElement ref = ((PsiInterTypeDeclaration)member).getInterTypeReference();
                    PsiElement point = ref.getNextSibling();
                    // Finds the dot that ends the target prefix by walking the siblings after the
                    // reference. For example, in int Target.count = 0; it is the dot between
                    // Target and count.
                    while (point != null && !PsiUtil.isJavaToken(point, JavaTokenType.DOT)) {
                        point = point.getNextSibling();
                    }
                    assert point != null : member;
                    // An inter-type constructor is written with new after the dot, so new is
                    // swapped for the member's name to form an ordinary constructor. This edit
                    // lies after the prefix, so doing it before the prefix is deleted keeps the
                    // stored offsets valid.
                    if (member instanceof PsiMethod && ((PsiMethod)member).isConstructor()) {
                        PsiElement newKw = point.getNextSibling();
                        while (newKw != null && !PsiUtil.isJavaToken(newKw, JavaTokenType.NEW_KEYWORD)) {
                            newKw = newKw.getNextSibling();
                        }
                        assert newKw != null : member;
                        builder.replace(
                                newKw.getStartOffsetInParent(),
                                newKw.getStartOffsetInParent() + newKw.getTextLength(),
                                member.getName()
                        );
                    }

                    // Removes everything from the start of the reference through the dot, so int
                    // Target.count = 0; becomes int count = 0;. Offsets within the shared parent
                    // serve as indexes into the member's text.
                    builder.delete(ref.getStartOffsetInParent(), point.getStartOffsetInParent() + 1);

                    String text = builder.toString();
                    PsiElementFactory factory = JavaPsiFacade.getElementFactory(member.getProject());
                    if (member instanceof PsiClass) {
                        PsiClass original = (PsiClass) member;
                        // The factory parses the text inside a holder class, so the moved class is
                        // its first inner class. Its header lists are then swapped for copies of
                        // the originals, and everything from brace to brace is replaced by the
                        // original range.
                        PsiClass newClass = factory.createClassFromText(text, original).getInnerClasses()[0];
                        replace(newClass.getModifierList(), original.getModifierList());
                        replace(newClass.getTypeParameterList(), original.getTypeParameterList());
                        replace(newClass.getExtendsList(), original.getExtendsList());
                        replace(newClass.getImplementsList(), original.getImplementsList());

                        newClass.deleteChildRange(newClass.getLBrace(), newClass.getRBrace());
                        newClass.addRange(original.getLBrace(), original.getRBrace());
                        copy = newClass;
                    } else if (member instanceof PsiField) {
                        PsiField original = (PsiField) member;
                        PsiField newField = factory.createFieldFromText(text, original);
                        replace(newField.getModifierList(), original.getModifierList());
                        // The field type, like a method's return type below, goes through
                        // getRealTypeElement. This way a type parameter reference of the
                        // inter-type declaration is written as the plain parameter name.
                        replace(newField.getTypeElement(), getRealTypeElement(original.getTypeElement(), factory));
                        replace(newField.getInitializer(), original.getInitializer());
                        copy = newField;
                    } else if (member instanceof PsiMethod) {
                        PsiMethod original = (PsiMethod) member;
                        // Each part parsed from the rewritten text is replaced by a copy of the
                        // original's part, so modifiers, parameters, throws and body come from the
                        // original tree. Parts missing on either side stay as parsed.
                        PsiMethod newMethod = factory.createMethodFromText(text, original);
                        replace(newMethod.getModifierList(), original.getModifierList());
                        replace(newMethod.getTypeParameterList(), original.getTypeParameterList());
                        replace(newMethod.getReturnTypeElement(), getRealTypeElement(original.getReturnTypeElement(), factory));
                        replace(newMethod.getParameterList(), original.getParameterList());
                        replace(newMethod.getThrowsList(), original.getThrowsList());
                        replace(newMethod.getBody(), original.getBody());
                        copy = newMethod;
                    } else {
                        // Only classes, fields and methods are handled here; anything else is
                        // logged and aborts the move.
                        LOG.error("Unexpected element: " + member);
                        throw new IllegalStateException();
                    }
                } finally {
                    StringBuilderSpinAllocator.dispose(builder);
                }
            }

            // The copy goes right after the anchor when one is given, otherwise at the end of the
            // target class. The original is deleted only after the copy is inserted.
            PsiMember newMember = (PsiMember) (anchor != null ? targetClass.addAfter(copy, anchor) : targetClass.add(copy));
            member.delete();

            if (newMember != null) return newMember;
        }
        throw new IllegalStateException();
    }
    
    /**
     * Does nothing when either side is null. Otherwise the new element is swapped for a copy, so
     * the original tree stays untouched until the member itself is deleted.
     */
    private static <T extends PsiElement> void replace(@Nullable T newElement, @Nullable T originalElement) {
        if (newElement != null && originalElement != null) {
            newElement.replace(originalElement.copy());
        }
    }

    @Nullable
    private static PsiTypeElement getRealTypeElement(PsiTypeElement original, PsiElementFactory factory) {
        if (original != null) {
            PsiType originalType = original.getType();
            if (originalType instanceof PsiClassReferenceType) {
                PsiClass aClass = ((PsiClassReferenceType)originalType).resolve();
                if (aClass instanceof InterTypeResolveUtil.TypeParameterReference) {
                    PsiTypeParameter realType = ((InterTypeResolveUtil.TypeParameterReference) aClass).getDelegate();
                    return factory.createTypeElementFromText(realType.getName(), null);
                }
            }
        }
        return original;
    }
}
