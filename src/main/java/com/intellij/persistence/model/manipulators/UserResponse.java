/*
 * Interface through which persistence actions get input from the user: a unit name for a facet,
 * mapping files for a template and mappings class, a directory and class name, a listener setup
 * request, and the details of a new attribute returned as AttributeInfo.
 */
package com.intellij.persistence.model.manipulators;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.validators.ModelValidator;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiType;

/**
 * Asks the user what a persistence action needs (names, files, types).
 */
public interface UserResponse {
  String getPersistenceUnitName(PersistenceFacet facet);

  VirtualFile[] getPersistenceMappingFiles(PersistenceFacet facet, String templateName, Class<? extends PersistenceMappings> mappingsClass);

  /**
   * The directory and the short class name come back together as one Pair.
   */
  Pair<PsiDirectory, String> getClassName(Module module, String title, String helpID);

  void askUserToSetupListener(PersistenceAction action, PersistenceFacet facet, PsiClass psiClass);

  AttributeInfo getAttributeName(PersistentObject object, PersistentAttributeType attributeType, RelationshipType relationshipType,
                                 ModelValidator typeValidator, String title, String defaultName);

  /**
   * The user's answer for a new attribute.
   */
  class AttributeInfo {
    public final String name;
    public final PsiType type;
    public final boolean fieldAccess;
    public final String targetAttribute;
    public final boolean inverse;
    /**
     * Only the second public constructor can set this; the first always leaves it false.
     */
    public final boolean generated;

    /**
     * For answers that carry a target attribute and an inverse flag; generated is fixed at false.
     */
    public AttributeInfo(String name, PsiType type, boolean fieldAccess, String targetAttribute, boolean inverse) {
      this(name, type, fieldAccess, targetAttribute, inverse, false);
    }

    /**
     * For answers with no target: targetAttribute becomes null and inverse false. For example, new
     * AttributeInfo("id", type, true, true) gives a generated field-access attribute.
     */
    public AttributeInfo(String name, PsiType type, boolean fieldAccess, boolean generated) {
      this(name, type, fieldAccess, null, false, generated);
    }

    /**
     * Private, so every instance comes from one of the two public constructors, each of which
     * fixes the fields it does not take.
     */
    private AttributeInfo(String name, PsiType type, boolean fieldAccess, String targetAttribute, boolean inverse, boolean generated) {
      this.name = name;
      this.type = type;
      this.fieldAccess = fieldAccess;
      this.targetAttribute = targetAttribute;
      this.inverse = inverse;
      this.generated = generated;
    }
  }
}
