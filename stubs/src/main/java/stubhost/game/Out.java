// Stand-in for the game host `stubhost.game.Out`: plain, only what the mod calls.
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
