/*
 * Adds a server-data pack read from a folder inside this mod's own file whenever Forge gathers
 * pack sources. The pack is built once per event and offered to the repository through a source
 * that always hands over that same instance.
 */
package pl.galberia.wwlycanth.event;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import pl.galberia.wwlycanth.WerewolvesLycanthBridge;

/**
 * Registers the built-in Vampirism Epic Fight datapack shipped inside the mod file.
 */
@Mod.EventBusSubscriber(modid = "wwlycanth", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class VampirismIntegrationPackEvents {
    /**
     * Pack id in the repository; it must not clash with any other pack's id.
     */
    private static final String PACK_ID = "builtin/ewo_vampirism_mobs";

    private VampirismIntegrationPackEvents() {
    }

    @SubscribeEvent
    public static void addBuiltInVampirismPack(final AddPackFindersEvent event) {
        // The event also fires for client resources; those are skipped, so the pack is data-only.
        if (event.getPackType() != PackType.SERVER_DATA) {
            return;
        }

        // The mod id is written out here as in the annotation; a different id would make
        // getModFileById find a different file or none.
        final Path packRoot = ModList.get()
                .getModFileById("wwlycanth")
                .getFile()
                .findResource("resourcepacks/ewo_vampirism_mobs");
        // Resources are opened only when the supplier is called, not at registration time.
        final Pack.ResourcesSupplier supplier = id -> new PathPackResources(id, packRoot, true);
        // Pack.Position.TOP places the pack above the others, so its data wins over packs beneath
        // it.
        final Pack pack = Pack.m_245429_(
                PACK_ID,
                Component.m_237113_("Epic Werewolves Overhaul - Vampirism integration"),
                true,
                supplier,
                PackType.SERVER_DATA,
                Pack.Position.TOP,
                PackSource.f_10528_
        );

        // When construction fails, no source is added, so the pack never appears and only the
        // error log records it.
        if (pack != null) {
            event.addRepositorySource(packs -> packs.accept(pack));
            WerewolvesLycanthBridge.LOGGER.info(
                    "[WWLycanth] Registered mandatory high-priority Vampirism Epic Fight datapack (ranged-category independent)"
            );
        } else {
            WerewolvesLycanthBridge.LOGGER.error(
                    "[WWLycanth] Failed to create mandatory Vampirism Epic Fight datapack"
            );
        }
    }
}
