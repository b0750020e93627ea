/*
 * A message-bundle entry: a plain string DOM value with no members of its own.
 */
package com.intellij.jsf.model.xml.application;

import com.intellij.util.xml.GenericDomValue;

public interface MessageBundle extends GenericDomValue<String> {
}
