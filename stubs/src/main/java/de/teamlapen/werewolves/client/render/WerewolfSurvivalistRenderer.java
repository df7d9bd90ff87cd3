// Stand-in for Werewolves' WerewolfSurvivalistRenderer: plain, the survivalist NPC renderer (survivalist model, face overlay layer).
package de.teamlapen.werewolves.client.render;

import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import de.teamlapen.werewolves.client.model.WerewolfBaseModel;
import de.teamlapen.werewolves.entities.werewolf.WerewolfBaseEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class WerewolfSurvivalistRenderer<T extends WerewolfBaseEntity> extends WerewolfRenderer<T> {
    public WerewolfSurvivalistRenderer(EntityRendererProvider.Context context) {
        super(context, new WerewolfBaseModel<>(WerewolfForm.SURVIVALIST));
    }
}
