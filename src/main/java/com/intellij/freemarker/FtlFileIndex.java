/*
 * Builds a content-based file index over FreeMarker template files. For each file, the indexer
 * walks the parsed tree and gathers four things into one FtlIndexInfo: absolute include paths,
 * macro names, function names and root paths declared in comments. Each file maps to two keys. The
 * first is either IMPLICITLY_INCLUDED or USUAL_FILE with a null value, serving as a kind marker.
 * The second is DATA, which carries the collected info. The value externalizer writes the four
 * collections as length-prefixed string lists in a fixed order that read must mirror, and the
 * nullable wrapper handles the marker keys' null values.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.FtlStringLiteral;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.directives.FtlFileReferenceDirective;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementVisitor;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.util.SmartList;
import com.intellij.util.containers.HashMap;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumDataDescriptor;
import com.intellij.util.io.KeyDescriptor;
import com.intellij.util.io.NullableDataExternalizer;

import gnu.trove.THashSet;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FtlFileIndex extends FileBasedIndexExtension<FtlFileIndex.FtlIndexKey, FtlIndexInfo> {
    public static final ID<FtlIndexKey, FtlIndexInfo> NAME = ID.create("FtlFileIndex");

    @NonNls
    public static final String IMPLICIT_INCLUDE_MARKER="[#ftl]\n[#-- @implicitly included --]\n";

    @NonNls
    public static final String ANGLE_IMPLICIT_INCLUDE_MARKER="<#ftl>\n<#-- @implicitly included -->\n";

    @NotNull
    public ID<FtlIndexKey, FtlIndexInfo> getName() {
        return NAME;
    }

    @NotNull
    public DataIndexer<FtlIndexKey, FtlIndexInfo, FileContent> getIndexer() {
        return new DataIndexer<FtlIndexKey, FtlIndexInfo, FileContent>() {
            @NotNull
            public Map<FtlIndexKey, FtlIndexInfo> map(final FileContent inputData) {
                // All four collections are created before the type check so the visitor can add to
                // them without null checks; the early return below simply discards them.
                final FtlIndexInfo info = new FtlIndexInfo();
                info.includes=new SmartList<String>();
                info.macros=new THashSet<String>();
                info.functions=new THashSet<String>();
                info.roots=new THashSet<String>();

                PsiFile psi = inputData.getPsiFile();
                // A tree that is not an FtlFile produces no keys at all, so such a file appears
                // under neither marker key nor DATA.
                if (!(psi instanceof FtlFile)) {
                    return Collections.emptyMap();
                }

                // acceptChildren starts the visitor on the file's top-level children; deeper
                // elements are reached only where visitElement calls super.
                psi.acceptChildren(new PsiRecursiveElementVisitor() {
                    // The empty overrides for whitespace, outer-language and error elements ignore
                    // those elements and do not descend into them.
                    public void visitWhiteSpace(PsiWhiteSpace space) {

                    }

                    @Override
                    public void visitComment(PsiComment comment) {
                        String text=comment.getText();
                        // A comment contributes only when its whole text matches the root pattern;
                        // capture group 1 is stored as the root.
                        Matcher m= FtlFileReferenceDirective.FTL_ROOT_PATTERN.matcher(text);
                        if (m.matches()) {
                            info.roots.add(m.group(1));
                        }
                    }

                    public void visitOuterLanguageElement(OuterLanguageElement element) {
                    }

                    public void visitErrorElement(PsiErrorElement element) {
                    }

                    public void visitElement(final PsiElement element) {
                        // Leaves cannot be directives, so they are skipped before any type checks.
                        if (element instanceof LeafElement) return;

                        if (element instanceof FtlFileReferenceDirective) {
                            FtlFileReferenceDirective instruction = (FtlFileReferenceDirective)element;
                            FtlStringLiteral literal = instruction.getReferenceLiteral();
                            if (literal != null) {
                                String refText = literal.getValueText();
                                if (refText.startsWith("/") || refText.startsWith("\\")) {
                                    info.includes.add(refText.replace('\\','/'));
                                }
                            }
                        }
                        if (element instanceof FtlSignatureDirective) {
                            FtlSignatureDirective def = (FtlSignatureDirective)element;
                            String defName = def.getName();
                            // A signature with a null or empty name is skipped; otherwise
                            // isFunction decides whether the name goes to functions or to macros.
                            if (StringUtil.isNotEmpty(defName)) {
                                (def.isFunction() ? info.functions : info.macros).add(defName);
                            }
                        }

                        // The walk descends only into FtlXmlTag elements; children of any other
                        // composite element are not visited.
                        if (element instanceof FtlXmlTag) super.visitElement(element);
                    }
                });
                HashMap<FtlIndexKey, FtlIndexInfo> map = new HashMap<FtlIndexKey, FtlIndexInfo>();
                // The marker key's value is null; only the key's presence records whether the file
                // is implicitly included.
                map.put(((FtlFile)psi).isImplicitlyIncluded() ? FtlIndexKey.IMPLICITLY_INCLUDED : FtlIndexKey.USUAL_FILE, null);
                // DATA is the same key for every indexed file, so querying it yields one info per
                // file.
                map.put(FtlIndexKey.DATA, info);
                return map;
            }
        };
    }

    public KeyDescriptor<FtlIndexKey> getKeyDescriptor() {
        return new EnumDataDescriptor<FtlIndexKey>(FtlIndexKey.class);
    }

    public DataExternalizer<FtlIndexInfo> getValueExternalizer() {
        return new NullableDataExternalizer<FtlIndexInfo>(new DataExternalizer<FtlIndexInfo>() {
            // The write order (includes, functions, macros, roots) must match read exactly; it
            // differs from the order in which FtlIndexInfo declares the fields.
            public void save(DataOutput out, FtlIndexInfo value) throws IOException {
                writeList(out,value.includes);
                writeList(out,value.functions);
                writeList(out,value.macros);
                writeList(out,value.roots);
            }

            public FtlIndexInfo read(DataInput in) throws IOException {
                FtlIndexInfo info=new FtlIndexInfo();
                info.includes=readList(in);
                // The read lists are wrapped in new sets, so includes comes back as an ArrayList
                // while the other three become hash sets.
                info.functions=new THashSet<String>(readList(in));
                info.macros=new THashSet<String>(readList(in));
                info.roots=new THashSet<String>(readList(in));
                return info;
            }
        });
    }

    private static ArrayList<String> readList(DataInput in) throws IOException {
        // The count written by writeList fixes how many UTF strings follow; it is also used to
        // presize the list.
        int size=in.readInt();
        ArrayList<String> strings=new ArrayList<String>(size);
        for (int i=0; i<size; i++){
            strings.add(in.readUTF());
        }
        return strings;
    }

    private static void writeList(DataOutput out, Collection<String> list) throws IOException {
        // Each entry goes through writeUTF, which throws when a string's encoded form exceeds
        // 65535 bytes.
        out.writeInt(list.size());
        for (String s: list) {
            out.writeUTF(s);
        }
    }

    public FileBasedIndex.InputFilter getInputFilter() {
        return new FileBasedIndex.InputFilter() {
            public boolean acceptInput(VirtualFile file) {
                // Only files whose type is exactly the FreeMarker file type are fed to the
                // indexer.
                return FtlFileType.INSTANCE == file.getFileType();
            }
        };
    }

    public boolean dependsOnFileContent() {
        return true;
    }

    public int getVersion() {
        // Raising this number makes the platform rebuild the index, which is needed whenever the
        // map output or the serialised layout changes.
        return 3;
    }

    /**
     * IMPLICITLY_INCLUDED and USUAL_FILE are mutually exclusive per-file markers, while DATA holds
     * the content.
     */
    public static enum FtlIndexKey {
        IMPLICITLY_INCLUDED, USUAL_FILE, DATA
    }
}
