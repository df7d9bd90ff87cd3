// Stand-in for Mojang's VertexConsumer: only the light a draw passes on is carried (no geometry).
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    /** uv2: the packed light of the vertices being drawn. */
    VertexConsumer m_85969_(int packedLight);

    /** The bulk vertex call of a mesh draw; here it passes the packed light on. */
    default void m_5954_(float x, float y, float z, float red, float green, float blue, float alpha, float u, float v,
                         int packedOverlay, int packedLight, float normalX, float normalY, float normalZ) {
        m_85969_(packedLight);
    }
}
