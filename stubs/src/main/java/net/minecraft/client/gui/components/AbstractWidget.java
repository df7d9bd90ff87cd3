// Stand-in for Minecraft's AbstractWidget: position, size, message, active/visible flags and alpha (nothing drawn).
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private int f_93620_;
    private int f_93621_;
    protected int f_93618_;
    protected int f_93619_;
    private Component f_93614_;
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    protected float f_93625_ = 1.0F;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.f_93620_ = x;
        this.f_93621_ = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.f_93614_ = message;
    }

    /** setMessage */
    public void m_93666_(Component message) {
        this.f_93614_ = message;
    }

    /** getMessage */
    public Component m_6035_() {
        return f_93614_;
    }

    /** setAlpha */
    public void m_93650_(float alpha) {
        this.f_93625_ = alpha;
    }
}
