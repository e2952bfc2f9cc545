// The console's output: what the stand-in host did since the last typed line.
package stubhost.game;

/** What the game did since the last console line; the console prints and clears it. */
public final class Out {
    private static final StringBuilder TEXT = new StringBuilder();

    private Out() {}

    public static void line(String line) { TEXT.append(line).append('\n'); }

    public static String drain() {
        String text = TEXT.toString();
        TEXT.setLength(0);
        return text;
    }
}
