/*
 * Reports JPA entities with no identifier attribute and offers a fix that adds one. Only roles of
 * type ENTITY that have a persistent object are checked. Their attributes are queried through a
 * model browser built from the role's facet and persistence unit, and any attribute whose model
 * helper marks it as an id ends the search. If none is found, the class declaration range is
 * reported with a quick fix. The fix asks the user for the attribute's name, type and access
 * through DefaultUserResponse. It then runs the object's manipulator inside a composite write
 * command.
 */
package com.intellij.jpa.inspections;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightNamesUtil;
import com.intellij.codeInspection.IntentionAndQuickFixAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.highlighting.JpaHighlightingMessages;
import com.intellij.jpa.model.manipulators.DefaultUserResponse;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.manipulators.PersistentObjectManipulator;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.util.CommonProcessors;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaMissingIdInspection extends AbstractJpaInspection {

  @Nls
  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.jpa.object.missing.id");
  }

  @NotNull
  public String getShortName() {
    return "JpaMissingIdInspection";
  }

  protected void checkClass(PsiClass aClass, final PersistenceClassRole role, ProblemsHolder holder, boolean isOnTheFly) {
    PersistentObject object = role.getPersistentObject();
    // The cast to PersistentEntity relies on the ENTITY role type, so other role types are never
    // checked here.
    if (object != null && role.getType() == PersistenceClassRoleEnum.ENTITY) {
      checkObjectHasId(aClass, (PersistentEntity) object, role, holder);
    }
  }

  protected static void checkObjectHasId(final PsiClass aClass, PersistentEntity object, final PersistenceClassRole role, ProblemsHolder holder) {
    // Attributes are gathered through a browser scoped to the role's facet and persistence unit,
    // not only from the class's own members.
    PersistenceModelBrowser browser = PersistenceCommonUtil.createFacetAndUnitModelBrowser(role.getFacet(), role.getPersistenceUnit(), null);
    // The search stops at the first attribute accepted as an id, and isFound then reports whether
    // one was seen.
    final CommonProcessors.FindProcessor<PersistentAttribute> idSearcher = new CommonProcessors.FindProcessor<PersistentAttribute>() {
      @Override
      protected boolean accept(PersistentAttribute persistentAttribute) {
        return persistentAttribute.getAttributeModelHelper().isIdAttribute();
      }
    };
    browser.queryAttributes(object).forEach(idSearcher);
    // One id attribute is enough to pass, and an entity with zero attributes falls through and is
    // reported.
    if (idSearcher.isFound()) return;

    // The problem covers the class declaration's text range in the containing file, not just the
    // name identifier.
    holder.registerProblem(aClass.getContainingFile(), HighlightNamesUtil.getClassDeclarationTextRange(aClass),
      JpaHighlightingMessages.message("persistent.entity.0.should.have.id", object.getName().getValue()), createIdFix(role));
  }

  private static LocalQuickFix createIdFix(final PersistenceClassRole role) {
    return new IntentionAndQuickFixAction() {
      @NotNull
      public String getName() {
        return getFamilyName();
      }

      @NotNull
      public String getFamilyName() {
        return "Add Id Attribute";
      }

      public void applyFix(Project project, PsiFile file, @Nullable Editor editor) {
        addIdAttribute(role);
      }

      // The fix runs outside a write action because addIdAttribute first asks the user for input
      // and then opens its own write command.
      public boolean startInWriteAction() {
        return false;
      }
    };
  }

  /**
   * Returns without changes if no PersistentObjectManipulator is registered for the object, or if
   * the user's answer comes back null.
   */
  private static void addIdAttribute(final PersistenceClassRole role) {
    final PersistentObjectManipulator manipulator =
      PersistenceHelper.getHelper().getManipulatorsRegistry().
        getManipulator(role.getPersistentObject(), PersistentObjectManipulator.class);
    if (manipulator == null) {
      return;
    }

    final String commandName = "Add Id Attribute";
    // The user is asked for an ID-type attribute, with "id" as the suggested name and the model
    // validator of the role's persistence unit passed along.
    final UserResponse.AttributeInfo attributeInfo = new DefaultUserResponse().
        getAttributeName(role.getPersistentObject(), JpaAttributeType.ID, null, role.getFacet().getModelValidator(role.getPersistenceUnit()),
                         commandName, "id");
    if (attributeInfo == null) return;

    // The manipulator fills this list with the elements it will change, and the list is then
    // handed to the composite command together with the command name.
    final List<PsiElement> affectedElements = new ArrayList<>();
    manipulator.addAffectedElements(affectedElements);
    // This ref starts empty and is passed to runCompositeWriteCommandAction together with the
    // edit.
    final Ref<ProgressIndicator> indicatorRef = Ref.create(null);
    PersistenceHelper.getHelper().runCompositeWriteCommandAction(role.getFacet().getModule().getProject(), commandName, affectedElements, indicatorRef,
     new Runnable(){
      public void run() {
        try {
          // Field access in the user's answer maps to FIELD placement, and any other answer maps
          // to GETTER.
          manipulator.addIdAttribute(false, attributeInfo.name, attributeInfo.type, attributeInfo.fieldAccess ? PropertyMemberType.FIELD : PropertyMemberType.GETTER, Collections.emptyList());
        }
        catch (IncorrectOperationException e) {
          // Runnable.run cannot throw checked exceptions, so a failed edit is rethrown unchecked.
          throw new RuntimeException(e);
        }
      }
    });
  }
}
