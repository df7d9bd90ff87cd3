// Stand-in for Minecraft's HumanoidModel: plain, no parts.
package net.minecraft.client.model;

import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public HumanoidModel() {
    }
}
