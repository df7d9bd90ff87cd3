// Stand-in for Minecraft's ResourceLocation: a validated "namespace:path" id.
package net.minecraft.resources;

import net.minecraft.ResourceLocationException;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        // An empty namespace stays empty here; the game's constructor turns it into minecraft.
        this.namespace = namespace;
        this.path = path;
        if (!this.namespace.chars().allMatch(c -> valid(c) && c != '/')) throw new ResourceLocationException("Non [a-z0-9_.-] character in namespace of location: " + this);
        if (!path.chars().allMatch(ResourceLocation::valid)) throw new ResourceLocationException("Non [a-z0-9/._-] character in path of location: " + this);
    }

    public ResourceLocation(String id) {
        this(id.indexOf(':') >= 1 ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    private static boolean valid(int c) {
        return c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || c == '/';
    }

    /** tryParse: null when the text is not a valid location. */
    public static ResourceLocation m_135820_(String id) {
        try {
            return new ResourceLocation(id);
        } catch (ResourceLocationException e) {
            return null;
        }
    }

    public String m_135827_() { return namespace; }

    public String m_135815_() { return path; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    @Override
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override
    public String toString() { return namespace + ":" + path; }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
