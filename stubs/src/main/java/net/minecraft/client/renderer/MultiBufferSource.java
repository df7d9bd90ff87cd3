// Stand-in for Minecraft's MultiBufferSource; its BufferSource records each draw (render type, texture, packed light,
// first vertex).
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

                @Override
                public void m_5954_(float x, float y, float z, float red, float green, float blue, float alpha, float u, float v,
                                    int packedOverlay, int packedLight, float normalX, float normalY, float normalZ) {
                    if (draw.vertex == null) draw.vertex = new double[] {x, y, z};
                    m_85969_(packedLight);
                }
            };
        }
    }

    final class Draw {
        public final RenderType renderType;
        public final ResourceLocation texture;
        /** -1 until a vertex of this draw carries its light. */
        public int light = -1;
        /** The first vertex drawn (its position after the pose), null when none was. */
        public double[] vertex;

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
