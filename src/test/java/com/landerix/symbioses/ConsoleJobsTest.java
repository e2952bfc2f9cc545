/*
 * Checks, through one shared console session, that loading registers the mod's content and that
 * commands, key input, chat, screens and the floating head print what the typed lines expect. The
 * session boots once before any test, with Steve at the origin, Alex two blocks east and Steve an
 * operator, so every test runs against the same world and players. Each check types lines with run
 * or spawn and searches the printed text, so assertions match exact output fragments.
 */
package com.landerix.symbioses;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The loading, command, key, voice, chat and screen jobs. */
class ConsoleJobsTest extends ConsoleTest {
    /**
     * Output of the boot, kept so tests can check what loading and the opening lines printed, such
     * as registration counts and the rule values sent to Alex on join.
     */
    private static String boot;

    @BeforeAll
    static void start() {
        // Only Steve is made operator, so Alex can be refused the operator-only commands.
        boot = boot("join Steve 0 64 0", "join Alex 2 64 0", "op Steve");
    }

    @Test
    void loadingRegistersTypesItemsTabKeysAndVoice() {
        // The counts are matched exactly, so adding an entity type, item or key mapping means
        // changing this text.
        assertTrue(boot.contains("31 entity types, 31 items, 7 key mappings"), boot);
        assertTrue(boot.contains("food tab [symbioses:chocolate_bar]"), boot);
        assertTrue(boot.contains("voice plugins [symbioses]"), boot);
    }

    @Test
    void morphNeedsPermissionAndAcceptsAnyCase() {
        // Alex, without operator rights, gets the unknown-command reply. Lines without "as"
        // succeed, and type names match regardless of case, as with "death angel".
        assertTrue(run("as Alex /Symbioses Alex Venom").contains("Unknown or incomplete command"));
        assertTrue(run("/Symbioses Alex death angel").contains("You transformed into Death Angel Symbiote"));
        assertTrue(run("/Symbioses Alex Nobody").contains("Unknown Symbiote type: Nobody"));
        // Suggestions complete a partial type name: "Ho" offers Host Rider.
        assertTrue(run("suggest /Symbioses Alex Ho").contains("[Host Rider]"));
    }

    @Test
    void commandsItemsAndRulesAreRegistered() {
        assertTrue(run("as Alex /SymbiosesBodyReturn Alex").contains("Unknown or incomplete command"));
        assertTrue(run("as Alex /symbiotemeteor Alex Venom").contains("Unknown or incomplete command"));
        // With no meteor block placed, the search reports its 7000-block radius instead of sealing
        // Alex.
        assertTrue(run("/symbiotemeteor Alex Venom").contains("No symbiote meteor Mysterious Block was found within 7000 blocks of Alex"));
        assertTrue(run("hover symbioses:host_rider_container").contains("tooltip: Host Rider Symbiote Container"));
        // Both rule values already reach Alex when he joins during boot.
        assertTrue(boot.contains("-> Alex: RemorphedBlocked[blocked=true]") && boot.contains("-> Alex: SafetyArchiveDisabled[disabled=false]"));
    }

    @Test
    void unbondedKeysPassThrough() {
        // With no bond, the key moves Steve himself, entity 1 as the first to join: one tick
        // leaves him 0.20 along z.
        run("key 87 press", "tick", "key 87 release");
        assertTrue(run("where 1").contains("at (0.00, 64.00, 0.20)"));
    }

    @Test
    void theHeadForwardsDamageKeepsItsOwnerAndLeavesWithIt() {
        String dan = spawn("join Dan 50 64 50");
        String zombie = spawn("spawn minecraft:zombie 51 64 51");
        // Morphing and then attacking the zombie bonds Dan to it, which head mode needs.
        run("/Symbioses Dan Venom", "attack Dan " + zombie);
        // The toggle from Dan's client spawns the head, and spawn returns its id.
        String head = spawn("send Dan HeadModeToggle");
        // Alex hitting the head passes the 1.0 damage on to Dan, named by the id printed when he
        // joined.
        assertTrue(run("attack Alex " + head).contains("Dan#" + dan + " takes 1.0 damage"));
        // The copy is rebuilt from saved data, so this checks the owner link survives it.
        String loaded = spawn("copy " + head);
        assertTrue(run("attack Alex " + loaded).contains("Dan#" + dan + " takes 1.0 damage"), "the owner survives a save and load");
        // One tick after Dan leaves, both the original and the copied head are removed.
        String left = run("leave Dan", "tick");
        assertTrue(left.contains("removed Symbiote head#" + head) && left.contains("removed Symbiote head#" + loaded), left);
    }

    @Test
    void chatDropsSymbioteVoiceLines() {
        // A line shaped like a symbiote speaking, a name in angle brackets, is dropped. Plain chat
        // is shown.
        assertTrue(run("chat <Venom> hello").contains("chat dropped"));
        assertTrue(run("chat hello").contains("chat shown: hello"));
    }

    @Test
    void remorphedScreenIsBlocked() {
        // The blocking rule sent to Alex at boot cancels this screen.
        assertTrue(run("screen remorphed").contains("cancelled"));
    }
}
