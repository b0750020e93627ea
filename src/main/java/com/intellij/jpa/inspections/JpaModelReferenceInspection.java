/*
 * Checks JPA attribute references in the annotations of a persistent class and of each of its own
 * fields and methods. Roles without a persistent object are skipped. The class itself and every
 * member go through the same JpaInspectionUtil check, which reports into the shared holder.
 */
package com.intellij.jpa.inspections;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.highlighting.JpaInspectionUtil;
import com.intellij.jpa.model.annotations.mapping.JpaAttributeReference;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class JpaModelReferenceInspection extends AbstractJpaInspection {
  @Nls
  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.jpa.model.reference");
  }

  @NotNull
  public String getShortName() { return "JpaModelReferenceInspection"; }

  protected void checkClass(PsiClass aClass, PersistenceClassRole role, ProblemsHolder holder, boolean isOnTheFly) {
    if (role.getPersistentObject() != null) {
      JpaInspectionUtil.checkMemberAnnotations(aClass, holder, JpaAttributeReference.class);
      checkObjectMembers(aClass, holder);
    }
  }

  private static void checkObjectMembers(final PsiClass aClass, final ProblemsHolder holder) {
    final Processor<PsiMember> processor = new Processor<PsiMember>() {
      public boolean process(PsiMember psiMember) {
        JpaInspectionUtil.checkMemberAnnotations(psiMember, holder, JpaAttributeReference.class);
        // Returning true keeps ContainerUtil.process going, so every member is visited and no
        // failure stops the loop.
        return true;
      }
    };
    // getFields and getMethods return only members declared in this class, so inherited members
    // are not checked here, and fields go before methods.
    ContainerUtil.process(Arrays.asList(aClass.getFields()), processor);
    ContainerUtil.process(Arrays.asList(aClass.getMethods()), processor);
  }
}
