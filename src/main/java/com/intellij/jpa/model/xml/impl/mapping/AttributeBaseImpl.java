package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.javaee.model.xml.impl.BaseImpl;
import com.intellij.javaee.model.xml.persistence.mapping.AttributeBase;
import com.intellij.javaee.model.xml.persistence.mapping.AttributeWithColumn;
import com.intellij.javaee.model.xml.persistence.mapping.Basic;
import com.intellij.javaee.model.xml.persistence.mapping.EmbeddedId;
import com.intellij.javaee.model.xml.persistence.mapping.Id;
import com.intellij.persistence.model.helpers.PersistentAttributeModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the orm.xml attribute elements: answers the model questions from the element itself.
 */
public abstract class AttributeBaseImpl extends BaseImpl implements AttributeBase {
  private PersistentAttributeModelHelper myHelper;

  @NotNull
  public PersistentAttributeModelHelper getAttributeModelHelper() {
    if (myHelper == null) {
      myHelper = createHelper();
    }
    return myHelper;
  }

  protected PersistentAttributeModelHelper createHelper() {
    return new MyHelper();
  }

  public class MyHelper implements PersistentAttributeModelHelper {
    public AttributeBase getDelegate() {
      return AttributeBaseImpl.this;
    }

    public boolean isFieldAccess() {
      return getPsiMember() instanceof PsiField;
    }

    public boolean isIdAttribute() {
      return getDelegate() instanceof Id || getDelegate() instanceof EmbeddedId;
    }

    public List<? extends GenericValue<String>> getMappedColumns() {
      return getDelegate() instanceof AttributeWithColumn
             ? Collections.singletonList(((AttributeWithColumn)getDelegate()).getColumn().getName())
             : Collections.<GenericValue<String>>emptyList();
    }

    public boolean isContainer() {
      return false;
    }

    public boolean isLob() {
      return getDelegate() instanceof Basic && ((Basic)getDelegate()).getLob().getXmlTag() != null;
    }

    public GenericValue<PsiClass> getMapKeyClass() {
      return ReadOnlyGenericValue.nullInstance();
    }
  }
}
