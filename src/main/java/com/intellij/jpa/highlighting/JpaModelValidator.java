package com.intellij.jpa.highlighting;

import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.persistence.util.JavaTypeInfo;
import org.jetbrains.annotations.Nullable;

import static com.intellij.jpa.highlighting.JpaHighlightingMessages.message;

/**
 * The rules of the JPA specification: a collection-valued attribute must be declared as one of the
 * collection interfaces (Collection, Set, List, Map), never as an array.
 */
public class JpaModelValidator extends JpaModelValidatorBase {
  public JpaModelValidator(PersistenceModelBrowser browser) {
    super(browser);
  }

  @Nullable
  @Override
  protected String getContainerTypeProblem(PersistentAttributeType type, JavaTypeInfo typeInfo) {
    // Only arrays are reported. Every other container kind, and a plain value, passes with null.
    return typeInfo.containerType == JavaContainerType.ARRAY ? message("attribute.0.should.not.be.array", type.getTypeName()) : null;
  }
}
