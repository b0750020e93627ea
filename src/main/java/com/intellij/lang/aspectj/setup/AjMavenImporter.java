/*
 * Imports AspectJ settings from a Maven project that declares the org.codehaus.mojo
 * aspectj-maven-plugin with a compile or test-compile goal, through the Maven facet importer
 * hooks. During resolve and process it finds the plugin's tools dependency jar and stores its path
 * as the project's ajc path. It also makes ajc the default Java compiler when one is registered,
 * copies the plugin's target option into the ajc command line, and copies its source option into
 * the module language level. When a facet is set up or reimported, the facet is marked to override
 * its aspect path. On reimport that path is filled from the plugin's aspectLibraries, and each
 * entry is mapped to an imported library or to a module with the same artifact id. Problems are
 * reported as warning notifications and do not stop the import.
 */
package com.intellij.lang.aspectj.setup;

import com.google.common.collect.Lists;
import com.intellij.compiler.CompilerConfiguration;
import com.intellij.compiler.CompilerConfigurationImpl;
import com.intellij.compiler.impl.javaCompiler.BackendCompiler;
import com.intellij.facet.FacetType;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.compiler.AjClassPathEntries;
import com.intellij.lang.aspectj.compiler.ajc.AjcCompiler;
import com.intellij.lang.aspectj.compiler.ajc.AjcSettings;
import com.intellij.lang.aspectj.facet.AjFacet;
import com.intellij.lang.aspectj.facet.AjFacetConfiguration;
import com.intellij.lang.aspectj.facet.AjFacetType;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.LanguageLevelProjectExtension;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.util.containers.CollectionFactory;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.idea.maven.importing.FacetImporter;
import org.jetbrains.idea.maven.importing.MavenModifiableModelsProvider;
import org.jetbrains.idea.maven.importing.MavenRootModelAdapter;
import org.jetbrains.idea.maven.model.MavenArtifact;
import org.jetbrains.idea.maven.model.MavenArtifactInfo;
import org.jetbrains.idea.maven.model.MavenId;
import org.jetbrains.idea.maven.model.MavenPlugin;
import org.jetbrains.idea.maven.project.MavenProject;
import org.jetbrains.idea.maven.project.MavenProjectChanges;
import org.jetbrains.idea.maven.project.MavenProjectsProcessorTask;
import org.jetbrains.idea.maven.project.MavenProjectsTree;
import org.jetbrains.idea.maven.server.MavenEmbedderWrapper;
import org.jetbrains.idea.maven.server.NativeMavenProjectHolder;
import org.jetbrains.idea.maven.utils.MavenArtifactUtil;
import org.jetbrains.idea.maven.utils.MavenProcessCanceledException;

public class AjMavenImporter extends FacetImporter<AjFacet, AjFacetConfiguration, AjFacetType> {
    /**
     * The artifact id of a plugin dependency must contain this substring for the dependency to be
     * taken as the compiler jar, so aspectjtools matches and aspectjrt is passed over.
     */
    private static final String TOOLS_JAR_MARK = "tools";

    /**
     * The plugin counts as active only when one of its executions lists one of these goals, and
     * every hook in this class ignores a plugin declared without them.
     */
    private static final Set<String> COMPILE_GOALS = CollectionFactory.newSet("compile", "test-compile");

    /**
     * Element names read from the plugin's configuration block, where each aspectLibrary child
     * carries a groupId and artifactId pair.
     */
    private static final String TAG_ASPECT_LIBRARIES = "aspectLibraries";
    private static final String TAG_ASPECT_LIBRARY = "aspectLibrary";
    private static final String TAG_GROUP_ID = "groupId";
    private static final String TAG_ARTIFACT_ID = "artifactId";

    public AjMavenImporter() {
        super("org.codehaus.mojo", "aspectj-maven-plugin", FacetType.findInstance(AjFacetType.class), "AspectJ");
    }

    //region resolve()
    @Override
    public void resolve(Project aspectJProj, MavenProject mavenProject, NativeMavenProjectHolder nativeMavenProject, MavenEmbedderWrapper embedder)
            throws MavenProcessCanceledException {
        // Here the tools jar is resolved through the embedder against the project's remote
        // repositories, while process later calls resolveCompiler without an embedder and only
        // looks in the local repository.
        MavenPlugin plugin = findPlugin(mavenProject);
        if (plugin != null) {
            resolveCompiler(plugin, mavenProject, embedder);
        }

        super.resolve(aspectJProj, mavenProject, nativeMavenProject, embedder);
    }

    @Nullable
    private MavenPlugin findPlugin(MavenProject mavenProject) {
        // Null means either that the plugin is not declared or that none of its executions uses
        // compile or test-compile.
        MavenPlugin mavenPlugin = mavenProject.findPlugin(myPluginGroupID, myPluginArtifactID);
        if (mavenPlugin == null) {
            return null;
        }

        for (MavenPlugin.Execution exec : mavenPlugin.getExecutions()) {
            for (String goal : exec.getGoals()) {
                if (COMPILE_GOALS.contains(goal)) {
                    return mavenPlugin;
                }
            }
        }

        return null;
    }

    @Nullable
    private static String resolveCompiler(MavenPlugin plugin, MavenProject mavenProject, @Nullable MavenEmbedderWrapper embedder) throws MavenProcessCanceledException {
        // Returns the path of the first dependency whose artifact id contains "tools" or is null,
        // in system-independent form with forward slashes, or null when no dependency qualifies.
        for (MavenId dependency : plugin.getDependencies()) {
            String artifactId = dependency.getArtifactId();
            if (artifactId != null && !artifactId.contains(TOOLS_JAR_MARK)) {
                continue;
            }

            // In unit test mode the local repository branch is taken even when an embedder is
            // supplied.
            if (embedder != null && !ApplicationManager.getApplication().isUnitTestMode()) {
                MavenArtifactInfo artifactInfo = new MavenArtifactInfo(dependency, "jar", null);
                MavenArtifact artifact = embedder.resolve(artifactInfo, mavenProject.getRemoteRepositories());
                return FileUtil.toSystemIndependentName(artifact.getFile().getPath());
            } else {
                // without an embedder, take the jar from the local repository
                File toolsJar = MavenArtifactUtil.getArtifactFile(mavenProject.getLocalRepository(), dependency, "jar");
                return FileUtil.toSystemIndependentName(toolsJar.getPath());
            }
        }

        return null;
    }
    //endregion

    //region setupFacet() / reimportFacet()
    @Override
    protected void setupFacet(AjFacet facet, MavenProject mavenProject) {
        // Only the override flag is set here, and the aspect path entries themselves are assigned
        // in setAspectPath.
        AjFacetConfiguration configuration = facet.getConfiguration();
        configuration.overrideAspectPath = true;
    }

    @Override
    public void process(MavenModifiableModelsProvider modifiableModelsProvider, Module module, MavenRootModelAdapter rootModel,
                        MavenProjectsTree mavenModel, MavenProject mavenProject, MavenProjectChanges changes,
                        Map<MavenProject, String> mavenProjectToModuleName, List<MavenProjectsProcessorTask> postTasks) {
        // Compiler settings are project-wide, so each module with an active plugin writes the same
        // ajc path, default compiler and target option, and the last module processed leaves its
        // values.
        MavenPlugin plugin = findPlugin(mavenProject);

        if (plugin != null) {
            String ajcPath = null;
            // A cancellation is dropped and leaves ajcPath null, which setCompilerPath reports as
            // a missing dependency.
            try { ajcPath = resolveCompiler(plugin, mavenProject, null); }
            catch (MavenProcessCanceledException ignore) { }

            Project project = module.getProject();
            setDefaultCompiler(project);
            setCompilerPath(project, ajcPath);
            setCompilerOptions(project, rootModel, plugin);
        }

        // The base process runs after the compiler settings, and it runs whether or not the plugin
        // is active.
        super.process(modifiableModelsProvider, module, rootModel, mavenModel, mavenProject, changes, mavenProjectToModuleName, postTasks);
    }

    @Override
    protected void reimportFacet(MavenModifiableModelsProvider modelsProvider, Module module, MavenRootModelAdapter rootModel, AjFacet facet,
                                 MavenProjectsTree mavenTree, MavenProject mavenProject, MavenProjectChanges changes,
                                 Map<MavenProject, String> mavenProjectToModuleName, List<MavenProjectsProcessorTask> postTasks) {
        MavenPlugin plugin = findPlugin(mavenProject);
        // Without an active plugin the facet's existing aspect path is left as it is, and the base
        // reimport is not called in either case.
        if (plugin != null) {
            setAspectPath(facet, rootModel, mavenProject, plugin);
        }
    }

    private static void setDefaultCompiler(Project project) {
        // The cast relies on the project's configuration being the implementation class, which
        // exposes the list of registered compilers and the default-compiler setter.
        CompilerConfigurationImpl compilerConfig = (CompilerConfigurationImpl)CompilerConfiguration.getInstance(project);

        // An ajc default is kept as it is. Otherwise the first registered AjcCompiler becomes the
        // default, and a warning is shown only when none is registered.
        if (compilerConfig.getDefaultCompiler() instanceof AjcCompiler) {
            return;
        }

        for (BackendCompiler compiler : compilerConfig.getRegisteredJavaCompilers()) {
            if (compiler instanceof AjcCompiler) {
                compilerConfig.setDefaultCompiler(compiler);
                return;
            }
        }

        warn(AspectJBundle.message("maven.importer.no.compiler"), project);
    }

    private static void setCompilerPath(Project project, String ajcPath) {
        // A null path keeps any ajc path stored earlier and only warns.
        if (ajcPath != null) {
            AjcSettings.getInstance(project).ajcPath = ajcPath;
        }
        else {
            warn(AspectJBundle.message("maven.importer.no.dependency"), project);
        }
    }

    private static void setCompilerOptions(Project project, MavenRootModelAdapter rootModel, MavenPlugin plugin) {
        AjcSettings ajcSettings = AjcSettings.getInstance(project);
        ajcSettings.explicitAspectPath = true;

        String target = getValue(plugin.getConfigurationElement(), "target");
        if (target != null) {
            // Example: params "-g -target 1.5" with target 1.6 become "-g -target 1.6", and the
            // regex rewrites every "-target" followed by a value. When no -target is present,
            // params "-g" become "-g -target 1.6".
            if (ajcSettings.cmdLineParams.contains("-target")) {
                ajcSettings.cmdLineParams = ajcSettings.cmdLineParams.replaceAll("-target\\s+\\S+", "-target " + target);
            }
            else {
                ajcSettings.cmdLineParams = StringUtil.join(Arrays.asList(ajcSettings.cmdLineParams, "-target", target), " ");
            }
        }

        String source = getValue(plugin.getConfigurationElement(), "source");
        if (source != null) {
            // A source value that LanguageLevel cannot parse leaves the module level unchanged.
            LanguageLevel languageLevel = LanguageLevel.parse(source);
            if (languageLevel != null) {
                LanguageLevel projectLevel = LanguageLevelProjectExtension.getInstance(project).getLanguageLevel();
                // A level equal to the project's is stored as null so the module follows the
                // project setting, e.g. source 1.6 in a 1.6 project clears the module override.
                rootModel.setLanguageLevel(languageLevel.equals(projectLevel) ? null : languageLevel);
            }
        }
    }

    private static void setAspectPath(AjFacet facet, MavenRootModelAdapter rootModel, MavenProject mavenProject, MavenPlugin plugin) {
        Element configElement = plugin.getConfigurationElement();
        // A missing configuration or aspectLibraries element returns before the facet is touched,
        // so an aspect path imported earlier stays as it was.
        if (configElement == null) {
            return;
        }

        Element libs = configElement.getChild(TAG_ASPECT_LIBRARIES);
        if (libs == null) {
            return;
        }

        Project project = rootModel.getRootModel().getProject();
        String moduleName = rootModel.getModule().getName();

        List<AjClassPathEntries.Entry> aspectLibs = Lists.newArrayList();

        // Entries missing either id are skipped without a warning. Unresolved entries are warned
        // about and left out, so the aspect path can end up shorter than the configured list.
        for (Object child : libs.getChildren(TAG_ASPECT_LIBRARY)) {
            String groupId = ((Element)child).getChildTextTrim(TAG_GROUP_ID);
            String artifactId = ((Element)child).getChildTextTrim(TAG_ARTIFACT_ID);
            if (groupId == null || artifactId == null) {
                continue;
            }

            List<MavenArtifact> artifacts = mavenProject.findDependencies(groupId, artifactId);
            // Zero matches and more than one match are both treated as unresolved, because the
            // entry cannot be tied to a single dependency.
            if (artifacts.size() != 1) {
                warn(AspectJBundle.message("maven.importer.aspect.library", groupId, artifactId, moduleName), project);
                continue;
            }

            // An imported library for the artifact is used first, and only when there is none is a
            // module named exactly like the artifact id tried.
            Library library = rootModel.findLibrary(artifacts.get(0));
            if (library != null) {
                aspectLibs.add(AjClassPathEntries.create(library));
                continue;
            }

            Module module = rootModel.findModuleByName(artifactId);
            if (module != null) {
                aspectLibs.add(AjClassPathEntries.create(module));
                continue;
            }

            warn(AspectJBundle.message("maven.importer.aspect.library", groupId, artifactId, moduleName), project);
        }

        AjFacetConfiguration configuration = facet.getConfiguration();
        configuration.overrideAspectPath = true;
        // The list built here replaces the whole previous aspect path, so an aspectLibrary entry
        // removed from the pom also disappears from the facet.
        configuration.aspectPath = aspectLibs;
    }

    @Nullable
    private static String getValue(Element parent, String name) {
        // Returns the trimmed child text, or null when the parent or child is missing or the text
        // is blank.
        if (parent != null) {
            String text = parent.getChildTextTrim(name);
            if (!StringUtil.isEmptyOrSpaces(text)) {
                return text.trim();
            }
        }

        return null;
    }
    //endregion

    private static void warn(String message, @Nullable Project project) {
        // Every warning from this importer uses the "AspectJ" notification group and the plugin
        // title.
        String title = AspectJBundle.message("plugin.title");
        Notifications.Bus.notify(new Notification("AspectJ", title, message, NotificationType.WARNING, null), project);
    }
}
