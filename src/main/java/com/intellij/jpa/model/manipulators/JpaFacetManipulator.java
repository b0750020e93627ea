/*
 * Supplies the create action offered for a JPA facet, which adds a new named persistence unit to
 * the facet's persistence.xml. The action runs in phases that share two fields. preInvoke finds or
 * lets the user choose the descriptor root and asks for a unit name. getTargetElement and
 * addAffectedElements report that root, and invokeAction adds the unit. The later phases read
 * myRoot, so they depend on preInvoke having run and returned true first.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.facet.JpaFacetImpl;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.manipulators.AbstractPersistenceAction;
import com.intellij.persistence.model.manipulators.AbstractPersistenceManipulator;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistenceFacetManipulator;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.psi.PsiElement;
import com.intellij.util.JavaeeIcons;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JpaFacetManipulator extends AbstractPersistenceManipulator<JpaFacetImpl> implements PersistenceFacetManipulator<JpaFacetImpl> {

  public JpaFacetManipulator(JpaFacetImpl target) {
    super(target);
  }

  /**
   * Returns a one-element list holding an anonymous action bound to this manipulator's facet.
   */
  public List<PersistenceAction> getCreateActions() {
    return Arrays.<PersistenceAction>asList(new AbstractPersistenceAction<JpaFacetManipulator>(this,
                                                                                               JpaMessages.message("action.name.create.persistence.unit"),
                                                                                               JpaMessages.message("persistence.unit.type"),
                                                                                               JavaeeIcons.PERSISTENCE_UNIT_ICON) {
      // Both fields are filled by preInvoke and read by the later phases of the same invocation.
      private String myUnitName;
      private Persistence myRoot;

      public int getGroupId() {
        // Group 10 sets this action apart from the mappings action in JpaUnitManipulator, which
        // returns 20.
        return 10;
      }

      public boolean preInvoke(UserResponse choosingStrategy) {
        final JpaFacetImpl target = JpaFacetManipulator.this.getManipulatorTarget();
        myRoot = JpaUtil.getOrChooseElement(target.getModule(),
                                            target.getDescriptorsContainer(),
                                            JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA,
                                            Persistence.class,
                                            JpaMessages.message("title.new.persistence.xml"),
                                            false);

        // A null root means no descriptor was found or chosen, so the action stops before asking
        // for a name.
        if (myRoot == null) {
          return false;
        }

        myUnitName = choosingStrategy.getPersistenceUnitName(target);
        // An empty or null unit name cancels the action.
        return !StringUtil.isEmpty(myUnitName);
      }

      public void addAffectedElements(@NotNull Collection<PsiElement> affectedElements) {
        affectedElements.add(myRoot.getIdentifyingPsiElement());
      }

      protected PsiElement getTargetElement() {
        return myRoot.getIdentifyingPsiElement();
      }

      public void invokeAction(@NotNull Collection<PsiElement> result) {
        // The unit is appended to the chosen root and named, and its PSI element is reported
        // through result.
        final PersistenceUnit persistenceUnit = myRoot.addPersistenceUnit();
        persistenceUnit.getName().setValue(myUnitName);
        result.add(persistenceUnit.getIdentifyingPsiElement());
      }
    });
  }
}
