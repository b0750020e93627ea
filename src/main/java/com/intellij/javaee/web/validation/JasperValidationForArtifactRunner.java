/*
 * Validates the JSP files of an exploded web artifact by running the Jasper compiler in a separate
 * JVM and turning its output into compiler messages. `validate` and `doValidate` build the launch
 * parameters inside a read action, start the process, and write a classpath line followed by one
 * JSP path per line to its standard input. Two pooled tasks then drain the output: `ParsingThread`
 * parses stdout records and feeds `MyCallback`, and `ParsingErrorThread` logs stderr. `MyCallback`
 * maps exploded output files back to the artifact's source files, posts errors, collects
 * successful URLs and advances progress. `doValidate` waits for the process and both readers
 * before turning the collected URLs into `VirtualFile`s.
 */
package com.intellij.javaee.web.validation;

import com.intellij.compiler.CompilerConfigurationImpl;
import com.intellij.compiler.impl.CompilerUtil;
import com.intellij.compiler.impl.javaCompiler.javac.JavacSettings;
import com.intellij.compiler.impl.packagingCompiler.IgnoredFileFilter;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.CommandLineBuilder;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.javaee.model.enums.WebAppVersion;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompilerMessageCategory;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.JavaSdk;
import com.intellij.openapi.projectRoots.JavaSdkVersion;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.impl.MockJdkWrapper;
import com.intellij.openapi.roots.DependencyScope;
import com.intellij.openapi.roots.ExportableOrderEntry;
import com.intellij.openapi.roots.LanguageLevelProjectExtension;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.rt.jasper2.Jasper2Runner;
import com.intellij.rt.jasper2.LineReader;
import com.intellij.util.EnvironmentUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.PathsList;

import gnu.trove.THashSet;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class JasperValidationForArtifactRunner {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.web.validation.JasperValidationForArtifactRunner");
  @NonNls private static final String DEBUG_JASPER_PROPERTY = "idea.jasper.validator.debug";
  @NonNls private static final String JASPER_TARGET_PACKAGE = "jsp";
  @NonNls private static final String[] LIBRARIES = new String[]{"xerces.jar", "xml-apis.jar", "ant/lib/ant.jar", "log4j.jar"};
  /**
   * Accepts only exportable order entries in PROVIDED scope, so libraries that the container
   * supplies at runtime are still on the Jasper classpath when the JSPs compile.
   */
  private static final Condition<OrderEntry> PROVIDED_DEPENDENCIES = new Condition<OrderEntry>() {
    public boolean value(final OrderEntry orderEntry) {
      return orderEntry instanceof ExportableOrderEntry && ((ExportableOrderEntry)orderEntry).getScope() == DependencyScope.PROVIDED;
    }
  };

  private final Project myProject;
  /**
   * Supplies the name for the output directory and the output-to-source mapping used to report
   * errors against source files.
   */
  private Artifact myArtifact;

  public JasperValidationForArtifactRunner(Project project, Artifact artifact) {
    myProject = project;
    myArtifact = artifact;
  }

  /**
   * Resolves each item's root-relative path against the exploded directory and delegates to
   * `doValidate`, returning null whenever that method does.
   */
  @Nullable
  public List<VirtualFile> validate(final CompileContext context, final List<JasperValidatorItem> items, final File explodedDir) {
    List<File> files = new ArrayList<File>();
    for (JasperValidatorItem item : items) {
      files.add(new File(explodedDir, FileUtil.toSystemDependentName(item.getPathFromRoot())));
    }
    return doValidate(context, files, explodedDir);
  }

  /**
   * Fills `jspFileNames` as a side effect with one path per file to validate; the caller relies on
   * that list afterwards. It returns null with an error message when no project JDK is set, and
   * null without a message when there are no files. The output directory sits under the system
   * path in `jasper2output`, named "jasper_" plus the artifact name and project hash, with any
   * whitespace turned into "_".
   */
  @Nullable
  private JavaParameters computeJasperParameters(Collection<File> filesToValidate, File explodedDirFile, final CompileContext context, final List<String> jspFileNames) {
    String outputdirName = "jasper_" + PathUtil.suggestFileName(myArtifact.getName() + "_" + myProject.getLocationHash());
    outputdirName = outputdirName.replaceAll("\\s", "_");
    String outputDir = FileUtil.toSystemDependentName(PathManager.getSystemPath() + "/jasper2output/" + outputdirName);
    final Sdk projectSdk = ProjectRootManager.getInstance(myProject).getProjectSdk();
    if (projectSdk == null) {
      context.addMessage(CompilerMessageCategory.ERROR, "Project JDK isn't specified", null, -1, -1);
      return null;
    }
    Sdk sdk;
    // In unit test mode the project JDK is wrapped so that the external test compiler home is used
    // instead.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      sdk = new MockJdkWrapper(CompilerConfigurationImpl.getTestsExternalCompilerHome(), projectSdk);
    }
    else {
      sdk = projectSdk;
    }

    final String webModuleCanonicalExplodedPath = FileUtil.toSystemDependentName(explodedDirFile.getPath());

    for (File file : filesToValidate) {
      String path = FileUtil.toSystemDependentName(file.getPath());
      // Canonical paths are preferred; if canonicalization fails, the system-dependent form of the
      // path is kept.
      try {
        path = file.getCanonicalPath();
      }
      catch (IOException ignored) {
      }
      jspFileNames.add(path);
    }

    // Returning here starts no process, and it also keeps `doValidate` from computing a progress
    // delta over zero files.
    if (jspFileNames.size() == 0) return null;

    final Set<Module> modules = ArtifactUtil.getModulesIncludedInArtifacts(Collections.singletonList(myArtifact), myProject);
    File dir = new File(outputDir);
    dir.mkdirs();

    // Jasper 2.1 is used only on JDK 1.5 or later when the first web.xml found is not version 2.4.
    // For example, JDK 1.6 with a 2.5 descriptor gives 2.1, JDK 1.6 with 2.4 gives Jasper 2, and
    // JDK 1.4 always gives Jasper 2. When no web app is found, the version depends only on the
    // JDK.
    boolean jdk15 = JavaSdk.getInstance().isOfVersionOrHigher(sdk, JavaSdkVersion.JDK_1_5);
    WebApp webApp = findFirstWebApp(modules);
    boolean webXml24 = webApp != null && webApp.getVersion().getValue() == WebAppVersion.WebAppVersion_2_4;
    boolean useJasper21 = jdk15 && !webXml24;

    JavaParameters javaParameters = new JavaParameters();
    javaParameters.setJdk(sdk);

    final ParametersList vmParameters = javaParameters.getVMParametersList();
    // The heap limit reuses the javac maximum heap size setting, in megabytes.
    vmParameters.add("-Xmx" + JavacSettings.getInstance(myProject).MAXIMUM_HEAP_SIZE + "m");
    // When this system property is "true", the child JVM waits for a debugger on socket port 2222
    // before running, because of `suspend=y`.
    if (Boolean.parseBoolean(System.getProperty(DEBUG_JASPER_PROPERTY))) {
      vmParameters.add("-Xdebug");
      vmParameters.add("-Xnoagent");
      vmParameters.add("-Djava.compiler=NONE");
      vmParameters.add("-Xrunjdwp:transport=dt_socket,address=2222,suspend=y,server=y");
    }
    final PathsList classPath = javaParameters.getClassPath();
    for (String path : LIBRARIES) {
      classPath.add(PathManager.findFileInLibDirectory(path).getAbsolutePath());
    }
    if (useJasper21) {
      // When this class was loaded from a jar, the Jasper 2.1 runtime jar comes from the lib
      // directory. When it was loaded from a classes directory, the sibling "jasper21" directory
      // is used instead.
      File classesRoot = new File(PathUtil.getJarPathForClass(JasperValidationForArtifactRunner.class));
      File jasperJar;
      if (classesRoot.isFile()) {
        jasperJar = PathManager.findFileInLibDirectory("jasper21_rt.jar");
      }
      else {
        jasperJar = new File(classesRoot.getParentFile(), "jasper21");
      }
      LOG.assertTrue(jasperJar.exists(), "Jasper Jar file not found: " + jasperJar.getAbsolutePath());
      classPath.add(jasperJar.getAbsolutePath());
    }
    classPath.add(PathUtil.getJarPathForClass(Jasper2Runner.class));
    final String libDirName = useJasper21 ? "jasper2.1" : "jasper2";
    // Every entry in lib/rt/jasper2 or lib/rt/jasper2.1 that `IgnoredFileFilter` passes is added
    // to the classpath.
    File jasper2LibPath = PathManager.findFileInLibDirectory("rt/"+libDirName);
    final File[] jasper2Jars = jasper2LibPath.listFiles(new IgnoredFileFilter());
    for (File jar : jasper2Jars) {
      classPath.add(FileUtil.toSystemDependentName(jar.getPath()));
    }
    // The JDK's class roots are put on the classpath explicitly, as presentable local paths.
    for (String url : sdk.getRootProvider().getUrls(OrderRootType.CLASSES)) {
      classPath.add(PathUtil.toPresentableUrl(url));
    }
    // Adds the provided-scope, exported library classes of every module in the artifact, following
    // module dependencies recursively.
    ProjectRootManager.getInstance(myProject).orderEntries(modules).librariesOnly().recursively().exportedOnly().
      satisfying(PROVIDED_DEPENDENCIES).classes().collectPaths(classPath);
    javaParameters.setMainClass("com.intellij.rt.jasper2.Jasper2Runner");

    final ArrayList<String> sourceSwitch = new ArrayList<String>();
    LanguageLevel languageLevel = LanguageLevelProjectExtension.getInstance(myProject).getLanguageLevel();
    // Language level 1.6 is lowered to 1.5 before the -source switch is built; other levels pass
    // through unchanged.
    if (languageLevel == LanguageLevel.JDK_1_6) languageLevel = LanguageLevel.JDK_1_5;
    com.intellij.compiler.impl.CompilerUtil.addSourceCommandLineSwitch(sdk, languageLevel, sourceSwitch);
    ParametersList programParameters = javaParameters.getProgramParametersList();
    programParameters.addAll(sourceSwitch);
    // The compiled output goes to `outputDir` under package "jsp", and `-uriroot` points Jasper at
    // the exploded artifact root.
    programParameters.add("-d");
    programParameters.add(com.intellij.compiler.impl.CompilerUtil.quotePath(outputDir));
    programParameters.add("-mapped");
    programParameters.add("-compile");
    programParameters.add("-uriroot");
    programParameters.add(com.intellij.compiler.impl.CompilerUtil.quotePath(webModuleCanonicalExplodedPath));
    programParameters.add("-p");
    programParameters.add(JASPER_TARGET_PACKAGE);

    LOG.debug("Validating " + jspFileNames.size() + " files using jasper " + (useJasper21 ? "2.1" : "2"));

    return javaParameters;
  }

  /**
   * Returns the root of the first web facet that has one, in the iteration order of the module
   * set, or null when there is none.
   */
  @Nullable
  private static WebApp findFirstWebApp(final Set<Module> modules) {
    for (Module module : modules) {
      for (WebFacet webFacet : WebFacet.getInstances(module)) {
        WebApp root = webFacet.getRoot();
        if (root != null) {
          return root;
        }
      }
    }
    return null;
  }

  /**
   * Returns the source files that validated successfully, or null when no parameters could be
   * built or when starting or waiting on the process fails or is interrupted. Errors go to
   * `context` as compiler messages.
   */
  @Nullable
  public List<VirtualFile> doValidate(final CompileContext context, final Collection<File> filesToValidate, final File explodedDir) {
    final List<String> jspFileNames = new ArrayList<String>();
    final PathsList projectClassPath = new PathsList();
    // Parameter building reads the project model, so it runs inside a read action; `jspFileNames`
    // is filled as a side effect of that call.
    final JavaParameters javaParameters = ApplicationManager.getApplication().runReadAction(new Computable<JavaParameters>() {
      @Nullable
      public JavaParameters compute() {
        return computeJasperParameters(filesToValidate, explodedDir, context, jspFileNames);
      }
    });
    if (javaParameters == null) {
      return null;
    }
    Future<?> parsingThreadFuture = null;
    Future<?> parsingErrorThreadFuture = null;
    // Each validated file advances progress by 1/n; with 4 files, each step adds 0.25 until the
    // fraction reaches 1.0.
    final MyCallback callback = new MyCallback(context, 1.0 / jspFileNames.size(), explodedDir);
    javaParameters.setEnv(EnvironmentUtil.getEnviromentProperties());
    try {
      final GeneralCommandLine commandLine = CommandLineBuilder.createFromJavaParameters(javaParameters);
      final Process process = commandLine.createProcess();
      final OutputStream outputStream = process.getOutputStream();

      try {
        // classpath and file list are passed through the process input
        outputStream.write(projectClassPath.getPathsString().getBytes());
        outputStream.write('\n');
        for (String jspFileName : jspFileNames) {
          outputStream.write(jspFileName.getBytes());
          outputStream.write('\n');
        }
      }
      finally {
        // Closing in finally releases the pipe even if a write fails, and it marks the end of
        // input for the child process.
        outputStream.close();
      }

      // Stdout and stderr are drained concurrently on pooled threads, so the child cannot stall on
      // a full pipe while `waitFor` blocks.
      parsingThreadFuture = ApplicationManager.getApplication().executeOnPooledThread(new ParsingThread(process, callback, explodedDir));
      parsingErrorThreadFuture = ApplicationManager.getApplication().executeOnPooledThread(new ParsingErrorThread(process));
      process.waitFor();
    }
    catch (IOException e) {
      LOG.info(e);
      context.addMessage(CompilerMessageCategory.ERROR, e.getMessage(), null, -1, -1);
      return null;
    }
    catch (InterruptedException e) {
      return null;
    }
    catch (ExecutionException e) {
      LOG.error(e);
    }
    finally {
      // Waiting on both readers guarantees that every callback update has happened before the
      // collected URLs are read below. Failures inside the readers are ignored here.
      if (parsingThreadFuture != null) {
        try {
          parsingThreadFuture.get();
        }
        catch (InterruptedException ignore) {
        }
        catch (java.util.concurrent.ExecutionException ignored) {
        }
      }
      if (parsingErrorThreadFuture != null) {
        try {
          parsingErrorThreadFuture.get();
        }
        catch (InterruptedException e) {
        }
        catch (java.util.concurrent.ExecutionException e) {
        }
      }
    }

    final List<String> validatedUrls = callback.mySuccessfullyValidatedUrls;
    if (validatedUrls == null) return null;

    final List<VirtualFile> files = new ArrayList<VirtualFile>(validatedUrls.size());
    // URLs are resolved inside a read action, and any URL with no matching virtual file is dropped
    // from the result.
    ApplicationManager.getApplication().runReadAction(new Runnable() {
      public void run() {
        for (String url : validatedUrls) {
          VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(url);
          if (file != null) {
            files.add(file);
          }
        }
      }
    });

    return files;
  }

  /**
   * Maps a file in the exploded output back to the artifact's source file. For example, with
   * exploded root /out/app, the file /out/app/WEB-INF/a.jsp becomes "WEB-INF/a.jsp", and that path
   * is looked up through the artifact's packaging elements. When the file is outside the root or
   * has no source, it is returned unchanged.
   */
  @Nullable
  private File translateExplodedFileToWebRootFile(@Nullable File file, File exploded) {
    if (file == null) return null;

    if (FileUtil.isAncestor(exploded, file, false)) {
      String relativePath = FileUtil.getRelativePath(exploded, file);
      if (relativePath != null) {
        String filePath = FileUtil.toSystemIndependentName(relativePath);
        PackagingElementResolvingContext context = ArtifactManager.getInstance(myProject).getResolvingContext();
        VirtualFile sourceFile = ArtifactUtil.findSourceFileByOutputPath(myArtifact, filePath, context);
        if (sourceFile != null) {
          return VfsUtil.virtualToIoFile(sourceFile);
        }
      }
    }
    if (LOG.isDebugEnabled()) {
      LOG.debug("Source file not found for " + file + ", exploded root: " + exploded);
    }
    return file;
  }

  /**
   * Reads the whole stderr stream into memory until end of stream and logs it at debug level; read
   * errors are ignored.
   */
  private static class ParsingErrorThread implements Runnable {
    private final InputStream myInputStream;

    private ParsingErrorThread(Process process) {
      myInputStream = process.getErrorStream();
    }

    public void run() {
      try {
        final char[] chars = FileUtil.adaptiveLoadText(new InputStreamReader(myInputStream));
        LOG.debug(new String(chars));
      }
      catch (IOException e) {

      }
    }
  }

  /**
   * Holds the state that `ParsingThread` updates while the process runs; `doValidate` reads
   * `mySuccessfullyValidatedUrls` only after the parser task has completed.
   */
  private class MyCallback {
    private final CompileContext myContext;
    private final File myExplodedDir;
    private final double myProgressDelta;
    /**
     * Starts at 0 and grows by `myProgressDelta` for each distinct processed file.
     */
    private double myProgressFraction;
    private final List<String> mySuccessfullyValidatedUrls = new ArrayList<String>();
    /**
     * Ensures that a source file advances progress only once, even if several records refer to it.
     */
    private final Set<File> myProcessedFiles = new THashSet<File>();

    private MyCallback(CompileContext context, double progressDelta, final File explodedDir) {
      myContext = context;
      myExplodedDir = explodedDir;
      myContext.getProgressIndicator().setFraction(myProgressFraction);
      myProgressDelta = progressDelta;
    }

    public boolean isCanceled() {
      // Validation also counts as cancelled once the project is disposed, so the parser stops and
      // destroys the process.
      return myContext.getProgressIndicator().isCanceled() || myProject.isDisposed();
    }

    public void beforeFileProcessing(File file) {
      myContext.getProgressIndicator().setText("Validating JSP files...");
      myContext.getProgressIndicator().setText2(file.getPath());
    }


    /**
     * On success, adds the source file's URL to the result list; on error, posts the message at
     * the given line and column against that URL. Progress advances only for a non-null file that
     * has not been counted before.
     */
    private void fileProcessed(File processedFile, String errorMessage, final int errorLine, final int errorColumn) {
      final File originalFile = translateExplodedFileToWebRootFile(processedFile, myExplodedDir);
      final String url = originalFile == null ? null : VirtualFileManager.constructUrl(LocalFileSystem.getInstance().getProtocol(), FileUtil.toSystemIndependentName(originalFile.getPath()));
      if (errorMessage == null) {
        mySuccessfullyValidatedUrls.add(url);
      } 
      else {
        myContext.addMessage(CompilerMessageCategory.ERROR, errorMessage, url, errorLine, errorColumn);
      }
      if (originalFile != null && myProcessedFiles.add(originalFile)) {
        myProgressFraction += myProgressDelta;
        myContext.getProgressIndicator().setFraction(myProgressFraction);
      }
    }
  }

  /**
   * Parses the Jasper stdout protocol one record at a time. "VALIDATING" is followed by a path
   * line. "VALIDATE-SUCCESS" is followed by a path line. "VALIDATE-ERROR" is followed by path,
   * line and column lines and then message lines up to "END-MESSAGE".
   */
  private static class ParsingThread implements Runnable {
    private final Process myProcess;
    private final MyCallback myCallback;
    private final File myExplodedDir;
    /**
     * The file named by the latest VALIDATING record; it stands in for a record whose path is null
     * and is cleared once that file is reported.
     */
    private File myLastProcessedFile;
    private final LineReader myLineReader;
    @NonNls protected static final String NULL_STRING = "null";

    private ParsingThread(Process process, MyCallback callback, final File explodedDir) {
      myProcess = process;
      myCallback = callback;
      myExplodedDir = explodedDir;
      myLineReader = new LineReader(process.getInputStream());
    }

    /**
     * Runs inside a read action because the callback resolves artifact sources and virtual file
     * URLs. Lines that match none of the three prefixes are skipped.
     */
    private void processLine(final String line) {
      ApplicationManager.getApplication().runReadAction(new Runnable() {
        public void run() {
          if (line.startsWith("VALIDATING")) {
            final File file = findFile(myLineReader.getNextLine());
            if (file == null) return;
            myLastProcessedFile = file;
            myCallback.beforeFileProcessing(file);
          }
          else if (line.startsWith("VALIDATE-SUCCESS")) {
            String filePath = myLineReader.getNextLine();
            final File file = findFile(filePath);
            if (file == null) {
              if (LOG.isDebugEnabled()) LOG.debug(filePath+" file not found");
              return;
            }
            myCallback.fileProcessed(file, null, -1, -1);
            myLastProcessedFile = null;
          }
          else if (line.startsWith("VALIDATE-ERROR")) {
            final File file = findFile(myLineReader.getNextLine());
            final int line = Integer.parseInt(myLineReader.getNextLine());
            final int column = Integer.parseInt(myLineReader.getNextLine());
            String errorMessage = parseMessageRemainder();
            // An error record is reported if it has either a file or a message; a record with
            // neither is dropped and leaves the last processed file set.
            if (file != null || errorMessage != null) {
              myCallback.fileProcessed(file, errorMessage, line, column);
              myLastProcessedFile = null;
            }
          }
        }
      });
    }

    /**
     * Joins message lines with newlines until "END-MESSAGE" or end of stream. A message of exactly
     * "null" becomes null; anything else is XML-unescaped, so "a &lt; b" becomes "a < b".
     */
    @Nullable
    private String parseMessageRemainder() {
      final StringBuffer errorMessageRemainder = new StringBuffer();
      while (true) {
        String errorLine = myLineReader.getNextLine();
        if (errorLine == null || errorLine.startsWith("END-MESSAGE")) {
          break;
        }
        if (errorMessageRemainder.length() > 0) {
          errorMessageRemainder.append("\n");
        }
        errorMessageRemainder.append(errorLine);
      }
      String msg = errorMessageRemainder.toString();
      if (msg.equals(NULL_STRING)) {
        msg = null;
      }
      else {
        msg = StringUtil.unescapeXml(msg);
      }
      return msg;
    }

    /**
     * A null path returns the file from the last VALIDATING record. Otherwise the path is tried
     * relative to the exploded directory, then as given, then as the file part of a URL, so
     * "file:/x/a.jsp" becomes "/x/a.jsp". The method returns null when none of these exists.
     */
    @Nullable
    private File findFile(String path) {
      if (Comparing.strEqual(path, null)) {
        return myLastProcessedFile;
      }
      File file = new File(myExplodedDir, FileUtil.toSystemDependentName(path));
      if (file.exists()) return file;
      file = new File(path);
      if (file.exists()) return file;
      try {
        file = new File(new URL(path).getFile());
      }
      catch (MalformedURLException e) {
      }
      if (file.exists()) return file;
      return null;
    }

    /**
     * Checks for cancellation before each read and destroys the process on cancel, which lets
     * `waitFor` in `doValidate` return. The loop ends when the stream reaches its end.
     */
    public void run() {
      while (true) {
        if (myCallback.isCanceled()) {
          myProcess.destroy();
          return;
        }

        final String line = myLineReader.getNextLine();
        if (line == null) break;
        processLine(line);
      }
    }
  }
}
