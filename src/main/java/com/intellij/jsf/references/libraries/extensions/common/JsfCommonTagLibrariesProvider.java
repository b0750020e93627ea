/*
 * Supplies reference-provider metadata for the standard JSF html and core tag libraries. The
 * attribute-value providers are read from two XML resources bundled beside this class, once, when
 * the class initializes. Tag-value providers are never offered.
 */
package com.intellij.jsf.references.libraries.extensions.common;

import com.intellij.jsf.references.libraries.JsfComponentLibraryReferenceProvider;
import com.intellij.jsf.references.libraries.beans.JsfLoadHelper;
import com.intellij.jsf.references.libraries.beans.XmlAttrValueReferenceProviderBeanInfo;
import com.intellij.jsf.references.libraries.beans.XmlTagValueReferenceProviderBeanInfo;

import java.net.URL;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JsfCommonTagLibrariesProvider implements JsfComponentLibraryReferenceProvider  {

    /**
     * Built once during class initialization from both resources. Every call to
     * getXmlAttrValueProviders returns this same set instance.
     */
    private static final Set<XmlAttrValueReferenceProviderBeanInfo> ATTRIBUTES = JsfLoadHelper.getAttributes(
            getUrl("jsf_html.xml"), getUrl("jsf_core.xml")
    );

    @NotNull  public Set<XmlTagValueReferenceProviderBeanInfo> getXmlTagValueProviders() {
        return Collections.emptySet();
    }

    @NotNull public Set<XmlAttrValueReferenceProviderBeanInfo> getXmlAttrValueProviders() {
        return ATTRIBUTES;
    }

    /**
     * Class.getResource resolves the name relative to this class's package, and returns null when
     * no such resource exists.
     */
    private static URL getUrl(final String resourceName) {
        return JsfCommonTagLibrariesProvider.class.getResource(resourceName);
    }
}
