// Stand-in for Minecraft's CompoundTag: a map of named, typed tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    /**
     * Insertion-ordered here; Minecraft keeps a hash map, so its key order is not insertion order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }

    public void m_128405_(String key, int v) { tags.put(key, IntTag.m_128679_(v)); }

    public void m_128356_(String key, long v) { tags.put(key, LongTag.m_128882_(v)); }

    public void m_128350_(String key, float v) { tags.put(key, FloatTag.m_128566_(v)); }

    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }

    public void m_128379_(String key, boolean v) { tags.put(key, ByteTag.m_128273_(v)); }

    public void m_128362_(String key, UUID v) {
        long m = v.getMostSignificantBits(), l = v.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }

    public Tag m_128423_(String key) { return tags.get(key); }

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    private NumericTag num(String key) {
        return tags.get(key) instanceof NumericTag n ? n : IntTag.m_128679_(0);
    }

    public byte m_128445_(String key) { return num(key).m_7063_(); }

    public int m_128451_(String key) { return num(key).m_7047_(); }

    public long m_128454_(String key) { return num(key).m_7046_(); }

    public float m_128457_(String key) { return num(key).m_7057_(); }

    public boolean m_128471_(String key) { return m_128445_(key) != 0; }

    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; }

    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public boolean m_128403_(String key) { return tags.get(key) instanceof IntArrayTag t && t.m_128648_().length == 4; }

    public UUID m_128342_(String key) {
        // A tag of another type throws ClassCastException here, where Minecraft throws
        // IllegalArgumentException.
        int[] a = ((IntArrayTag) tags.get(key)).m_128648_();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public void m_128473_(String key) { tags.remove(key); }

    public Set<String> m_128431_() { return tags.keySet(); }

    @Override
    public byte m_7060_() { return 10; }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override
    public String m_7916_() { return toString(); }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    @Override
    public String toString() {
        // Keys appear in insertion order, unquoted; Minecraft's text form sorts the keys and
        // quotes those that need it.
        return tags.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).collect(Collectors.joining(",", "{", "}"));
    }
}
