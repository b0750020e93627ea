/*
 * Assembles graph builders for faces navigation: one for the whole faces config and one scoped to
 * a single view id, each pairing its own data model with a matching presentation model. Both go
 * through createBuilder, which obtains the builder from the project's graph builder factory,
 * attaches a data provider that answers the faces config and the builder under two string keys,
 * and adds drag-and-drop from the project view when the config file belongs to a web facet. The
 * returned builder owns the view that callers place in their UI.
 */
package com.intellij.jsf.yfilesGraph;

import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.GraphBuilderFactory;
import com.intellij.openapi.graph.builder.GraphDataModel;
import com.intellij.openapi.graph.builder.GraphPresentationModel;
import com.intellij.openapi.graph.builder.dnd.ProjectViewDnDHelper;
import com.intellij.openapi.graph.builder.util.GraphViewUtil;
import com.intellij.openapi.graph.impl.builder.GraphBuilderImpl;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacesBuildersFactory {
    /**
     * Lookup keys answered by MyDataProvider for actions working on the graph view.
     */
    @NonNls public static String FACES_CONFIG_KEY = "FACES_CONFIG_KEY";

    @NonNls public static String GRAPH_BUILDER_KEY = "GRAPH_BUILDER_KEY";

    public static GraphBuilderImpl<String, NavigationCase> createNavigationBuilder(@NotNull FacesConfig facesConfig,
                                                                                   Graph2D graph,
                                                                                   Graph2DView view
    ) {
        // Whole-config graph: every navigation rule of the faces config becomes part of the model.
        return createBuilder(facesConfig, graph, view, new FacesNavigationDataModel(facesConfig), new FacesGraphPresentationModel(facesConfig, graph));
    }

    public static GraphBuilderImpl<String, NavigationCase> createPageNavigationBuilder(FacesConfig facesConfig,
                                                                                       String viewId,
                                                                                       Graph2D graph,
                                                                                       Graph2DView view
    ) {
        // Both models receive the view id, so the graph is limited to that page.
        return createBuilder(facesConfig, graph, view, new FacesPageGraphDataModel(viewId, facesConfig), new FacesPagePresentationModel(viewId, facesConfig, graph));
    }

    private static GraphBuilderImpl<String, NavigationCase> createBuilder(FacesConfig facesConfig,
                                                                          Graph2D graph,
                                                                          Graph2DView view,
                                                                          GraphDataModel<String, NavigationCase> model,
                                                                          GraphPresentationModel<String, NavigationCase> presentationModel
    ) {
        GraphBuilderFactory builderFactory = GraphBuilderFactory.getInstance(facesConfig.getManager().getProject());
        // The cast relies on the factory returning its implementation class, which callers use for
        // view and update access.
        final GraphBuilderImpl<String, NavigationCase> builder = (GraphBuilderImpl<String, NavigationCase>)builderFactory.createGraphBuilder(graph, view, model, presentationModel);
        // Lets code running in the view fetch the faces config and the builder through
        // FACES_CONFIG_KEY and GRAPH_BUILDER_KEY.
        GraphViewUtil.addDataProvider(builder.getView(), new MyDataProvider(facesConfig, builder));
        WebFacet webFacet = getWebFacet(facesConfig);
        // Without a web facet there is no drag-and-drop support from the project view, but the
        // graph still works.
        if (webFacet != null) {
            ProjectViewDnDHelper.getInstance(facesConfig.getManager().getProject()).
                    addProjectViewDnDSupport(builder, new JsfProjectViewDnDSupport(builder, webFacet));
        }
        return builder;
    }

    private static @Nullable
    WebFacet getWebFacet(FacesConfig facesConfig) {
        XmlTag xmlTag = facesConfig.getXmlTag();
        // A config without an XML tag has no file to look up, so there is no facet; otherwise the
        // facet of the containing file is used, which may also be absent.
        return xmlTag == null ? null : WebUtil.getWebFacet(xmlTag.getContainingFile());
    }

    private static class MyDataProvider implements DataProvider {
        private final FacesConfig myFacesConfig;
        private final GraphBuilder myBuilder;

        public MyDataProvider(FacesConfig facesConfig, GraphBuilder builder) {
            myFacesConfig = facesConfig;
            myBuilder = builder;
        }

        @Nullable
        public Object getData(@NonNls String s) {
            // Only the two keys of this class are answered; any other key gives null.
            if (FACES_CONFIG_KEY.equals(s)) {
                return myFacesConfig;
            } else if (GRAPH_BUILDER_KEY.equals(s)) {
                return myBuilder;
            } else {
                return null;
            }
        }
    }
}
