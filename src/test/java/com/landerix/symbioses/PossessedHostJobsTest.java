/*
 * Views the bond from the host's side. Alex joins first (entity 1) and is the local client, while
 * Steve (entity 2) is the controller, whose client packets are typed with send. Before each test,
 * Steve's body is returned, he morphs into Venom, key 57 is pressed, a tick passes, and then Steve
 * attacks Alex to bond; the setup asserts that Steve's camera moved to Alex. Controls packets
 * carry ten flags and seven numbers in a fixed order, and IDLE and FORWARD differ only in the
 * first flag.
 */
package com.landerix.symbioses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The same jobs seen from the host: Alex is the local client, and the controller Steve's client is typed with `send`. */
class PossessedHostJobsTest extends ConsoleTest {
    /**
     * All flags false and all numbers zero; it is sent around mode toggles so no earlier input
     * stays set.
     */
    private static final String IDLE = "send Steve Controls false false false false false false false false false false 0 0 0 0 0 0 0";
    private static final String FORWARD = "send Steve Controls true false false false false false false false false false 0 0 0 0 0 0 0";

    @BeforeAll
    static void start() {
        boot("join Alex 2 64 0", "join Steve 0 64 0", "op Steve");
    }

    @BeforeEach
    void bonded() {
        // Slot 9 is kept empty, so the host's hand shows its arm.
        run("/SymbiosesBodyReturn Steve", "/Symbioses Steve Venom", "key 57", "tick");
        String bond = run("attack Steve 1", "tick");
        // The bond points Steve's camera at entity 1, Alex, with mob false.
        assertTrue(bond.contains("-> Steve: BondCamera[entityId=1, mob=false]"), bond);
    }

    @Test
    void theControllerDrivesThePossessedHost() {
        String frame = run("render");
        // The controller's body is hidden from the host's view.
        assertTrue(frame.contains("entity Steve#2 hidden"), frame);
        String before = run("where 1");
        run(FORWARD, "tick");
        // Before TakeControlToggle, forward input from Steve leaves Alex where he was.
        assertEquals(before, run("where 1"), "without control nothing moves the host");
        assertTrue(run("send Steve TakeControlToggle").contains("-> Steve: ManualControl[active=true]"));
        run(FORWARD, "tick");
        assertNotEquals(before, run("where 1"), "KeyboardInputMixin replays forward");
        String zombie = spawn("spawn minecraft:zombie 2 64 2");
        // With only the eighth flag set, Alex attacks the zombie just spawned beside him.
        String attack = run("send Steve Controls false false false false false false false true false false 0 0 0 0 0 0 0");
        assertTrue(attack.contains("Alex attacks Zombie#" + zombie), attack);
        // SelectedSlot changes Alex's slot, seen after a tick.
        assertTrue(run("send Steve SelectedSlot 4", "tick").contains("selected=4"));
        String unbond = run("/SymbiosesUnbond Steve");
        // Unbonding resets Steve's camera to -1 and tells Alex the symbiote left.
        assertTrue(unbond.contains("-> Steve: BondCamera[entityId=-1, mob=false]") && unbond.contains("[Alex] Your symbiote left you"), unbond);
    }

    @Test
    void partialModeOneLocksTheHostsHandKeys() {
        // The first toggle enters mode 1, which blocks Alex's hotbar key 50. The second moves to
        // mode 2, which lets it through.
        run("send Steve PartialFormToggle", IDLE);
        assertTrue(run("render").contains("arm fsang:textures/models/skin/symbiote2.png"), "the partial layer draws the arms");
        assertFalse(run("key 50", "tick 2").contains("selected=1"), "the hotbar key is blocked");
        run("send Steve PartialFormToggle", IDLE);
        assertTrue(run("key 50", "tick 2").contains("selected=1"), "mode 2 passes every key");
    }

    @Test
    void fullSymbioteMovesTheHostsViewToTheController() {
        run(IDLE);
        // Steve takes the controller role, naming himself, id 2, as controller.
        String full = run("send Steve FullSymbioteToggle", "tick");
        assertTrue(full.contains("-> Steve: FullBodyState[active=true, controllerRole=true, controllerId=2]"), full);
        assertTrue(run("render").contains("hand MAIN_HAND: empty, arm fsang:textures/models/skin/symbiote2.png"));
        assertTrue(run("speak Alex").contains("heard by nobody, privately by Steve"));
        // Half face names Steve (2) as controller and Alex (1) as host.
        assertTrue(run("send Steve HalfFaceToggle").contains("-> Steve: HalfFaceState[controllerId=2, hostId=1, active=true]"));
    }

    @Test
    void aFlyingHostShowsItsFlightToTheController() {
        run("/superpower add palladium:flight Alex", "send Steve TakeControlToggle");
        // With control taken and Alex able to fly, flags five and ten plus 0.3 in the sixth number
        // fly him, and Steve is told to show it.
        String flight = run("send Steve Controls false false false false true false false false false true 0 0 0 0 0 0.3 0", "tick");
        assertTrue(flight.contains("-> Steve: RemoteFlightVisual[active=true"), flight);
    }

    @Test
    void aBottledSymbioteFollowsItsContainer() {
        // A named item holds a tag without the captive's key.
        run("/SymbiosesUnbond Steve", "key 49", "tick", "hold Steve minecraft:stone 1 Rock", "hold Alex minecraft:glass_bottle 2", "use Alex 2");
        // Once the symbiote is bottled and stored, Steve's camera follows the container in mode 0.
        assertTrue(run("tick").contains("-> Steve: CapturedCamera[mode=0, entityId=1]"), "in an inventory");
        // Key 50 puts the container in Alex's hand: mode 1.
        assertTrue(run("key 50", "tick 2").contains("-> Steve: CapturedCamera[mode=1, entityId=1]"), "held");
        // Key 81 drops it, and after two ticks the camera follows the dropped item's id in mode 2.
        String dropped = run("key 81", "tick", "tick");
        // The item's id sits between "]#" and the next space in the spawn line.
        String item = dropped.substring(dropped.indexOf("]#") + 2, dropped.indexOf(" ", dropped.indexOf("]#")));
        assertTrue(dropped.contains("-> Steve: CapturedCamera[mode=2, entityId=" + item + "]"), dropped);
        // Ten punches, nine here and one below, bring integrity to 0 and break the item. The
        // camera then goes to mode 3 with id -1.
        for (int punch = 0; punch < 9; punch++) run("send Steve CapturedPunch");
        String free = run("send Steve CapturedPunch");
        assertTrue(free.contains("-> Steve: ContainerIntegrity[integrity=0]") && free.contains("removed Item"), free);
        assertTrue(free.contains("-> Steve: CapturedCamera[mode=3, entityId=-1]"), free);

        // A silverfish spawned with the name Symbiote prints as a Symbiote.
        String silverfish = spawn("spawn minecraft:silverfish 5 64 5 Symbiote");
        String bottled = run("hold Alex minecraft:glass_bottle", "use Alex " + silverfish);
        // An empty bottle used on it removes it and yields a Venom container.
        assertTrue(bottled.contains("removed Symbiote#" + silverfish) && bottled.contains("\"Venom Symbiote Container\""), bottled);
    }
}
