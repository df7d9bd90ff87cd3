// Stand-in for Minecraft's EntityRenderers: the player renderer providers by skin model name.
package net.minecraft.client.renderer.entity;

import com.google.common.collect.ImmutableMap;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.player.Player;

public class EntityRenderers {
    /** PLAYER_PROVIDERS (kept mutable so other stand-ins can add their player renderer keys) */
    public static final Map<String, EntityRendererProvider<AbstractClientPlayer>> f_174033_ = new LinkedHashMap<>();

    static {
        f_174033_.put("default", context -> new PlayerRenderer(context, false));
        f_174033_.put("slim", context -> new PlayerRenderer(context, true));
    }

    /** createPlayerRenderers */
    public static Map<String, EntityRenderer<? extends Player>> m_174051_(EntityRendererProvider.Context context) {
        ImmutableMap.Builder<String, EntityRenderer<? extends Player>> builder = ImmutableMap.builder();
        f_174033_.forEach((name, provider) -> builder.put(name, provider.m_174009_(context)));
        return builder.build();
    }
}
