/*
 * Presents the container-managed entity beans of an EJB descriptor root as a query-language model
 * that EJB-QL is resolved and checked against. getEntities wraps each such bean in an inner
 * EjbQlEntity. An entity's attributes come from the bean's CMP fields, which are plain values, and
 * its CMR fields, which lead to the entity at the other end of a relationship through
 * getPersistenceEntity. The same root supplies the descriptor version for the annotation visitor,
 * while the parameter count is fixed at construction.
 */
package com.intellij.openapi.module;

import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.enums.Multiplicity;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.jpa.ql.model.QlAttribute;
import com.intellij.jpa.ql.model.QlElement;
import com.intellij.jpa.ql.model.QlEntity;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.JavaeeIcons;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbQlModel extends QlModel {
  /**
   * The root is read again on each getEntities and createAnnotationVisitor call, so nothing here
   * is cached.
   */
  private final EjbRootElement myRoot;
  private final int myParamCount;

  public EjbQlModel(@NotNull final EjbRootElement root, int paramCount) {
    myRoot = root;
    myParamCount = paramCount;
  }

  public int getParametersCount() {
    return myParamCount;
  }

  public QlEntity[] getEntities() {
    final List<EjbQlEntity> result = new ArrayList<>();
    for (EntityBean bean : myRoot.getEnterpriseBeans().getEntities()) {
      // Bean-managed entities are left out, so only container-managed beans can be named in a
      // query.
      if (bean.getPersistenceType().getValue() == PersistenceType.CONTAINER) {
        result.add(new EjbQlEntity(bean));
      }
    }
    // New wrappers are made on every call; they still compare equal to earlier ones for the same
    // bean through equals below.
    return result.toArray(new QlEntity[result.size()]);
  }

  public QlVisitor createAnnotationVisitor(final AnnotationHolder holder) {
    // The descriptor version is worked out from the root on each call, so the visitor checks
    // against the current root.
    final EjbDescriptorVersion version = EjbUtil.getVersion(myRoot);
    return new EjbQlAnnotationVisitor(holder, version);
  }

  /**
   * Wraps any bean without the persistence-type filter; relationship attributes use it to reach
   * the entity on the opposite side.
   */
  public final QlEntity getPersistenceEntity(final EntityBean next) {
    return new EjbQlEntity(next);
  }

  /**
   * Non-static so that relationship attributes can call back into the enclosing model through
   * EjbQlModel.this.
   */
  public class EjbQlEntity extends QlEntity {
    private final EntityBean myEjb;

    public EjbQlEntity(final EntityBean ejb) {
      myEjb = ejb;
    }

    @Nullable
    public Icon getIcon() {
      return JavaeeIcons.ENTITY_BEAN;
    }

    @Nullable
    public PsiElement getPsiElement() {
      // Navigation goes to the abstract-schema-name subtag when present, else to the bean's own
      // tag; with no XML tag at all the result is null.
      final XmlTag tag = JamCommonUtil.getXmlTag(myEjb);
      if (tag != null) {
        final XmlTag name = tag.findFirstSubTag("abstract-schema-name");
        if (name != null) {
          return name;
        }
        return tag;
      }
      return null;
    }

    public String getPersistenceElementName() {
      // The abstract schema name wins; otherwise the ejb-name is used, and if both are missing the
      // result is an empty string, never null.
      final String name = myEjb.getAbstractSchemaName().getStringValue();
      return name != null ? name : StringUtil.notNullize(myEjb.getEjbName().getValue());
    }

    public List<QlAttribute> getAttributes() {
      final ArrayList<QlAttribute> result = new ArrayList<>();
      // CMP attributes are added first, then CMR attributes, each in the order the bean returns
      // them.
      final List<? extends CmpField> cmpFields = myEjb.getCmpFields();
      for (final CmpField cmpField : cmpFields) {
        result.add(new QlAttribute() {
          @Nullable
          public Icon getIcon() {
            return JavaeeIcons.ATTRIBUTE_ICON;
          }

          @Nullable
          public PsiElement getPsiElement() {
            return cmpField.getIdentifyingPsiElement();
          }

          @Nullable
          public ComponentTarget getComponentTarget(final ComponentType component) {
            // A CMP field has only a single-valued component, and that component is the attribute
            // itself, so a path such as o.price ends here.
            if (component != ComponentType.SINGLE) {
              return null;
            }
            return ComponentTarget.VALUE;
          }

          @Nullable
          public QlElement getComponentValue(final ComponentType component) {
            if (component != ComponentType.SINGLE) {
              return null;
            }
            return this;
          }

          public PsiType getPsiType() {
            return EjbUtil.findType(cmpField);
          }

          @NotNull
          public String getPersistenceElementName() {
            return StringUtil.notNullize(cmpField.getFieldName().getValue());
          }
        });
      }
      final List<? extends CmrField> cmrFields = myEjb.getCmrFields();
      for (final CmrField cmrField : cmrFields) {
        final CmrField oppositeField = cmrField.getOppositeField();
        // The field counts as to-many only when an opposite field exists and its multiplicity is
        // MANY; a missing opposite field makes it single-valued.
        final boolean isToMany = oppositeField != null && oppositeField.getMultiplicity().getValue() == Multiplicity.MANY;
        result.add(new QlAttribute() {
          public String getPersistenceElementName() {
            return StringUtil.notNullize(cmrField.getCmrFieldName().getValue());
          }

          public ComponentTarget getComponentTarget(final ComponentType component) {
            // To-many relationships lead to the target entity through VALUE, as in IN(o.lineItems)
            // l, and single-valued ones through SINGLE; any other pairing gives null.
            if (isToMany && component == ComponentType.VALUE) {
              return ComponentTarget.ENTITY;
            }
            if (!isToMany && component == ComponentType.SINGLE) {
              return ComponentTarget.ENTITY;
            }
            return null;
          }

          public QlElement getComponentValue(final ComponentType component) {
            if (isToMany && component == ComponentType.VALUE ||
                !isToMany && component == ComponentType.SINGLE) {
              // An unresolved opposite entity yields null even for the matching component.
              final EntityBean entity = cmrField.getOppositeEntity();
              if (entity != null) {
                return EjbQlModel.this.getPersistenceEntity(entity);
              }
              return null;
            }
            return null;
          }

          public boolean isToMany() {
            return isToMany;
          }

          @Nullable
          public Icon getIcon() {
            return JavaeeIcons.RELATIONSHIP_ICON;
          }

          @Nullable
          public PsiElement getPsiElement() {
            return cmrField.getIdentifyingPsiElement();
          }
        });
      }
      return result;
    }

    /**
     * Equality and hash depend only on the wrapped bean, so wrappers from separate getEntities
     * calls for the same bean are interchangeable as map keys; the getClass test keeps subclasses
     * from being equal to this class.
     */
    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      final EjbQlEntity that = (EjbQlEntity)o;

      if (myEjb != null ? !myEjb.equals(that.myEjb) : that.myEjb != null) return false;

      return true;
    }

    public int hashCode() {
      return (myEjb != null ? myEjb.hashCode() : 0);
    }
  }
}
