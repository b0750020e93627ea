package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.javaee.model.xml.persistence.mapping.ElementCollection;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiType;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

/**
 * An orm.xml element collection; its component type is its target class, else the element type of
 * its member's collection.
 */
public abstract class ElementCollectionImpl extends AttributeBaseImpl implements ElementCollection {
  public GenericValue<PsiType> getComponentType() {
    final PsiClass targetClass = getTargetClass().getValue();
    // An explicit target class wins and becomes a class type; otherwise the type is derived from
    // the resolved member.
    return ReadOnlyGenericValue.getInstance(targetClass != null
                                            ? JavaPsiFacade.getInstance(targetClass.getProject()).getElementFactory().createType(targetClass)
                                            : PersistenceCommonUtil.getTargetEntityType(getPsiMember()));
  }
}
