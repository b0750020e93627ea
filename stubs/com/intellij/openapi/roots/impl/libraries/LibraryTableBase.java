// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.impl.libraries.LibraryTableBase.
package com.intellij.openapi.roots.impl.libraries;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.roots.DependencyScope;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTable;
import com.intellij.openapi.roots.libraries.LibraryTablePresentation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jdom.Element;

/**
 * A library table kept in memory and stored as &lt;library name&gt; elements with their roots;
 * changes go through a modifiable model and reach the listeners on commit.
 */
public abstract class LibraryTableBase implements LibraryTable, Disposable {
  private final List<Library> myLibraries = new ArrayList<Library>();
  private final List<Listener> myListeners = new CopyOnWriteArrayList<Listener>();

  public abstract String getTableLevel();

  public abstract LibraryTablePresentation getPresentation();

  public boolean isEditable() {
    return true;
  }

  public DependencyScope getDefaultDependencyScope() {
    return DependencyScope.COMPILE;
  }

  public synchronized Library[] getLibraries() {
    return myLibraries.toArray(new Library[myLibraries.size()]);
  }

  public synchronized Library getLibraryByName(String name) {
    for (Library library : myLibraries) {
      if (library.getName().equals(name)) return library;
    }
    return null;
  }

  public void addListener(Listener listener) {
    myListeners.add(listener);
  }

  public void removeListener(Listener listener) {
    myListeners.remove(listener);
  }

  public ModifiableModel getModifiableModel() {
    return new ModifiableModel() {
      private final List<Library> myAdded = new ArrayList<Library>();
      private final List<Library> myRemoved = new ArrayList<Library>();

      public Library createLibrary(String name) {
        final Library library = new LibraryImpl(name, LibraryTableBase.this);
        myAdded.add(library);
        return library;
      }

      public void removeLibrary(Library library) {
        if (!myAdded.remove(library)) myRemoved.add(library);
      }

      public void commit() {
        for (Library library : myRemoved) {
          for (Listener listener : myListeners) listener.beforeLibraryRemoved(library);
          synchronized (LibraryTableBase.this) {
            myLibraries.remove(library);
          }
          for (Listener listener : myListeners) listener.afterLibraryRemoved(library);
        }
        for (Library library : myAdded) {
          synchronized (LibraryTableBase.this) {
            myLibraries.add(library);
          }
          for (Listener listener : myListeners) listener.afterLibraryAdded(library);
        }
      }
    };
  }

  void fireLibraryRenamed(Library library) {
    for (Listener listener : myListeners) listener.afterLibraryRenamed(library);
  }

  public void readExternal(Element element) {
    final List<Library> libraries = new ArrayList<Library>();
    for (Object child : element.getChildren("library")) {
      final Element libraryElement = (Element)child;
      final LibraryImpl library = new LibraryImpl(libraryElement.getAttributeValue("name"), this);
      // Of a stored library only its name and its CLASSES roots are read. Other root kinds, such
      // as sources or docs, are not read, and neither are a library's type or properties, which
      // IntelliJ also restores.
      for (Object root : libraryElement.getChildren("CLASSES")) {
        for (Object url : ((Element)root).getChildren("root")) {
          library.myRoots.get(OrderRootType.CLASSES).add(((Element)url).getAttributeValue("url"));
        }
      }
      libraries.add(library);
    }
    synchronized (this) {
      myLibraries.clear();
      myLibraries.addAll(libraries);
    }
  }

  /**
   * Only CLASSES roots are written. A SOURCES root added through a library's model is therefore
   * lost after a write and a read back, whereas IntelliJ stores every root type of a library.
   */
  public synchronized void writeExternal(Element element) {
    for (Library library : myLibraries) {
      final Element libraryElement = new Element("library");
      libraryElement.setAttribute("name", library.getName());
      final Element classes = new Element("CLASSES");
      for (String url : library.getUrls(OrderRootType.CLASSES)) {
        classes.addContent(new Element("root").setAttribute("url", url));
      }
      libraryElement.addContent(classes);
      element.addContent(libraryElement);
    }
  }

  /**
   * Drops the libraries (they are read again afterwards).
   */
  public synchronized void dispose() {
    for (Library library : myLibraries) {
      library.dispose();
    }
    myLibraries.clear();
  }

  private static class LibraryImpl implements LibraryEx {
    private String myName;
    private final LibraryTableBase myTable;
    private final Map<OrderRootType, List<String>> myRoots = new LinkedHashMap<OrderRootType, List<String>>();
    private boolean myDisposed;

    LibraryImpl(String name, LibraryTableBase table) {
      myName = name;
      myTable = table;
      myRoots.put(OrderRootType.CLASSES, new ArrayList<String>());
      myRoots.put(OrderRootType.SOURCES, new ArrayList<String>());
    }

    public String getName() {
      return myName;
    }

    public String[] getUrls(OrderRootType rootType) {
      final List<String> urls = myRoots.get(rootType);
      return urls == null ? new String[0] : urls.toArray(new String[urls.size()]);
    }

    public boolean isDisposed() {
      return myDisposed;
    }

    public void dispose() {
      myDisposed = true;
    }

    public Library.ModifiableModel getModifiableModel() {
      return new Library.ModifiableModel() {
        private String myNewName = myName;
        private final Map<OrderRootType, List<String>> myNewRoots = copyRoots();

        public void setName(String name) {
          myNewName = name;
        }

        public void addRoot(String url, OrderRootType rootType) {
          myNewRoots.computeIfAbsent(rootType, t -> new ArrayList<String>()).add(url);
        }

        public void removeRoot(String url, OrderRootType rootType) {
          final List<String> urls = myNewRoots.get(rootType);
          if (urls != null) urls.remove(url);
        }

        public void commit() {
          final boolean renamed = !myNewName.equals(myName);
          myName = myNewName;
          myRoots.clear();
          myRoots.putAll(myNewRoots);
          if (renamed) myTable.fireLibraryRenamed(LibraryImpl.this);
        }
      };
    }

    private Map<OrderRootType, List<String>> copyRoots() {
      final Map<OrderRootType, List<String>> copy = new LinkedHashMap<OrderRootType, List<String>>();
      for (Map.Entry<OrderRootType, List<String>> entry : myRoots.entrySet()) {
        copy.put(entry.getKey(), new ArrayList<String>(entry.getValue()));
      }
      return copy;
    }
  }
}
