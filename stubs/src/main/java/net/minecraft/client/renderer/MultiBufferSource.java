// Stand-in for Minecraft's MultiBufferSource; its BufferSource records each draw (render type, texture, packed light).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType renderType);

    /** Records one draw per getBuffer call; the light is the one the draw's vertices carry. */
    class BufferSource implements MultiBufferSource {
        public final List<Draw> draws = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            Draw draw = new Draw(renderType);
            draws.add(draw);
            return new VertexConsumer() {
                @Override
                public VertexConsumer m_85969_(int packedLight) {
                    draw.light = packedLight;
                    return this;
                }
            };
        }
    }

    final class Draw {
        public final RenderType renderType;
        public final ResourceLocation texture;
        /** -1 until a vertex of this draw carries its light. */
        public int light = -1;

        Draw(RenderType renderType) {
            this.renderType = renderType;
            this.texture = renderType.texture;
        }

        @Override
        public String toString() {
            return renderType + "@" + light;
        }
    }
}
