// Stand-in for Minecraft's Checkbox: a button that toggles its selected state.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Checkbox extends AbstractButton {
    private boolean f_93823_;

    public Checkbox(int x, int y, int width, int height, Component message, boolean selected) {
        super(x, y, width, height, message);
        this.f_93823_ = selected;
    }

    @Override
    public void m_5691_() {
        f_93823_ = !f_93823_;
    }
}
