/*
 * Registers metadata providers for four kinds of XML elements. Tags that pass the composite
 * namespace filter get a CompositeNamespaceDescriptor, and a facelet-taglib root gets a
 * FaceletsTldDescriptor. Tag and function elements that also pass the Facelets filter get tag and
 * function descriptors.
 */
package com.intellij.jsf.composite;

import com.intellij.jsf.JsfApplicationComponent;
import com.intellij.jsp.impl.FaceletsTagDescriptor;
import com.intellij.jsp.impl.FaceletsTldDescriptor;
import com.intellij.jsp.impl.FunctionDescriptorImpl;
import com.intellij.psi.filters.AndFilter;
import com.intellij.psi.filters.ClassFilter;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.TextFilter;
import com.intellij.psi.filters.XmlTagFilter;
import com.intellij.psi.filters.position.RootTagFilter;
import com.intellij.psi.meta.MetaDataContributor;
import com.intellij.psi.meta.MetaDataRegistrar;
import com.intellij.psi.xml.XmlTag;

public class JsfMetaContributor implements MetaDataContributor {
  public void contributeMetaData(MetaDataRegistrar registrar) {
    registrar.registerMetaData(
      new AndFilter(
        new ClassFilter(XmlTag.class),
        new CompositeNamespaceFilter()
      ), CompositeNamespaceDescriptor.class
    );
    registrar.registerMetaData(new RootTagFilter(new TextFilter("facelet-taglib")), FaceletsTldDescriptor.class);
    // Both this filter and the next one require the shared Facelets filter as well as the name, so
    // tag and function elements elsewhere are not given these descriptors.
    registrar.registerMetaData(new AndFilter(new ElementFilter[]{XmlTagFilter.INSTANCE, new TextFilter("tag"), JsfApplicationComponent.FACELETS_FILTER}), FaceletsTagDescriptor.class);
    registrar.registerMetaData(new AndFilter(new ElementFilter[]{XmlTagFilter.INSTANCE, new TextFilter("function"),JsfApplicationComponent.FACELETS_FILTER}), FunctionDescriptorImpl.class);
  }
}
