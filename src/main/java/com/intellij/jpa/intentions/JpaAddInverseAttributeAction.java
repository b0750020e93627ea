/*
 * Offers an editor intention on a field or method of a persistent entity that creates the missing
 * opposite side of a relationship. isAvailable checks that the caret is on the member outside its
 * doc comment, then getExplanation asks queryTargetObjects whether any relationship attribute of
 * the member points at an entity with no attribute pointing back. invoke commits documents and
 * calls generateInverseAttribute outside a write action. That method collects the (attribute,
 * target entity) pairs and picks a free default name. If there are several targets it lets the
 * user choose one, then asks for the name and passes the PersistenceAction from createAction to
 * NewGroupPersistence.runAction.
 */
package com.intellij.jpa.intentions;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightNamesUtil;
import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.ide.DataManager;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.actions.NewGroupPersistence;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidator;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.popup.PopupChooserBuilder;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.manipulators.AbstractPersistenceAction;
import com.intellij.persistence.model.manipulators.ManipulatorsRegistry;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistentObjectManipulator;
import com.intellij.persistence.model.manipulators.PersistentRelationshipAttributeManipulator;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiDocCommentOwner;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.codeStyle.SuggestedNameInfo;
import com.intellij.psi.codeStyle.VariableKind;
import com.intellij.psi.javadoc.PsiDocComment;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.components.JBList;
import com.intellij.util.ExecutorsQuery;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.Processor;
import com.intellij.util.Query;
import com.intellij.util.QueryExecutor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.UniqueNameGenerator;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.ModelMergerUtil;

import gnu.trove.THashSet;
import gnu.trove.TObjectHashingStrategy;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaAddInverseAttributeAction extends PsiElementBaseIntentionAction {
  public boolean isAvailable(@NotNull final Project project, final Editor editor, final @NotNull PsiElement element) {
    if (element instanceof PsiWhiteSpace) return false;

    PsiFile file = element.getContainingFile();
    // A PsiJavaFile whose language is not Java itself is rejected as well.
    if (!(file instanceof PsiJavaFile) || file.getLanguage() != StdLanguages.JAVA) return false;

    final int offset = editor.getCaretModel().getOffset();
    final PsiMember targetMember = PsiTreeUtil.getParentOfType(element, PsiMember.class);

    // The nearest enclosing member may be a class or initializer; only fields and methods qualify.
    if (!(targetMember instanceof PsiMethod) && !(targetMember instanceof PsiField)) return false;
    if (!targetMember.isValid()) return false;

    // For a method, the character right after the caret must lie in the declaration range
    // HighlightNamesUtil reports, so the intention does not show inside the body. Fields have no
    // such restriction.
    if (targetMember instanceof PsiMethod && !HighlightNamesUtil.getMethodDeclarationTextRange((PsiMethod)targetMember).containsRange(offset, offset+1)) {
      return false;
    }

    // Only direct children are checked, so an error nested deeper in the member does not block the
    // intention.
    if (PsiTreeUtil.getChildOfType(targetMember, PsiErrorElement.class) != null) return false;
    // The cast holds because PsiField and PsiMethod both extend PsiDocCommentOwner.
    PsiDocComment docComment = ((PsiDocCommentOwner)targetMember).getDocComment();
    if (docComment != null && docComment.getTextRange().containsRange(offset, offset+1)) return false;

    // The returned text becomes the intention's label; null means nothing to offer.
    final String text = getExplanation(targetMember);
    if (text != null) {
      setText(text);
      return true;
    }
    return false;
  }

  @NotNull
  public String getFamilyName() {
    return JpaMessages.message("intention.persistence.add.inverse.attribute.family");
  }

  @Nullable
  public static String getExplanation(final PsiMember member) {
    // The member's class must be mapped as a persistent entity base, otherwise the intention stays
    // hidden.
    if (JpaUtil.getFirstPersistentObjectOfClass(member.getContainingClass(), PersistentEntityBase.class) == null) return null;
    // findFirst stops the query at the first pair, so the availability check does no more work
    // than needed to find one missing inverse.
    return queryTargetObjects(member).findFirst() != null ? JpaMessages.message("intention.persistence.add.inverse.attribute.text") : null;
  }

  /**
   * Lazy query that runs only on findFirst or findAll. It yields one pair per relationship
   * attribute of the member and per target entity implementation that lacks an attribute on the
   * other side.
   */
  public static Query<Pair<PersistentRelationshipAttribute, PersistentObject>> queryTargetObjects(final PsiMember member) {
    return new ExecutorsQuery<Pair<PersistentRelationshipAttribute, PersistentObject>, PsiMember>(member, Arrays.asList(
        new QueryExecutor<Pair<PersistentRelationshipAttribute, PersistentObject>, PsiMember>() {
          public boolean execute(@NotNull final PsiMember queryParameters, @NotNull final Processor<Pair<PersistentRelationshipAttribute, PersistentObject>> consumer) {
            for (PersistentAttribute attributeBase : PersistenceHelper.getHelper().getSharedModelBrowser().getPersistenceAttributes(member)) {
              if (attributeBase instanceof PersistentRelationshipAttribute && attributeBase.getPersistentObject() instanceof PersistentEntityBase) {
                // A new browser is made per relationship attribute, limited to the persistence
                // units that contain the member.
                PersistenceModelBrowser browser = PersistenceCommonUtil.createSameUnitsModelBrowser(member);
                final PersistentRelationshipAttribute relationshipAttribute = (PersistentRelationshipAttribute)attributeBase;
                for (PersistentObject persistentObject : browser.queryTargetPersistentObjects(relationshipAttribute)) {
                  // A merged model object is split into its separate implementations, so each
                  // definition of the target is checked and reported on its own.
                  for (PersistentObject object : ModelMergerUtil.getFilteredImplementations(persistentObject)) {
                    if (!(object instanceof PersistentEntityBase)) continue;
                    PersistentRelationshipAttribute attribute = browser.queryTheOtherSideAttributes(relationshipAttribute, false, object).findFirst();
                    // Only targets with no other-side attribute are reported; a false from the
                    // consumer ends the whole query early, which is how findFirst stops.
                    if (attribute == null && !consumer.process(Pair.create(relationshipAttribute, object))) return false;
                  }
                }
              }
            }
            return true;
          }
        }
    ));
  }

  /**
   * invoke shows a popup and an input dialog, so it must not run inside a write action.
   */
  public boolean startInWriteAction() {
    return false;
  }

  public void invoke(@NotNull final Project project, final Editor editor, final PsiFile file) throws IncorrectOperationException {
    // Committing first makes the PSI match the editor text before the element at the caret is
    // looked up.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    generateInverseAttribute(project, editor, file);
  }

  private static void generateInverseAttribute(final Project project, final Editor editor, final PsiFile file) throws IncorrectOperationException {
    final int offset = editor.getCaretModel().getOffset();

    final PsiElement element = file.findElementAt(offset);
    final PsiMember member = PsiTreeUtil.getParentOfType(element, PsiMember.class);
    // Relies on isAvailable having accepted the same caret position.
    assert member instanceof PsiField || member instanceof PsiMethod;

    // The hashing strategy treats pairs as equal when the source attributes have the same
    // relationship type and the targets are equal. For example, a field and its getter both mapped
    // one-to-many to the same entity give a single choice.
    final Collection<Pair<PersistentRelationshipAttribute, PersistentObject>> pairs =
        new THashSet<Pair<PersistentRelationshipAttribute, PersistentObject>>(queryTargetObjects(member).findAll(), new TObjectHashingStrategy<Pair<PersistentRelationshipAttribute, PersistentObject>>() {
          public int computeHashCode(final Pair<PersistentRelationshipAttribute, PersistentObject> object) {
            return object.getFirst().getAttributeModelHelper().getRelationshipType().hashCode() + object.getSecond().hashCode();
          }

          public boolean equals(final Pair<PersistentRelationshipAttribute, PersistentObject> o1, final Pair<PersistentRelationshipAttribute, PersistentObject> o2) {
            return o1.getFirst().getAttributeModelHelper().getRelationshipType() == o2.getFirst().getAttributeModelHelper().getRelationshipType() && o1.getSecond().equals(o2.getSecond());
          }
        });

    // Non-empty because availability required at least one pair.
    assert !pairs.isEmpty();

    // Names of every attribute of every candidate target are pooled, so the default name and the
    // later validation avoid a clash in whichever target is chosen.
    final THashSet<String> existingNames = new THashSet<String>();
    for(final Pair<PersistentRelationshipAttribute, PersistentObject> pair : pairs) {
      for (PersistentAttribute attribute : PersistenceHelper.getHelper().getSharedModelBrowser().queryAttributes(pair.getSecond()).findAll()) {
        // Attributes without a name value are skipped.
        ContainerUtil.addIfNotNull(attribute.getName().getValue(), existingNames);
      }
    }

    // Only the first pair's relationship type decides whether the default name is based on a
    // collection, even when several pairs are present.
    final PersistentRelationshipAttribute firstAttr = pairs.iterator().next().getFirst();
    PsiClassType entityClassType = JavaPsiFacade.getInstance(file.getProject()).getElementFactory().createType(member.getContainingClass());
    PsiType psiType = entityClassType;
    if (firstAttr.getAttributeModelHelper().getRelationshipType().isMany(false)) {
      // For a member of class Customer, the name is then suggested for a collection of Customer
      // instead of for Customer itself.
      psiType = JavaContainerType.COLLECTION.createCollectionType(member, entityClassType, null);
    }
    // names[0] is the first suggestion for a local variable of that type with an empty base name.
    SuggestedNameInfo suggestedNameInfo = JavaCodeStyleManager.getInstance(file.getProject()).suggestVariableName(VariableKind.LOCAL_VARIABLE, "", null, psiType);

    // The first suggestion is varied until it is not among the existing attribute names.
    final String defaultName = UniqueNameGenerator.generateUniqueName(suggestedNameInfo.names[0], new Condition<String>() {
      public boolean value(final String s) {
        return !existingNames.contains(s);
      }
    });

    // With several candidates a popup is shown and the name dialog and action run only in its
    // callback, so this method returns right away.
    if (pairs.size() > 1) {
      final JList list = new JBList(pairs.toArray());
      list.setCellRenderer(new ColoredListCellRenderer() {
        protected void customizeCellRenderer(final JList _list, final Object value, final int index, final boolean selected, final boolean hasFocus) {
          final Pair<PersistentRelationshipAttribute, PersistentObject> pair = (Pair<PersistentRelationshipAttribute, PersistentObject>)value;
          final PersistentObject object = pair.getSecond();

          setIcon(ElementPresentationManager.getIcon(object));

          // Entities show their name; other objects show their class text. A null name is left out
          // of the label.
          final String entityName = object instanceof PersistentEntity ? ((PersistentEntity) object).getName().getValue() : object.getClazz().getStringValue();
          // The label shows the inverse of the source attribute's relationship type, which is the
          // type the new attribute will get.
          final String typeName = AttributeType.getAttributeType(pair.getFirst().getAttributeModelHelper().getRelationshipType().getInverseType()).getTypeName();
          final PsiFile containingFile = object.getContainingFile();

          if (entityName != null) {
            append(entityName, SimpleTextAttributes.REGULAR_ATTRIBUTES);
          }
          append(": " + typeName, SimpleTextAttributes.REGULAR_ATTRIBUTES);
          if (containingFile != null) {
            append("  [" + containingFile.getName()+"]", SimpleTextAttributes.GRAY_ATTRIBUTES);
          }
        }
      });

      new PopupChooserBuilder(list).setTitle(JpaMessages.message("title.choose.persistent.object")).setItemChoosenCallback(new Runnable() {
        public void run() {
          final Object value = list.getSelectedValue();
          final Pair<PersistentRelationshipAttribute, PersistentObject> pair = (Pair<PersistentRelationshipAttribute, PersistentObject>)value;
          // No selection means nothing is generated.
          if (pair == null) return;
          String targetName = getTargetName(project, existingNames, defaultName);
          // A null name means the dialog was cancelled.
          if (targetName == null) return;
          final PersistenceAction action = createAction(pair, targetName);
          NewGroupPersistence.runAction(project, DataManager.getInstance().getDataContext(editor.getContentComponent()), action);
        }
      }).createPopup().showInBestPositionFor(editor);
      return;
    }


    // A single candidate skips the popup and goes straight to the name dialog.
    String targetName = getTargetName(project, existingNames, defaultName);
    if (targetName == null) return;

    final PersistenceAction action = createAction(pairs.iterator().next(), targetName);
    NewGroupPersistence.runAction(project, DataManager.getInstance().getDataContext(editor.getContentComponent()), action);

  }

  /**
   * Returns null when the dialog is cancelled. The validator accepts only names that are valid
   * Java identifiers at the highest language level and unused in any candidate target. canClose
   * repeats the check so the dialog cannot be confirmed with a rejected name.
   */
  private static String getTargetName(final Project project, final THashSet<String> existingNames, final String defaultName) {
    final String targetName = Messages.showInputDialog(project,
                                                       JpaMessages.message("intention.persistence.add.inverse.attribute.input.name.text"),
                                                       JpaMessages.message("intention.persistence.add.inverse.attribute.input.name.title"),
                                                       Messages.getQuestionIcon(),
                                                       defaultName, new InputValidator() {
        public boolean checkInput(final String inputString) {
          return !existingNames.contains(inputString) && JavaPsiFacade.getInstance(project).getNameHelper()
            .isIdentifier(inputString, LanguageLevel.HIGHEST);
        }

        public boolean canClose(final String inputString) {
          return checkInput(inputString);
        }
      }
    );
    return targetName;
  }

  /**
   * Builds an action that edits the target entity through its object manipulator; returns null
   * when the registry has no manipulator for that entity.
   */
  private static PersistenceAction createAction(final Pair<PersistentRelationshipAttribute, PersistentObject> pair, final String targetName) {
    final ManipulatorsRegistry manipulatorsRegistry = PersistenceHelper.getHelper().getManipulatorsRegistry();
    final PersistentRelationshipAttribute attribute = pair.getFirst();
    // The cast holds because queryTargetObjects only emits targets that are PersistentEntityBase.
    final PersistentEntityBase persistentObject = (PersistentEntityBase)pair.getSecond();
    final PersistentObjectManipulator<PersistentEntityBase> persistenceManipulator =
        manipulatorsRegistry.getManipulator(persistentObject, PersistentObjectManipulator.class);
    if (persistenceManipulator == null) return null;

    return new AbstractPersistenceAction<PersistentObjectManipulator<PersistentEntityBase>>(persistenceManipulator,
                                                                       JpaMessages.message("intention.persistence.add.inverse.attribute.text"),
                                                                       JpaMessages.message("intention.persistence.add.inverse.attribute.text"),
                                                                       JavaeeIcons.ATTRIBUTE_ICON
    ) {
      protected PsiElement getTargetElement() {
        return persistentObject.getIdentifyingPsiElement();
      }

      public void invokeAction(@NotNull final Collection result) throws IncorrectOperationException {
        // The target class must exist before an attribute can be added to it.
        this.getManipulator().ensureClassExists();
        final RelationshipType thisType = attribute.getAttributeModelHelper().getRelationshipType();
        // The existing attribute counts as the inverse side when it is one-to-many or already
        // marked inverse. The new attribute gets the negation, so the two sides get opposite
        // flags.
        boolean thisInverse = thisType == RelationshipType.ONE_TO_MANY || attribute.getAttributeModelHelper().isInverseSide();

        // The new attribute on the target points back at the source entity with the inverse
        // relationship type and a collection container. It carries the existing attribute's name
        // as its counterpart and uses the target's default access mode.
        this.getManipulator()
          .addRelationshipAttribute(((PersistentEntityBase)attribute.getPersistentObject()), thisType.getInverseType(), JavaContainerType.COLLECTION,
                                    targetName, attribute.getName().getValue(),
                                    !thisInverse, false, null, Collections.emptyList(),
                                    persistentObject.getObjectModelHelper().getDefaultAccessMode());
        PersistentRelationshipAttributeManipulator manipulator =
          manipulatorsRegistry.getManipulator(attribute, PersistentRelationshipAttributeManipulator.class);
        if (manipulator != null) {
          // The existing attribute is then linked to the new name; this step is skipped when no
          // manipulator is registered for it.
          manipulator.setMappedByAndInverse(targetName, thisInverse);
        }
      }

      public int getGroupId() {
        return 50;
      }

      public void addAffectedElements(@NotNull final Collection<PsiElement> affectedElements) {
        // Null elements are skipped, so targets without a class or PSI element still work.
        ContainerUtil.addIfNotNull(attribute.getPsiMember(), affectedElements);
        ContainerUtil.addIfNotNull(attribute.getIdentifyingPsiElement(), affectedElements);
        ContainerUtil.addIfNotNull(persistentObject.getIdentifyingPsiElement(), affectedElements);
        ContainerUtil.addIfNotNull(persistentObject.getClazz().getValue(), affectedElements);
      }
    };
  }
}
