/*
 * Maps numeric skin and eye types to texture locations and to text labels for the beast form.
 * Resource names and display names are parallel arrays, and their shared index is the type number.
 * The location arrays and label lists are built once when the class loads. Every lookup wraps its
 * argument with Math.floorMod, so any int, negatives included, selects a valid entry, and the list
 * getters hand out copies of the cached labels.
 */
package pl.galberia.wwlycanth.client;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class BeastTextures {
    /**
     * Must match the entry count of the body name arrays; nothing here checks that, and lookups
     * wrap by the array length rather than by this value.
     */
    public static final int SKIN_COUNT = 17;
    public static final int EYE_COUNT = 16;

    /**
     * Entry i here, in BODY_DISPLAY_NAMES and in BODY all describe skin type i, so entries must be
     * added or reordered in both name arrays together.
     */
    private static final String[] BODY_RESOURCE_NAMES = {
            "00_default",
            "01_black",
            "02_darkgrey",
            "03_grey",
            "04_lightgrey",
            "05_brown",
            "06_golden",
            "07_snow",
            "08_red",
            "09_blue",
            "10_fox",
            "11_blackred",
            "12_pink",
            "13_pastel",
            "14_lizard",
            "15_zombie",
            "16_dream"
    };

    private static final String[] BODY_DISPLAY_NAMES = {
            "Default",
            "Black",
            "Dark Grey",
            "Grey",
            "Light Grey",
            "Brown",
            "Golden",
            "Snow",
            "Red",
            "Blue",
            "Fox",
            "Black Red",
            "Pink",
            "Pastel",
            "Lizard",
            "Zombie",
            "Dream"
    };

    /**
     * Static fields initialize in textual order, so this must stay below BODY_RESOURCE_NAMES;
     * placed above it, the name array would still be null when read.
     */
    private static final ResourceLocation[] BODY = locations("body", BODY_RESOURCE_NAMES);

    private static final String[] EYE_RESOURCE_NAMES = {
            "00_dullyellow",
            "01_red",
            "02_wildwhite",
            "03_bluepastel",
            "04_soulflame",
            "05_orangeflame",
            "06_mysticpurple",
            "07_lapisblue",
            "08_palegreen",
            "09_superpink",
            "10_trueblack",
            "11_pokemon",
            "12_reddots",
            "13_paledots",
            "14_blackdots",
            "15_toxicdots"
    };

    private static final String[] EYE_DISPLAY_NAMES = {
            "Dull Yellow",
            "Red",
            "Wild White",
            "Blue Pastel",
            "Soul Flame",
            "Orange Flame",
            "Mystic Purple",
            "Lapis Blue",
            "Pale Green",
            "Super Pink",
            "True Black",
            "Pokemon",
            "Red Dots",
            "Pale Dots",
            "Black Dots",
            "Toxic Dots"
    };

    private static final ResourceLocation[] EYES = locations("eyes", EYE_RESOURCE_NAMES);

    /**
     * One label per skin in type order, so a list index equals the skin type; toList() yields an
     * unmodifiable list.
     */
    private static final List<Component> BODY_LABELS = IntStream.range(0, BODY_DISPLAY_NAMES.length)
            .mapToObj(BeastTextures::bodyLabel)
            .toList();

    private static final List<Component> EYE_LABELS = IntStream.range(0, EYE_DISPLAY_NAMES.length)
            .mapToObj(BeastTextures::eyeLabel)
            .toList();

    private BeastTextures() {
    }

    public static ResourceLocation body(int skinType) {
        // Wraps out-of-range types: with 17 skins, 17 gives index 0 and -1 gives 16.
        return BODY[Math.floorMod(skinType, BODY.length)];
    }

    public static ResourceLocation eyes(int eyeType) {
        return EYES[Math.floorMod(eyeType, EYES.length)];
    }

    public static Component bodyLabel(int skinType) {
        int index = Math.floorMod(skinType, BODY_DISPLAY_NAMES.length);
        return Component.m_237113_("Fur " + BODY_DISPLAY_NAMES[index]);
    }

    /**
     * Copies the cached list so callers may change what they receive; the cached list itself
     * cannot be changed.
     */
    public static List<Component> bodyLabels() {
        return new ArrayList<>(BODY_LABELS);
    }

    public static Component eyeLabel(int eyeType) {
        int index = Math.floorMod(eyeType, EYE_DISPLAY_NAMES.length);
        return Component.m_237113_("Eyes " + EYE_DISPLAY_NAMES[index]);
    }

    public static List<Component> eyeLabels() {
        return new ArrayList<>(EYE_LABELS);
    }

    /**
     * Builds one location per name, e.g. folder "eyes" with "04_soulflame" gives
     * wwlycanth:textures/entity/beast/eyes/04_soulflame.png.
     */
    private static ResourceLocation[] locations(String folder, String[] names) {
        ResourceLocation[] result = new ResourceLocation[names.length];
        for (int i = 0; i < names.length; i++) {
            result[i] = new ResourceLocation("wwlycanth", "textures/entity/beast/" + folder + "/" + names[i] + ".png");
        }
        return result;
    }
}
