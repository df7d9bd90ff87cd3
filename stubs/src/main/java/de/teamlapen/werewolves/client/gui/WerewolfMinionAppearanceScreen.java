// Stand-in for Werewolves' WerewolfMinionAppearanceScreen: plain, fur and eye lists and the glowing-eyes checkbox for a werewolf minion.
package de.teamlapen.werewolves.client.gui;

import de.teamlapen.lib.lib.client.gui.components.ScrollableArrayTextComponentList;
import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.gui.widget.ExtendedButton;
import org.apache.commons.lang3.tuple.Pair;

public class WerewolfMinionAppearanceScreen extends Screen {
    private final int skinCount;
    private final int eyeCount;
    private int skinType;
    private int eyeType;
    private ScrollableArrayTextComponentList skinList;
    private ScrollableArrayTextComponentList eyeList;
    private ExtendedButton skinButton;
    private ExtendedButton eyeButton;
    private Checkbox glowingEyeButton;

    /** skinCount and eyeCount are the minion renderer's texture counts for the minion's form. */
    public WerewolfMinionAppearanceScreen(WerewolfMinionEntity minion, int skinCount, int eyeCount) {
        super(Component.m_237113_("Minion appearance"));
        this.skinCount = skinCount;
        this.eyeCount = eyeCount;
        this.skinType = minion.getSkinType();
        this.eyeType = minion.getEyeType(minion.getForm());
    }

    @Override
    protected void m_7856_() {
        skinList = m_142416_(new ScrollableArrayTextComponentList(20, 40, 100, 80, entries("Fur", skinCount), this::skin));
        eyeList = m_142416_(new ScrollableArrayTextComponentList(20, 60, 100, 80, entries("Eye", eyeCount), this::eye));
        skinButton = m_142416_(new ExtendedButton(20, 20, 100, 20, Component.m_237113_(""), b -> setSkinListVisibility(!skinList.f_93624_)));
        eyeButton = m_142416_(new ExtendedButton(20, 40, 100, 20, Component.m_237113_(""), b -> setHatListVisibility(!eyeList.f_93624_)));
        glowingEyeButton = m_142416_(new Checkbox(20, 60, 100, 20, Component.m_237113_("Glowing eyes"), false));
        setHatListVisibility(false);
        setSkinListVisibility(false);
    }

    private static List<Pair<Integer, Component>> entries(String name, int count) {
        return IntStream.range(0, count).mapToObj(i -> Pair.of(i, (Component) Component.m_237113_(name + " " + (i + 1)))).toList();
    }

    private void skin(int type) {
        this.skinType = type;
        setSkinListVisibility(false);
    }

    private void eye(int type) {
        this.eyeType = type;
        setHatListVisibility(false);
    }

    private void setSkinListVisibility(boolean show) {
        skinList.f_93624_ = show;
        eyeButton.f_93624_ = !show;
        glowingEyeButton.f_93624_ = !show;
        skinButton.m_93666_(Component.m_237113_("Fur " + (skinType + 1)));
    }

    private void setHatListVisibility(boolean show) {
        eyeList.f_93624_ = show;
        glowingEyeButton.f_93624_ = !show;
        eyeButton.m_93666_(Component.m_237113_("Eye " + (eyeType + 1)));
    }

    public int getSkinType() { return skinType; }
    public int getEyeType() { return eyeType; }
}
