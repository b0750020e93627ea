/*
 * Finds the persistent entity that a JPA attribute points to, where the attribute is either a Java
 * member or an XML relation attribute, so that injected JPQL can resolve names against it. Both
 * public queries first call initialize. That method runs its body once per instance under the
 * instance lock, builds a model browser restricted to the same persistence units, collects the
 * attributes and keeps the first one whose value type maps to a persistent object. The results are
 * cached in fields, and later calls return them unchanged.
 */
package com.intellij.jpa;

import com.intellij.javaee.model.xml.persistence.mapping.RelationAttributeBase;
import com.intellij.jpa.ql.model.QlEntity;
import com.intellij.jpa.ql.model.ScopeQlModel;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.util.JavaTypeInfo;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiMember;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.util.xml.DomElement;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class JpaScopeModel extends ScopeQlModel {
  /**
   * Holds either a PsiMember or a RelationAttributeBase, depending on the constructor used;
   * initialize branches on which one it is.
   */
  private final Object myElement;
  /**
   * Set at the start of initialize, before any lookup, so the lookup body runs no more than once
   * per instance.
   */
  private boolean myInitialized;
  private boolean myEmptyModel;
  private AbstractQlModel.MappingQlEntity myPersistenceEntity;

  public JpaScopeModel(final PsiMember element) {
    myElement = element;
  }

  public JpaScopeModel(final RelationAttributeBase element) {
    myElement = element;
  }

  /**
   * Returns null when no attribute's value type resolves to a persistent object.
   */
  @Nullable
  public QlEntity getScopeEntity() {
    initialize();
    return myPersistenceEntity;
  }

  /**
   * True only when no persistent attributes were found; in the XML relation branch there is always
   * exactly one attribute, so that case is never empty.
   */
  @Override
  public boolean isEmptyModel() {
    initialize();
    return myEmptyModel;
  }

  private synchronized void initialize() {
    if (!myInitialized) {
      myInitialized = true;
      final PersistenceModelBrowser browser;
      final List<PersistentAttribute> attributes;
      if (myElement instanceof RelationAttributeBase) {
        browser = PersistenceCommonUtil.createSameUnitsModelBrowser((DomElement)myElement);
        // An XML relation attribute is itself the only attribute to inspect.
        attributes = Collections.<PersistentAttribute>singletonList((RelationAttributeBase)myElement);
      }
      else {
        final PsiMember member = (PsiMember)myElement;
        browser = PersistenceCommonUtil.createSameUnitsModelBrowser(member);
        // The browser may return none, one or several persistent attributes for a Java member.
        attributes = browser.getPersistenceAttributes(member);
      }
      myEmptyModel = attributes.isEmpty();
      for (PersistentAttribute attribute : attributes) {
        final JavaTypeInfo info = JpaUtil.getSubstitutedTypeInfo(attribute, browser, false);
        // Attributes whose type cannot be resolved are skipped rather than ending the search.
        if (info == null) {
          continue;
        }

        final PersistentObject PersistentObject = browser.queryPersistentObjects(PsiTypesUtil.getPsiClass(info.getValueType())).findFirst();
        if (PersistentObject != null) {
          myPersistenceEntity = new AbstractQlModel.MappingQlEntity(PersistentObject, browser, false);
          // The first attribute that resolves wins, and any later attributes are ignored.
          break;
        }
      }
    }
  }
}
