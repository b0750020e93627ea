/*
 * Maintains a file-based index from tag-library URI to TaglibInfo, which holds a short name, a
 * wrapping class and a version. The index is filled by parsing .tld, .taglib.xml and local .xml
 * files with TaglibUriXmlBuilder. Lookups go through IndexedRelevantResource. The URI form adds an
 * artifact-based scope for a JSP context, sorts the candidates and lets the context's
 * TldProcessorFactory process them. The module form keeps one top resource per URI after the same
 * processing. Files naming a Facelets library class listed in WRAPPED_FACELETS_TAGLIBS are indexed
 * under the URIs that class wraps.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.artifacts.ArtifactBySourceFileFinder;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.text.CharArrayUtil;
import com.intellij.util.xml.NanoXmlUtil;
import com.intellij.xml.index.IndexedRelevantResource;
import com.intellij.xml.index.XmlIndex;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TaglibIndex extends XmlIndex<TaglibIndex.TaglibInfo> {
  /**
   * Value stored for each indexed URI. Null fields become empty strings, which keeps equals,
   * hashCode and the externalizer's writeUTF calls free of nulls.
   */
  public static class TaglibInfo implements Comparable<TaglibInfo> {
    private final String shortName;
    private final String wrappingClass;
    private final String version;

    private TaglibInfo(String shortName, String wrappingClass, String version) {
      this.version = version == null? "" : version;
      this.wrappingClass = wrappingClass == null? "" : wrappingClass;
      this.shortName = shortName == null? "" : shortName;
    }

    public String getShortName() {
      return shortName;
    }

    public String getWrappingClass() {
      return wrappingClass;
    }

    public String getVersion() {
      return version;
    }

    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      TaglibInfo that = (TaglibInfo)o;

      if (!shortName.equals(that.shortName)) return false;
      if (!wrappingClass.equals(that.wrappingClass)) return false;
      if (!version.equals(that.version)) return false;

      return true;
    }

    public int hashCode() {
      int result = shortName.hashCode();
      result = 31 * result + wrappingClass.hashCode();
      result = 31 * result + version.hashCode();
      return result;
    }

    /**
     * Orders by version string only, as plain text: '1.2' sorts after '1.10'. Two infos with
     * different names but equal versions compare as 0 even though equals is false.
     */
    public int compareTo(TaglibInfo o) {
      return version.compareTo(o.getVersion());
    }
  }

  /**
   * Maps Facelets library classes to the URIs they wrap. The indexer stores a file whose URI is one
   * of these keys under the wrapped URIs instead.
   */
  @NonNls private static final MultiMap<String, String> WRAPPED_FACELETS_TAGLIBS = new MultiMap<String, String>();
  static {
    WRAPPED_FACELETS_TAGLIBS.put("com.sun.facelets.tag.jstl.core.JstlCoreLibrary", Arrays.asList("http://java.sun.com/jstl/core", "http://java.sun.com/jsp/jstl/core"));
    WRAPPED_FACELETS_TAGLIBS.put("com.sun.facelets.tag.jstl.fn.JstlFnLibrary", Arrays.asList("http://java.sun.com/jstl/functions", "http://java.sun.com/jsp/jstl/functions"));
    WRAPPED_FACELETS_TAGLIBS.putValue("com.sun.facelets.tag.ui.UILibrary", "http://java.sun.com/jsf/facelets");
    WRAPPED_FACELETS_TAGLIBS.putValue("com.sun.facelets.tag.jsf.html.HtmlLibrary", "http://java.sun.com/jsf/html");
    WRAPPED_FACELETS_TAGLIBS.putValue("com.sun.facelets.tag.jsf.core.CoreLibrary", "http://java.sun.com/jsf/core");
  }

  public static final ID<String, TaglibInfo> NAME = ID.create("taglibUris");

  public static List<IndexedRelevantResource<String,TaglibInfo>> getTldFiles(String uri, @NotNull Module module, @Nullable JspFile context) {
    // Null when there is no context, the context has no virtual file, or that file belongs to no
    // artifact; then no extra scope is applied.
    GlobalSearchScope scope = computeAdditionalScope(module, context);
    List<IndexedRelevantResource<String, TaglibInfo>> candidates = IndexedRelevantResource.getResources(NAME, uri, module, module.getProject(), scope);

    // Sorts with IndexedRelevantResource's own ordering before the factory chosen for the context
    // processes the list. The same list object is returned.
    Collections.sort(candidates);
    TldProcessorFactory.getFactory(context).processResources(candidates);
    return candidates;
  }

  @Nullable
  private static GlobalSearchScope computeAdditionalScope(Module module, @Nullable JspFile context) {
    if (context == null) return null;
    final VirtualFile file = context.getVirtualFile();
    if (file == null) return null;
    final ArtifactBySourceFileFinder finder = ArtifactBySourceFileFinder.getInstance(module.getProject());
    final Collection<? extends Artifact> artifacts = finder.findArtifacts(file);
    if (artifacts.isEmpty()) return null;
    // Holds every file that shares at least one artifact with the context file. It runs an
    // artifact lookup on each contains call, ranks all files equally and excludes libraries.
    return new GlobalSearchScope() {
      public boolean contains(VirtualFile file) {
        final Collection<? extends Artifact> a = finder.findArtifacts(file);
        return ContainerUtil.intersects(artifacts, a);
      }

      public int compare(VirtualFile file1, VirtualFile file2) {
        return 0;
      }

      public boolean isSearchInModuleContent(@NotNull Module aModule) {
        return true;
      }

      public boolean isSearchInLibraries() {
        return false;
      }
    };

  }


  public static List<IndexedRelevantResource<String,TaglibInfo>> getTldFiles(Module module, final JspFile context) {
    return IndexedRelevantResource.getAllResources(NAME, module, new NullableFunction<List<IndexedRelevantResource<String, TaglibInfo>>, IndexedRelevantResource<String, TaglibInfo>>() {
      public IndexedRelevantResource<String, TaglibInfo> fun(List<IndexedRelevantResource<String, TaglibInfo>> input) {
        TldProcessorFactory.getFactory(context).processResources(input);
        // Applied to each URI's group of resources after processing; keeps the greatest one, or
        // null for an empty group.
        return input.isEmpty()? null : Collections.max(input);
      }
    });
  }


  @NotNull
  public ID<String, TaglibInfo> getName() {
    return NAME;
  }

  public FileBasedIndex.InputFilter getInputFilter() {
    return new FileBasedIndex.InputFilter() {
      public boolean acceptInput(VirtualFile file) {
        String name = file.getName();
        // && binds tighter than ||, so .tld and .taglib.xml files are accepted from any file
        // system, while other .xml files are accepted only from the local file system.
        return name.endsWith(".tld") || name.endsWith(".taglib.xml") || name.endsWith(".xml") && file.getFileSystem() == LocalFileSystem.getInstance();
      }
    };
  }

  @NotNull
  public DataIndexer<String, TaglibInfo, FileContent> getIndexer() {
    return new DataIndexer<String, TaglibInfo, FileContent>() {
      @NotNull
      public Map<String, TaglibInfo> map(final FileContent inputData) {
        TaglibUriXmlBuilder builder = new TaglibUriXmlBuilder();
        // The builder stops the parse early, so only the start of a large XML file is read.
        NanoXmlUtil.parse(CharArrayUtil.readerFromCharSequence(inputData.getContentAsText()), builder);
        if (builder.isUriFound()) {
          String uri = builder.getUri();
          Collection<String> realUris = WRAPPED_FACELETS_TAGLIBS.get(uri);
          // One entry per file, or one per wrapped URI for files naming a wrapped Facelets library
          // class. Files without a URI add nothing.
          if (realUris.isEmpty()) return Collections.singletonMap(uri, new TaglibInfo(builder.getShortName(), null, builder.getVersion()));
          Map<String, TaglibInfo> result = new HashMap<String, TaglibInfo>();
          for (String realUri : realUris) {
            // For example, a file whose URI is the JstlCoreLibrary class name yields two entries,
            // for jstl/core and jsp/jstl/core, each with that class name as wrappingClass.
            result.put(realUri, new TaglibInfo(builder.getShortName(), uri, builder.getVersion()));
          }
          return result;
        }
        return Collections.emptyMap();
      }
    };
  }

  public DataExternalizer<TaglibInfo> getValueExternalizer() {
    return new DataExternalizer<TaglibInfo>() {
      // The write order must match read below: short name, wrapping class, version.
      public void save(DataOutput out, TaglibInfo value) throws IOException {
        out.writeUTF(value.shortName);
        out.writeUTF(value.wrappingClass);
        out.writeUTF(value.version);
      }

      public TaglibInfo read(DataInput in) throws IOException {
        return new TaglibInfo(in.readUTF(), in.readUTF(), in.readUTF());
      }
    };
  }

  public int getVersion() {
    // Must be raised whenever the indexed keys, the values or their serialized form change, so
    // that stored index data is rebuilt.
    return 8;
  }

  public static boolean isFaceletsTaglib(VirtualFile file) {
    // Decides by file name only, so every .xml file counts, including .taglib.xml files.
    return file.getName().endsWith(".xml");
  }

}
