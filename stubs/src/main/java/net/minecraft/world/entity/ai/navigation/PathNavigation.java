// Stand-in for Minecraft's PathNavigation: where a mob walks to, until stopped.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob f_26494_;
    private Vec3 target;

    public PathNavigation(Mob mob) { f_26494_ = mob; }

    /** moveTo(x, y, z, speed) */
    public boolean m_26519_(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        return true;
    }

    /** isDone */
    public boolean m_26571_() { return target == null; }

    /** stop */
    public void m_26573_() { target = null; }
}
