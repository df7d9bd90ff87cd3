/*
 * Mod entry point. The constructor registers the network channel on both sides. Only on the
 * physical client does it then bootstrap the three mesh accessor classes, and last it logs that
 * setup finished.
 */
package pl.galberia.wwlycanth;

import com.mojang.logging.LogUtils;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

import pl.galberia.wwlycanth.client.BeastMeshes;
import pl.galberia.wwlycanth.client.PartialMeshes;
import pl.galberia.wwlycanth.client.SurvivalMeshes;
import pl.galberia.wwlycanth.network.WWLycanthNetwork;

@Mod(WerewolvesLycanthBridge.MOD_ID)
public final class WerewolvesLycanthBridge {
    public static final String MOD_ID = "wwlycanth";
    public static final Logger LOGGER = LogUtils.getLogger();

    public WerewolvesLycanthBridge() {
        WWLycanthNetwork.register();
        // The mesh accessors are created at start on the client, not on first use.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            BeastMeshes.bootstrap();
            SurvivalMeshes.bootstrap();
            PartialMeshes.bootstrap();
        });
        LOGGER.info("[WWLycanth] Epic Werewolves Overhaul 0.10.29 initialized");
    }
}
