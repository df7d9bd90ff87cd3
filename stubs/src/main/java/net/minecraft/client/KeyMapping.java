// Stand-in for Minecraft's KeyMapping: a named key whose pressed state a run can set.
package net.minecraft.client;

public class KeyMapping {
    private boolean f_90817_;

    public KeyMapping(String name, int keyCode, String category) {
    }

    /** isDown */
    public boolean m_90857_() {
        return f_90817_;
    }

    /** setDown */
    public void m_7249_(boolean down) {
        this.f_90817_ = down;
    }
}
