/*
 * The two transaction-type values a persistence unit can declare.
 */
package com.intellij.javaee.model.xml.persistence;


public enum PersistenceUnitTransactionType {
  JTA, RESOURCE_LOCAL
}
