/*
 * Adds Spring WS tags to the DOM model of Spring beans files. It registers four marshaller tags
 * under the OXM namespace key and the xpath-endpoints and marshalling-endpoints tags under the
 * web-services key. These keys are the ones SpringWebServicesBeansExtensions binds to schema URIs,
 * so the tags are recognised only in those namespaces.
 */
package com.intellij.spring.ws.model;

import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.spring.ws.model.oxm.Jaxb1Marshaller;
import com.intellij.spring.ws.model.oxm.Jaxb2Marshaller;
import com.intellij.spring.ws.model.oxm.JibxMarshaller;
import com.intellij.spring.ws.model.oxm.XmlbeansMarshaller;
import com.intellij.spring.ws.model.ws.MarshallingEndpoints;
import com.intellij.spring.ws.model.ws.XpathEndpoints;
import com.intellij.util.xml.XmlName;
import com.intellij.util.xml.reflect.DomExtender;
import com.intellij.util.xml.reflect.DomExtensionsRegistrar;

import org.jetbrains.annotations.NotNull;

public class SpringWebServicesBeansDomExtender extends DomExtender<Beans> {
  public void registerExtensions(@NotNull final Beans beans, @NotNull final DomExtensionsRegistrar registrar) {
    // As collection children, any number of each tag may appear under beans, and each is mapped to
    // the DOM interface given with it.
    registrar.registerCollectionChildrenExtension(new XmlName("jaxb2-marshaller", "Spring WS OXM namespace key"),
                                                  Jaxb2Marshaller.class);
    registrar.registerCollectionChildrenExtension(new XmlName("jaxb1-marshaller", "Spring WS OXM namespace key"),
                                                  Jaxb1Marshaller.class);
    registrar.registerCollectionChildrenExtension(new XmlName("jibx-marshaller", "Spring WS OXM namespace key"),
                                                  JibxMarshaller.class);
    registrar.registerCollectionChildrenExtension(new XmlName("xmlbeans-marshaller", "Spring WS OXM namespace key"),
                                                  XmlbeansMarshaller.class);
    // From here on the tags belong to the web-services namespace key rather than the OXM key used
    // above.
    registrar.registerCollectionChildrenExtension(new XmlName("xpath-endpoints", "Spring WS namespace key"),
                                                  XpathEndpoints.class);
    registrar.registerCollectionChildrenExtension(new XmlName("marshalling-endpoints", "Spring WS namespace key"),
                                                  MarshallingEndpoints.class);
  }

}
