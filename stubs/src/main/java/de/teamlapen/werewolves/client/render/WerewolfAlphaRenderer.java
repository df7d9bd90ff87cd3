// Stand-in for Werewolves' WerewolfAlphaRenderer: plain, the alpha NPC renderer (beast model, face overlay layer).
package de.teamlapen.werewolves.client.render;

import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import de.teamlapen.werewolves.client.model.WerewolfBaseModel;
import de.teamlapen.werewolves.entities.werewolf.WerewolfAlphaEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class WerewolfAlphaRenderer extends WerewolfRenderer<WerewolfAlphaEntity> {
    public WerewolfAlphaRenderer(EntityRendererProvider.Context context) {
        super(context, new WerewolfBaseModel<>(WerewolfForm.BEAST));
    }
}
