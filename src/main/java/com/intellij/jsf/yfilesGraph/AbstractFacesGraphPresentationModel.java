/*
 * Base presentation for faces navigation graphs: supplies tooltips, double-click editing, popup
 * actions, node drawing and the rule for which nodes may be joined by a drawn edge. Node editing
 * runs the overridable doNodeEditing check and then navigates to the view through the faces
 * config, while edge editing opens the config file at the case's XML tag. Tooltips and display
 * names are read back from the graph builder, mapping the placeholder node to "*". Subclasses
 * choose the node realizer, usually the shared default one built from the lazily created cell
 * renderer.
 */
package com.intellij.jsf.yfilesGraph;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.jsf.yfilesGraph.renderer.BasicFacesNodeCellRenderer;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl;
import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.EdgeCursor;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.EdgeCreationPolicy;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.components.SelectionDependenciesPresentationModel;
import com.intellij.openapi.graph.builder.util.GraphViewUtil;
import com.intellij.openapi.graph.view.EditMode;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractFacesGraphPresentationModel extends SelectionDependenciesPresentationModel<String, NavigationCase> {
    private final FacesConfig myFacesConfig;
    @NonNls
    private static final String BASIC_GRAPH_CONFIGURATION = "BASIC_GRAPH_CONFIGURATION";
    private BasicFacesNodeCellRenderer myCellRenderer;

    public AbstractFacesGraphPresentationModel(FacesConfig facesConfig, Graph2D graph) {
        super(graph);
        this.myFacesConfig = facesConfig;
    }

    public BasicFacesNodeCellRenderer getCellRenderer() {
        // Created once on first use and registered with this model through Disposer, so it is
        // disposed together with it.
        if (myCellRenderer == null) {
            myCellRenderer = new BasicFacesNodeCellRenderer(getFacesConfig(), getGraphBuilder());
            Disposer.register(this, myCellRenderer);
        }
        return myCellRenderer;
    }

    public String getNodeTooltip(String node) {
        // Resolves the view id to its graph node through the builder, because the tip lists that
        // node's incoming and outgoing edges.
        return getNodeTip(getGraphBuilder().getNode(node));
    }

    public String getEdgeTooltip(NavigationCase navigationCase) {
        return getEdgeTip(navigationCase);
    }

    public boolean editNode(String node) {
        return startNodeEditing(node);
    }

    public boolean editEdge(NavigationCase navigationCase) {
        final XmlTag tag = navigationCase.getXmlTag();
        // Opens the editor at the tag's text offset in the config file; returns false, doing
        // nothing, when the case has no tag, no containing file or no virtual file.
        if (tag != null && tag.getContainingFile() != null) {
            final VirtualFile virtualFile = tag.getContainingFile().getVirtualFile();
            if (virtualFile != null) {
                int offset = tag.getTextOffset();
                FileEditorManagerImpl editorManager = (FileEditorManagerImpl)FileEditorManager.getInstance(tag.getProject());
                editorManager.openTextEditor(new OpenFileDescriptor(tag.getProject(), virtualFile, offset), true);
                return true;
            }
        }
        return false;
    }

    private boolean startNodeEditing(String node) {
        // Subclasses can refuse editing through doNodeEditing; a null node is still reported as
        // handled but triggers no navigation.
        if (!doNodeEditing(node)) {
            return false;
        }
        if (node != null) {
            JsfCommonUtils.navigate(myFacesConfig, node);
        }
        return true;
    }

    protected boolean doNodeEditing(String node) {
        return true;
    }

    @Nullable
    @NonNls
    protected String getEdgeTip(NavigationCase nc) {
        if (nc == null) return null;
        final Edge edge = getGraphBuilder().getEdge(nc);
        // Tooltips are only asked for edges shown in the graph, so the builder must know this
        // case.
        assert edge != null : nc;
        return "<html><table><tr><td>from:</td><td>\"" + getNodeName(edge.source()) + "\" </td></tr><tr><td> to:</td><td>\"" + getNodeName(edge.target()) + "\"</td></tr></table></html>";
    }

    @NotNull
    @NonNls
    protected String getNodeTip(Node node) {
        String tip;
        // Builds an HTML tip with the node name in bold, then "from (n)" listing the source of
        // each incoming edge and "to (n)" listing the target of each outgoing edge; two edges to
        // the same page list it twice.
        tip = "<html><b>\"" + getNodeName(node) + "\"</b><table>";

        EdgeCursor toCursor = node.inEdges();
        tip += "<tr><td valign=\"top\"> from (" + toCursor.size() + "): </td><td><table>";
        while (toCursor.ok()) {
            tip += "<tr><td> -&nbsp;" + getNodeName(toCursor.edge().opposite(node)) + "</td></tr>";
            toCursor.next();
        }
        tip += "</table></td></tr>";

        EdgeCursor outCursor = node.outEdges();
        tip += "<tr><td valign=\"top\"> to (" + outCursor.size() + "): </td><td><table>";
        while (outCursor.ok()) {
            tip += "<tr><td> -&nbsp;" + getNodeName(outCursor.edge().opposite(node)) + "</td></tr>";
            outCursor.next();
        }
        tip += "</table></td></tr>";

        tip += "</table>";
        return tip;
    }

    public DefaultActionGroup getNodeActionGroup(String nodeName) {
        // Node, edge and paper popups each get a fresh group holding the same single default graph
        // popup action.
        return getNodeActions();
    }

    public DefaultActionGroup getEdgeActionGroup(NavigationCase o) {
        return getPaperPopupActions();
    }

    public DefaultActionGroup getPaperActionGroup() {
        return getPaperPopupActions();
    }

    private DefaultActionGroup getPaperPopupActions() {
        DefaultActionGroup group = new DefaultActionGroup();
        group.add(ActionManager.getInstance().getAction("Graph.Faces.DefaultGraphPopup"));
        return group;
    }

    private DefaultActionGroup getNodeActions() {
        DefaultActionGroup group = new DefaultActionGroup();
        group.add(ActionManager.getInstance().getAction("Graph.Faces.DefaultGraphPopup"));
        return group;
    }

    private String getNodeName(Node node) {
        GraphBuilder<String, NavigationCase> builder = (GraphBuilder<String, NavigationCase>)getGraphBuilder();
        // Before the builder is attached there are no names to read, so an empty string is used.
        if (builder == null) return "";
        String nodeName = builder.getNodeName(builder.getNodeObject(node));
        // The placeholder node is shown to the user as "*".
        if (AbstractFacesGraphDataModel.EMPTY_NODE.equals(nodeName)) {
            nodeName = "*";
        }
        return nodeName;
    }

    public FacesConfig getFacesConfig() {
        return myFacesConfig;
    }

    protected NodeRealizer getDefaultFacesRealizer() {
        // Every node drawn this way shares the same cell renderer instance.
        return GraphViewUtil.createNodeRealizer(BASIC_GRAPH_CONFIGURATION, getCellRenderer());
    }

    public void customizeSettings(Graph2DView view, EditMode editMode) {
    }

    public EdgeCreationPolicy<String> getEdgeCreationPolicy() {
        return new EdgeCreationPolicy<String>() {
            public boolean acceptSource(@NotNull String source) {
                return true;
            }

            public boolean acceptTarget(@NotNull String target) {
                // Any node may start a new edge but the placeholder node cannot receive one, so
                // dragging from "/a.jsp" onto the "*" node is refused.
                return !(AbstractFacesGraphDataModel.EMPTY_NODE.equals(target));
            }
        };
    }

    public void dispose() {
        super.dispose();
    }
}
