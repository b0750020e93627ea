/*
 * Builds IntelliJ element patterns that match Java members by their JPA persistence model rather
 * than by their syntax. Each factory starts from a type check and adds one persistence condition
 * through with(), and a pattern accepts an element only when every condition holds. The
 * persistence data comes from the shared model browser of PersistenceHelper, from
 * PersistenceCommonUtil and from JpaUtil. The self type parameter lets chained calls keep
 * returning the concrete pattern type.
 */
package com.intellij.jpa.patterns;

import com.intellij.jpa.util.JpaUtil;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.InitialPatternCondition;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PsiMemberPattern;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaMemberPattern<T extends PsiMember,Self extends PsiMemberPattern<T,Self>> extends PsiMemberPattern<T,Self> {

  public JpaMemberPattern(@NotNull InitialPatternCondition<T> condition) {
    super(condition);
  }

  protected JpaMemberPattern(final Class<T> aClass) {
    super(aClass);
  }

  /**
   * The given pattern is tested once against the whole collection of persistence attributes the
   * model browser reports for the member, not against each attribute, and it gets the same
   * ProcessingContext.
   */
  public Self withAttributes(final ElementPattern collectionPattern) {
    return with(new PatternCondition<T>("withAttributes") {
      public boolean accepts(@NotNull T t, ProcessingContext context) {
        return collectionPattern.getCondition().accepts(PersistenceHelper.getHelper().getSharedModelBrowser().getPersistenceAttributes(t), context);
      }
    });
  }

  /**
   * Concrete form of the generic pattern. Its constructor is private, so instances come only from
   * the static factories of the enclosing class. Its initial condition turns down any object that
   * is not a PsiMember, null included.
   */
  public static class _JpaMemberPattern extends JpaMemberPattern<PsiMember, _JpaMemberPattern> {
    private _JpaMemberPattern() {
      super(new InitialPatternCondition<PsiMember>(PsiMember.class) {
        public boolean accepts(@Nullable final Object o, final ProcessingContext context) {
          return o instanceof PsiMember;
        }
      });
    }
  }

  public static _JpaMemberPattern persistenceMember() {
    return new _JpaMemberPattern().with(new PatternCondition<PsiMember>("persistenceMember") {
      public boolean accepts(@NotNull final PsiMember o, final ProcessingContext context) {
        // A class matches when it plays at least one persistence role. Any other member matches
        // when the model browser reports at least one attribute for it.
        if (o instanceof PsiClass) {
          return PersistenceCommonUtil.getPersistenceRoles((PsiClass)o).length != 0;
        }
        return !PersistenceHelper.getHelper().getSharedModelBrowser().getPersistenceAttributes(o).isEmpty();
      }
    });
  }

  public static <C extends PersistentObject> _JpaMemberPattern persistentObject(final Class<C> typeClass) {
    return new _JpaMemberPattern().with(new PatternCondition<PsiMember>("persistentObject") {
      public boolean accepts(@NotNull final PsiMember t, final ProcessingContext context) {
        // Members that are not classes are turned down before the lookup, so the cast is reached
        // only for classes.
        return t instanceof PsiClass && JpaUtil.getFirstPersistentObjectOfClass((PsiClass)t, typeClass) != null;
      }
    });
  }

  public static PersistenceRelationshipPattern relationship() {
    return new PersistenceRelationshipPattern();
  }
}
