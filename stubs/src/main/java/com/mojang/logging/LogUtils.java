// Stand-in for Minecraft 1.20.1 `com.mojang.logging.LogUtils`: plain, only what the mod calls.
package com.mojang.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LogUtils {
    private LogUtils() {}

    public static Logger getLogger() { return LoggerFactory.getLogger("symbioses"); }
}
