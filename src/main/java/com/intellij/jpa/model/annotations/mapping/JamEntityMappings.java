package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.javaee.model.common.persistence.mapping.EntityMappings;

/**
 * The mappings given by the annotated classes of a module (or a scoped part of them).
 */
public interface JamEntityMappings extends EntityMappings, JamElement {
}
