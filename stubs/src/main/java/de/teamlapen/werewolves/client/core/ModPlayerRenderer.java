// Stand-in for Werewolves' ModPlayerRenderer: plain, draws a transformed player (body, arm, arm map) with its form's WerewolfPlayerRenderer
// (the local player in the form its open appearance screen previews).
package de.teamlapen.werewolves.client.core;

import com.mojang.blaze3d.vertex.PoseStack;
import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import de.teamlapen.werewolves.client.gui.WerewolfPlayerAppearanceScreen;
import de.teamlapen.werewolves.client.render.WerewolfPlayerRenderer;
import de.teamlapen.werewolves.entities.player.werewolf.WerewolfPlayer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.HumanoidArm;

public class ModPlayerRenderer {
    private final WerewolfPlayerRenderer beast;
    private final WerewolfPlayerRenderer survivalist;

    public ModPlayerRenderer(EntityRendererProvider.Context context) {
        this.beast = new WerewolfPlayerRenderer(context, WerewolfForm.BEAST);
        this.survivalist = new WerewolfPlayerRenderer(context, WerewolfForm.SURVIVALIST);
    }

    /** Client setup: the werewolf forms' player renderer keys next to vanilla's "default" and "slim" (idempotent). */
    public static void registerPlayerRenderers() {
        EntityRenderers.f_174033_.putIfAbsent("werewolves:beast", context -> new WerewolfPlayerRenderer(context, WerewolfForm.BEAST));
        EntityRenderers.f_174033_.putIfAbsent("werewolves:survivalist", context -> new WerewolfPlayerRenderer(context, WerewolfForm.SURVIVALIST));
    }

    /** The player's form, or for the local player the form the open appearance screen previews. */
    private WerewolfPlayerRenderer rendererFor(AbstractClientPlayer player) {
        WerewolfForm form = Minecraft.m_91087_().f_91080_ instanceof WerewolfPlayerAppearanceScreen screen && screen.isRenderForm()
                && player == Minecraft.m_91087_().f_91074_ ? screen.getActiveForm() : WerewolfPlayer.get(player).getForm();
        return form == WerewolfForm.BEAST ? beast : form == WerewolfForm.SURVIVALIST ? survivalist : null;
    }

    /** Returns true when the player was drawn as a werewolf (the vanilla player renderer is then skipped). */
    public boolean renderPlayer(AbstractClientPlayer player, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        WerewolfPlayerRenderer renderer = rendererFor(player);
        if (renderer == null) return false;
        renderer.m_7392_(player, entityYaw, partialTicks, poseStack, buffer, packedLight);
        return true;
    }

    public boolean renderArm(AbstractClientPlayer player, PoseStack poseStack, MultiBufferSource buffer, int packedLight, HumanoidArm arm) {
        return drawArm(player, poseStack, buffer, packedLight);
    }

    public boolean renderArmMap(AbstractClientPlayer player, PoseStack poseStack, MultiBufferSource buffer, int packedLight, HumanoidArm arm) {
        return drawArm(player, poseStack, buffer, packedLight);
    }

    private boolean drawArm(AbstractClientPlayer player, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        WerewolfPlayerRenderer renderer = rendererFor(player);
        if (renderer == null) return false;
        renderer.m_7200_().m_7695_(poseStack, buffer.m_6299_(RenderType.m_110458_(renderer.m_5478_(player))), packedLight, OverlayTexture.f_118083_, 1F, 1F, 1F, 1F);
        return true;
    }
}
