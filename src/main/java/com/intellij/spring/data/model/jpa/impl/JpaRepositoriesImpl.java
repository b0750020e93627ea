/*
 * Base for the JPA repositories element, reusing the repository scanning of RepositoriesImpl
 * without changes.
 */
package com.intellij.spring.data.model.jpa.impl;

import com.intellij.spring.data.model.jpa.JpaRepositories;
import com.intellij.spring.data.model.repository.impl.RepositoriesImpl;

public abstract class JpaRepositoriesImpl extends RepositoriesImpl implements JpaRepositories {
}
