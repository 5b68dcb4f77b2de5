/*
 * Keeps a set of LibraryVersionBase entries, insertion-ordered or unordered depending on the
 * constructor mode, behind a shared volatile instance field.
 */
package app.libversion;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import app.registry.RegistryEntry;

public class LibraryVersionRegistry {
    public static volatile LibraryVersionRegistry instance;
    public final Set<LibraryVersionBase> versions;

    // Mode 1 keeps insertion order, any other mode uses a plain hash set.
    public LibraryVersionRegistry(int mode) {
        if (mode != 1) {
            this.versions = new HashSet<>();
            return;
        }
        this.versions = new LinkedHashSet<>();
    }

    /**
     * Synchronized on the registry because the underlying set has no locking of its own; an entry
     * not in the set leaves it unchanged.
     */
    public synchronized void remove(RegistryEntry item) {
        this.versions.remove(item);
    }
}
