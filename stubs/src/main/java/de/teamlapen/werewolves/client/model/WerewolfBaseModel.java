// Stand-in for Werewolves' WerewolfBaseModel: plain, a model for one werewolf form.
package de.teamlapen.werewolves.client.model;

import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.LivingEntity;

public class WerewolfBaseModel<T extends LivingEntity> extends EntityModel<T> {
    private final WerewolfForm form;

    public WerewolfBaseModel(WerewolfForm form) {
        this.form = form;
    }

    public WerewolfForm getForm() { return form; }
}
