/*
 * Splits the value of one XML attribute, a comma-separated import list, into text ranges, and
 * wraps each entry as an ordinary or a static import statement. buildRanges computes the range and
 * static-flag arrays lazily and caches them in volatile fields. The statement lists are built once
 * from those arrays under PsiLock.LOCK. Edits rewrite the attribute value and null the cached
 * ranges, so later calls rebuild them. Indexes passed to delete, replace and getIndex count only
 * non-static statements; toRangeIndex maps them to positions among all entries.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiLock;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class JspxImportListAttribute {
  private static final Logger LOG = Logger.getInstance(
    "#com.intellij.psi.impl.source.jsp.jspJava.JspxImportListAttribute");

  private final XmlAttribute myAttribute;
  private final JspxImportList myImportList;

  /**
   * Non-static statements in text order; a position in this list is the index used by delete,
   * replace and getIndex.
   */
  private volatile List<JspxImportStatementImpl> myImports;
  private volatile List<JspxStaticImportStatement> myStaticImports;
  /**
   * Parallel to myImportStatementRanges: entry i is true when range i begins with "static ".
   */
  private volatile boolean[] myIsStaticImport;
  /**
   * Offsets into the attribute value of each trimmed, non-empty entry, in text order; nulled after
   * an edit because the offsets shift.
   */
  private volatile TextRange[] myImportStatementRanges;

  public JspxImportListAttribute(@NotNull XmlAttribute attribute, @NotNull JspxImportList importList) {
    myAttribute = attribute;
    myImportList = importList;
  }

  @NotNull JspxImportStatementImpl[] getImportStatements() {
    List<JspxImportStatementImpl> imports = myImports;
    TextRange[] textRanges = myImportStatementRanges;
    // Ranges are rebuilt outside the lock if missing; inside it the list is re-read so that a list
    // another thread already published is reused.
    if (imports == null || textRanges == null) {
      boolean[] isStatic = myIsStaticImport; 
      if (textRanges == null || isStatic == null) {
        Pair<TextRange[], boolean[]> pair = buildRanges();
        textRanges = pair.getFirst();
        isStatic = pair.getSecond();
      }

      synchronized (PsiLock.LOCK) {
        imports = myImports;
        if (imports == null) {
          imports = new ArrayList<>(textRanges.length);

          for(int i = 0; i < textRanges.length; ++i) {
            boolean isStaticImportStatement = isStatic[i]; 
            if (!isStaticImportStatement) {
              TextRange textRange = textRanges[i];
              imports.add(new JspxImportStatementImpl(myImportList, this, textRange));
            }
          }
          myImports = imports;
        }
      }
    }

    final JspxImportStatementImpl[] result =
      imports.toArray(new JspxImportStatementImpl[imports.size()]);
    return result;
  }

  /**
   * Same scheme as getImportStatements, but it keeps only the entries flagged static and caches
   * them in myStaticImports.
   */
  @NotNull JspxStaticImportStatement[] getStaticImportStatements() {
    List<JspxStaticImportStatement> imports = myStaticImports;
    TextRange[] textRanges = myImportStatementRanges;
    if (imports == null || textRanges == null) {
      boolean[] isStatic = myIsStaticImport; 
      if (textRanges == null || isStatic == null) {
        Pair<TextRange[], boolean[]> pair = buildRanges();
        textRanges = pair.getFirst();
        isStatic = pair.getSecond();
      }

      synchronized (PsiLock.LOCK) {
        imports = myStaticImports;
        if (imports == null) {
          imports = new ArrayList<>(textRanges.length);

          for(int i = 0; i < textRanges.length; ++i) {
            boolean isStaticImportStatement = isStatic[i]; 
            if (isStaticImportStatement) {
              TextRange textRange = textRanges[i];
              imports.add(new JspxStaticImportStatement(myImportList, this, textRange));
            }
          }
          myStaticImports = imports;
        }
      }
    }

    final JspxStaticImportStatement[] result =
      imports.toArray(new JspxStaticImportStatement[imports.size()]);
    return result;
  }

  // Splits the comma-separated attribute value into trimmed entry ranges; entries starting with "static " are static imports.
  @NotNull
  private Pair<TextRange[], boolean[]> buildRanges() {
    final String importList = getAttribute().getValue();

    if (importList != null) {
      List<TextRange> ranges = new ArrayList<>();
      List<Boolean> isStatic = new ArrayList<>();
      int start = 0;
      while (true) {
        int delim = importList.indexOf(',', start);
        if (delim == -1) delim = importList.length();
        // For "a, static b.C" the loop yields [0,1) with false, then [3,13) with true, and stops
        // when the next search starts past the end.
        if (delim <= start) {
          boolean[] booleans = new boolean[isStatic.size()];
          for(int i = 0; i < isStatic.size(); ++i) {
            Boolean isS = isStatic.get(i);
            booleans[i] = isS;
          }
          TextRange[] array = ranges.toArray(new TextRange[ranges.size()]);
          myImportStatementRanges = array;
          myIsStaticImport = booleans;
          return Pair.create(array, booleans);
        }

        String importString = importList.substring(start, delim);
        String importClass = importString.trim();

        // Finds where the trimmed text starts, so the range leaves out the spaces around the
        // entry.
        int trimOffset = importList.indexOf(importClass, start);
        boolean isStaticImport = false;
        String staticPrefix = "static ";
        if (importClass.startsWith(staticPrefix)) {
          isStaticImport = true;
        }

        TextRange textRange = new TextRange(trimOffset, trimOffset + importClass.length());
        // A blank entry such as the middle one in "a, ,b" trims to empty and is skipped, so it
        // takes no slot in either array.
        if (!textRange.isEmpty()) {
          ranges.add(textRange);
          isStatic.add(isStaticImport);
        }
        start = delim + 1;
      }
    }
    else {
      // A null value yields empty arrays, so both statement lists come out empty.
      myImportStatementRanges = new TextRange[0];
      myIsStaticImport = new boolean[0];

      return Pair.create(new TextRange[0], new boolean[0]);
    }
  }

  /**
   * The index counts only non-static statements; getImportStatements is called first so that
   * myImports exists before an element is removed from it.
   */
  void delete( int index ) {
    getImportStatements();
    TextRange[] textRange = myImportStatementRanges;
    boolean[] isStatic = myIsStaticImport;
    if (textRange == null || isStatic == null) {
      Pair<TextRange[], boolean[]> pair = buildRanges();
      textRange = pair.getFirst();
      isStatic = pair.getSecond();
    }
    int rangeIndex = toRangeIndex(isStatic, index);

    // The span removed with an entry includes one separator: for "a, b" (ranges [0,1) and [3,4)),
    // deleting entry 1 removes [1,4) and leaves "a", and deleting entry 0 removes [0,3) and leaves
    // "b".
    if (textRange.length > 1) {
      TextRange notationTextRangeToDelete;

      if (rangeIndex > 0) {
        notationTextRangeToDelete = new TextRange(textRange[rangeIndex - 1].getEndOffset(), textRange[rangeIndex].getEndOffset());
      } else {
        notationTextRangeToDelete = new TextRange(0, textRange[rangeIndex + 1].getStartOffset());
      }
      myImports.remove(index);
      replacePartOfAttribute(notationTextRangeToDelete, "");
    } else {
      // A lone entry removes the whole attribute, or the whole tag when its body is empty and this
      // is its only attribute.
      try {
        XmlTag tag = getAttribute().getParent();
        if (tag.getValue().getTextRange().getLength() == 0 &&
            tag.getAttributes().length == 1
           ) {
          tag.delete();
        } else {
          myAttribute.delete();
        }
        myImportStatementRanges = null;
      }
      catch (IncorrectOperationException e1) {
        LOG.error(e1);
      }
    }
  }

  void replace( int index, String fqn ) {
    getImportStatements();
    // The index counts only non-static statements, so it is mapped to its position in the
    // all-entries range array.
    TextRange importStatementRange = myImportStatementRanges[toRangeIndex(myIsStaticImport, index)];
    replacePartOfAttribute( importStatementRange, fqn );
  }

  /**
   * Splices newValue over the range in the current attribute value; for example, "" over [1,4) in
   * "a, b" gives "a".
   */
  private void replacePartOfAttribute(final TextRange notationTextRangeToDelete, final String newValue) {
    try {
      final String value = getAttribute().getValue();
      getAttribute().setValue(
        value.substring( 0, notationTextRangeToDelete.getStartOffset() ) + newValue + value.substring( notationTextRangeToDelete.getEndOffset() )
      );
      myImportStatementRanges = null;
    }
    catch (IncorrectOperationException e1) {
      LOG.error(e1);
    }
  }

  public XmlAttribute getAttribute() {
    return myAttribute;
  }

  /**
   * Returns null for a statement that is not in the non-static list.
   */
  public TextRange getImportStatementRange(JspxImportStatement statement) {
    getImportStatements();

    int index = getIndex(statement);
    if (index >= 0) {
      return myImportStatementRanges[toRangeIndex(myIsStaticImport, index)];
    }

    return null;
  }

  public int getIndex( JspxImportStatement statement ) {
    // Compares by identity and searches only non-static statements, so a static statement gets -1.
    for(int i = 0; i < myImports.size(); ++i) {
      JspxImportStatement importStatement = myImports.get(i);
      if (importStatement == statement) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Finds the index-th non-static entry among all entries: with flags {true, false, false}, index
   * 1 maps to 2. Returns -1 when there are too few non-static entries.
   */
  private static int toRangeIndex(boolean[] isStatic, int index) {
    int count = 0;
    for (int i = 0; i < isStatic.length; ++i) {
      if (!isStatic[i]) {
        if (count == index) return i;
        ++count;
      }
    }
    return -1;
  }
}
