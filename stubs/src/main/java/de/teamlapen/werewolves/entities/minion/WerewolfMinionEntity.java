// Stand-in for Werewolves' WerewolfMinionEntity: plain, a Vampirism minion whose data holds its form and appearance.
package de.teamlapen.werewolves.entities.minion;

import de.teamlapen.vampirism.entity.minion.MinionEntity;
import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class WerewolfMinionEntity extends MinionEntity<WerewolfMinionEntity.WerewolfMinionData> {
    public WerewolfMinionEntity(EntityType<? extends WerewolfMinionEntity> type, Level level) {
        super(type, level);
    }

    public WerewolfForm getForm() {
        return getMinionData().map(d -> d.form).orElse(WerewolfForm.BEAST);
    }

    public int getSkinType() {
        return getMinionData().map(d -> d.skinType).orElse(0);
    }

    public int getEyeType(WerewolfForm form) {
        return getMinionData().map(d -> d.eyeType).orElse(0);
    }

    public boolean hasGlowingEyes(WerewolfForm form) {
        return getMinionData().map(d -> d.glowingEyes).orElse(false);
    }

    /** The minion's own interaction: nothing for anyone by default. */
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return super.m_6071_(player, hand);
    }

    @Override
    public void onMinionDataReceived(WerewolfMinionData data) {
        super.onMinionDataReceived(data);
        m_6210_();
    }

    @Override
    protected CompoundTag writeMinionData(WerewolfMinionData data) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("form", data.form.getName());
        tag.m_128405_("skin", data.skinType);
        tag.m_128405_("eye", data.eyeType);
        tag.m_128379_("glow", data.glowingEyes);
        return tag;
    }

    @Override
    protected WerewolfMinionData readMinionData(CompoundTag tag) {
        WerewolfForm form = "survivalist".equals(tag.m_128461_("form")) ? WerewolfForm.SURVIVALIST : "human".equals(tag.m_128461_("form")) ? WerewolfForm.HUMAN : WerewolfForm.BEAST;
        return new WerewolfMinionData(form, tag.m_128451_("skin"), tag.m_128451_("eye"), tag.m_128471_("glow"));
    }

    public static class WerewolfMinionData {
        private WerewolfForm form;
        private int skinType;
        private int eyeType;
        private boolean glowingEyes;

        public WerewolfMinionData(WerewolfForm form, int skinType, int eyeType, boolean glowingEyes) {
            this.form = form;
            this.skinType = skinType;
            this.eyeType = eyeType;
            this.glowingEyes = glowingEyes;
        }

        public WerewolfForm getForm() { return form; }
    }
}
