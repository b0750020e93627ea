/*
 * Decides whether the current editor selection can be shown in the Persistence tool window, and
 * builds the tree path that reveals it. For a class with persistence roles the path comes from
 * JpaClassUrl. For an element inside an XML file the path is the facet's path plus the file when
 * the file is one of the facet's descriptors. Otherwise, when the file's root is a mapping used by
 * one of the facet's units, it is the facet path plus that unit plus the file. canSelect and
 * selectIn each compute the path afresh, and selectIn hands it to JpaView.select.
 */
package com.intellij.jpa.view;

import com.intellij.facet.Facet;
import com.intellij.ide.SelectInContext;
import com.intellij.javaee.module.components.FacetUrl;
import com.intellij.javaee.module.view.FrameworkSelectInTarget;
import com.intellij.javaee.module.view.SelectInTargetUtil;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;

import java.util.ArrayList;
import java.util.List;

public class JpaSelectInTarget extends FrameworkSelectInTarget {
  protected static final Logger LOG = Logger.getInstance(JpaSelectInTarget.class.getName());

  /**
   * An empty array means nothing here can be shown, and canSelect reads it exactly that way.
   */
  private static Object[] getPathToSelect(final SelectInContext context) {
    Object selector = context.getSelectorInFile();
    if (!(selector instanceof PsiElement)) {
      return ArrayUtil.EMPTY_OBJECT_ARRAY;
    }
    final PsiElement psiElement = (PsiElement) selector;
    final PsiClass aClass = SelectInTargetUtil.getClassSelected(psiElement);

    List<Object> path = new ArrayList<Object>();
    Project project = context.getProject();
    // Once a class is found, the XML branch is never tried, even when the class sits inside an XML
    // file.
    if (aClass != null) {
      if (JpaUtil.getPersistenceRoles(aClass).length > 0) {
        ContainerUtil.addAll(path, JpaClassUrl.getPath(aClass));
      }
    }
    else {
      if (psiElement.getContainingFile() instanceof XmlFile) {
        final XmlFile xmlFile = (XmlFile) psiElement.getContainingFile();
        DomFileElement<DomElement> fileElement = DomManager.getDomManager(project).getFileElement(xmlFile, DomElement.class);
        final DomElement rootElement = fileElement != null ? fileElement.getRootElement() : null;
        // mappings stays null when the file has no DOM model or its root is not a
        // PersistenceMappings, so only the descriptor match below can apply.
        final PersistenceMappings mappings = rootElement instanceof PersistenceMappings ? (PersistenceMappings) rootElement : null;
        for (final PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(project)) {
          // Compares by identity: a descriptor matches only if its PSI file is this very XmlFile
          // instance.
          final ConfigFile file = ContainerUtil.find(facet.getDescriptors(), new Condition<ConfigFile>() {
            @Override
            public boolean value(ConfigFile t) {
              return t.getPsiFile() == xmlFile;
            }
          });
          if (file != null) {
            ContainerUtil.addAll(path, FacetUrl.getPath((Facet) facet));
            path.add(xmlFile);
            // A descriptor match ends the search over facets. The path is then complete: the
            // facet's path followed by the file.
            break;
          }

          if (mappings != null) {
            // A unit matches when the mappings are among its default entity mappings or among the
            // DOM entity mappings that PersistenceCommonUtil reports for that unit and facet.
            final PersistencePackage unit = ContainerUtil.find(facet.getPersistenceUnits(),
                                                               new Condition<PersistencePackage>() {
                                                                 public boolean value(final PersistencePackage unit) {
                                                                   return facet.getDefaultEntityMappings(unit).contains(mappings) ||
                                                                          PersistenceCommonUtil.getDomEntityMappings(PersistenceMappings.class, unit, facet).contains(mappings);
                                                                 }
                                                               });
            if (unit != null) {
              ContainerUtil.addAll(path, FacetUrl.getPath((Facet) facet));
              path.add(unit);
              path.add(xmlFile);
            }
          }
        }
      }
    }
    return ArrayUtil.toObjectArray(path);
  }

  public boolean canSelect(SelectInContext context) {
    return getPathToSelect(context).length > 0;
  }

  public void selectIn(SelectInContext context, boolean requestFocus) {
    JpaView.select(context.getProject(), getPathToSelect(context), requestFocus);
  }

  public String getToolWindowId() {
    // Must equal the id that JpaView.select activates, so the target and the window it selects in
    // stay the same.
    return "Persistence";
  }

  public float getWeight() {
    return 3;
  }

  protected String getPresentableName() {
    return JpaFacetType.getInstance().getPresentableName();
  }

}
