/*
 * Binds JavaeeApplication to RootBaseImpl and adds no members of its own.
 */
package com.intellij.javaee.model.xml.application;

import com.intellij.javaee.model.xml.impl.RootBaseImpl;

public abstract class JavaeeApplicationImpl extends RootBaseImpl implements JavaeeApplication {
}
