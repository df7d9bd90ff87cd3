/*
 * After vanilla builds its map of player renderers keyed by model name, the two werewolves keys
 * are pointed at plain wide-arm PlayerRenderer instances and an immutable copy is returned.
 * Players whose model key is one of those names are then drawn by the ordinary player renderer.
 */
package pl.galberia.wwlycanth.mixin;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import pl.galberia.wwlycanth.WerewolvesLycanthBridge;

/** Maps the werewolves:beast and werewolves:survivalist player renderer keys to vanilla player renderers. */
@Mixin(EntityRenderers.class)
public abstract class EntityRenderersMixin {
    /**
     * Injecting at RETURN means the hook sees the complete map that vanilla built.
     */
    @Inject(method = "createPlayerRenderers(Lnet/minecraft/client/renderer/entity/EntityRendererProvider$Context;)Ljava/util/Map;", at = @At("RETURN"), cancellable = true)
    private static void wwlycanth$replaceWerewolfRenderers(
            EntityRendererProvider.Context context,
            CallbackInfoReturnable<Map<String, EntityRenderer<? extends Player>>> cir
    ) {
        // The result is copied into a HashMap before it is changed, since the returned map need
        // not be mutable.
        Map<String, EntityRenderer<? extends Player>> renderers = new HashMap<>(cir.getReturnValue());
        // put replaces any entry already stored under the key; false selects the wide-arm model
        // rather than the slim one.
        renderers.put("werewolves:beast", new PlayerRenderer(context, false));
        renderers.put("werewolves:survivalist", new PlayerRenderer(context, false));
        // Map.copyOf gives an unmodifiable map and rejects null keys or values.
        cir.setReturnValue(Map.copyOf(renderers));
        // Logs on every call of the method, not only once.
        WerewolvesLycanthBridge.LOGGER.info(
                "[WWLycanth] Replaced the werewolves:beast and werewolves:survivalist dispatcher renderers with vanilla player entries");
    }
}
