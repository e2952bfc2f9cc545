/*
 * Drives the controller Steve's own keys and mouse while he is bonded to Alex, and checks the
 * floating head, roaming tendrils, full symbiote cover, half face and adaptive powers through the
 * packets sent to Alex, the render output and entity positions. One session boots for the class.
 * Before each test, Steve's body is returned, he morphs into Venom again, attacks entity 2 (Alex)
 * to bond, looks level and one tick passes. Tests switch modes on and some leave entities behind,
 * so this reset is what keeps them apart.
 */
package com.landerix.symbioses;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Floating head, roaming tendrils, full symbiote, half face and adaptive powers, with the controller Steve local. */
class HeadRoamingJobsTest extends ConsoleTest {
    @BeforeAll
    static void start() {
        boot("join Steve 0 64 0", "join Alex 2 64 0", "op Steve");
    }

    @BeforeEach
    void bondedToAlex() {
        // Body return first clears whatever bond or mode the previous test left. "attack Steve 2"
        // forms the bond with Alex, id 2 because he joined second.
        run("/SymbiosesBodyReturn Steve", "/Symbioses Steve Venom", "attack Steve 2", "look 0 0", "tick");
    }

    @Test
    void floatingHeadTogglesLooksAndChomps() {
        // Key 342 turns head mode on and prints the spawned head, so spawn returns its id.
        String head = spawn("key 342");
        String frame = run("render");
        // The camera is at Alex's x, 2.13 above his feet and 0.40 back on z, not at Steve's body.
        assertTrue(frame.contains("camera at (2.00, 66.13, -0.40)"), frame);
        assertTrue(frame.contains("quads solid minecraft:textures/block/white_concrete.png"), "the head's tendrils");
        assertTrue(run("speak Steve").contains("heard by everyone"));

        // With nothing ahead, key 66 hurts nobody, so no "takes" line appears.
        assertFalse(run("key 66", "tick").contains("takes"), "nothing in front of the head");
        // The villager is placed ahead of the zero-yaw look at head height.
        String villager = spawn("spawn minecraft:villager 2 66 2");
        String chomp = run("key 66", "tick");
        // A chomp deals 4.0 and plays the villager's hurt sound.
        assertTrue(chomp.contains("Villager#" + villager + " takes 4.0 damage") && chomp.contains("entity.villager.hurt"), chomp);
        assertTrue(run("look 45 20", "tick", "where " + head).contains("yaw 45.0 pitch 20.0"), "the head turns with the look");

        // Key 342 again removes the head it spawned.
        assertTrue(run("key 342", "tick").contains("removed Symbiote head#" + head));
        run("key 71");
        // After key 71 turns on partial mode, key 342 no longer spawns a head.
        assertFalse(run("key 342", "tick").contains("spawned Symbiote head"), "partial mode swallows the key");
    }

    @Test
    void roamingAnchorsTheHostAndReaches() {
        // Key 82 starts roaming. Alex is told that Steve is shown, that Alex is anchored, and that
        // a tendril is travelling for 250 ms.
        String on = run("key 82", "tick");
        assertTrue(on.contains("-> Alex: ControllerRenderHidden[entityId=1, hidden=false]"), on);
        assertTrue(on.contains("-> Alex: HostAnchored[anchored=true]"), on);
        // The roaming walk below nudges the host, so its position is left out.
        assertTrue(on.contains("-> Alex: RoamingTendril[hostId=2, target=(2.00, 64.00, ") && on.contains("color=2763059, travelMs=250, holdMs=-1"), on);
        String before = run("where 1");
        // While the host is anchored, the movement key moves Steve himself.
        run("key 87 press", "tick 2", "key 87 release");
        assertNotEquals(before, run("where 1"), "the controller walks on its own");
        // A press and release of mouse button 1 with a level look lifts the anchor.
        String released = run("look 0 0", "mouse 1 press", "tick", "mouse 1 release", "tick");
        assertTrue(released.contains("-> Alex: HostAnchored[anchored=false]"), released);
        // Key 82 again ends roaming: Steve is hidden again, and the tendril gets travelMs -1, the
        // same value the grab test reads as a retract.
        String back = run("key 82", "tick");
        assertTrue(back.contains("-> Alex: ControllerRenderHidden[entityId=1, hidden=true]"), back);
        assertTrue(back.contains("travelMs=-1"), back);
    }

    @Test
    void roamingTendrilsMinePickUpAndGrab() {
        // A step aside, so the look does not start inside the host.
        run("key 82", "tick", "key 65 press", "tick 3", "key 65 release", "hold Steve minecraft:diamond_pickaxe", "tick");
        // The dirt sits two blocks ahead, and the look pitched down 24 aims the tendril at it.
        run("block minecraft:dirt 2 64 2", "look 0 24");
        // Sixteen ticks of held button 0 break the dirt with the held pickaxe, and the swing is
        // reported.
        String mining = run("mouse 0 press", "tick 16", "mouse 0 release", "tick");
        assertTrue(mining.contains("item=1 minecraft:diamond_pickaxe, swinging=true"), mining);
        assertTrue(mining.contains("block 2 64 2 destroyed"), mining);

        // Key 81 drops the three stone. The item's id is cut from the spawned line, between "#"
        // and the next space.
        String item = run("hold Steve minecraft:stone 3", "tick", "key 81", "tick").split("spawned Item\\[3 minecraft:stone\\]#")[1].split(" ")[0];
        // Looking straight down, a button 1 click takes the item back.
        String taken = run("look 0 90", "mouse 1 press", "tick", "mouse 1 release", "tick");
        // The trailing newline makes the id match whole, so id 3 does not also match 30.
        assertTrue(taken.contains("removed Item[") && taken.contains("]#" + item + "\n"), taken);
        assertTrue(run("use Steve 2").contains("Steve holds 3 minecraft:stone"));

        // The zombie stands a little off the line ahead, within reach of the level look.
        String zombie = spawn("spawn minecraft:zombie 2.6 64 3");
        run("look 0 0", "mouse 1 press", "tick 2");
        String pulled = run("where " + zombie);
        // Two ticks of held button 1 pull the zombie from z 3 to 1.50 and lift it to 65.53.
        assertTrue(pulled.contains("at (2.60, 65.53, 1.50)"), pulled);
        assertTrue(run("mouse 1 release", "tick").contains("travelMs=-1"), "let go, the tendril retracts");
        // Removing the zombie keeps it out of later tests in this session.
        run("remove " + zombie);
    }

    @Test
    void fullSymbioteCoversTheHostAndHalfFaceShowsIt() {
        // Key 90 covers Alex. He is told the cover is on with Steve (1) as controller, and his own
        // body (2) is hidden.
        String full = run("key 90", "tick");
        assertTrue(full.contains("-> Alex: FullBodyState[active=true, controllerRole=false, controllerId=1]"), full);
        assertTrue(full.contains("-> Alex: ControllerRenderHidden[entityId=2, hidden=true]"), full);
        assertTrue(full.contains("-> Alex: PossessedBody["), "the host is kept at the controller");
        // Alex's speech then reaches only Steve, privately.
        assertTrue(run("speak Alex").contains("heard by nobody, privately by Steve"));
        // While the cover is on, key 342 toggles half face.
        assertTrue(run("key 342").contains("-> Alex: HalfFaceState[controllerId=1, hostId=2, active=true]"));
        // Unbonding ends the cover, so Alex is drawn again.
        assertTrue(run("/SymbiosesUnbond Steve", "render").contains("entity Alex#2 drawn"), "the host is drawn again");
        // Rebonding and turning the cover on again lets the next key 90 turn it off.
        run("attack Steve 2", "tick", "key 90", "tick");
        assertTrue(run("key 90", "tick").contains("-> Alex: FullBodyState[active=false"));
        run("key 342", "tick");
        // Once key 342 has started head mode, key 90 sends no cover state.
        assertFalse(run("key 90", "tick").contains("FullBodyState"), "head mode swallows the key");
    }

    @Test
    void anAdaptiveHostSwitchesPowersAndFlies() {
        // Cat is a fresh host who is given flight below.
        String cat = spawn("join Cat 20 64 20");
        // Steve leaves Alex, Cat gets flight, and Steve bonds to Cat.
        run("/SymbiosesUnbond Steve", "/superpower add palladium:flight Cat", "attack Steve " + cat, "tick");
        assertTrue(run("render").contains("text \"SYM\""));
        // Key 78 selects the host's powers.
        assertTrue(run("key 78", "tick").contains("Host Powers selected"));
        run("/superpower add palladium:flight Steve");
        // Steve also has flight before key 32 is pressed and released twice.
        String flight = run("key 32 press", "tick", "key 32 release", "tick", "key 32 press", "tick", "key 32 release");
        // Flying lifts Cat from 64 to y 64.2275, as the packet to Cat shows.
        assertTrue(flight.contains("adaptiveFlying=true") && flight.contains("-> Cat: PossessedBody[x=20.0, y=64.2275"), flight);
    }
}
