// Stand-in for Minecraft's NBT Tag: plain, only what the mod and the stand-in call.
package net.minecraft.nbt;

public interface Tag {
    byte m_7060_();

    Tag m_6426_();

    String m_7916_();
}
