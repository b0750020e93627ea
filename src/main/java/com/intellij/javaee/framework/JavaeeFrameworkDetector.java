/*
 * Turns descriptor files found during framework detection into new facet configurations for a Java
 * EE facet type. A file gets no configuration if it is already the main descriptor of an existing
 * one. Subclasses supply the facet type and may adjust each new configuration through
 * setupConfiguration. Candidate files are treated as XML.
 */
package com.intellij.javaee.framework;

import com.intellij.framework.detection.FacetBasedFrameworkDetector;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetConfiguration;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.descriptors.ConfigFileInfo;
import com.intellij.util.descriptors.ConfigFileMetaData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class JavaeeFrameworkDetector<F extends JavaeeFacet, C extends JavaeeFacetConfiguration> extends FacetBasedFrameworkDetector<F, C> {
  protected JavaeeFrameworkDetector(@NotNull String detectorId) {
    super(detectorId);
  }

  /**
   * Called once for each new configuration, after the file's URL has been registered as its main
   * descriptor. The default does nothing, so subclasses override it to read settings from the
   * file.
   */
  protected void setupConfiguration(C configuration, VirtualFile file) {
  }

  @Override
  public abstract JavaeeFacetType<F, C> getFacetType();

  @NotNull
  public List<Pair<C, Collection<VirtualFile>>> createConfigurations(@NotNull final Collection<VirtualFile> files,
                                                                     @NotNull final Collection<C> existentFacetConfigurations) {
    final List<Pair<C, Collection<VirtualFile>>> result = new ArrayList<Pair<C, Collection<VirtualFile>>>();
    final JavaeeFacetType<F, C> facetType = getFacetType();
    // The label lets the inner loop over existing configurations jump straight to the next
    // candidate file once a match is found.
    nextFile:
    for (VirtualFile file : files) {
      final ConfigFileMetaData descriptorMetaData = facetType.getMainDescriptorMetaData();
      // skip files already registered as the main descriptor of an existing facet
      for (C configuration : existentFacetConfigurations) {
        final ConfigFileInfo configFile = configuration.getDescriptorsConfiguration().getConfigFileInfo(descriptorMetaData);
        // A null info means that configuration has no main descriptor yet, so it cannot claim the
        // file. Matching compares URL strings exactly.
        if (configFile != null && configFile.getUrl().equals(file.getUrl())) continue nextFile;
      }
      final C configuration = facetType.createDefaultConfiguration();
      configuration.getDescriptorsConfiguration().addConfigFile(descriptorMetaData, file.getUrl());
      setupConfiguration(configuration, file);
      // Each pair holds the new configuration and only the file it was built from. For example,
      // three files where one is already registered give two pairs.
      result.add(Pair.create(configuration, Collections.singletonList(file)));
    }
    return result;
  }

  @NotNull
  public FileType getFileType() {
    return StdFileTypes.XML;
  }
}
