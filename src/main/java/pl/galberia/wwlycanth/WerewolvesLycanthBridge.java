package pl.galberia.wwlycanth;

import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

import pl.galberia.wwlycanth.network.WWLycanthNetwork;

@Mod(WerewolvesLycanthBridge.MOD_ID)
public final class WerewolvesLycanthBridge {
    public static final String MOD_ID = "wwlycanth";
    public static final Logger LOGGER = LogUtils.getLogger();

    public WerewolvesLycanthBridge() {
        // Registers the mod's network messages once, when Forge constructs this mod instance.
        WWLycanthNetwork.register();
        LOGGER.info("[WWLycanth] Epic Werewolves Overhaul 0.10.29 initialized");
    }
}
