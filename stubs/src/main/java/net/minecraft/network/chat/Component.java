// Stand-in for Minecraft's chat Component: literal text or a translation key (no language is loaded).
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key); }

    /** The literal text, or the key of a translatable component. */
    String getString();
}
