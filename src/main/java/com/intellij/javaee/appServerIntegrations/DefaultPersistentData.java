/*
 * Declares a public type with no fields or methods.
 */
package com.intellij.javaee.appServerIntegrations;

public class DefaultPersistentData {
}
