// Stand-in for Prismoji (com.apradanas.prismoji), written for this project.
package com.apradanas.prismoji.emoji;

/** One emoji, as the unicode text it inserts. */
public class Emoji {
    private final String unicode;

    public Emoji(String unicode) {
        this.unicode = unicode;
    }

    public Emoji(int codePoint) {
        this(new String(Character.toChars(codePoint)));
    }

    public String getUnicode() {
        return unicode;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Emoji && ((Emoji) o).unicode.equals(unicode);
    }

    @Override
    public int hashCode() {
        return unicode.hashCode();
    }
}
