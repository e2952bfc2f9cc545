package com.landerix.symbioses;

import java.util.function.Function;

/** Types lines into the stand-in host's console, as a person would at the start command. */
abstract class ConsoleTest {
    private static Function<String, String> console;

    /** One host per test class: Mixin allows one transformer per JVM, and Surefire forks per class. */
    static String boot(String... lines) {
        System.setProperty("symbioses.gamedir", "target/run");
        console = stubhost.MixinHost.boot();
        return console.apply("boot") + run(lines);
    }

    static String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(console.apply(line));
        return out.toString();
    }

    /** Types a line that spawns an entity and returns the first entity id it prints. */
    static String spawn(String line) {
        String out = run(line);
        return out.substring(out.indexOf('#') + 1, out.indexOf(' ', out.indexOf('#')));
    }
}
