/*
 * Creates attribute mappings of each kind under an attributes element. In the DOM framework, each
 * add method makes a new child element of that kind and returns it.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;


public interface EmbeddableAttributes extends CommonDomModelElement {
  Basic addBasic();

  Embedded addEmbedded();

  ManyToOne addManyToOne();

  OneToMany addOneToMany();

  OneToOne addOneToOne();

  ManyToMany addManyToMany();

  ElementCollection addElementCollection();

  Transient addTransient();

}
