/*
 * Matches persistent relationship attributes by their multiplicity and by the entity they point
 * to, and is created through JpaMemberPattern.relationship(). Each method adds one condition with
 * with(), so calls can be chained and all added conditions must hold.
 */
package com.intellij.jpa.patterns;

import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.ObjectPattern;
import com.intellij.patterns.PatternCondition;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class PersistenceRelationshipPattern extends ObjectPattern<PersistentRelationshipAttribute,PersistenceRelationshipPattern> {
  protected PersistenceRelationshipPattern() {
    super(PersistentRelationshipAttribute.class);
  }

  /**
   * thisSide is passed unchanged to the relationship type's isMany, which decides which end of the
   * relationship is tested.
   */
  public PersistenceRelationshipPattern isMany(final boolean thisSide) {
    return with(new PatternCondition<PersistentRelationshipAttribute>("isMany") {
      public boolean accepts(@NotNull final PersistentRelationshipAttribute persistentRelationshipAttribute, final ProcessingContext context) {
        return persistentRelationshipAttribute.getAttributeModelHelper().getRelationshipType().isMany(thisSide);
      }
    });
  }

  public PersistenceRelationshipPattern withTargetEntity(final ElementPattern pattern) {
    return with(new PatternCondition<PersistentRelationshipAttribute>("withTargetEntity") {
      public boolean accepts(@NotNull final PersistentRelationshipAttribute persistentRelationshipAttribute, final ProcessingContext context) {
        // Only the first target object from the model browser query is considered. It is cast to
        // PersistentEntity and then tested by the given pattern with the same context.
        final PersistentEntity targetEntity = (PersistentEntity)PersistenceHelper.getHelper().getSharedModelBrowser()
          .queryTargetPersistentObjects(persistentRelationshipAttribute).findFirst();
        return pattern.getCondition().accepts(targetEntity, context);
      }
    });
  }
}
