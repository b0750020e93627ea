/*
 * Binds the Persistence root interface to RootBaseImpl without adding any members.
 */
package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.javaee.model.xml.impl.RootBaseImpl;
import com.intellij.javaee.model.xml.persistence.Persistence;

public abstract class PersistenceImpl extends RootBaseImpl implements Persistence {
}
