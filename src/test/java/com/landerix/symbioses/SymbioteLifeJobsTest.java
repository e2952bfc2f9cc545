/*
 * Covers a symbiote's life from Steve's local client. The morph grants a power and archives the
 * inventory once, body return undoes it, chocolate and time move the phenethylamine bars, the
 * death bar drains while unbonded, note blocks expose the bond, and a meteor holds a sealed
 * symbiote. Steve's archive folder is emptied before the single boot, and both players' bodies are
 * returned before each test. Bars are counted from the render text, and the archive by listing its
 * files on disk.
 */
package com.landerix.symbioses;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Power, safety archive, body return, chocolate, death bar, sonic exposure and the meteor, with Steve local. */
class SymbioteLifeJobsTest extends ConsoleTest {
    /**
     * Steve's archive folder, under the game directory that boot sets.
     */
    private static final Path ARCHIVE = Path.of("target/run/world/Symbioses Inventory Images/Steve");

    @BeforeAll
    static void start() throws IOException {
        // Snapshot numbers start again in each run, so an earlier run's files are cleared.
        for (Path file : Files.exists(ARCHIVE) ? Files.list(ARCHIVE).toList() : java.util.List.<Path>of()) Files.delete(file);
        boot("join Steve 0 64 0", "join Alex 2 64 0", "op Steve");
    }

    @BeforeEach
    void plain() {
        // Returning both bodies undoes a morph or bond the previous test left.
        run("/SymbiosesBodyReturn Steve", "/SymbiosesBodyReturn Alex");
    }

    private static int bars() {
        // Each bar is drawn in colour #FFB85C4D, so the split pieces less one count them: ten bars
        // give eleven pieces.
        return run("render").split("#FFB85C4D").length - 1;
    }

    private static long archived() throws IOException {
        // try-with-resources closes the directory stream that Files.list opens.
        try (var files = Files.list(ARCHIVE)) {
            return files.count();
        }
    }

    @Test
    void morphingGrantsThePowerKeepsTheInventoryAndArchivesOnce() throws IOException {
        run("hold Steve minecraft:stone 7");
        // Morphing into Venom grants the natural power and a full ten bars.
        assertTrue(run("/Symbioses Steve Venom").contains("gains power fsang_secondary:symbiote_natural"));
        assertEquals(10, bars());
        assertTrue(run("use Steve 2").contains("Steve holds 7 minecraft:stone"));
        run("screen inventory", "screen none");
        // Opening and closing the inventory writes snapshot 1: a data file listing the stack, and
        // a PNG.
        assertTrue(Files.readString(ARCHIVE.resolve("Steve data_1.dat")).contains("7 minecraft:stone") && Files.exists(ARCHIVE.resolve("Steve image_1.png")));
        run("screen inventory", "screen none");
        // A second opening within the same morph writes nothing more.
        assertEquals(2, archived(), "once a morph");
        // With the safety rule set true, even a fresh morph writes no archive.
        run("/gamerule TSdisablesafteysystem true", "/Symbioses Steve Venom", "screen inventory", "screen none");
        assertEquals(2, archived(), "the safety system is off");
        // The rule is set back because later tests share the session.
        run("/gamerule TSdisablesafteysystem false");

        run("join Bob 5 64 5", "/Symbioses Bob Venom", "leave Bob");
        // Bob morphs and leaves, and on rejoining he is sent his 10 bars.
        assertTrue(run("join Bob 5 64 5").contains("-> Bob: Phenethylamine[amount=10, visible=true]"), "given back on login");
        run("leave Bob");
    }

    @Test
    void aLargeArchiveImageArrivesWhole() throws Exception {
        // 100,000 bytes from seed 1 must arrive byte for byte.
        byte[] png = new byte[100_000];
        new java.util.Random(1).nextBytes(png);
        // As the client sends it, through the host's class loader.
        Class.forName(BondingManager.class.getName(), true, Thread.currentThread().getContextClassLoader())
                .getMethod("sendInventoryArchiveImage", String.class, int.class, byte[].class).invoke(null, "Large", 1, png);
        // The image is filed under the given name, Large, beside Steve's folder.
        assertArrayEquals(png, Files.readAllBytes(ARCHIVE.resolveSibling("Large/Large image_1.png")));
    }

    @Test
    void gameRulesReachTheClient() {
        // Setting the rule false sends Alex the unblocked state and lets the screen open; true
        // blocks it again.
        String off = run("/gamerule TSremorphedmenuoff false", "tick");
        assertTrue(off.contains("-> Alex: RemorphedBlocked[blocked=false]"), off);
        assertTrue(run("screen remorphed").contains("screen: RemorphedScreen"));
        run("screen none", "/gamerule TSremorphedmenuoff true", "tick");
        assertTrue(run("screen remorphed").contains("cancelled"));
    }

    @Test
    void bodyReturnUndoesEverything() {
        String zombie = spawn("spawn minecraft:zombie 10 64 10");
        run("/Symbioses Steve Venom", "attack Steve " + zombie);
        // The first return reports result 1 and takes away the power and the bars.
        String back = run("/SymbiosesBodyReturn Steve");
        assertTrue(back.contains("You left your host") && back.contains("Steve shape: none"), back);
        assertTrue(back.contains("loses power fsang_secondary:symbiote_natural") && back.contains("result 1"), back);
        assertEquals(0, bars());
        // The second return finds no power and reports 0.
        String again = run("/SymbiosesBodyReturn Steve");
        assertTrue(again.contains("Steve holds no symbiote power") && again.contains("result 0"), again);
    }

    @Test
    void chocolateFeedsTheSymbioteAndThePhenethylamineWears() {
        String zombie = spawn("spawn minecraft:zombie 20 64 20");
        // Two presses of key 89 while bonded leave 8 of the 10 bars.
        run("/Symbioses Steve Venom", "attack Steve " + zombie, "key 89", "tick", "key 89", "tick");
        assertEquals(8, bars());
        // Steve eating chocolate adds one bar.
        run("hold Steve symbioses:chocolate_bar", "eat Steve");
        assertEquals(9, bars());
        // Bonded to Alex, Alex's chocolate adds to Steve's bars, bringing them to 10.
        run("/SymbiosesUnbond Steve", "attack Steve 2", "hold Alex symbioses:chocolate_bar", "eat Alex");
        assertEquals(10, bars(), "a host's chocolate goes to its controller");
        assertTrue(run("hover symbioses:chocolate_bar").contains("Phenethylamine Amount: 1 Bar"));
        // 1200 ticks, one minute at 20 ticks a second, take one bar.
        run("tick 1200");
        assertEquals(9, bars(), "one bar a minute while bonded");
    }

    @Test
    void theDeathBarFallsWhileUnbonded() {
        // After 20 unbonded ticks the bar reads 99%.
        run("/Symbioses Steve Venom", "tick 20");
        assertTrue(run("render").contains("Death Bar: 99%"));
        String zombie = spawn("spawn minecraft:zombie 30 64 30");
        run("attack Steve " + zombie);
        assertFalse(run("render").contains("Death Bar"), "bonding hides it");
        run("/SymbiosesUnbond Steve");
        assertTrue(run("render").contains("Death Bar: 100%"), "and refills it");
        // 2000 ticks unbonded drain the bar, and Steve dies.
        assertTrue(run("tick 2000").contains("Steve died"));
        // After respawn it drains again from full.
        assertTrue(run("tick 20", "render").contains("Death Bar: 99%"), "the power is kept through respawn");
    }

    @Test
    void noteBlocksCountTheBondDown() {
        String zombie = spawn("spawn minecraft:zombie 40 64 40");
        run("/Symbioses Steve Venom", "attack Steve " + zombie);
        // A note event only on the client leaves the tint colour 2A2933 out of the frame.
        assertFalse(run("note 45 64 40 client", "tick", "render").contains("2A2933"), "the client's event exposes nothing");
        // A note on the server starts a counter at 5, which falls by one every 20 ticks.
        run("note 45 64 40", "tick");
        String exposed = run("render");
        assertTrue(exposed.contains("text \"5\"") && exposed.contains("2A2933"), exposed);
        assertTrue(run("tick 20", "render").contains("text \"4\""));
        // 80 ticks after the note, both the tint and the red counter are gone.
        String cleared = run("tick 60", "render");
        assertFalse(cleared.contains("2A2933") || cleared.contains("#FFFF3030"), "tint and counter end 3 s after the last note");
        // Three notes 40 ticks apart, then 30 more ticks, force Steve out of his host.
        String gone = run("note 45 64 40", "tick 40", "note 45 64 40", "tick 40", "note 45 64 40", "tick 30");
        assertTrue(gone.contains("[Steve] You left your host"), gone);
    }

    @Test
    void aMeteorHoldsItsSymbioteUntilBrokenOpen() {
        run("block fsang:mysterious_block 100 64 100");
        // Sealing moves Steve to the block's centre, at 100.5, 64.5, 100.5.
        assertTrue(run("/symbiotemeteor Steve Venom").contains("Steve was sealed in the nearest symbiote meteor as Venom"));
        assertTrue(run("where 1").contains("at (100.50, 64.50, 100.50)"));
        // Alex morphs and bonds to a fresh zombie.
        run("/Symbioses Alex Venom", "attack Alex " + spawn("spawn minecraft:zombie 2 64 2"));
        // Steve leaves and rejoins after Alex unbonds.
        run("leave Steve", "/SymbiosesUnbond Alex", "join Steve 100 64 100");
        String rejoined = run("render");
        // A black fill covering the 427 by 240 screen.
        assertTrue(rejoined.contains("fill 0,0..427,240 #FF000000"), "a black screen, after joining again too");
        assertTrue(rejoined.contains("entity Alex#2 drawn"), "a controller hidden in the last session is drawn");
        // Each click of button 0 takes 5%, so one click leaves 95%.
        assertTrue(run("mouse 0", "render").contains("Container Integrity at 95%"));
        // Nineteen more clicks, twenty in all, reach 0% and destroy the block.
        String broken = run("mouse 0", "mouse 0", "mouse 0", "mouse 0", "mouse 0", "mouse 0", "mouse 0", "mouse 0", "mouse 0",
                "mouse 0", "mouse 0", "mouse 0", "mouse 0", "mouse 0", "mouse 0", "mouse 0", "mouse 0", "mouse 0", "mouse 0");
        assertTrue(broken.contains("block 100 64 100 destroyed"), broken);
        // With the block gone, the black fill is no longer drawn.
        assertFalse(run("render").contains("#FF000000"), "free");
    }
}
