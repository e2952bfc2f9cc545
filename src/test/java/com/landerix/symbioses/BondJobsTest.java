/*
 * Drives a scripted console client through the symbiote bond, with Steve (entity 1) as the
 * controller and Alex (entity 2) as the usual player host. run feeds commands and returns the
 * logged output. spawn returns the new entity's id. Assertions match that text, including the
 * packets sent to Alex and the lines drawn by render.
 */
package com.landerix.symbioses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Bond, unbond, control, partial form, eat, heal, evoker powers and voice, with the controller Steve as the local client. */
class BondJobsTest extends ConsoleTest {
    @BeforeAll
    static void start() {
        // The world is booted once per class, so each test must leave Steve and Alex in the state
        // the per-test reset expects.
        boot("join Steve 0 64 0", "join Alex 2 64 0", "op Steve");
    }

    @BeforeEach
    void symbiote() {
        // Returning both bodies and then making Steve Venom again clears any bond or
        // transformation that an earlier test left behind.
        run("/SymbiosesBodyReturn Steve", "/SymbiosesBodyReturn Alex", "/Symbioses Steve Venom");
    }

    @Test
    void eachHostKindIsBondedWithoutDamage() {
        for (String kind : new String[] {"zombie", "villager", "pillager", "evoker"}) {
            String host = spawn("spawn minecraft:" + kind + " 10 64 10");
            String bond = run("attack Steve " + host);
            // Bonding is done by attacking, so the attack event must be cancelled with no damage
            // line.
            assertTrue(bond.contains("was cancelled") && !bond.contains("takes"), bond);
            // Alex is told to hide the controller, entity 1, because Steve's body vanishes into
            // the host.
            assertTrue(bond.contains("-> Alex: ControllerRenderHidden[entityId=1, hidden=true]"), bond);
            String frame = run("render");
            // A mob host shows full integrity but no food icons, unlike the player host further
            // down.
            assertTrue(frame.contains("text \"Host Integrity: 100%\"") && !frame.contains("uv 52,27"), frame);
            run("/SymbiosesUnbond Steve");
        }
        String zombie = spawn("spawn minecraft:zombie 10 64 10");
        run("attack Steve " + zombie);
        // The camera moves to the host at x 10, z 10, raised to y 65.66 above its feet at 64.
        assertTrue(run("render").contains("camera at (10.00, 65.66, 10.00)"));
        // One use of key 75 costs the zombie 6 of its 20 health, so 14/20 gives 70%.
        assertTrue(run("key 75", "tick", "render").contains("Host Integrity: 70%"));
        run("/Symbioses Alex Venom");
        // An already bonded host cannot take a second symbiote; the attack just deals damage.
        assertTrue(run("attack Alex " + zombie).contains("takes 1.0 damage from player by Alex"), "already bonded");
        run("/SymbiosesUnbond Steve", "/SymbiosesBodyReturn Alex");

        String player = run("attack Steve 2");
        assertTrue(player.contains("-> Alex: BeingPossessed[value=true, controllerId=1]"), player);
        assertTrue(run("render").contains("uv 52,27 x10"), "a player host's food is drawn");
        run("/SymbiosesBodyReturn Steve");
        // After the body returns, Steve is no longer a symbiote, so an attack damages again
        // instead of bonding.
        assertTrue(run("attack Steve " + zombie).contains("takes"), "no longer a symbiote");
    }

    @Test
    void unbondEndsOnCommandDeathAndLeaving() {
        run("attack Steve 2");
        String unbond = run("as Steve /SymbiosesUnbond");
        assertTrue(unbond.contains("-> Alex: BeingPossessed[value=false, controllerId=-1]"), unbond);
        // Result 1 marks a successful unbond; repeating the command below finds no bond and gives
        // result 0.
        assertTrue(unbond.contains("result 1"), unbond);
        assertTrue(run("render").contains("Death Bar: 100%"));
        assertTrue(run("as Steve /SymbiosesUnbond").contains("result 0"));
        String discarded = spawn("spawn minecraft:zombie 15 64 15");
        run("attack Steve " + discarded);
        // The bond is checked on tick, so a host removed without dying still ends it.
        assertTrue(run("remove " + discarded, "tick").contains("[Steve] You left your host"), "a discarded host ends the bond");
        String notBonded = run("/SymbiosesUnbond Alex");
        assertTrue(notBonded.contains("Alex is not bonded") && notBonded.contains("result 0"), notBonded);

        String zombie = spawn("spawn minecraft:zombie 20 64 20");
        run("attack Steve " + zombie);
        // Four uses at 6 damage each total 24, more than the zombie's 20 health, so the host dies
        // on the fourth and the bond ends.
        String eaten = run("key 75", "tick", "key 75", "tick", "key 75", "tick", "key 75", "tick");
        assertTrue(eaten.contains("[Steve] You left your host"), eaten);

        run("attack Steve " + spawn("join Bob 30 64 30"));
        // Bob is a player host, and logging out ends the bond just as death does.
        assertTrue(run("leave Bob").contains("[Steve] You left your host"));
    }

    @Test
    void takingControlSteersAMobAndDrivesAPlayer() {
        String host = spawn("spawn minecraft:villager 40 64 40");
        run("attack Steve " + host, "look 90 0", "key 87 press", "tick 5", "key 87 release", "tick");
        // Without control, the walk input has no effect on the host.
        assertTrue(run("where " + host).contains("at (40.00, 64.00, 40.00)"), "nothing moves the host without control");
        assertTrue(run("key 76", "tick").contains("AI off"));
        String moved = run("key 87 press", "tick 5", "key 87 release", "tick", "where " + host);
        // Facing yaw 90, five ticks of walking move the host one block, from x 40 to 39.
        assertTrue(moved.contains("at (39.00, 64.00, 40.00)"), moved);
        assertTrue(run("key 32 press", "tick", "key 32 release", "where " + host).contains("64.42"), "it jumps");
        // Twenty ticks are enough to land again at the same spot.
        assertTrue(run("tick 20", "where " + host).contains("at (39.00, 64.00, 40.00)"), "and falls back");
        String villager = spawn("spawn minecraft:villager 39 64 42");
        // The second villager stands two blocks along +z from the host, which look 0 0 faces here,
        // so the swing hits it.
        String attack = run("look 0 0", "tick", "mouse 0 press", "tick", "mouse 0 release", "tick");
        assertTrue(attack.contains("Villager#" + villager + " takes 1.0 damage from mob by Villager#" + host)
                && attack.contains("Steve#1 swings"), attack);
        run("/SymbiosesUnbond Steve");

        // With a player host, taking control sends the inputs to Alex's client as a HostControls
        // packet instead of moving the body on the server.
        run("attack Steve 2", "key 76", "key 87 press");
        String driven = run("tick");
        run("key 87 release");
        assertTrue(driven.contains("-> Alex: HostControls[active=true, controls=ControlPacket[forward=true"), driven);
        String hit = run("spawn minecraft:zombie 2 64 2", "look 0 0", "mouse 0 press", "tick", "mouse 0 release", "tick");
        assertTrue(hit.contains("Alex attacks Zombie"), hit);
    }

    @Test
    void hotbarSelectsThePlayerHostsSlot() {
        run("hold Alex minecraft:stone 4", "attack Steve 2");
        String zombie = spawn("spawn minecraft:zombie 50 64 50");
        assertTrue(run("use Alex " + zombie).contains("Alex holds 4 minecraft:stone"));
        // Scrolling changes the player host's selected slot, even before control is taken, moving
        // it off the stone stack.
        run("scroll -1", "tick");
        assertTrue(run("use Alex " + zombie).contains("Alex holds empty"));
        run("key 76", "key 49", "tick");
        assertTrue(run("use Alex " + zombie).contains("Alex holds 4 minecraft:stone"));
        // Aiming at the block at z 3 and using places stone against its face, at z 2.
        String placed = run("block minecraft:stone 2 65 3", "mouse 1 press", "tick", "mouse 1 release", "tick");
        assertTrue(placed.contains("block 2 65 2 set to minecraft:stone") && placed.contains("sound minecraft:block.stone.place"), placed);
        // Both blocks are cleared so the shared world is unchanged for later tests.
        run("block minecraft:air 2 65 3", "block minecraft:air 2 65 2");
    }

    @Test
    void partialFormCyclesAndSplitsHandsFromLegs() {
        run("attack Steve 2");
        // Each use of key 71 steps the mode 1, 2, 0 and wraps back, and every step is sent to
        // Alex.
        assertTrue(run("key 71").contains("-> Alex: PartialForm[hostId=2, mode=1, slug=venom"));
        assertTrue(run("key 71").contains("-> Alex: PartialForm[hostId=2, mode=2, slug=venom"));
        assertTrue(run("key 71").contains("-> Alex: PartialForm[hostId=2, mode=0, slug=venom"));
        run("/SymbiosesUnbond Steve");

        String zombie = spawn("spawn minecraft:zombie 60 64 60");
        String villager = spawn("spawn minecraft:villager 60 64 62");
        // Mode 1 keeps attacks but drops movement; mode 2 reverses this.
        run("attack Steve " + zombie, "key 71", "key 87 press", "tick 3", "key 87 release");
        assertTrue(run("where " + zombie).contains("at (60.00, 64.00, 60.00)"), "mode 1 applies no movement");
        assertTrue(run("mouse 0 press", "tick", "mouse 0 release", "tick").contains("hits Villager#" + villager));
        run("key 71", "key 87 press", "tick 3", "key 87 release");
        assertFalse(run("where " + zombie).contains("at (60.00, 64.00, 60.00)"), "mode 2 applies movement");
        assertFalse(run("mouse 0 press", "tick", "mouse 0 release", "tick").contains("hits"), "mode 2 applies no attack");
    }

    @Test
    void eatingAndHealingTheHostTradeHealthForPhenethylamine() {
        String zombie = spawn("spawn minecraft:zombie 70 64 70");
        run("attack Steve " + zombie);
        assertTrue(run("key 75", "tick").contains("takes 6.0 damage from player by Steve"));
        // Key 89 heals the zombie fully, back to 20.0, after the earlier bite.
        assertTrue(run("key 89", "tick", "where " + zombie).contains("health 20.0"));
        // Together with the heal above, this makes ten heals, so the eleventh finds no
        // Phenethylamine left.
        for (int bar = 1; bar < 10; bar++) run("key 89", "tick");
        assertTrue(run("key 89", "tick").contains("You have no Phenethylamine left to heal your host"));
    }

    @Test
    void anEvokerHostCastsFangsAndVexes() {
        String evoker = spawn("spawn minecraft:evoker 80 64 80");
        run("attack Steve " + evoker, "look 0 0", "tick");
        // Splitting on the phrase and subtracting one counts its occurrences: eight fangs for key
        // 88 and three vexes for key 67.
        assertEquals(8, run("key 88", "tick").split("spawned Evoker fangs").length - 1);
        assertEquals(3, run("key 67", "tick").split("spawned Vex").length - 1);
    }

    @Test
    void voiceFollowsTheBond() {
        assertTrue(run("speak Steve").contains("heard by nobody"));
        assertTrue(run("speak Alex").contains("heard by everyone"));
        String zombie = spawn("spawn minecraft:zombie 90 64 90");
        run("attack Steve " + zombie);
        // The trailing newline proves that no private listener follows, because a zombie host
        // relays nothing.
        assertTrue(run("speak Steve").contains("voice Steve: heard by nobody\n"));
        run("/SymbiosesUnbond Steve", "attack Steve 2");
        assertTrue(run("speak Steve").contains("heard by nobody, privately by Alex"));
        assertTrue(run("speak Alex").contains("voice Alex: heard by everyone\n"));
        run("key 82", "tick");
        // After key 82, Alex's speech is also relayed privately to the symbiote.
        assertTrue(run("speak Alex").contains("heard by everyone, privately by Steve"));
    }
}
