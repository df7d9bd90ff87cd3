// Stand-in for Minecraft's EntityRendererProvider: builds a renderer from the renderer context.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** create */
    EntityRenderer<T> m_174009_(Context context);

    /** The context renderers are built with (plain: it carries nothing). */
    class Context {
        public Context() {
        }
    }
}
