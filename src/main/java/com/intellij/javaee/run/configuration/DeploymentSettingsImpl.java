/*
 * Holds the ordered list of deployment models for a run configuration, each tied to a deployment
 * source that is either an artifact or an external file. Models are looked up by source equality
 * and created through the DeploymentProvider when missing. readFrom and writeTo convert the list
 * to and from a "deployment" XML element using the nested state classes and XmlSerializer. Each
 * model's own settings travel as a nested "settings" element.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.javaee.deployment.ArtifactDeploymentSource;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.deployment.ExternalFileDeploymentSource;
import com.intellij.javaee.deployment.JavaeeDeploymentUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactPointer;
import com.intellij.packaging.artifacts.ArtifactPointerManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xmlb.SkipDefaultValuesSerializationFilters;
import com.intellij.util.xmlb.XmlSerializer;
import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Property;
import com.intellij.util.xmlb.annotations.Tag;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeploymentSettingsImpl implements DeploymentSettings {
  @NonNls public static final String DEPLOYMENT_ELEMENT = "deployment";
  @NonNls public static final String SETTINGS_ELEMENT = "settings";
  /**
   * The single backing list: getDeploymentModels hands it out directly, while readFrom and
   * setModels refill it in place.
   */
  private List<DeploymentModel> myDeploymentModels = new ArrayList<DeploymentModel>();
  private Project myProject;
  private final CommonStrategy myCommonStrategy;
  private final DeploymentProvider myDeploymentProvider;

  public DeploymentSettingsImpl(@NotNull final Project project, @NotNull final CommonStrategy commonStrategy, @NotNull final DeploymentProvider deploymentProvider) {
    myProject = project;
    myCommonStrategy = commonStrategy;
    myDeploymentProvider = deploymentProvider;
  }

  @Nullable
  public DeploymentModel getModel(@NotNull final Artifact artifact) {
    // Only artifact-based sources are compared; file sources are skipped, and the first model
    // whose artifact is equal wins.
    for (DeploymentModel model : myDeploymentModels) {
      final DeploymentSource deploymentSource = model.getDeploymentSource();
      if (deploymentSource instanceof ArtifactDeploymentSource && artifact.equals(((ArtifactDeploymentSource)deploymentSource).getArtifact())) {
        return model;
      }
    }
    return null;
  }

  @NotNull
  public List<DeploymentModel> getDeploymentModels() {
    // Returns the live list, so changes made by the caller change these settings.
    return myDeploymentModels;
  }

  @NotNull
  public List<Artifact> getDeployedArtifacts() {
    List<Artifact> artifacts = new ArrayList<Artifact>();
    for (DeploymentModel model : myDeploymentModels) {
      DeploymentSource modelSource = model.getDeploymentSource();
      if (modelSource instanceof ArtifactDeploymentSource) {
        // addIfNotNull skips sources whose getArtifact returns null, so the result can be shorter
        // than the artifact model count.
        ContainerUtil.addIfNotNull(((ArtifactDeploymentSource)modelSource).getArtifact(), artifacts);
      }
    }
    return artifacts;
  }

  @NotNull
  public DeploymentModel getOrCreateModel(@NotNull final Artifact artifact) {
    // A new pointer and source are built on every call; reuse of an existing model therefore
    // depends on the new source being equal to the stored one.
    ArtifactPointer pointer = ArtifactPointerManager.getInstance(myProject).createPointer(artifact);
    ArtifactDeploymentSource artifactSource = JavaeeDeploymentUtil.getInstance().createArtifactDeploymentSource(pointer);
    return getOrCreateModel(artifactSource);
  }

  @NotNull
  public DeploymentModel getOrCreateModel(@NotNull final DeploymentSource source) {
    // Linear search by equals; a new model is created only when no existing source matches.
    for (DeploymentModel model : myDeploymentModels) {
      if (model.getDeploymentSource().equals(source)) {
        return model;
      }
    }


    DeploymentModel model = myDeploymentProvider.createNewDeploymentModel(myCommonStrategy, source);
    // The new model is appended, so it ends up last in the deployment order.
    myDeploymentModels.add(model);

    return model;
  }

  public void removeModel(@NotNull DeploymentModel model) {
    myDeploymentModels.remove(model);
  }

  public void readFrom(final Element element) throws InvalidDataException {
    // Clearing first makes reading replace the list rather than add to it; without a "deployment"
    // child the list stays empty.
    myDeploymentModels.clear();
    final Element deploymentElement = element.getChild(DEPLOYMENT_ELEMENT);
    if (deploymentElement != null) {
      ArtifactPointerManager pointerManager = ArtifactPointerManager.getInstance(myProject);
      JavaeeDeploymentUtil deploymentUtil = JavaeeDeploymentUtil.getInstance();
      DeploymentSettingsState settingsState = XmlSerializer.deserialize(deploymentElement, DeploymentSettingsState.class);
      if (settingsState != null) {
        for (DeploymentItemState itemState : settingsState.getDeploymentItems()) {
          DeploymentSource source;
          // Any item that is not an artifact state is treated as a file state.
          if (itemState instanceof ArtifactDeploymentSettingsState) {
            ArtifactPointer pointer = pointerManager.createPointer(((ArtifactDeploymentSettingsState)itemState).getArtifactName());
            source = deploymentUtil.createArtifactDeploymentSource(pointer);
          }
          else {
            String filePath = ((ExternalFileDeploymentSettingsState)itemState).getFilePath();
            // Stored paths use "/" separators and are converted to the platform form here,
            // matching toSystemIndependentName in writeTo.
            source = deploymentUtil.createExternalFileDeploymentSource(new File(FileUtil.toSystemDependentName(filePath)));
          }
          DeploymentModel model = myDeploymentProvider.createNewDeploymentModel(myCommonStrategy, source);
          Element settings = itemState.getSettings();
          if (settings != null) {
            // Without a stored settings element the model keeps the values it got from
            // createNewDeploymentModel.
            model.readExternal(settings);
          }
          myDeploymentModels.add(model);
        }
      }
    }
  }

  public void writeTo(final Element element) throws WriteExternalException {
    DeploymentSettingsState settingsState = new DeploymentSettingsState();
    for (DeploymentModel model : myDeploymentModels) {
      DeploymentSource source = model.getDeploymentSource();
      DeploymentItemState itemState;

      if (source instanceof ArtifactDeploymentSource) {
        // Only the artifact's name from the pointer is stored; readFrom rebuilds a pointer from
        // that name.
        itemState = new ArtifactDeploymentSettingsState(((ArtifactDeploymentSource)source).getArtifactPointer().getArtifactName());
      }
      else {
        ExternalFileDeploymentSource fileDeploymentSource = (ExternalFileDeploymentSource)source;
        itemState = new ExternalFileDeploymentSettingsState(FileUtil.toSystemIndependentName(fileDeploymentSource.getFilePath()));
      }
      // Each model writes its own state into a fresh "settings" element, which becomes the item's
      // nested settings.
      final Element settingsElement = new Element(SETTINGS_ELEMENT);
      model.writeExternal(settingsElement);
      itemState.setSettings(settingsElement);
      settingsState.getDeploymentItems().add(itemState);
    }
    // Properties still at their default values are left out of the written XML.
    final Element serialize = XmlSerializer.serialize(settingsState, new SkipDefaultValuesSerializationFilters());
    element.addContent(serialize);
  }

  /**
   * Copies the given models into the existing list instead of replacing the reference, so lists
   * already returned by getDeploymentModels see the new content.
   */
  public void setModels(List<DeploymentModel> newModels) {
    myDeploymentModels.clear();
    myDeploymentModels.addAll(newModels);
  }

  /**
   * Root of the stored form: a "deployment" element holding "artifact" and "file" children
   * directly, with no wrapping tag.
   */
  @Tag(DEPLOYMENT_ELEMENT)
  public static class DeploymentSettingsState {

    private List<DeploymentItemState> myDeploymentItems = new ArrayList<DeploymentItemState>();

    @Property(surroundWithTag = false)
    @AbstractCollection(surroundWithTag = false, elementTypes = {ExternalFileDeploymentSettingsState.class, ArtifactDeploymentSettingsState.class})
    public List<DeploymentItemState> getDeploymentItems() {
      return myDeploymentItems;
    }

    public void setDeploymentItems(List<DeploymentItemState> deploymentItems) {
      myDeploymentItems = deploymentItems;
    }
  }

  public static abstract class DeploymentItemState {

    /**
     * Raw model settings kept as a JDOM element under a "settings" tag, so the model itself
     * decides their layout.
     */
    private Element mySettings;

    @Tag(SETTINGS_ELEMENT)
    public Element getSettings() {
      return mySettings;
    }

    public void setSettings(Element settings) {
      mySettings = settings;
    }
  }

  @Tag("file")
  public static class ExternalFileDeploymentSettingsState extends DeploymentItemState {

    private String myFilePath;

    /**
     * The no-argument constructor lets XmlSerializer create the object before filling its
     * properties.
     */
    public ExternalFileDeploymentSettingsState() {
    }

    public ExternalFileDeploymentSettingsState(String filePath) {
      myFilePath = filePath;
    }

    @Attribute("path")
    public String getFilePath() {
      return myFilePath;
    }

    public void setFilePath(String filePath) {
      myFilePath = filePath;
    }
  }

  @Tag("artifact")
  public static class ArtifactDeploymentSettingsState extends DeploymentItemState {

    private String myArtifactName;

    public ArtifactDeploymentSettingsState() {
    }

    public ArtifactDeploymentSettingsState(String artifactName) {
      myArtifactName = artifactName;
    }

    @Attribute("name")
    public String getArtifactName() {
      return myArtifactName;
    }

    public void setArtifactName(String artifactName) {
      myArtifactName = artifactName;
    }
  }
}
