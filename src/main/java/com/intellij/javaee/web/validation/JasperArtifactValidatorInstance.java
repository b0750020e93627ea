/*
 * Collects and validates JSP pages for exploded WAR artifacts on behalf of a
 * JasperArtifactValidator. getSelectedTargets picks the artifacts to check, but only when
 * validation is enabled or forced on the compile scope, and only those among the changed
 * artifacts. getItems walks each target's packaging elements inside a read action, and
 * processFileRecursively descends through the web roots of packaged web facets, turning qualifying
 * JSP/JSPX files into items that carry their path inside the artifact. processItems passes the
 * changed items to JasperValidationForArtifactRunner against the artifact's output directory. It
 * then maps the files the runner returns back to items and reports them to the consumer. In unit
 * test mode, validated paths are also recorded on the shared validator.
 */
package com.intellij.javaee.web.validation;

import com.intellij.compiler.options.ValidationConfiguration;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesElementType;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesPackagingElement;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.generic.DummyPersistentState;
import com.intellij.openapi.compiler.generic.GenericCompilerCacheState;
import com.intellij.openapi.compiler.generic.GenericCompilerInstance;
import com.intellij.openapi.compiler.generic.GenericCompilerProcessingItem;
import com.intellij.openapi.compiler.generic.VirtualFileWithDependenciesState;
import com.intellij.openapi.compiler.options.ExcludedEntriesConfiguration;
import com.intellij.openapi.deployment.DeploymentUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.artifacts.PackagingElementPath;
import com.intellij.packaging.impl.artifacts.PackagingElementProcessor;
import com.intellij.packaging.impl.compiler.ArtifactBuildTarget;
import com.intellij.packaging.impl.compiler.ArtifactCompileScope;
import com.intellij.packaging.impl.compiler.ArtifactsCompiler;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.jsp.JspFileIndex;

import gnu.trove.THashSet;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JasperArtifactValidatorInstance extends GenericCompilerInstance<ArtifactBuildTarget, JasperValidatorItem, String, VirtualFileWithDependenciesState, DummyPersistentState> {
  private static final com.intellij.openapi.diagnostic.Logger LOG = Logger.getInstance("#com.intellij.javaee.web.validation.JasperArtifactValidatorInstance");
  /**
   * Files with these extensions are skipped even when their file type is JSP or JSPX.
   */
  @NonNls private static final Set<String> IGNORED_EXTENSIONS = new THashSet<String>(Arrays.asList("jspf", "tag", "tagx"));
  private JasperArtifactValidator myValidator;

  public JasperArtifactValidatorInstance(JasperArtifactValidator validator, CompileContext context) {
    super(context);
    myValidator = validator;
  }

  @NotNull
  public List<ArtifactBuildTarget> getAllTargets() {
    // Passing null as the changed set means every exploded WAR with a non-empty output path
    // becomes a target.
    return getTargets(Arrays.asList(ArtifactManager.getInstance(getProject()).getArtifacts()), null);
  }

  @NotNull
  public List<ArtifactBuildTarget> getSelectedTargets() {
    // Runs when the validation configuration selects this validator or when setForceValidation
    // marked the scope; otherwise an empty target list is returned.
    if (ValidationConfiguration.shouldValidate(myValidator, myContext) || JasperArtifactValidator.isForceValidation(myContext.getCompileScope())) {
      // May be null, which the debug guard allows for; getTargets then applies no change filter.
      final Set<Artifact> changedArtifacts = ArtifactsCompiler.getChangedArtifacts(myContext);
      if (LOG.isDebugEnabled() && changedArtifacts != null) {
        LOG.debug(changedArtifacts.size() + " artifacts are changed: " + StringUtil.join(changedArtifacts, StringUtil.createToStringFunction(Artifact.class), ","));
      }
      return getTargets(ArtifactCompileScope.getArtifactsToBuild(getProject(), myContext.getCompileScope(), false), changedArtifacts);
    }
    LOG.debug("JSP Validation is disabled");
    return Collections.emptyList();
  }

  private static List<ArtifactBuildTarget> getTargets(Collection<Artifact> artifacts, @Nullable Set<Artifact> changedArtifacts) {
    final List<ArtifactBuildTarget> targets = new ArrayList<ArtifactBuildTarget>();
    for (Artifact artifact : artifacts) {
      // Keeps an artifact only if it is an exploded WAR, has a non-empty output path, and is in
      // the changed set when one is given. For example, with a changed set of {A}, an exploded WAR
      // B that has an output path is still dropped.
      if (artifact.getArtifactType().equals(ExplodedWarArtifactType.getInstance()) && !StringUtil.isEmpty(artifact.getOutputPath())
          && (changedArtifacts == null || changedArtifacts.contains(artifact))) {
        targets.add(new ArtifactBuildTarget(artifact));
      }
    }
    return targets;
  }

  /**
   * Obsolete targets need no cleanup here, so the body is empty.
   */
  public void processObsoleteTarget(@NotNull String targetId, @NotNull List<GenericCompilerCacheState<String, VirtualFileWithDependenciesState, DummyPersistentState>> obsoleteItems) {
  }

  @Override
  @NotNull
  public List<JasperValidatorItem> getItems(@NotNull final ArtifactBuildTarget target) {
    // Read once per target and passed down the whole recursion.
    final ExcludedEntriesConfiguration excludedEntriesConfiguration = ValidationConfiguration.getExcludedEntriesConfiguration(getProject());
    final List<JasperValidatorItem> items = new ArrayList<JasperValidatorItem>();
    // Artifact resolution, file-index checks and PSI lookups happen inside this read action; items
    // is filled from within it and returned after it finishes.
    ApplicationManager.getApplication().runReadAction(new Runnable() {
      public void run() {
        final Artifact artifact = target.getArtifact();
        final PackagingElementResolvingContext resolvingContext = ArtifactManager.getInstance(getProject()).getResolvingContext();
        final ProjectFileIndex fileIndex = ProjectRootManager.getInstance(getProject()).getFileIndex();

        // JSP and JSPX files of the compile scope; an item whose file is not in this set is
        // created with its last constructor argument true.
        final Set<VirtualFile> filesFromScope = new THashSet<VirtualFile>();
        Collections.addAll(filesFromScope, myContext.getCompileScope().getFiles(StdFileTypes.JSP, false));
        Collections.addAll(filesFromScope, myContext.getCompileScope().getFiles(StdFileTypes.JSPX, false));
        // Visits each facet-resources element in the artifact; only elements that resolve to a web
        // facet contribute files.
        ArtifactUtil.processPackagingElements(artifact, JavaeeFacetResourcesElementType.getInstance(), new PackagingElementProcessor<JavaeeFacetResourcesPackagingElement>() {
          public boolean process(@NotNull JavaeeFacetResourcesPackagingElement element, @NotNull PackagingElementPath path) {
            JavaeeFacet facet = element.findFacet(resolvingContext);
            if (facet instanceof WebFacet) {
              final java.util.List<WebRoot> webRoots = ((WebFacet)facet).getWebRoots();
              for (WebRoot webRoot : webRoots) {
                final VirtualFile webRootFile = webRoot.getFile();
                if (webRootFile != null) {
                  // Each web root starts at the element's path in the artifact extended by the web
                  // root's relative path; web roots whose file is missing are skipped.
                  processFileRecursively(webRootFile, DeploymentUtil.appendToPath(path.getPathString(), webRoot.getRelativePath()), items, excludedEntriesConfiguration, fileIndex, filesFromScope);
                }
              }
            }
            // Returning true keeps the traversal going over the remaining elements.
            return true;
          }
        }, resolvingContext, true);
        if (LOG.isDebugEnabled()) {
          LOG.debug("Total " + items.size() + " JSP files:");
          // Logs at most the first 20 paths, to keep debug output bounded.
          for (int i = 0; i < Math.min(items.size(), 20); i++) {
            LOG.debug("  " + items.get(i).getJspFile().getPath());
          }
        }
      }
    });
    return items;
  }

  private void processFileRecursively(@NotNull VirtualFile file, String pathFromRoot, List<JasperValidatorItem> items,
                                      ExcludedEntriesConfiguration excludedEntriesConfiguration,
                                      final ProjectFileIndex fileIndex,
                                      final Set<VirtualFile> filesFromScope) {
    // An ignored directory is dropped together with its whole subtree.
    if (fileIndex.isIgnored(file)) return;
    
    if (file.isDirectory()) {
      for (VirtualFile child : file.getChildren()) {
        // The child's path extends the parent's; for example, "/pages" and child "index.jsp" give
        // "/pages/index.jsp".
        processFileRecursively(child, pathFromRoot + "/" + child.getName(), items, excludedEntriesConfiguration, fileIndex, filesFromScope);
      }
    }
    else if (StdFileTypes.JSP.equals(file.getFileType()) || StdFileTypes.JSPX.equals(file.getFileType())) {
      if (IGNORED_EXTENSIONS.contains(file.getExtension())) {
        return;
      }

      final JspFileIndex jspFileIndex = JspFileIndex.getInstance(getProject());
      // Files that the JSP index reports as included, and files in the user's excluded entries,
      // produce no item.
      if (jspFileIndex.isIncluded(file) || excludedEntriesConfiguration.isExcluded(file) ) {
        return;
      }
      final PsiFile psiFile = PsiManager.getInstance(getProject()).findFile(file);
      // The last argument is true when the file lies outside the JSP/JSPX files of the compile
      // scope.
      items.add(new JasperValidatorItem(file, pathFromRoot, psiFile, !filesFromScope.contains(file)));
    }
  }

  @Override
  public void processItems(@NotNull ArtifactBuildTarget target, @NotNull List<GenericCompilerProcessingItem<JasperValidatorItem, VirtualFileWithDependenciesState, DummyPersistentState>> changedItems,
                           @NotNull List<GenericCompilerCacheState<String, VirtualFileWithDependenciesState, DummyPersistentState>> obsoleteItems, @NotNull OutputConsumer<JasperValidatorItem> consumer) {
    if (LOG.isDebugEnabled()) {
      LOG.debug(changedItems.size() + " files will be validated:");
      for (int i = 0; i < Math.min(changedItems.size(), 20); i++) {
        LOG.debug(changedItems.get(i).getItem().getJspFile().getPath());
      }
    }
    final Artifact artifact = target.getArtifact();
    final String outputPath = artifact.getOutputPath();
    // getTargets only admits artifacts with a non-empty output path, so targets it produced
    // satisfy this.
    LOG.assertTrue(outputPath != null, artifact);
    // Lets the VirtualFiles returned by the runner be mapped back to their items; if two items
    // share a file, the later one wins.
    Map<VirtualFile,JasperValidatorItem> file2Item = new HashMap<VirtualFile, JasperValidatorItem>();
    final List<JasperValidatorItem> toValidate = new ArrayList<JasperValidatorItem>();
    for (GenericCompilerProcessingItem<JasperValidatorItem, VirtualFileWithDependenciesState, DummyPersistentState> processingItem : changedItems) {
      final JasperValidatorItem item = processingItem.getItem();
      if (ApplicationManager.getApplication().isUnitTestMode()) {
        // addValidatedPath checks unit test mode again itself.
        myValidator.addValidatedPath(item.getJspFile().getPath());
      }
      file2Item.put(item.getJspFile(), item);
      toValidate.add(item);
    }
    JasperValidationForArtifactRunner validator = new JasperValidationForArtifactRunner(getProject(), artifact);
    // The artifact's output directory, converted to the platform's path separators.
    File explodedDir = new File(FileUtil.toSystemDependentName(outputPath));
    // The runner gets every changed item and returns the files it validated, or null.
    List<VirtualFile> validated = validator.validate(myContext, toValidate, explodedDir);
    // A null result reports nothing, and returned files with no matching item are ignored, so only
    // matched items reach the consumer.
    if (validated != null) {
      for (VirtualFile file : validated) {
        JasperValidatorItem item = file2Item.get(file);
        if (item != null) {
          consumer.addProcessedItem(item);
        }
      }
    }
  }

}
