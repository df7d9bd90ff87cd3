// Stand-in for Minecraft's OverlayTexture: only the packed "no overlay" value.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** NO_OVERLAY = pack(0, 10) */
    public static final int f_118083_ = 10 << 16;
}
