package com.intellij.jpa;

import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.jpa.highlighting.JpaDomAnnotator;
import com.intellij.openapi.module.Module;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomFileDescription;
import com.intellij.util.xml.highlighting.DomElementsAnnotator;

import org.jetbrains.annotations.NotNull;

public class MappingDomFileDescription extends DomFileDescription<EntityMappings> {
  public MappingDomFileDescription() {
    super(EntityMappings.class, "entity-mappings");
  }

  public DomElementsAnnotator createAnnotator() {
    return new JpaDomAnnotator();
  }

  /**
   * Accepts an entity-mappings root with no namespace (empty string) or with the orm namespace. &&
   * binds tighter than ||, so a null namespace fails both operands.
   */
  public boolean isMyFile(@NotNull final XmlFile file, final Module module) {
    final String rootTagNS = JavaeeUtil.getRootTagNS(file, "entity-mappings");
    return rootTagNS != null && rootTagNS.isEmpty() || "http://java.sun.com/xml/ns/persistence/orm".equals(rootTagNS);
  }
  
  /**
   * Automatic highlighting is switched off for mapping files.
   */
  public boolean isAutomaticHighlightingEnabled() {
    return false;
  }
}
