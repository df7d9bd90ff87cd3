// Stand-in for Minecraft's TagParser: a small SNBT parser (compounds, lists, int arrays, strings, numbers, booleans).
package net.minecraft.nbt;

import java.util.regex.Pattern;

public class TagParser {
    private static final Pattern DOUBLE_NS = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern DOUBLE = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?d", Pattern.CASE_INSENSITIVE);
    private static final Pattern FLOAT = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?f", Pattern.CASE_INSENSITIVE);
    private static final Pattern BYTE = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)b", Pattern.CASE_INSENSITIVE);
    private static final Pattern LONG = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)l", Pattern.CASE_INSENSITIVE);
    private static final Pattern SHORT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)s", Pattern.CASE_INSENSITIVE);
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");
    private final String s;
    private int pos;

    private TagParser(String s) { this.s = s; }

    /** Parses SNBT text into a compound; throws IllegalArgumentException on bad input. */
    public static CompoundTag m_129359_(String text) {
        // The game's parser throws CommandSyntaxException here, not IllegalArgumentException.
        TagParser p = new TagParser(text);
        p.expect('{');
        CompoundTag tag = p.compound();
        p.skip();
        if (p.pos < text.length()) throw p.error("Unexpected trailing data");
        return tag;
    }

    private IllegalArgumentException error(String msg) {
        return new IllegalArgumentException(msg + " at position " + pos + ": " + s.substring(0, Math.min(pos, s.length())) + "<--[HERE]");
    }

    private void skip() {
        while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
    }

    private char peek() {
        skip();
        if (pos >= s.length()) throw error("Unexpected end");
        return s.charAt(pos);
    }

    private void expect(char c) {
        if (peek() != c) throw error("Expected '" + c + "'");
        pos++;
    }

    private boolean take(char c) {
        if (peek() != c) return false;
        pos++;
        return true;
    }

    private Tag value() {
        char c = peek();
        if (c == '{') { pos++; return compound(); }
        if (c == '[') { pos++; return list(); }
        if (c == '"' || c == '\'') return StringTag.m_129297_(quoted());
        String word = unquoted();
        if (word.isEmpty()) throw error("Expected value");
        return type(word);
    }

    private CompoundTag compound() {
        CompoundTag tag = new CompoundTag();
        if (take('}')) return tag;
        // A trailing comma, as in {a:1,}, ends in "Expected key" here, because the loop reads
        // another key; the game's reader stops at '}' and accepts it, and the same goes for lists,
        // which fail with "Expected value".
        do {
            char c = peek();
            String key = c == '"' || c == '\'' ? quoted() : unquoted();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            tag.m_128365_(key, value());
        } while (take(','));
        expect('}');
        return tag;
    }

    private Tag list() {
        // Only int arrays: "[B;" or "[L;" reads B or L as a string, then fails at ';' expecting
        // ']', while the game reads byte and long arrays.
        if (s.startsWith("I;", pos)) {
            pos += 2;
            java.util.List<Integer> ints = new java.util.ArrayList<>();
            if (!take(']')) {
                do {
                    if (!(value() instanceof IntTag i)) throw error("Can't insert non-int into int array");
                    ints.add(i.m_7047_());
                } while (take(','));
                expect(']');
            }
            return new IntArrayTag(ints.stream().mapToInt(Integer::intValue).toArray());
        }
        ListTag list = new ListTag();
        if (take(']')) return list;
        do {
            try {
                list.add(value());
            } catch (UnsupportedOperationException e) {
                throw error("Can't insert mixed tag types into list");
            }
        } while (take(','));
        expect(']');
        return list;
    }

    private String quoted() {
        char q = s.charAt(pos++);
        StringBuilder b = new StringBuilder();
        while (pos < s.length()) {
            char c = s.charAt(pos++);
            if (c == q) return b.toString();
            if (c == '\\') {
                if (pos >= s.length()) break;
                char e = s.charAt(pos++);
                if (e != q && e != '\\') throw error("Invalid escape sequence '\\" + e + "' in quoted string");
                c = e;
            }
            b.append(c);
        }
        throw error("Unclosed quoted string");
    }

    private String unquoted() {
        int start = pos;
        while (pos < s.length()) {
            char c = s.charAt(pos);
            if (!(c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+')) break;
            pos++;
        }
        return s.substring(start, pos);
    }

    private static Tag type(String w) {
        try {
            if (FLOAT.matcher(w).matches()) return FloatTag.m_128566_(Float.parseFloat(w.substring(0, w.length() - 1)));
            if (BYTE.matcher(w).matches()) return ByteTag.m_128266_(Byte.parseByte(w.substring(0, w.length() - 1)));
            if (LONG.matcher(w).matches()) return LongTag.m_128882_(Long.parseLong(w.substring(0, w.length() - 1)));
            if (SHORT.matcher(w).matches()) return ShortTag.m_129258_(Short.parseShort(w.substring(0, w.length() - 1)));
            if (INT.matcher(w).matches()) return IntTag.m_128679_(Integer.parseInt(w));
            if (DOUBLE.matcher(w).matches()) return DoubleTag.m_128500_(Double.parseDouble(w.substring(0, w.length() - 1)));
            if (DOUBLE_NS.matcher(w).matches()) return DoubleTag.m_128500_(Double.parseDouble(w));
            if ("true".equalsIgnoreCase(w)) return ByteTag.m_128273_(true);
            if ("false".equalsIgnoreCase(w)) return ByteTag.m_128273_(false);
        } catch (NumberFormatException ignored) {
            // out of range: kept as a string, as the game does
        }
        return StringTag.m_129297_(w);
    }
}
