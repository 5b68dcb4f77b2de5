/*
 * Instance factory that builds a new LibraryVersion on each create call, asking the stored
 * VersionProvider for the version with the Context held by the container.
 */
package app.libversion;

import android.content.Context;

import app.components.DependencyContainer;
import app.components.InstanceFactory;
import app.components.ScopedContainer;

public final class LibraryVersionRegistrar implements InstanceFactory {
    public final String libraryName;
    public final LibraryComponents.VersionProvider versionProvider;

    /**
     * Casts the container to ScopedContainer to fetch the Context; a null version from the
     * provider makes the LibraryVersion constructor throw NullPointerException.
     */
    @Override
    public final Object create(DependencyContainer container) {
        return new LibraryVersion(this.libraryName,
                this.versionProvider.provideVersion((Context) ((ScopedContainer) container).get(Context.class)));
    }

    public LibraryVersionRegistrar(String libraryName, LibraryComponents.VersionProvider versionProvider) {
        this.libraryName = libraryName;
        this.versionProvider = versionProvider;
    }
}
