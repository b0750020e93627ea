package com.intellij.jpa.highlighting;

import com.intellij.persistence.util.PersistenceModelBrowser;

/**
 * The rules for units whose provider is Hibernate: Hibernate maps arrays as collections too, so any
 * container the attribute type accepts is allowed (the base rules).
 */
public class HibernateModelValidator extends JpaModelValidatorBase {
  /**
   * Adds no rule of its own, so the container check is the base one.
   */
  public HibernateModelValidator(PersistenceModelBrowser browser) {
    super(browser);
  }
}
