package com.intellij.jpa.engine;

import javax.persistence.Entity;
import javax.persistence.Id;

/** The entity of the JPA console test's persistence unit. */
@Entity
public class ConsoleCustomer {
  /**
   * The fields match the ConsoleCustomer table that createCustomers builds; amount is declared not
   * null there.
   */
  @Id
  private Long id;
  private String name;
  private int amount;
}
