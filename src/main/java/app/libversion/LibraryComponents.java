/*
 * Builds component specs that expose a library's name and version under the LibraryVersionBase
 * type. createComponent fixes both values up front in a ConstantFactory.
 * createComponentWithContext defers the version to a VersionProvider, which
 * LibraryVersionRegistrar calls with a Context taken from the container.
 */
package app.libversion;

import android.content.Context;

import app.components.ComponentSpec;
import app.components.ConstantFactory;
import app.components.DependencySpec;

public class LibraryComponents {
    public interface VersionProvider<T> {
        String provideVersion(T source);
    }

    public static ComponentSpec<?> createComponent(String libraryName, String version) {
        LibraryVersion libraryVersion = new LibraryVersion(libraryName, version);
        ComponentSpec.Builder builder = ComponentSpec.builder(LibraryVersionBase.class);
        builder.type = 1;
        builder.factory = new ConstantFactory(libraryVersion, 0);
        return builder.build();
    }

    public static ComponentSpec<?> createComponentWithContext(String libraryName, VersionProvider<Context> versionProvider) {
        ComponentSpec.Builder builder = ComponentSpec.builder(LibraryVersionBase.class);
        builder.type = 1;
        // Declares the Context dependency that LibraryVersionRegistrar.create later reads back
        // from the container.
        builder.add(new DependencySpec(Context.class, 1, 0));
        builder.factory = new LibraryVersionRegistrar(libraryName, versionProvider);
        return builder.build();
    }
}
