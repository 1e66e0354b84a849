// Stand-in for Minecraft's ResourceLocation: a namespace and a path, written "namespace:path".
package net.minecraft.resources;

import org.jetbrains.annotations.Nullable;

public final class ResourceLocation implements Comparable<ResourceLocation> {
    public static final String DEFAULT_NAMESPACE = "minecraft";

    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        if (!isValidNamespace(namespace) || !isValidPath(path)) {
            // Throws IllegalArgumentException, while Minecraft throws ResourceLocationException
            // here and in parse.
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in resource location: " + namespace + ":" + path);
        }
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return fromNamespaceAndPath(DEFAULT_NAMESPACE, path);
    }

    public static ResourceLocation parse(String location) {
        final ResourceLocation parsed = tryParse(location);
        if (parsed == null) {
            throw new IllegalArgumentException("Invalid resource location: " + location);
        }
        return parsed;
    }

    @Nullable
    public static ResourceLocation tryParse(String location) {
        final int colon = location.indexOf(':');
        final String namespace = colon >= 0 ? location.substring(0, colon) : DEFAULT_NAMESPACE;
        final String path = colon >= 0 ? location.substring(colon + 1) : location;
        if (!isValidNamespace(namespace.isEmpty() ? DEFAULT_NAMESPACE : namespace) || !isValidPath(path)) {
            return null;
        }
        return new ResourceLocation(namespace.isEmpty() ? DEFAULT_NAMESPACE : namespace, path);
    }

    private static boolean isValidNamespace(String namespace) {
        // Rejects an empty namespace, which Minecraft's isValidNamespace accepts, so
        // fromNamespaceAndPath with an empty namespace throws only here.
        return !namespace.isEmpty() && namespace.chars().allMatch(c -> c == '_' || c == '-' || c == '.'
                || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'));
    }

    private static boolean isValidPath(String path) {
        return path.chars().allMatch(c -> c == '_' || c == '-' || c == '.' || c == '/'
                || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'));
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation location && namespace.equals(location.namespace) && path.equals(location.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public int compareTo(ResourceLocation other) {
        final int byPath = path.compareTo(other.path);
        return byPath != 0 ? byPath : namespace.compareTo(other.namespace);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
