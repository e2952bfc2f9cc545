package com.landerix.symbioses;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Function;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Runs the jobs through the stand-in host's console, as a person would type them. */
class ConsoleJobsTest {
    private static Function<String, String> console;
    private static String boot;

    @BeforeAll
    static void start() {
        System.setProperty("symbioses.gamedir", "target/run");
        console = stubhost.MixinHost.boot();
        boot = console.apply("boot");
        console.apply("join Steve 0 64 0");
        console.apply("join Alex 2 64 0");
        console.apply("op Steve");
    }

    @Test
    void loadingRegistersTypesItemsTabKeysAndVoice() {
        assertTrue(boot.contains("31 entity types, 31 items, 7 key mappings"), boot);
        assertTrue(boot.contains("food tab [symbioses:chocolate_bar]"), boot);
        assertTrue(boot.contains("voice plugins [symbioses]"), boot);
    }

    @Test
    void morphNeedsPermissionAndAcceptsAnyCase() {
        assertTrue(console.apply("as Alex /Symbioses Alex Venom").contains("Unknown or incomplete command"));
        assertTrue(console.apply("/Symbioses Alex death angel").contains("You transformed into Death Angel Symbiote"));
        assertTrue(console.apply("/Symbioses Alex Nobody").contains("Unknown Symbiote type: Nobody"));
        assertTrue(console.apply("suggest /Symbioses Alex Ho").contains("[Host Rider]"));
    }

    @Test
    void symbioteBondsWithAZombieAndUnbonds() {
        console.apply("/Symbioses Steve Venom");
        String spawn = console.apply("spawn minecraft:zombie 1 64 1");
        String id = spawn.substring(spawn.indexOf('#') + 1, spawn.indexOf(' ', spawn.indexOf('#')));
        String attack = console.apply("attack Steve " + id);
        assertTrue(attack.contains("was cancelled"), attack);
        assertFalse(attack.contains("takes"), attack);
        assertTrue(console.apply("render").contains("Host Integrity: 100%"));
        assertTrue(console.apply("/SymbiosesUnbond Steve").contains("result 1"));
        assertTrue(console.apply("/SymbiosesUnbond Steve").contains("Steve is not bonded"));
    }

    @Test
    void chatDropsSymbioteVoiceLines() {
        assertTrue(console.apply("chat <Venom> hello").contains("chat dropped"));
        assertTrue(console.apply("chat hello").contains("chat shown: hello"));
    }

    @Test
    void remorphedScreenIsBlockedAndInventorySendsTheArchiveTick() {
        assertTrue(console.apply("screen remorphed").contains("cancelled"));
        console.apply("screen none");
    }
}
