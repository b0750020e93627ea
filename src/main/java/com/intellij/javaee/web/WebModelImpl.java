/*
 * Builds the web facet's lists of servlets, servlet mappings, filters and listeners by joining two
 * sources. The first is the elements declared in each deployment descriptor root of the facet. The
 * second is the classes that carry the matching servlet annotation, found through JAM in the
 * module. Each public getter passes a class meta, the annotation's qualified name and a function
 * that extracts the descriptor's own list, and getMergedElements combines them.
 */
package com.intellij.javaee.web;

import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.CommonListener;
import com.intellij.javaee.model.jam.JamFilter;
import com.intellij.javaee.model.jam.JamListener;
import com.intellij.javaee.model.jam.JamServlet;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.facet.WebFacetImpl;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WebModelImpl implements WebModel {

    private final WebFacetImpl myFacet;

    public WebModelImpl(WebFacetImpl facet) {
        myFacet = facet;
    }

    public List<CommonServlet> getServlets() {
        // Copying into a new ArrayList widens the element type to CommonServlet, which the merged
        // List<T> requires.
        return getMergedElements(JamServlet.SERVLET_CLASS_META, "javax.servlet.annotation.WebServlet", new Function<WebApp, List<CommonServlet>>() {
            public List<CommonServlet> fun(WebApp webApp) {
                return new ArrayList<CommonServlet>(webApp.getServlets());
            }
        });
    }

    public List<CommonServletMapping<CommonServlet>> getServletMappings() {
        // The servlet class meta is used here too, so annotated servlet classes are added to the
        // mapping list as well.
        return getMergedElements(JamServlet.SERVLET_CLASS_META, "javax.servlet.annotation.WebServlet", new Function<WebApp, List<CommonServletMapping<CommonServlet>>>() {
            public List<CommonServletMapping<CommonServlet>> fun(WebApp webApp) {
                return new ArrayList<CommonServletMapping<CommonServlet>>(webApp.getServletMappings());
            }
        });
    }

    /**
     * The result lists descriptor elements root by root, then the annotated classes. Nothing is
     * de-duplicated, so a servlet both declared and annotated appears twice. With no roots and no
     * annotated classes, the result is empty.
     */
    private <T> List<T> getMergedElements(JamClassMeta<? extends T> servletClassMeta, String annoName, Function<WebApp, List<T>> fun) {
        Collection<WebApp> models = myFacet.getRoots();
        ArrayList<T> mappings = new ArrayList<T>();
        for (WebApp model : models) {
            final List<T> servlets1 = fun.fun(model) ;
            mappings.addAll(servlets1);
        }

        final JamService service = JamService.getJamService(myFacet.getModule().getProject());

        // This is the module's runtime scope with tests excluded, so annotated classes under test
        // sources are not collected.
        final GlobalSearchScope scope = GlobalSearchScope.moduleRuntimeScope(myFacet.getModule(), false);

        final List<? extends T> servlets = service.getJamClassElements(servletClassMeta, annoName, scope);

        mappings.addAll(servlets);
        return mappings;
    }

    public List<CommonFilter> getFilters() {
        return getMergedElements(JamFilter.FILTER_CLASS_META, "javax.servlet.annotation.WebFilter", new Function<WebApp, List<CommonFilter>>() {
            public List<CommonFilter> fun(WebApp webApp) {
                return new ArrayList<CommonFilter>(webApp.getFilters());
            }
        });
    }

    public List<CommonListener> getListeners() {
        return getMergedElements(JamListener.LISTENER_CLASS_META, "javax.servlet.annotation.WebListener", new Function<WebApp, List<CommonListener>>() {
            public List<CommonListener> fun(WebApp webApp) {
                return new ArrayList<CommonListener>(webApp.getListeners());
            }
        });
    }
}
