package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.model.xml.EnvEntry;
import com.intellij.javaee.ui.DialogElementWrapper;

/**
 * The page of an environment entry: its name, type and value.
 */
public class EjbEnvironmentEntryComponent extends ElementFieldsTab<EnvEntry> {
  public EjbEnvironmentEntryComponent(DialogElementWrapper<EnvEntry> wrapper) {
    // Label/tag pairs in display order: each label heads the field that edits the tag after it.
    super(wrapper, "Environment Entry", "Name:", "env-entry-name", "Type:", "env-entry-type", "Value:", "env-entry-value");
  }
}
