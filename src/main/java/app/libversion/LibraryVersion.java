/*
 * Immutable name and version pair returned through the LibraryVersionBase accessors, with value
 * equality and a hash built from both strings.
 */
package app.libversion;

import javax.annotation.Nonnull;

public final class LibraryVersion extends LibraryVersionBase {
    public final String libraryName;
    public final String version;

    /**
     * The arguments are checked in order, so a null name fails with "Null libraryName" before the
     * version is looked at; afterwards neither field can hold null.
     */
    public LibraryVersion(String libraryName, String version) {
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    @Nonnull
    public String libraryName() {
        return this.libraryName;
    }

    @Override
    @Nonnull
    public String version() {
        return this.version;
    }

    /**
     * Accepts any LibraryVersionBase and compares through its accessors, so another subclass with
     * the same name and version counts as equal.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof LibraryVersionBase) {
            LibraryVersionBase libraryVersionBase = (LibraryVersionBase) other;
            if (this.libraryName.equals(libraryVersionBase.libraryName())) {
                if (this.version.equals(libraryVersionBase.version())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Mixes the two string hashes with the multiplier 1000003 in int arithmetic that wraps on
     * overflow; equal names and versions always give equal hashes.
     */
    public int hashCode() {
        return (int) (((1000003 ^ this.libraryName.hashCode()) * 1000003) ^ this.version.hashCode());
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("LibraryVersion{libraryName=");
        stringBuilder.append(this.libraryName);
        stringBuilder.append(", version=");
        stringBuilder.append(this.version);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
