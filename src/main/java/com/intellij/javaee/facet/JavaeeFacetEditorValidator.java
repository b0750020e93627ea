/*
 * Checks, in the facet editor, that a Java EE facet's resources are packaged into some artifact of
 * the types its facet type lists, and offers a quick fix when they are not. check collects the
 * artifacts of those types and drops any that are nested inside another artifact. It then offers
 * either to create a new exploded artifact or to include the facet in one of the remaining
 * artifacts. Both fixes end in doIncludeInArtifact, which edits the artifact layout through the
 * artifacts structure context, rebuilds the editor trees and selects the artifact in Project
 * Structure. The editor context must be a FacetEditorContextBase, because the artifacts context is
 * obtained by casting it.
 */
package com.intellij.javaee.facet;

import com.intellij.facet.impl.ui.FacetEditorContextBase;
import com.intellij.facet.ui.FacetConfigurationQuickFix;
import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorValidator;
import com.intellij.facet.ui.ValidationResult;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.artifact.JavaeeArtifactUtilImpl;
import com.intellij.javaee.ui.packaging.JavaeeFacetClassesPackagingElement;
import com.intellij.openapi.roots.ui.configuration.ProjectStructureConfigurable;
import com.intellij.openapi.roots.ui.configuration.artifacts.ArtifactEditorEx;
import com.intellij.openapi.roots.ui.configuration.artifacts.ArtifactsStructureConfigurableContext;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.artifacts.ModifiableArtifact;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementType;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.elements.ArtifactElementType;
import com.intellij.packaging.impl.elements.ArtifactPackagingElement;
import com.intellij.packaging.ui.ArtifactEditor;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class JavaeeFacetEditorValidator extends FacetEditorValidator {
  private final FacetEditorContext myContext;
  private final JavaeeFacet myFacet;

  public JavaeeFacetEditorValidator(JavaeeFacet facet, FacetEditorContext context) {
    myFacet = facet;
    myContext = context;
  }

  /**
   * If any artifact already contains the facet, the check passes and no fix is offered.
   */
  public ValidationResult check() {
    final ArtifactsStructureConfigurableContext context = getArtifactsContext();
    final JavaeeFacetType<?, ?> facetType = (JavaeeFacetType<?, ?>)myFacet.getType();
    Collection<? extends ArtifactType> artifactTypes = facetType.getArtifactTypes();
    final JavaeeArtifactUtilImpl artifactUtil = (JavaeeArtifactUtilImpl)JavaeeArtifactUtil.getInstance();
    Collection<Artifact> artifacts = artifactUtil.getArtifactsContainingFacet(myFacet, context, artifactTypes, false);
    if (!artifacts.isEmpty()) {
      return ValidationResult.OK;
    }
    List<Artifact> existingArtifacts = new ArrayList<Artifact>();
    // Collects every existing artifact of the exploded and archive types that the facet type
    // lists.
    for (ArtifactType artifactType : artifactTypes) {
      existingArtifacts.addAll(context.getArtifactModel().getArtifactsByType(artifactType));
    }
    // Collects artifacts that appear as elements inside another artifact, so that they can be
    // removed from the candidates below. For example, if an archive artifact includes an exploded
    // artifact, only the archive remains as a candidate.
    final Set<Artifact> includedArtifacts = new HashSet<Artifact>();
    for (Artifact artifact : existingArtifacts) {
      ArtifactUtil.processPackagingElements(artifact, (PackagingElementType<ArtifactPackagingElement>)ArtifactElementType.ARTIFACT_ELEMENT_TYPE, new Processor<ArtifactPackagingElement>() {
        public boolean process(ArtifactPackagingElement element) {
          // A null lookup result is skipped. Returning true keeps the traversal going over all
          // elements.
          ContainerUtil.addIfNotNull(element.findArtifact(context), includedArtifacts);
          return true;
        }
      }, context, true);
    }
    existingArtifacts.removeAll(includedArtifacts);
    FacetConfigurationQuickFix fix;
    // When no top-level candidate remains, the only fix offered is to create an artifact.
    if (existingArtifacts.isEmpty()) {
      fix = new CreateArtifactQuickFix(context, facetType);
    }
    else {
      fix = new IncludeInArtifactQuickFix(existingArtifacts, context, facetType);
    }
    return new ValidationResult("'" + myFacet.getName() + "' Facet resources are not included in an artifact", fix);
  }

  private ArtifactsStructureConfigurableContext getArtifactsContext() {
    return ((FacetEditorContextBase)myContext).getArtifactsStructureContext();
  }

  /**
   * The facet resources element is added at the root of the artifact layout. addOrFindChild finds
   * an equal child that is already present instead of adding it a second time.
   */
  private void doIncludeInArtifact(final Artifact artifact) {
    final ArtifactsStructureConfigurableContext context = getArtifactsContext();
    context.editLayout(artifact, new Runnable() {
      public void run() {
        CompositePackagingElement<?> root = context.getRootElement(artifact);
        root.addOrFindChild(JavaeeArtifactUtil.getInstance().createFacetResourcesElement(myFacet));
        // Every facet except the application facet also gets its compiled classes. They go into
        // the directory at the facet type's default URI, which is "/", the root, unless a subclass
        // overrides it. The directory is created if it is missing.
        if (!JavaeeApplicationFacet.ID.equals(myFacet.getTypeId())) {
          final String path = ((JavaeeFacetType<?, ?>)myFacet.getType()).getDefaultUriForDirectory();
          PackagingElement<?> facetClasses = JavaeeFacetClassesPackagingElement.createPackagingElementForFacetClasses(myFacet, context);
          PackagingElementFactory.getInstance().getOrCreateDirectory(root, path).addOrFindChild(facetClasses);
        }
      }
    });

    // After the layout edit, the artifact editor's trees are rebuilt so the new elements show, and
    // then the artifact is selected in Project Structure.
    ArtifactEditor editor = context.getOrCreateEditor(artifact);
    ((ArtifactEditorEx)editor).rebuildTries();
    ProjectStructureConfigurable.getInstance(myContext.getProject()).select(artifact, true);
  }

  private void createArtifact(final JavaeeFacetType<?, ?> facetType, final ArtifactsStructureConfigurableContext context) {
    // The name is suggested from the module name, the facet name and the facet type. The artifact
    // is added with the exploded type through the modifiable model and then gets the facet's
    // resources.
    final String name = JavaeeUtil.suggestArtifactName(myFacet.getModule().getName(), myFacet.getName(), myFacet.getTypeId());
    ModifiableArtifact artifact = context.getOrCreateModifiableArtifactModel().addArtifact(name, facetType.getExplodedArtifactType());
    doIncludeInArtifact(artifact);
  }

  /**
   * Offered when no top-level artifact of a suitable type exists; running it creates one and
   * includes the facet in it.
   */
  private class CreateArtifactQuickFix extends FacetConfigurationQuickFix {
    private final ArtifactsStructureConfigurableContext myContext;
    private final JavaeeFacetType<?, ?> myFacetType;

    public CreateArtifactQuickFix(ArtifactsStructureConfigurableContext context, JavaeeFacetType<?, ?> facetType) {
      super("Create Artifact");
      myContext = context;
      myFacetType = facetType;
    }

    @Override
    public void run(JComponent place) {
      createArtifact(myFacetType, myContext);
    }
  }

  /**
   * Offered when candidate artifacts exist. It shows a popup under the clicked component that
   * offers either to create a new artifact or to include the facet in an existing one.
   */
  private class IncludeInArtifactQuickFix extends FacetConfigurationQuickFix {
    private final List<Artifact> myExistingArtifacts;
    private final ArtifactsStructureConfigurableContext myContext;
    private final JavaeeFacetType<?, ?> myFacetType;

    public IncludeInArtifactQuickFix(List<Artifact> existingArtifacts, ArtifactsStructureConfigurableContext context,
                                     JavaeeFacetType<?, ?> facetType) {
      myExistingArtifacts = existingArtifacts;
      myContext = context;
      myFacetType = facetType;
    }

    @Override
    public void run(final JComponent place) {
      final String createTitle = "Create Artifact";
      // With exactly one candidate the menu item names it, for example "Include in 'app'". With
      // more than one, a generic label leads to a second selection step.
      final String includeTitle = myExistingArtifacts.size() == 1 ? "Include in '" + myExistingArtifacts.get(0).getName() + "'" : "Include in artifact...";
      BaseListPopupStep<String> choiceStep = new BaseListPopupStep<String>(null, new String[] {createTitle, includeTitle}) {
        public PopupStep onChosen(String selectedValue, boolean finalChoice) {
          // The two choices are told apart by comparing their label strings.
          if (createTitle.equals(selectedValue)) {
            createArtifact(myFacetType, myContext);
            return FINAL_CHOICE;
          }
          else {
            return includeInArtifact();
          }
        }
      };
      JBPopupFactory.getInstance().createListPopup(choiceStep).showUnderneathOf(place);
    }

    /**
     * With a single candidate the facet is included at once and the popup closes. With several, a
     * "Select Artifact" list shows each artifact with its type's icon and its name.
     */
    private PopupStep includeInArtifact() {
      if (myExistingArtifacts.size() == 1) {
        doIncludeInArtifact(myExistingArtifacts.get(0));
        return PopupStep.FINAL_CHOICE;
      }
      else {
        return new BaseListPopupStep<Artifact>("Select Artifact", myExistingArtifacts) {
          public Icon getIconFor(Artifact aValue) {
            return aValue.getArtifactType().getIcon();
          }

          @NotNull
          public String getTextFor(Artifact value) {
            String name = value.getName();
            return name;
          }

          public PopupStep onChosen(final Artifact selectedValue, boolean finalChoice) {
            doIncludeInArtifact(selectedValue);
            return FINAL_CHOICE;
          }
        };
      }
    }
  }
}
