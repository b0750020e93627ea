/*
 * The attributes block of an ORM descriptor, with one list for each mapping kind and at most one
 * embedded id.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import java.util.List;

public interface Attributes extends CommonDomModelElement, EmbeddableAttributes {
  List<Id> getIds();

  /**
   * A single embedded id, unlike the repeated ids.
   */
  EmbeddedId getEmbeddedId();

  List<Basic> getBasics();

  List<Version> getVersions();

  List<ManyToOne> getManyToOnes();

  List<OneToMany> getOneToManys();

  List<OneToOne> getOneToOnes();

  List<ManyToMany> getManyToManys();

  List<Embedded> getEmbeddeds();

  List<Transient> getTransients();

  List<ElementCollection> getElementCollections();

  /**
   * Each add method appends a new attribute of its kind to the matching list and returns it.
   */
  Id addId();

  Basic addBasic();

  Version addVersion();

  ManyToOne addManyToOne();

  OneToMany addOneToMany();

  OneToOne addOneToOne();

  ManyToMany addManyToMany();

  Embedded addEmbedded();

  Transient addTransient();

  ElementCollection addElementCollection();
}
