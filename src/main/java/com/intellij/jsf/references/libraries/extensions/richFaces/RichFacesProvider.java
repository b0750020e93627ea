/*
 * Provides attribute-value reference metadata for the RichFaces rich and a4j tag libraries. It
 * combines two XML resources that are loaded once, when the class initializes. Tag-value providers
 * are always empty.
 */
package com.intellij.jsf.references.libraries.extensions.richFaces;

import com.intellij.jsf.references.libraries.JsfComponentLibraryReferenceProvider;
import com.intellij.jsf.references.libraries.beans.JsfLoadHelper;
import com.intellij.jsf.references.libraries.beans.XmlAttrValueReferenceProviderBeanInfo;
import com.intellij.jsf.references.libraries.beans.XmlTagValueReferenceProviderBeanInfo;

import java.net.URL;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class RichFacesProvider implements JsfComponentLibraryReferenceProvider  {

    /**
     * Holds four namespace URIs, covering both the rich and a4j tag sets. No code in this class
     * reads the array.
     */
    public static String[] NAMESPACES = {
            "http://richfaces.org/rich",
            "http://richfaces.ajax4jsf.org/rich",
            "http://richfaces.org/a4j",
            "https://ajax4jsf.dev.java.net/ajax"
    };
    /**
     * Built once from both resources through a single getAttributes call. The same set is returned
     * on every request.
     */
    private static final Set<XmlAttrValueReferenceProviderBeanInfo> ATTRIBUTES = JsfLoadHelper.getAttributes(
            getUrl("rich.xml"), getUrl("a4j.xml")
    );

    @NotNull  public Set<XmlTagValueReferenceProviderBeanInfo> getXmlTagValueProviders() {
        return Collections.emptySet();
    }

    @NotNull  public Set<XmlAttrValueReferenceProviderBeanInfo> getXmlAttrValueProviders() {
        return ATTRIBUTES;
    }

    /**
     * Resolves the name relative to this class's package, and gives null if no such resource
     * exists.
     */
    private static URL getUrl(final String resourceName) {
        return RichFacesProvider.class.getResource(resourceName);
    }
}
