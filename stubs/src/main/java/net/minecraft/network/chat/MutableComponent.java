// Stand-in for Minecraft's MutableComponent: keeps its literal text or translation key.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final String text;
    private final String key;

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    /** The translation key, null for a literal. */
    public String getKey() { return key; }

    @Override
    public String getString() { return text != null ? text : key; }

    @Override
    public String toString() { return text != null ? "literal{" + text + "}" : "translation{key='" + key + "'}"; }
}
