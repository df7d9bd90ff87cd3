// Stand-in for Werewolves' WerewolfBeastRenderer: plain, the beast NPC renderer (beast model, face overlay and custom head layers).
package de.teamlapen.werewolves.client.render;

import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import de.teamlapen.werewolves.client.model.WerewolfBaseModel;
import de.teamlapen.werewolves.entities.werewolf.WerewolfBaseEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.CustomHeadLayer;

public class WerewolfBeastRenderer<T extends WerewolfBaseEntity> extends WerewolfRenderer<T> {
    public WerewolfBeastRenderer(EntityRendererProvider.Context context) {
        super(context, new WerewolfBaseModel<>(WerewolfForm.BEAST));
        m_115326_(new CustomHeadLayer<>(this));
    }
}
