// Stand-in for Epic Fight's AbstractClientPlayerPatch: a client player's patch; its motion update posts
// UpdatePlayerMotionEvent's base and composite layers.
package yesman.epicfight.client.world.capabilites.entitypatch.player;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraftforge.common.MinecraftForge;

import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.client.forgeevent.UpdatePlayerMotionEvent;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class AbstractClientPlayerPatch<T extends AbstractClientPlayer> extends PlayerPatch<T> {
    private boolean wasAirborne;

    /** As PlayerPatch, but a jump or fall motion lingers for the update that lands; then the layer events may change it. */
    @Override
    public void updateMotion(boolean considerInaction) {
        LivingMotion previous = currentLivingMotion;
        super.updateMotion(considerInaction);
        boolean airborne = !original.m_20096_();
        if (!airborne && wasAirborne && (previous == LivingMotions.JUMP || previous == LivingMotions.FALL)
                && currentLivingMotion != LivingMotions.DEATH && currentLivingMotion != LivingMotions.MOUNT) {
            currentLivingMotion = previous;
        }
        wasAirborne = airborne;
        UpdatePlayerMotionEvent.BaseLayer base = new UpdatePlayerMotionEvent.BaseLayer(this, currentLivingMotion);
        MinecraftForge.EVENT_BUS.post(base);
        currentLivingMotion = base.getMotion();
        UpdatePlayerMotionEvent.CompositeLayer composite = new UpdatePlayerMotionEvent.CompositeLayer(this, currentCompositeMotion);
        MinecraftForge.EVENT_BUS.post(composite);
        currentCompositeMotion = composite.getMotion();
    }

    @Override
    public OpenMatrix4f getModelMatrix(float partialTicks) {
        return super.getModelMatrix(partialTicks);
    }
}
