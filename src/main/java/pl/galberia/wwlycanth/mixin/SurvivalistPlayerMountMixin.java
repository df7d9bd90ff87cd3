/*
 * Gives every Player a synced boolean saddle flag that starts false. The flag is written to and
 * read from the player's saved data under its own key and exposed through the
 * SurvivalistPlayerMount interface.
 */
package pl.galberia.wwlycanth.mixin;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.galberia.wwlycanth.player.SurvivalistPlayerMount;

@Mixin(Player.class)
public abstract class SurvivalistPlayerMountMixin implements SurvivalistPlayerMount {
    @Unique private static final String WWLYCANTH$SADDLE_NBT = "WWLycanthSurvivalistSaddle";
    /**
     * Created once for the Player class when the mixin class loads; the entry is only given a
     * value when defineSynchedData runs.
     */
    @Unique private static final EntityDataAccessor<Boolean> WWLYCANTH$SADDLED =
            SynchedEntityData.m_135353_(Player.class, EntityDataSerializers.f_135035_);

    /**
     * Injected at the end of data definition so every player has the entry, with false as the
     * default.
     */
    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void wwlycanth$defineSurvivalistSaddle(CallbackInfo ci) {
        ((Player) (Object) this).m_20088_().m_135372_(WWLYCANTH$SADDLED, false);
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void wwlycanth$saveSurvivalistSaddle(CompoundTag tag, CallbackInfo ci) {
        tag.m_128379_(WWLYCANTH$SADDLE_NBT, wwlycanth$isSurvivalistSaddled());
    }

    /**
     * Loads through the setter, so the saved value goes straight into the synced data.
     */
    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void wwlycanth$loadSurvivalistSaddle(CompoundTag tag, CallbackInfo ci) {
        wwlycanth$setSurvivalistSaddled(tag.m_128471_(WWLYCANTH$SADDLE_NBT));
    }

    @Override
    public boolean wwlycanth$isSurvivalistSaddled() {
        return ((Player) (Object) this).m_20088_().m_135370_(WWLYCANTH$SADDLED);
    }

    /**
     * Changes go through the entity's synced data, which the game sends to clients tracking this
     * player.
     */
    @Override
    public void wwlycanth$setSurvivalistSaddled(boolean saddled) {
        ((Player) (Object) this).m_20088_().m_135381_(WWLYCANTH$SADDLED, saddled);
    }
}
