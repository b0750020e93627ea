/*
 * Provides attribute-value reference metadata for PrimeFaces. The metadata is merged from two XML
 * resources bundled beside this class and loaded once during class initialization. Tag-value
 * providers are never supplied.
 */
package com.intellij.jsf.references.libraries.extensions.primeFaces;

import com.intellij.jsf.references.libraries.JsfComponentLibraryReferenceProvider;
import com.intellij.jsf.references.libraries.beans.JsfLoadHelper;
import com.intellij.jsf.references.libraries.beans.XmlAttrValueReferenceProviderBeanInfo;
import com.intellij.jsf.references.libraries.beans.XmlTagValueReferenceProviderBeanInfo;

import java.net.URL;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class PrimeFacesProvider implements JsfComponentLibraryReferenceProvider  {

    /**
     * Holds two namespace URIs, one for the ui tags and one for the touch tags. No code in this
     * class reads the array.
     */
    public static String[] NAMESPACES = {
            "http://primefaces.prime.com.tr/ui",
            "http://primefaces.prime.com.tr/touch"
    };

    /**
     * Both resources are passed to a single JsfLoadHelper.getAttributes call, which produces one
     * set. That set is built once and shared by every call.
     */
    private static final Set<XmlAttrValueReferenceProviderBeanInfo> ATTRIBUTES = JsfLoadHelper.getAttributes(
            getUrl("primefaces-p.xml"), getUrl("primefaces-i.xml")
    );

    @NotNull  public Set<XmlTagValueReferenceProviderBeanInfo> getXmlTagValueProviders() {
        return Collections.emptySet();
    }

    @NotNull public Set<XmlAttrValueReferenceProviderBeanInfo> getXmlAttrValueProviders() {
        return ATTRIBUTES;
    }

    /**
     * The lookup is relative to this class's package. Class.getResource returns null when the file
     * is not there.
     */
    private static URL getUrl(final String resourceName) {
        return PrimeFacesProvider.class.getResource(resourceName);
    }
}
