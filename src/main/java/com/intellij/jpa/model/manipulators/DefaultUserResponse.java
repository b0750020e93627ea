/*
 * Answers UserResponse questions by showing IDE dialogs, and remembers each answer in myStorage
 * under one fixed key per method. A second call on the same instance therefore returns the first
 * answer without asking again, and this includes a cancelled, null answer. The keys ignore the
 * arguments, so a later call with another facet, title or class still gets the first reply.
 * askUserToSetupListener stores only a marker, so its editor and dialog steps run at most once per
 * instance.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.codeInsight.CodeInsightUtil;
import com.intellij.codeInsight.daemon.impl.quickfix.CreateClassKind;
import com.intellij.codeInsight.intention.impl.CreateClassDialog;
import com.intellij.ide.TypePresentationService;
import com.intellij.javaee.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.actions.GenerateEntityListenerMethods;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.jpa.view.EntityListenerBindingsDialog;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidator;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.persistence.model.validators.ModelValidator;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiType;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.text.UniqueNameGenerator;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DefaultUserResponse implements UserResponse {

  /**
   * Maps a method key to the answer cached for it; null answers are stored too.
   */
  private final THashMap<String, Object> myStorage = new THashMap<>();

  @Override
  public String getPersistenceUnitName(final @NotNull PersistenceFacet facet) {
    @NonNls final String myKey = "getPersistenceUnitName";
    // containsKey is used rather than a null check on get, so a cancelled dialog (null result) is
    // remembered and not asked again.
    if (!myStorage.containsKey(myKey)) {
      final List<? extends PersistencePackage> list = facet.getPersistenceUnits();
      // Spaces are stripped from the unit class's presentable name; it is used in the dialog title
      // and, decapitalized, as the base of the suggested name.
      final String typeName = TypePresentationService.getService().getTypePresentableName(facet.getPersistenceUnitClass()).replace(" ", "");
      // A name is accepted only if it is non-empty and differs from the name of every unit the
      // facet already has.
      final Condition<String> condition = new Condition<String>() {
        @Override
        public boolean value(String s) {
          if (StringUtil.isEmpty(s)) return false;
          for (PersistencePackage unit : list) {
            if (Comparing.equal(unit.getName().getValue(), s)) return false;
          }
          return true;
        }
      };
      // UniqueNameGenerator adjusts the decapitalized type name until the condition accepts it, so
      // the preset text already passes validation.
      final String initialName = UniqueNameGenerator.generateUniqueName(StringUtil.decapitalize(typeName), condition);
      // The validator reuses the condition, so the dialog only closes with an acceptable name; a
      // cancel gives null, and that null is cached below.
      final String result = Messages.showInputDialog(facet.getModule().getProject(),
                                                     JpaMessages.message("prompt.enter.a.name"),
                                                     JpaMessages.message("title.new.persistence.unit", typeName),
                                                     Messages.getQuestionIcon(), initialName, new InputValidator() {
          public boolean checkInput(final String inputString) {
            return condition.value(inputString);
          }

          public boolean canClose(final String inputString) {
            return checkInput(inputString);
          }
        });
      myStorage.put(myKey, result);
      return result;
    }
    return (String)myStorage.get(myKey);
  }

  @NotNull
  public VirtualFile[] getPersistenceMappingFiles(@NotNull PersistenceFacet facet, String templateName, Class<? extends PersistenceMappings> mappingsClass) {
    @NonNls final String myKey = "getPersistenceMappingsName";
    if (myStorage.containsKey(myKey)) {
      final VirtualFile[] files = (VirtualFile[])myStorage.get(myKey);
      if (files != null) return files;
    } else {
      // Virtual files of the facet's current descriptors are handed to the chooser as existing
      // files; descriptors without a file are skipped.
      final THashSet<VirtualFile> existingFiles = new THashSet<VirtualFile>();
      for (ConfigFile configFile : facet.getDescriptors()) {
        ContainerUtil.addIfNotNull(configFile.getVirtualFile(), existingFiles);
      }
      final VirtualFile[] result = JpaUtil.chooseXmlFiles(facet.getModule(), templateName, mappingsClass, JpaMessages.message("title.new.persistence.mappings"), existingFiles, true);
      // Only a non-empty choice is cached, so after an empty selection the next call shows the
      // chooser again.
      if (result.length > 0) {
        myStorage.put(myKey, result);
      }
      // The chooser's result is returned as is, including an empty array.
      if (result != null) return result;
    }
    throw new IllegalStateException();
  }


  @Override
  @Nullable
  public Pair<PsiDirectory, String> getClassName(@NotNull Module module, String title, final String helpID) {
    @NonNls final String myKey = "getClassName";
    if (!myStorage.containsKey(myKey)) {
      // The dialog starts with an empty class name and package, for a plain class in this module;
      // its help button opens helpID.
      final CreateClassDialog dialog = new CreateClassDialog(module.getProject(), title, "", "", CreateClassKind.CLASS, true, module) {
        protected void doHelpAction() {
          HelpManager.getInstance().invokeHelp(helpID);
        }
      };
      dialog.show();
      // The result is null when the user cancels or when no target directory was chosen; otherwise
      // it pairs the directory with the entered class name.
      final Pair<PsiDirectory, String> result = dialog.isOK() && dialog.getTargetDirectory() != null? Pair.create(dialog.getTargetDirectory(), dialog.getClassName()): null;
      myStorage.put(myKey, result);
      return result;
    }
    return (Pair<PsiDirectory, String>)myStorage.get(myKey);
  }

  public void askUserToSetupListener(PersistenceAction action, PersistenceFacet facet, PsiClass psiClass) {
    @NonNls final String myKey ="askUserToSetupListener";
    if (!myStorage.containsKey(myKey)) {
      // The marker is stored before any work, so the setup does not repeat on a later call, even
      // if a step below throws.
      myStorage.put(myKey, Boolean.TRUE);

      final Project project = facet.getModule().getProject();
      // The caret is placed at the class's opening brace; listener methods are generated only when
      // an editor was obtained.
      final Editor editor = CodeInsightUtil.positionCursor(project, psiClass.getContainingFile(), psiClass.getLBrace());
      if (editor != null) {
        new GenerateEntityListenerMethods().actionPerformedImpl(project, editor);
      }

      // The bindings dialog for the class's qualified name opens whether or not method generation
      // ran.
      final EntityListenerBindingsDialog entityListenerBindingsDialog = new EntityListenerBindingsDialog(project, psiClass.getQualifiedName(), facet);
      entityListenerBindingsDialog.show();
    }
  }

  @Nullable
  public AttributeInfo getAttributeName(final PersistentObject object,
                                        final PersistentAttributeType attributeType,
                                        final RelationshipType relationshipType,
                                        final ModelValidator typeValidator,
                                        final String title,
                                        final String defaultName) {
    @NonNls final String myKey ="getAttributeName";
    if (!myStorage.containsKey(myKey)) {
      // The dialog calls this function for a chosen type and treats a non-null string as the type
      // problem; transient attributes are never checked.
      final AttributeNameDialog dialog = new AttributeNameDialog(object, attributeType, relationshipType, new NullableFunction<PsiType, String>() {
        public String fun(final PsiType psiType) {
          if (attributeType == JpaAttributeType.TRANSIENT) return null;
          return typeValidator.getAttributeTypeProblem(attributeType, PersistenceCommonUtil.getTypeInfo(psiType), false);
        }
      }, title, defaultName);
      dialog.show();
      final AttributeInfo result;
      // A relationship attribute records the target attribute name and the inverse flag; any other
      // attribute records the generated flag instead.
      if (!dialog.isOK()) {
        result = null;
      } else if (relationshipType != null) {
        result =  new AttributeInfo(
          dialog.getAttributeName(), dialog.getAttributeType(), dialog.isFieldAccess(), dialog.getTargetAttributeName(), dialog.isInverse());
      } else {
        result = new AttributeInfo(dialog.getAttributeName(), dialog.getAttributeType(), dialog.isFieldAccess(), dialog.isGenerated());
      }
      myStorage.put(myKey, result);
      return result;
    }
    return (AttributeInfo)myStorage.get(myKey);
  }
}
