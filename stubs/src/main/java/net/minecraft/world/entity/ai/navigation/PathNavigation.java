// Stand-in for Minecraft's PathNavigation: where a mob walks to, until stopped.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob f_26494_;
    private Vec3 target;

    public PathNavigation(Mob mob) { f_26494_ = mob; }

    /** stop */
    public void m_26573_() { target = null; }
}
