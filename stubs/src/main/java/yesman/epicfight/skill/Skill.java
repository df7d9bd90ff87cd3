// Stand-in for Epic Fight's Skill: a skill with the resource it consumes and its server execution.
package yesman.epicfight.skill;

import net.minecraft.network.FriendlyByteBuf;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public abstract class Skill {
    public interface ResourceConsumer {
        void consume(SkillContainer container, ServerPlayerPatch executor, float amount);
    }

    public enum Resource {
        NONE((container, executor, amount) -> {
        }),
        STAMINA(Skill::consumeStamina);

        public final ResourceConsumer consumer;

        Resource(ResourceConsumer consumer) {
            this.consumer = consumer;
        }
    }

    private static void consumeStamina(SkillContainer container, ServerPlayerPatch executor, float amount) {
        executor.consumeForSkill(container.getSkill(), Resource.STAMINA, amount);
    }

    protected final Resource resource;
    protected final float consumption;

    protected Skill(Resource resource, float consumption) {
        this.resource = resource;
        this.consumption = consumption;
    }

    public Resource getResourceType() { return resource; }

    public float getDefaultConsumptionAmount(PlayerPatch<?> executor) { return consumption; }

    /** Registers the data keys the skill keeps in its container. */
    public void onInitiate(SkillContainer container) {
    }

    public boolean isExecutableState(PlayerPatch<?> executor) {
        return !executor.getOriginal().m_5833_() && executor.getEntityState().canUseSkill();
    }

    public abstract void executeOnServer(SkillContainer container, FriendlyByteBuf args);
}
