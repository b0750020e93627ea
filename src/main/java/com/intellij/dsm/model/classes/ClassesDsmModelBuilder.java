/*
 * Builds a class-level dependency structure matrix model from the compiled class files of the
 * project's modules. collectClassFiles gathers class files whose sources lie in the analysis scope
 * and groups them by module. buildDsmModel parses each one with a single shared DependencyVisitor
 * while updating the progress indicator. computeGraph then turns the visitor's per-class
 * dependency map into a weighted directed graph whose edge targets are resolved to modules. The
 * same progress indicator is driven through the collection, parsing and graph-building phases, and
 * cancellation or an empty result yields null instead of a model.
 */
package com.intellij.dsm.model.classes;

import com.intellij.analysis.AnalysisScope;
import com.intellij.dsm.DsmBundle;
import com.intellij.dsm.model.DsmModel;
import com.intellij.dsm.model.DsmModelImpl;
import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.dsm.model.DsmUserDataKeys;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.compiler.CompilerManager;
import com.intellij.openapi.compiler.CompilerPaths;
import com.intellij.openapi.compiler.OutputToSourceMapping;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.gga.graph.impl.DataGraphImpl;
import org.gga.graph.maps.DataGraph;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;
import org.objectweb.asm.ClassReader;

public class ClassesDsmModelBuilder {
    private static final Logger LOG = Logger.getInstance("#com.intellij.dsm.model.classes.ClassesDsmModelBuilder");

    /**
     * The recursive collector keeps a file only when its name ends with this suffix.
     */
    @NonNls static final String CLASS_SUFFIX = ".class";

    private final Project myProject;
    private final AnalysisScope myScope;
    /**
     * This progress indicator is used in every phase: it is indeterminate while files are
     * collected, shows a fraction while they are parsed, and is indeterminate again while the
     * matrix is built.
     */
    private final ProgressIndicator myProgressIndicator;

    public ClassesDsmModelBuilder(final Project project, final AnalysisScope scope, final ProgressIndicator indicator) {
        myProject = project;
        myScope = scope;
        myProgressIndicator = indicator;
    }

    /**
     * Returns null when no class files are in scope or when the user cancels during parsing;
     * otherwise it returns a model that carries the analysis scope as user data.
     */
    @Nullable
    public DsmModel<ClassNode> buildDsmModel() {
        final Map<Module, List<VirtualFile>> classFiles = new HashMap<Module, List<VirtualFile>>();
        final int totalClassCount = collectClassFiles(classFiles);
        if (totalClassCount == 0) {
            // The error dialog is queued on the Swing event thread and the method returns null at
            // once, so callers must handle a missing model.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    Messages.showErrorDialog(myProject,
                            DsmBundle.message("no.class.files.files.were.found.n.dsm.analysis.can.t.be.performed"),
                            DsmBundle.message("no.classes.found"));
                }
            });
            return null;
        }

        myProgressIndicator.setIndeterminate(false);
        myProgressIndicator.setText(DsmBundle.message("analyzing.class.files"));
        myProgressIndicator.setFraction(0);

        // One visitor collects the dependencies of every file, and setCurrentModule tags each
        // class parsed afterwards with the module whose list is being walked.
        final DependencyVisitor v = new DependencyVisitor();
        int progres = 0;
        for (Module module : classFiles.keySet()) {
            v.setCurrentModule(module);
            final List<VirtualFile> files = classFiles.get(module);
            for (final VirtualFile file : files) {
                try {
                    // Cancellation is checked before each file and ends the whole build with null
                    // instead of propagating the exception.
                    myProgressIndicator.checkCanceled();
                } catch (ProcessCanceledException e) {
                    return null;
                }
                try {
                    final Application application = ApplicationManager.getApplication();
                    // Parsing runs inside a read action, and an IOException is only logged, so one
                    // unreadable file does not stop the analysis.
                    application.runReadAction(new Runnable() {
                        public void run() {
                            try {
                                processFile(file, v);
                            } catch (IOException e) {
                                LOG.warn(e);
                            }
                        }
                    });
                } finally {
                    // Because this is in finally, progress advances even when processing throws.
                    // For example, with 200 files the fraction is 0.25 after the 50th one, and the
                    // secondary text shows the class the visitor handled last.
                    progres++;
                    myProgressIndicator.setFraction((double) progres / totalClassCount);
                    myProgressIndicator.setText2(v.myCurrentClassName);
                }
            }
        }

        myProgressIndicator.setIndeterminate(true);
        myProgressIndicator.setText(DsmBundle.message("building.dependency.matrix"));

        // For each parsed class node, the map holds the names of the classes it depends on
        // together with an integer weight that becomes the edge value.
        final Map<ClassNode, Map<String, Integer>> depMap = v.getDependencies().getMap();
        final DataGraph<ClassNode, Integer> depGraph = computeGraph(depMap);
        final DsmTreeStructure<ClassNode> nodesTreeStructure = new ClassesTopToBottomTreeStructure(depGraph);
        final DsmModelImpl<ClassNode> model = new DsmModelImpl<ClassNode>(depGraph, nodesTreeStructure, ClassNode.class);
        model.putUserData(DsmUserDataKeys.ANALYSIS_SCOPE, myScope);
        return model;
    }

    /**
     * A file without a local stream is skipped silently. A parse error is logged, and the stream
     * is closed in finally in either case.
     */
    private static void processFile(final VirtualFile file, final DependencyVisitor v) throws IOException {
        final InputStream is = openStream(file);
        if (is == null) return;
        try {
            final ClassReader cr = new ClassReader(is);
            cr.accept(v, 4);
        } catch (IOException e) {
            LOG.warn(e);
        } finally {
            is.close();
        }
    }

    /**
     * Returns null when the virtual file has no local java.io counterpart or the file cannot be
     * opened.
     */
    @Nullable
    private static InputStream openStream(final VirtualFile file) throws IOException {
        try {
            final File ioFile = VfsUtil.virtualToIoFile(file);
            if (ioFile == null) return null;
            return new BufferedInputStream(new FileInputStream(ioFile));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * The first pass finds which module defines each class name. Names defined in exactly one
     * module go into moduleMap, and names seen more than once go into multipleClasses.
     */
    DataGraph<ClassNode, Integer> computeGraph(Map<ClassNode, Map<String, Integer>> depMap) {
        final Set<String> multipleClasses = new HashSet<String>();
        final Map<String, Module> moduleMap = new HashMap<String, Module>();
        for (ClassNode node : depMap.keySet()) {
            final Module module = node.module;
            final String className = node.className;
            assert module != null;
            // Example: "a/B" in M1 gives moduleMap {a/B=M1}. A second "a/B" in M2 removes that
            // entry and adds the name to multipleClasses. A third occurrence matches neither
            // branch that stores it, so the name stays ambiguous.
            final boolean containsKeyClassNameMap = moduleMap.containsKey(className);
            if (containsKeyClassNameMap) {
                moduleMap.remove(className);
                multipleClasses.add(className);
            } else {
                if (!multipleClasses.contains(className)) {
                    moduleMap.put(className, module);
                }
            }
        }
        // Each node is placed at the index given by its position in the key set's iteration order.
        DataGraph<ClassNode, Integer> result = new DataGraphImpl<ClassNode, Integer>(depMap.size(), true);
        final ClassNode [] allNodes = depMap.keySet().toArray(new ClassNode[depMap.keySet().size()]);
        for (int v = 0; v < allNodes.length; v++) {
            result.setNode(v, allNodes[v]);
        }
        final Application application = ApplicationManager.getApplication();
        for (final ClassNode node : depMap.keySet()) {
            final Module module = node.module;
            assert module != null;
            final Map<String, Integer> deps = depMap.get(node);
            for (final String toName : deps.keySet()) {
                // A one-element array lets the anonymous read-action Runnable store the resolved
                // module.
                final Module[] toModule = new Module[] {moduleMap.get(toName)};
                if (toModule[0] == null) {
                    // An ambiguous target is resolved through PSI in the runtime scope of the
                    // depending class's module, so the copy visible from that module wins. If no
                    // class is found, the edge is dropped.
                    if (multipleClasses.contains(toName)) {
                        application.runReadAction(new Runnable() {
                            public void run() {
                                final PsiClass aClass = JavaPsiFacade.getInstance(myProject)
                                        .findClass(toName, module.getModuleRuntimeScope(false));
                                if (aClass == null) return;
                                toModule[0] = ModuleUtil.findModuleForPsiElement(aClass);
                            }
                        });
                    } else {
                        // Targets defined in no analyzed module produce no edge.
                        continue;
                    }
                }
                if (toModule[0] == null) continue;
                // The edge weight is the value the visitor recorded for this source and target
                // pair.
                result.insert(node, new ClassNode(toName, toModule[0]), deps.get(toName));
            }
        }
        return result;
    }

    /**
     * Returns the number of class files accepted. The count is kept in an int array so the
     * anonymous Runnable can update it.
     */
    private int collectClassFiles(final Map<Module, List<VirtualFile>> classFiles) {
        final int[] totalFiles = new int[] {0};
        final Application application = ApplicationManager.getApplication();
        application.runReadAction(new Runnable() {
            public void run() {
                myProgressIndicator.setIndeterminate(true);
                myProgressIndicator.setText(DsmBundle.message("collecting.class.files"));
                final Set<VirtualFile> finishedFiles = new HashSet<VirtualFile>();

                final OutputToSourceMapping outputToSourceMapping =
                        CompilerManager.getInstance(myProject).getJavaCompilerOutputMapping();
                final ModuleManager moduleManager = ModuleManager.getInstance(myProject);
                final Module[] modules = moduleManager.getModules();

                for (Module module : modules) {
                    final VirtualFile directory = CompilerPaths.getModuleOutputDirectory(module, false);
                    if (directory == null) {
                        continue;
                    }
                    final List<VirtualFile> files = new ArrayList<VirtualFile>();
                    collectClassFiles(directory, files);

                    for (VirtualFile classFile : files) {
                        // A class file reached through more than one module's output directory is
                        // counted only once.
                        if (finishedFiles.contains(classFile)) continue;

                        finishedFiles.add(classFile);
                        // Class files without a recorded source path are ignored, which leaves out
                        // anything the compiler mapping does not know.
                        final String sourcePath = outputToSourceMapping.getSourcePath(classFile.getPath());
                        if (sourcePath == null) {
                            continue;
                        }

                        final VirtualFile sourceFile = LocalFileSystem.getInstance().findFileByPath(sourcePath);
                        // The scope test applies to the source file, not to the class file.
                        if (sourceFile == null || !myScope.contains(sourceFile)) {
                            continue;
                        }
                        // Files are grouped under the module that owns the source, which need not
                        // be the module whose output directory contained them.
                        final Module m = ModuleUtil.findModuleForFile(sourceFile, myProject);
                        if (m == null) continue;
                        List<VirtualFile> moduleFiles = classFiles.get(m);
                        if (moduleFiles == null) {
                            moduleFiles = new ArrayList<VirtualFile>();
                            classFiles.put(m, moduleFiles);
                        }

                        moduleFiles.add(classFile);
                        totalFiles[0] = totalFiles[0] + 1;
                    }
                }
            }
        });
        return totalFiles[0];
    }

    /**
     * Walks the directory tree depth-first and appends matching files in the order getChildren
     * returns them.
     */
    private static void collectClassFiles(final VirtualFile dir, final List<VirtualFile> files) {
        final VirtualFile[] children = dir.getChildren();
        for (final VirtualFile child : children) {
            if (child.isDirectory()) {
                collectClassFiles(child, files);
            } else {
                if (child.getName().endsWith(CLASS_SUFFIX)) {
                    files.add(child);
                }
            }
        }
    }
}
