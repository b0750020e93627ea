/*
 * Backs an orm.xml attribute element with model answers. Its Java member comes from resolving the
 * element's name through MemberConverterImpl with this element as the invocation context, and its
 * type and default type name follow from that member. A lazily created helper (MyHelper unless
 * createHelper is overridden) answers access mode, id status, mapped columns and lob from the
 * element's own kind and children.
 */
package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.javaee.model.xml.impl.BaseImpl;
import com.intellij.javaee.model.xml.persistence.mapping.AttributeBase;
import com.intellij.javaee.model.xml.persistence.mapping.AttributeWithColumn;
import com.intellij.javaee.model.xml.persistence.mapping.Basic;
import com.intellij.javaee.model.xml.persistence.mapping.EmbeddedId;
import com.intellij.javaee.model.xml.persistence.mapping.Id;
import com.intellij.jpa.model.xml.impl.converters.MemberConverterImpl;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.helpers.PersistentAttributeModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the orm.xml attribute elements: answers the model questions from the element itself.
 */
public abstract class AttributeBaseImpl extends BaseImpl implements AttributeBase {
  /**
   * Created on first use, then kept for the life of the element.
   */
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

  public PersistentObject getPersistentObject() {
    // The strict search skips this element itself and starts at its parent.
    return DomUtil.getParentOfType(this, PersistentObject.class, true);
  }

  /**
   * The member of the persistent object's class that the name resolves to, by the member converter's rules.
   */
  public PsiMember getPsiMember() {
    // A new converter and context on each call, so nothing is cached and the result follows edits
    // to the name.
    return new MemberConverterImpl().fromString(getName().getStringValue(), new ConvertContext() {
      public DomElement getInvocationElement() {
        return AttributeBaseImpl.this;
      }
    });
  }

  public PsiType getPsiType() {
    // The property type of the resolved member: the type of a field, or the property type of an
    // accessor.
    return PropertyUtil.getPropertyType(getPsiMember());
  }

  public String getDefaultTypeName() {
    final PsiType type = getPsiType();
    return type == null ? null : type.getCanonicalText();
  }

  public class MyHelper implements PersistentAttributeModelHelper {
    public AttributeBase getDelegate() {
      return AttributeBaseImpl.this;
    }

    public boolean isFieldAccess() {
      // Access comes from the owning object's default mode; the attribute's own element is not
      // consulted here.
      return getPersistentObject().getObjectModelHelper().getDefaultAccessMode() == PropertyMemberType.FIELD;
    }

    public boolean isIdAttribute() {
      return getDelegate() instanceof Id || getDelegate() instanceof EmbeddedId;
    }

    public List<? extends GenericValue<String>> getMappedColumns() {
      // Only column-bearing kinds report a column: the name value of their single column element,
      // even when it is unset.
      return getDelegate() instanceof AttributeWithColumn
             ? Collections.singletonList(((AttributeWithColumn)getDelegate()).getColumn().getName())
             : Collections.<GenericValue<String>>emptyList();
    }

    public boolean isContainer() {
      return false;
    }

    public boolean isLob() {
      // A basic attribute counts as a lob when its lob child tag is present in the XML.
      return getDelegate() instanceof Basic && ((Basic)getDelegate()).getLob().getXmlTag() != null;
    }

    public GenericValue<PsiClass> getMapKeyClass() {
      return ReadOnlyGenericValue.nullInstance();
    }
  }
}
