/*
 * A standalone Swing program that builds a dependency graph from the class files in a jar, wraps
 * it in a string-keyed dependency matrix model and shows it in a DsmView frame, printing the time
 * taken by each stage. The jar path comes from the first argument or a built-in default. Helper
 * methods parse class directories, collapse classes into packages, and search a component graph
 * for single-path links using max-flow.
 */
package com.intellij.dsm.model.classes;

import com.intellij.dsm.model.DsmModel;
import com.intellij.dsm.model.DsmModelImpl;
import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.dsm.ui.DsmView;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.Pair;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import org.gga.graph.Edge;
import org.gga.graph.Graph;
import org.gga.graph.Morph;
import org.gga.graph.flow.PushRelabelMaxFlow;
import org.gga.graph.maps.DataGraph;
import org.gga.graph.search.bfs.BreadthFirstSearch;
import org.gga.graph.search.bfs.ParentRecorder;
import org.gga.graph.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.objectweb.asm.ClassReader;

public class DsmTableTest {
    private static final String JAR_NAME = "/Applications/IDEA-DEV.app/lib/idea.jar";
    private static final String DIR_NAME = "/Users/developer/Depot/IDEA/out/classes/production/";

    private DsmTableTest() {
    }

    public static void main(String[] args) throws IOException {
        IconLoader.activate();
        long time = System.currentTimeMillis();

        // Every class entry in the jar is fed to one DependencyVisitor, and its result is turned
        // into a simple string graph.
        final DataGraph<String, Integer> graph = buildJarDeps(args.length > 0 ? args[0] : JAR_NAME);
        System.out.println("Analysis took: " + (System.currentTimeMillis() - time) / 1000.0);

        time = System.currentTimeMillis();

        // The leaves are the raw node strings for both the short and the full name, and this
        // structure cannot be re-created for another graph.
        final DsmTreeStructure<String> treeStructure = new TopToBottomTreeStructure<String>(graph) {
            protected String getLeafShortName(final String s) {
                return s;
            }

            protected String getLeafFullName(final String s) {
                return s;
            }

            @NotNull
            public DsmTreeStructure<String> createNewStructure(final DataGraph<String, Integer> dataGraph) {
                throw new UnsupportedOperationException("Method createNewStructure not implemented in " + getClass());
            }

        };

        final DsmModelImpl<String> dsmModel = new DsmModelImpl<String>(graph, treeStructure, String.class);
        final Map<Pair<Integer, Integer>, Integer> weakLinks = new HashMap<Pair<Integer, Integer>, Integer>();
        // Cells whose pair has an entry in weakLinks are tinted red, with the green and blue parts
        // at max(0, 255 - 25 * count). For example, 4 gives (255,155,155), and 11 or more gives
        // pure red. Pairs with no entry return null.
        dsmModel.setColorer(new DsmModel.Colorer() {
            @Nullable
            public Color getColor(final int from, final int to) {
                final Pair<Integer, Integer> p = new Pair<Integer, Integer>(from, to);
                final Integer components = weakLinks.get(p);
                if (components == null) return null;
                final int w = Math.max(0, 255 - components.intValue() * 25);
                return new Color(0xff, w, w);
            }
        });

        System.out.println(
                "Model built in:" + (System.currentTimeMillis() - time) / 1000.0 + " - model size: " + dsmModel.getSize());

        time = System.currentTimeMillis();
        final JFrame frame = new JFrame();
        final Container contentPane = frame.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(new DsmView(dsmModel));

        frame.setSize(1024, 768);
        frame.setLocation(200, 200);
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        frame.setVisible(true);
        System.out.println("Frame prepared in:" + (System.currentTimeMillis() - time) / 1000.0);
    }

    private static DataGraph<String, Integer> calcPackages(DataGraph<String, Integer> graph) {
        final Function<String, String> MAKE_PACKAGE = new Function<String, String>() {
            public String fun(String s) {
                final int index = s.lastIndexOf("/");
                if (index < 0) {
                    return "*";
                }

                return s.substring(0, index) + "/*";
            }
        };

        graph = Morph.morph(graph, MAKE_PACKAGE, new Function<List<Integer>, Integer>() {
            // When morphing merges several edges between the same two packages, their weights are
            // summed, so [2, 3] gives 5.
            public Integer fun(final List<Integer> is) {
                int result = 0;
                for (Integer i : is) {
                    result += i.intValue();
                }

                return result;
            }
        });

        return graph;
    }

    /**
     * For every vertex reachable from <tt>src</tt> with a max flow of 1, walks back along the
     * breadth-first search tree and collects the edge entering the first vertex whose max flow
     * from <tt>src</tt> is greater than 1 (or the edge leaving <tt>src</tt>). Stops after 50 edges
     * leaving <tt>src</tt> have been found.
     */
    private static Set<Edge> findWeakLinks(final Graph componentGraph, final int[] capacity, final Graph rComponentGraph,
                                           final int src) {
        final Set<Edge> result = new HashSet<Edge>();
        int isFacade = 0;
        // isFacade counts only edges that start at src, so more than 50 edges can be collected in
        // total.
        for (int dst = 0; dst < componentGraph.V() && isFacade < 50; ++dst) {
            if (dst == src) continue;
            final int flow = PushRelabelMaxFlow.maxFlow(componentGraph, rComponentGraph, capacity, src, dst);
            // Only destinations with a max flow of exactly 1 are examined. Unreachable ones, with
            // a flow of 0, are skipped.
            if (flow == 1) {
                final int[] parents = new int[componentGraph.V()];
                // The breadth-first tree from src is recomputed for each such destination and
                // supplies the parent chain used for the walk back.
                BreadthFirstSearch.breadthFirstSearch(componentGraph, new ParentRecorder(parents), src);

                int w = dst;
                int v = parents[w];
                while (true) {
                    // Example: for the path src→a→b→dst, the walk first tests b. If the flow to b
                    // exceeds 1, it keeps edge b→dst. Otherwise it tests a, and if it reaches src
                    // it keeps src→a.
                    if (v == src) {
                        isFacade++;
                        final Edge e = componentGraph.edge(v, w);
                        assert e != null;
                        result.add(e);
                        break;
                    }
                    final int f = PushRelabelMaxFlow.maxFlow(componentGraph, rComponentGraph, capacity, src, v);
                    if (f > 1) {
                        final Edge e = componentGraph.edge(v, w);
                        assert e != null;

                        result.add(e);
                        break;
                    }
                    // traverse back
                    w = v;
                    v = parents[v];
                }
            }
        }
        return result;
    }

    /**
     * Each direct subdirectory of the root is one group, and all classes below it are tagged with
     * the prefix "name:".
     */
    private static DataGraph<String, Integer> buildDirDeps(final File file) throws IOException {
        final DependencyVisitor v = new DependencyVisitor();
        final HashMap<String, String> prefixes = new HashMap<String, String>();
        for (final File f : file.listFiles()) {
            if (!f.isDirectory()) continue;
            System.out.print(".");
            _buildDirDeps(v, f, f.getName() + ":", prefixes);
        }
        System.out.println("");
        return v.getDependencies().toSimpleGraph();
    }

    /**
     * Recursively parses every class file under the directory into the shared visitor, then
     * records the prefix under the name of the class just visited.
     */
    private static void _buildDirDeps(final DependencyVisitor v, final File file, final String prefix,
                                      final Map<String, String> prefixes) throws IOException {
        for (final File f : file.listFiles()) {
            if (f.isDirectory()) {
                _buildDirDeps(v, f, prefix, prefixes);
                continue;
            }
            if (!f.getName().endsWith(".class")) continue;
            final ClassReader cr = new ClassReader(new FileInputStream(f));
            cr.accept(v, 4);
            prefixes.put(v.getCurrentClassName(), prefix);
        }
    }

    /**
     * Entries are read in the order the zip enumeration returns them, and entries that are not
     * class files are ignored.
     */
    private static DataGraph<String, Integer> buildJarDeps(final String jarName) throws IOException {
        final DependencyVisitor v = new DependencyVisitor();
        final ZipFile f = new ZipFile(jarName);
        final Enumeration<? extends ZipEntry> en = f.entries();
        while (en.hasMoreElements()) {
            final ZipEntry e = en.nextElement();
            final String name = e.getName();
            if (!name.endsWith(".class")) continue;

            final ClassReader cr = new ClassReader(f.getInputStream(e));
            cr.accept(v, 4);
        }
        return v.getDependencies().toSimpleGraph();
    }

}
