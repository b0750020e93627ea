/*
 * Defines a file-based index that maps the URL of each JSP, JSPX or XHTML file to a JspInfo. The
 * JspInfo holds the page content type and the taglib prefixes the file declares. The indexer
 * parses the file text with computeJspInfo. The externalizer stores each value as the content type
 * followed by a counted list of prefixes. The filter, key descriptor, externalizer and version
 * together describe the index to the FileBasedIndex framework.
 */
package com.intellij.jsp.index;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.FileContentImpl;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JspInfoIndex extends FileBasedIndexExtension<String, JspInfoIndex.JspInfo> {
  public static final ID<String, JspInfoIndex.JspInfo> INDEX_ID = ID.create("jspInfo");

  /**
   * Produces exactly one entry per file, keyed by the file's URL. Files without a project are
   * parsed with the default project's PsiManager.
   */
  private final DataIndexer<String, JspInfo, FileContent> myDataIndexer = new DataIndexer<String, JspInfo, FileContent>() {
    @NotNull
    public Map<String, JspInfo> map(final FileContent inputData) {
      Project project = ((FileContentImpl)inputData).getProject();
      if (project == null) project = ProjectManager.getInstance().getDefaultProject();
      JspInfo info = computeJspInfo(inputData.getContentAsText(), inputData.getFileType(), project);
      return Collections.singletonMap(inputData.getFile().getUrl(), info);
    }
  };
  /**
   * Writes contentType and then the prefix array, and read must consume the fields in that same
   * order. namespaces is not stored, so a value read back has null namespaces.
   */
  private final DataExternalizer<JspInfo> myDataExternalizer = new DataExternalizer<JspInfo>() {
    public void save(DataOutput out, JspInfo value) throws IOException {
      // writeUTF throws on null. computeJspInfo avoids this by starting contentType as "" and only
      // ever assigning non-null values.
      out.writeUTF(value.contentType);
      writeArray(out, value.prefixes);
    }

    public JspInfo read(DataInput in) throws IOException {
      JspInfo info = new JspInfo();
      info.contentType = in.readUTF();
      info.prefixes = readArray(in);
      return info;
    }
  };

  /**
   * Reads the count written by writeArray, then that many strings. A count of 0 gives an empty
   * array.
   */
  private static String[] readArray(DataInput in) throws IOException {
    final int prefixesCount = in.readInt();
    String[] prefixes = ArrayUtil.newStringArray(prefixesCount);
    for(int i = 0; i < prefixesCount; i++) {
      prefixes[i] = in.readUTF();
    }
    return prefixes;
  }

  private static void writeArray(DataOutput out, String[] array)
      throws IOException {
    out.writeInt(array.length);
    for (String s : array) {
      out.writeUTF(s);
    }
  }

  private final FileBasedIndex.InputFilter myInputFilter = new FileBasedIndex.InputFilter() {
    public boolean acceptInput(VirtualFile file) {
      final FileType fileType = file.getFileType();
      return fileType == StdFileTypes.JSP || fileType == StdFileTypes.JSPX || fileType == StdFileTypes.XHTML;
    }
  };

  @NonNls private static final String TAGLIB = "taglib";
  @NonNls private static final String PAGE = "page";

  @NotNull
  public ID<String, JspInfo> getName() {
    return INDEX_ID;
  }

  @NotNull
  public DataIndexer<String, JspInfo, FileContent> getIndexer() {
    return myDataIndexer;
  }

  public KeyDescriptor<String> getKeyDescriptor() {
    return new EnumeratorStringDescriptor();
  }

  public DataExternalizer<JspInfo> getValueExternalizer() {
    return myDataExternalizer;
  }

  public FileBasedIndex.InputFilter getInputFilter() {
    return myInputFilter;
  }

  /**
   * Returns true because every value is derived by parsing the file text.
   */
  public boolean dependsOnFileContent() {
    return true;
  }

  /**
   * The stored layout is tied to this number. Changing save or read without raising it would leave
   * old entries decoded with the new layout.
   */
  public int getVersion() {
    return 1;
  }

  /**
   * Compared by path and offset. The hash uses a multiplier of 31, so a null path with offset 5
   * hashes to 31*0+5 = 5.
   */
  public static class IncludeInfo {
    public String path;
    public int offset;

    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      final IncludeInfo that = (IncludeInfo)o;

      if (offset != that.offset) return false;
      if (path != null ? !path.equals(that.path) : that.path != null) return false;

      return true;
    }

    public int hashCode() {
      int result = (path != null ? path.hashCode() : 0);
      result = 31 * result + offset;
      return result;
    }
  }

  /**
   * equals and hashCode use contentType and prefixes only, which are the fields the externalizer
   * persists.
   */
  public static class JspInfo {
    public String contentType = "";
    public String[] prefixes;
    public String[] namespaces;

    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      final JspInfo jspInfo = (JspInfo)o;

      if (contentType != null ? !contentType.equals(jspInfo.contentType) : jspInfo.contentType != null) return false;
      if (!Arrays.equals(prefixes, jspInfo.prefixes)) return false;

      return true;
    }

    public int hashCode() {
      int result = contentType != null ? contentType.hashCode() : 0;
      result = 31 * result + (prefixes != null ? Arrays.hashCode(prefixes) : 0);
      return result;
    }
  }

  /**
   * Walks the directives of the text once. Each taglib with a prefix attribute adds that prefix in
   * order, duplicates included. Each page directive with contentType replaces the previous value,
   * so the last one wins. For a page with page contentType="text/html" and taglib prefix="c", the
   * result has contentType "text/html" and prefixes ["c"]. Without any page contentType the value
   * stays "".
   */
  public static JspInfo computeJspInfo(CharSequence chars, final FileType fileType, final Project project) {
    final JspInfo jspInfo = new JspInfo();
    final ArrayList<String> prefixes = new ArrayList<String>();
    final ArrayList<String> namespaces = new ArrayList<String>();

    final PsiManager psiManager = PsiManager.getInstance(project);

    new JspDirectiveProcessor(psiManager, !fileType.equals(StdFileTypes.JSP)){
      public void processDirective(XmlTag tag, JspDirectiveKind kind, int tagOffset) {
        if(TAGLIB.equals(tag.getName())) {
          final String prefix = tag.getAttributeValue("prefix");

          if(prefix != null) {
            prefixes.add(prefix);
          }
        } else if(PAGE.equals(tag.getName())) {
          final String value = tag.getAttributeValue("contentType");
          if (value != null) jspInfo.contentType = value;
        }

      }
    }.processDirectives(chars);

    jspInfo.prefixes = ArrayUtil.toStringArray(prefixes);
    // No directive adds to namespaces, so this is an empty array.
    jspInfo.namespaces = ArrayUtil.toStringArray(namespaces);
    return jspInfo;
  }
}
