// Stand-in for Minecraft's Pack: a pack repository entry with its id, title, required flag, position and source.
package net.minecraft.server.packs.repository;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;

public class Pack {
    private final String id;
    private final Component title;
    private final boolean required;
    private final ResourcesSupplier resources;
    private final PackType type;
    private final Position position;
    private final PackSource source;

    private Pack(String id, Component title, boolean required, ResourcesSupplier resources, PackType type, Position position, PackSource source) {
        this.id = id;
        this.title = title;
        this.required = required;
        this.resources = resources;
        this.type = type;
        this.position = position;
        this.source = source;
    }

    /** readMetaAndCreate: null when the pack has no readable pack.mcmeta with a "pack" section. */
    public static Pack m_245429_(String id, Component title, boolean required, ResourcesSupplier resources, PackType type, Position position, PackSource source) {
        try (PackResources pack = resources.open(id)) {
            IoSupplier<InputStream> meta = pack.m_8017_("pack.mcmeta");
            if (meta == null) return null;
            try (InputStream in = meta.get()) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                // Only the key's presence is checked; the game also reads the description and pack
                // format and records compatibility.
                if (!json.has("pack")) return null;
            }
        } catch (Exception e) {
            return null;
        }
        return new Pack(id, title, required, resources, type, position, source);
    }

    public String getId() { return id; }

    public boolean isRequired() { return required; }

    public PackResources open() { return resources.open(id); }

    public Position getDefaultPosition() { return position; }

    @FunctionalInterface
    public interface ResourcesSupplier {
        PackResources open(String id);
    }

    public enum Position {
        TOP,
        BOTTOM
    }
}
