// Stand-in for Werewolves' WerewolfPlayerAppearanceScreen: plain, per-form fur and eye lists for the player, previewing the active form.
package de.teamlapen.werewolves.client.gui;

import de.teamlapen.lib.lib.client.gui.components.HoverList;
import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import de.teamlapen.werewolves.entities.player.werewolf.WerewolfPlayer;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.gui.widget.ExtendedButton;

public class WerewolfPlayerAppearanceScreen extends Screen {
    private final Player player;
    private WerewolfForm activeForm;
    private boolean renderForm = true;
    private int skinType;
    private int eyeType;
    private HoverList eyeList;
    private HoverList skinList;
    private ExtendedButton skinButton;
    private ExtendedButton eyeButton;
    private Checkbox glowingEyeButton;

    public WerewolfPlayerAppearanceScreen(Player player, WerewolfForm form) {
        super(Component.m_237113_("Appearance"));
        this.player = player;
        this.activeForm = form;
    }

    @Override
    protected void m_7856_() {
        switchToForm(activeForm);
    }

    public WerewolfForm getActiveForm() { return activeForm; }
    public boolean isRenderForm() { return renderForm; }
    public HoverList getEyeList() { return eyeList; }
    public HoverList getSkinList() { return skinList; }
    public ExtendedButton getSkinButton() { return skinButton; }

    private void switchToForm(WerewolfForm form) {
        this.activeForm = form;
        WerewolfPlayer werewolf = WerewolfPlayer.get(player);
        this.skinType = werewolf.getSkinType(form);
        this.eyeType = werewolf.getEyeType(form);
        List<Component> eyes = IntStream.range(0, 9).mapToObj(i -> (Component) Component.m_237113_("Eye " + (i + 1))).toList();
        this.eyeList = HoverList.builder(20, 60, 100, 80).componentsWithClickAndHover(eyes, this::eye, (v, h) -> {}).build();
        List<Component> skins = IntStream.range(0, form.getSkinTypes()).mapToObj(i -> (Component) Component.m_237113_("Skin " + (i + 1))).toList();
        this.skinList = HoverList.builder(20, 40, 100, 80).componentsWithClickAndHover(skins, this::skin, (v, h) -> {}).build();
        this.f_169369_.clear();
        m_142416_(eyeList);
        m_142416_(skinList);
        this.skinButton = m_142416_(new ExtendedButton(20, 20, 100, 20, Component.m_237113_(""), b -> setSkinListVisibility(!skinList.f_93624_)));
        this.eyeButton = m_142416_(new ExtendedButton(20, 40, 100, 20, Component.m_237113_("Eye " + (eyeType + 1)), b -> setEyeListVisibility(!eyeList.f_93624_)));
        this.glowingEyeButton = m_142416_(new Checkbox(20, 60, 100, 20, Component.m_237113_("Glowing eyes"), werewolf.hasGlowingEyes(form)));
        setEyeListVisibility(false);
        setSkinListVisibility(false);
    }

    private void skin(int type) {
        this.skinType = type;
        WerewolfPlayer.get(player).setSkinType(activeForm, type);
        setSkinListVisibility(false);
    }

    private void eye(int type) {
        this.eyeType = type;
        WerewolfPlayer.get(player).setEyeType(activeForm, type);
        setEyeListVisibility(false);
    }

    private void setSkinListVisibility(boolean show) {
        skinList.f_93624_ = show;
        eyeButton.f_93624_ = !show;
        glowingEyeButton.f_93624_ = !show;
        skinButton.m_93666_(Component.m_237113_("Skin " + (skinType + 1)));
    }

    private void setEyeListVisibility(boolean show) {
        eyeList.f_93624_ = show;
        glowingEyeButton.f_93624_ = !show;
        eyeButton.m_93666_(Component.m_237113_("Eye " + (eyeType + 1)));
    }
}
