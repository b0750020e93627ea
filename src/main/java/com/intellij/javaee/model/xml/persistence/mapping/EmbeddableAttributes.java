package com.intellij.javaee.model.xml.persistence.mapping;


public interface EmbeddableAttributes extends Attributes {
}
