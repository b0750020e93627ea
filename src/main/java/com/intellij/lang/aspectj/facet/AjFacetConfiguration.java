/*
 * Holds a module's AspectJ facet settings: whether the module overrides the project aspect path,
 * and the entries that replace it. Persistence goes through the PersistentStateComponent contract,
 * which returns this object as the state and copies loaded values back in, while the legacy
 * readExternal and writeExternal hooks do nothing. The settings UI is supplied as a single editor
 * tab.
 */
package com.intellij.lang.aspectj.facet;

import com.google.common.collect.Lists;
import com.intellij.facet.FacetConfiguration;
import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.lang.aspectj.compiler.AjClassPathEntries;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.AbstractCollection;

import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AjFacetConfiguration implements FacetConfiguration, PersistentStateComponent<AjFacetConfiguration> {

  public boolean overrideAspectPath = false;

  /**
   * The listed element types let the XML serializer write and restore each entry kind; entries are
   * stored directly without a wrapping tag.
   */
  @AbstractCollection(surroundWithTag = false, elementTypes = {
    AjClassPathEntries.AppLibraryEntry.class,
    AjClassPathEntries.ProjectLibraryEntry.class,
    AjClassPathEntries.ModuleEntry.class
  })
  public List<AjClassPathEntries.Entry> aspectPath =  Lists.newArrayList();

  @Override
  public FacetEditorTab[] createEditorTabs(FacetEditorContext editorContext, FacetValidatorsManager validatorsManager) {
    return new FacetEditorTab[]{new AjFacetEditorTab(this, editorContext)};
  }

  @Override
  public void readExternal(Element element) throws InvalidDataException {
  }

  @Override
  public void writeExternal(Element element) throws WriteExternalException {
  }

  @Override
  public AjFacetConfiguration getState() {
    return this;
  }

  @Override
  public void loadState(AjFacetConfiguration state) {
    // Copies the loaded values into this same instance, so objects already holding this
    // configuration, such as the editor tab, see the new values.
    XmlSerializerUtil.copyBean(state, this);
  }

  @Nullable
  public static AjFacetConfiguration getInstance(final @NotNull Module module) {
    AjFacet ajFacet = AjFacet.getInstance(module);
    // Returns null when the module has no AspectJ facet.
    return ajFacet != null ? ajFacet.getConfiguration() : null;
  }
}
