// Stand-in for Minecraft's CustomHeadLayer: the worn-head-item layer; draws the head slot's item with its item texture.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class CustomHeadLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    public CustomHeadLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing,
                        float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        ItemStack head = entity.m_6844_(EquipmentSlot.HEAD);
        if (head.m_41619_()) return;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(head.m_41720_());
        // Minecraft draws a skull or the item's model and skips head armour; here one cutout
        // buffer is opened and lit, no vertices.
        buffer.m_6299_(RenderType.m_110458_(new ResourceLocation(id.m_135827_(), "textures/item/" + id.m_135815_() + ".png"))).m_85969_(packedLight);
    }
}
