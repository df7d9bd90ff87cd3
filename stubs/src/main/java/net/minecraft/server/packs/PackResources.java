// Stand-in for Minecraft's PackResources: an opened pack's files.
package net.minecraft.server.packs;

import java.io.InputStream;

import net.minecraft.server.packs.resources.IoSupplier;

public interface PackResources extends AutoCloseable {
    /** getRootResource: null when the file is absent. */
    IoSupplier<InputStream> m_8017_(String... elements);

    String m_5542_();

    @Override
    void close();
}
