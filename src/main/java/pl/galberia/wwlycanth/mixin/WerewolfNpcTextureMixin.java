/*
 * Replaces the werewolf renderer's texture choice for three NPC types, picking a BeastTextures
 * body by rank rather than by the entity's stored skin type. Alpha werewolves get body 7 and
 * Survivalists get body 1. Beasts get one of bodies 2 to 5. Any other WerewolfBaseEntity gets no
 * return value, so the renderer's own lookup runs.
 */
package pl.galberia.wwlycanth.mixin;

import de.teamlapen.werewolves.client.render.WerewolfRenderer;
import de.teamlapen.werewolves.entities.werewolf.BasicWerewolfEntity;
import de.teamlapen.werewolves.entities.werewolf.WerewolfAlphaEntity;
import de.teamlapen.werewolves.entities.werewolf.WerewolfBaseEntity;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import pl.galberia.wwlycanth.client.BeastTextures;

/**
 * Routes NPC werewolves to bridge-native fur by rank instead of their saved skinType.
 */
@Mixin(value = WerewolfRenderer.class, remap = false)
public abstract class WerewolfNpcTextureMixin {
    @Inject(
            method = "getTextureLocation(Lde/teamlapen/werewolves/entities/werewolf/WerewolfBaseEntity;)Lnet/minecraft/resources/ResourceLocation;",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void wwlycanth$useBridgeNpcFur(
            WerewolfBaseEntity entity,
            CallbackInfoReturnable<ResourceLocation> cir
    ) {
        if (entity instanceof WerewolfAlphaEntity) {
            cir.setReturnValue(BeastTextures.body(7));
        } else if (entity instanceof BasicWerewolfEntity.Survivalist) {
            cir.setReturnValue(BeastTextures.body(1));
        } else if (entity instanceof BasicWerewolfEntity.Beast) {
            // floorMod keeps the index between 0 and 3 even when the skin type is negative. For
            // example, skin type 6 gives index 2 and body 4, and skin type -1 gives index 3 and
            // body 5.
            int[] lowRankFurs = new int[]{2, 3, 4, 5};
            cir.setReturnValue(BeastTextures.body(
                    lowRankFurs[Math.floorMod(entity.getSkinType(), lowRankFurs.length)]
            ));
        }
    }
}
