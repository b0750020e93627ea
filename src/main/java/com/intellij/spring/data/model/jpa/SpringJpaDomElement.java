/*
 * Marks JPA DOM elements with the Spring Data JPA namespace key; Auditing and the repository base
 * extend it.
 */
package com.intellij.spring.data.model.jpa;

import com.intellij.spring.data.constants.SpringDataConstants;
import com.intellij.spring.data.model.repository.SpringDataDomElement;
import com.intellij.util.xml.Namespace;

@Namespace(SpringDataConstants.JPA_NAMESPACE_KEY)
public interface SpringJpaDomElement extends SpringDataDomElement {
}
