package pl.galberia.wwlycanth.mixin;

import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes a setter for the private field named {@code form}. */
@Mixin(value = WerewolfMinionEntity.WerewolfMinionData.class, remap = false)
public interface WerewolfMinionDataAccessor {
    /**
     * The field is written directly, so callers refresh the entity afterward, as
     * WerewolfMinionMountMixin does.
     */
    @Accessor("form")
    void wwlycanth$setForm(WerewolfForm form);
}
