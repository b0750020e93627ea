package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.javaee.model.xml.persistence.mapping.Embedded;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

/**
 * An orm.xml embedded attribute; its embeddable class is the class of its member's type.
 */
public abstract class EmbeddedImpl extends AttributeBaseImpl implements Embedded {
  public GenericValue<PsiClass> getTargetEmbeddableClass() {
    // No class is read from the XML here; it always comes from the resolved member's type.
    return ReadOnlyGenericValue.getInstance(PsiTypesUtil.getPsiClass(PersistenceCommonUtil.getTargetEntityType(getPsiMember())));
  }
}
