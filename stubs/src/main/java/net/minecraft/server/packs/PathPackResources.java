// Stand-in for Minecraft's PathPackResources: a pack read from a folder.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.packs.resources.IoSupplier;

public class PathPackResources implements PackResources {
    private final String name;
    private final Path root;
    private final boolean isBuiltin;

    public PathPackResources(String name, Path root, boolean isBuiltin) {
        this.name = name;
        this.root = root;
        this.isBuiltin = isBuiltin;
    }

    public Path getRoot() { return root; }

    @Override
    public IoSupplier<InputStream> m_8017_(String... elements) {
        Path path = root;
        for (String e : elements) path = path.resolve(e);
        Path file = path;
        // Directories give null here, unlike Minecraft.
        return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
    }

    @Override
    public String m_5542_() { return name; }

    @Override
    public void close() {
    }
}
