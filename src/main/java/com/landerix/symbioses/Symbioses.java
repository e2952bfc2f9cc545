/*
 * Registers a stationary head entity type, one creature entity type and one container item for
 * each name passed to define, plus a chocolate bar food item. All of these go through two deferred
 * registers that the constructor attaches to the mod event bus. define also fills DEFINITIONS and
 * CONTAINERS, which the rest of the mod uses for lookups. Mod-bus handlers give the entity types
 * Silverfish attributes. Game-bus handlers add four commands, each gated by m_6761_(2); morph and
 * meteor build a shape entity and hand it to Walkers through reflection, while BondingManager
 * keeps the bond state.
 */
package com.landerix.symbioses;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Mod entry point: registers the symbiote entity types, their container items,
 * the chocolate bar and the mod's commands.
 */
@Mod(Symbioses.MOD_ID)
public final class Symbioses {
    /**
     * Used as the namespace of both deferred registers and as the id in both subscriber
     * annotations; the "symbioses:" prefixes in the entity builders repeat it by hand, so they
     * must change together.
     */
    public static final String MOD_ID = "symbioses";

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);

    /**
     * Registered as MISC, unlike the CREATURE types made by define; like them it gets Silverfish
     * attributes in ModEvents.attributes, which every LivingEntity type needs.
     */
    public static final RegistryObject<EntityType<SymbioteHeadEntity>> SYMBIOTE_HEAD =
            ENTITIES.register("symbiote_head", () -> EntityType.Builder.<SymbioteHeadEntity>m_20704_(SymbioteHeadEntity::new,
                            MobCategory.MISC)
                    .m_20699_(.6f, .6f)
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20712_("symbioses:symbiote_head"));
    /**
     * Keyed by the lowercase display name with spaces kept, e.g. "host rider"; both commands
     * lower-case the request first, so "HOST RIDER" also matches. Insertion order follows define
     * order, which sets the order of command suggestions and of colorOf's scan.
     */
    public static final Map<String, SymbioteDefinition> DEFINITIONS = new LinkedHashMap<>();
    public static final Map<String, RegistryObject<Item>> CONTAINERS = new LinkedHashMap<>();
    public static final RegistryObject<Item> CHOCOLATE_BAR = ITEMS.register("chocolate_bar", ChocolateBarItem::new);

    static {
        // The static block must stay after DEFINITIONS and CONTAINERS, since it runs in text order
        // with the field initializers and define would hit null maps otherwise. Colors repeat
        // (Carnage and Toxin share 0xC61337), so a color alone cannot identify a symbiote.
        define("Venom", 0x2A2933, ChatFormatting.DARK_GRAY);
        define("Carnage", 0xC61337, ChatFormatting.RED);
        define("Riot", 0x666666, ChatFormatting.GRAY);
        define("Agony", 0x684C80, ChatFormatting.DARK_PURPLE);
        define("Lasher", 0x338C34, ChatFormatting.GREEN);
        define("Phage", 0xCB7705, ChatFormatting.YELLOW);
        define("Toxin", 0xC61337, ChatFormatting.DARK_RED);
        define("Scorn", 0xCF50E6, ChatFormatting.LIGHT_PURPLE);
        define("Scream", 0xE6A800, ChatFormatting.GOLD);
        define("Sleeper", 0x2B2B40, ChatFormatting.GREEN);
        define("Host Rider", 0x262626, ChatFormatting.GOLD);
        define("Fang", 0x2A2933, ChatFormatting.GREEN);
        define("Misery", 0x800C0C, ChatFormatting.RED);
        define("Hybrid", 0x800D0D, ChatFormatting.DARK_RED);
        define("Grendel", 0x262626, ChatFormatting.DARK_GRAY);
        define("Curse", 0x1D56B3, ChatFormatting.BLUE);
        define("Death Angel", 0x4C2266, ChatFormatting.DARK_PURPLE);
        define("Strain", 0x500A8C, ChatFormatting.DARK_PURPLE);
        define("Thorn", 0x039903, ChatFormatting.GREEN);
        define("Reaper", 0x313331, ChatFormatting.DARK_GRAY);
        define("Blackout", 0x616161, ChatFormatting.GRAY);
        define("Authority", 0x1F1F1F, ChatFormatting.DARK_RED);
        define("Bloom", 0xCC154F, ChatFormatting.RED);
        define("Inumis", 0xC163EB, ChatFormatting.LIGHT_PURPLE);
        define("Montechiari", 0x232333, ChatFormatting.DARK_GRAY);
        define("Sprain", 0x008700, ChatFormatting.DARK_GREEN);
        define("Tempest", 0x8F2020, ChatFormatting.DARK_RED);
        define("Aquamarine", 0x6BD9B4, ChatFormatting.AQUA);
        define("Xenocive", 0x8F2525, ChatFormatting.RED);
        define("Fallout", 0x50612E, ChatFormatting.DARK_GREEN);
    }

    /**
     * For "Death Angel" the slug is "death_angel", giving the ids death_angel_symbiote and
     * death_angel_container, while DEFINITIONS gets the key "death angel" and CONTAINERS the key
     * "death_angel". Two names equal after lower-casing would replace each other's map entries and
     * register the same ids twice.
     */
    private static void define(String name, int color, ChatFormatting chat) {
        String slug = name.toLowerCase(Locale.ROOT).replace(' ', '_');
        RegistryObject<EntityType<SymbioteEntity>> type =
                ENTITIES.register(slug + "_symbiote", () -> EntityType.Builder.<SymbioteEntity>m_20704_(SymbioteEntity::new,
                                MobCategory.CREATURE)
                        .m_20699_(.4f, .3f)
                        .m_20702_(8)
                        .m_20712_("symbioses:" + slug + "_symbiote"));
        DEFINITIONS.put(name.toLowerCase(Locale.ROOT), new SymbioteDefinition(name, color, chat, type));
        CONTAINERS.put(slug, ITEMS.register(slug + "_container", () -> new CapturedContainerItem(name)));
    }

    public Symbioses() {
        // Calling the empty init makes Java initialize SymbiosesRules, so its gamerule keys are
        // created during mod construction.
        SymbiosesRules.init();
        // Without these two calls none of the entries queued during static initialization would
        // reach the game registries.
        ENTITIES.register(FMLJavaModLoadingContext.get().getModEventBus());
        ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
        BondingManager.registerNetwork();
    }
    /**
     * Scans definitions in define order and compares the resolved entity type by identity; any
     * type not made by define, SYMBIOTE_HEAD included, yields 0xFFFFFF. Each type().get() resolves
     * a registry object, so this only works after registration.
     */
    public static int colorOf(EntityType<?> type) {
        return DEFINITIONS.values().stream()
            .filter(d -> d.type().get() == type)
            .findFirst()
            .map(SymbioteDefinition::color)
            .orElse(0xFFFFFF);
    }

    /**
     * Reverses the slug form: "death_angel" becomes "death angel", the DEFINITIONS key. A null
     * slug becomes the empty string and, like any unknown slug, falls back to 0x2A2933, the value
     * also given to Venom and Fang.
     */
    public static int colorOfSlug(String slug) {
        String name = slug == null ? "" : slug.replace('_', ' ').toLowerCase(Locale.ROOT);
        SymbioteDefinition definition = DEFINITIONS.get(name);
        return definition == null ? 0x2A2933 : definition.color();
    }

    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ModEvents {
        @SubscribeEvent
        public static void attributes(EntityAttributeCreationEvent event) {
            // Every type from define plus the head receives the attribute set built from
            // Silverfish; another living type registered here would need its own entry.
            DEFINITIONS.values().forEach(d -> event.put(d.type().get(), Silverfish.m_33551_().m_22265_()));
            event.put(SYMBIOTE_HEAD.get(), Silverfish.m_33551_().m_22265_());
        }

        @SubscribeEvent
        public static void creativeTab(BuildCreativeModeTabContentsEvent event) {
            // Only the tab matching f_256839_ gets the chocolate bar; the containers are not added
            // to any tab here.
            if (event.getTabKey() == CreativeModeTabs.f_256839_) {
                event.m_246326_(CHOCOLATE_BAR.get());
            }
        }
    }

    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class ForgeEvents {
        @SubscribeEvent
        public static void commands(RegisterCommandsEvent event) {
            // The type argument is a greedy string, so names with spaces like Host Rider need no
            // quotes and it must stay the last argument. Suggestions show display names in define
            // order.
            event.getDispatcher().register(Commands.m_82127_("Symbioses")
                    .requires(s -> s.m_6761_(2))
                    .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                            .then(Commands.m_82129_("type", StringArgumentType.greedyString())
                                    .suggests((c, b) -> SharedSuggestionProvider.m_82981_(
                                            DEFINITIONS.values().stream().map(SymbioteDefinition::name), b))
                                    .executes(c -> morph(EntityArgument.m_91474_(c, "player"),
                                            StringArgumentType.getString(c, "type"), c.getSource())))));
            // With no argument the command acts on the source's own player and returns 1 only when
            // unbond reports true; with a player argument it delegates to unbondTarget.
            event.getDispatcher().register(Commands.m_82127_("SymbiosesUnbond")
                    .requires(s -> s.m_6761_(2))
                    .executes(c -> BondingManager.unbond(c.getSource().m_81375_(), true) ? 1 : 0)
                    .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                            .requires(s -> s.m_6761_(2))
                            .executes(c -> BondingManager.unbondTarget(EntityArgument.m_91474_(c, "player"),
                                    c.getSource()))));
            event.getDispatcher().register(Commands.m_82127_("SymbiosesBodyReturn")
                    .requires(s -> s.m_6761_(2))
                    .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                            .executes(c -> BondingManager.returnOriginalBody(EntityArgument.m_91474_(c, "player"),
                                    c.getSource()))));
            // Same argument shape and suggestions as the Symbioses command, but the literal is
            // lower case and execution goes through meteor.
            event.getDispatcher().register(Commands.m_82127_("symbiotemeteor")
                    .requires(s -> s.m_6761_(2))
                    .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                            .then(Commands.m_82129_("type", StringArgumentType.greedyString())
                                    .suggests((c, b) -> SharedSuggestionProvider.m_82981_(
                                            DEFINITIONS.values().stream().map(SymbioteDefinition::name), b))
                                    .executes(c -> meteor(EntityArgument.m_91474_(c, "player"),
                                            StringArgumentType.getString(c, "type"), c.getSource())))));
        }

        /**
         * Both checks run before any change, so an unknown type or no block found returns 0 with
         * the player untouched. Only then does it unbond, morph and trap, in that order, and
         * trapInMeteor is reached only when morph returned 1.
         */
        private static int meteor(net.minecraft.server.level.ServerPlayer player, String requested,
                CommandSourceStack source) {
            SymbioteDefinition definition = DEFINITIONS.get(requested.toLowerCase(Locale.ROOT));
            if (definition == null) {
                source.m_81352_(Component.m_237113_("Unknown Symbiote type: " + requested));
                return 0;
            }
            BlockPos block = BondingManager.findNearestMysteriousBlock(player);
            if (block == null) {
                source.m_81352_(Component.m_237113_(
                        "No symbiote meteor Mysterious Block was found within 7000 blocks of "
                                + player.m_36316_().getName()));
                return 0;
            }
            BondingManager.unbond(player, false);
            // Passes the display name, which morph lower-cases back into the same key; morph also
            // applies its own self-only check to the source.
            if (morph(player, definition.name(), source) == 0) return 0;
            BondingManager.trapInMeteor(player, block);
            source.m_288197_(() -> Component.m_237113_(player.m_36316_().getName()
                    + " was sealed in the nearest symbiote meteor as " + definition.name()), true);
            return 1;
        }

        /**
         * Checks run in order: caller permission, known type, shape creation, then the Walkers
         * call; each failure sends an error to the source and returns 0.
         */
        private static int morph(net.minecraft.server.level.ServerPlayer player, String requested,
                CommandSourceStack source) {
            // A source lacking m_6761_(2) may only target itself, matched by comparing m_20148_ of
            // sender and target; a non-player source makes m_81375_ throw CommandSyntaxException
            // and is refused.
            if (!source.m_6761_(2)) {
                try {
                    var sender = source.m_81375_();
                    if (!sender.m_20148_().equals(player.m_20148_())) {
                        source.m_81352_(Component.m_237113_(
                                "You may only transform yourself unless you are an operator"));
                        return 0;
                    }
                } catch (CommandSyntaxException exception) {
                    source.m_81352_(Component.m_237113_(
                            "Only a player or server operator can use this command"));
                    return 0;
                }
            }
            SymbioteDefinition definition = DEFINITIONS.get(requested.toLowerCase(Locale.ROOT));
            if (definition == null) {
                source.m_81352_(Component.m_237113_("Unknown Symbiote type: " + requested));
                return 0;
            }
            LivingEntity shape = definition.type().get().m_20615_(player.m_284548_());
            if (shape == null) {
                source.m_81352_(Component.m_237113_("Could not create Symbiote morph"));
                return 0;
            }
            shape.m_20225_(true);
            shape.m_6593_(Component.m_237113_(definition.name() + " Symbiote")
                    .m_130940_(definition.formatting()));
            shape.m_20340_(true);
            BondingManager.beginShapeInventoryProtection(player);
            try {
                // Walkers/ReMorphed is an optional dependency, so it is reached via reflection.
                Class<?> api = Class.forName("tocraft.walkers.api.PlayerShape");
                Method update = api.getMethod("updateShapes", net.minecraft.server.level.ServerPlayer.class,
                        LivingEntity.class);
                // updateShapes is static, so it is invoked with a null receiver; an exception it
                // throws arrives wrapped in InvocationTargetException, which the
                // ReflectiveOperationException catch also covers.
                boolean changed = (boolean) update.invoke(null, player, shape);
                // Protection is closed before the result is checked, so a rejected shape still
                // ends it, as does the catch path below.
                BondingManager.finishShapeInventoryProtection(player);
                if (!changed) {
                    source.m_81352_(Component.m_237113_("ReMorphed rejected the Symbiote shape"));
                    return 0;
                }
            } catch (ReflectiveOperationException exception) {
                BondingManager.finishShapeInventoryProtection(player);
                source.m_81352_(Component.m_237113_("Could not access ReMorphed/Walkers: "
                        + exception.getClass().getSimpleName()));
                return 0;
            }
            // The power is granted only when the entity type has a registry key; the archive mark
            // and message follow either way.
            var morphId = ForgeRegistries.ENTITY_TYPES.getKey(definition.type().get());
            if (morphId != null) BondingManager.grantPersistentSymbiotePower(player, morphId);
            BondingManager.markSafetyArchiveEligible(player);
            player.m_213846_(Component.m_237113_("You transformed into " + definition.name() + " Symbiote")
                    .m_130940_(definition.formatting()));
            return 1;
        }
    }

    /**
     * Entry of DEFINITIONS holding the original-case display name, the packed color read by
     * colorOf and colorOfSlug, the chat formatting for names and messages, and the entity type
     * registered by define.
     */
    public record SymbioteDefinition(String name, int color, ChatFormatting formatting,
                                     RegistryObject<EntityType<SymbioteEntity>> type) {}

    /**
     * m_7626_ builds its text from the captured name alone, never from the stack, e.g. "Death
     * Angel Symbiote Container".
     */
    private static final class CapturedContainerItem extends Item {
        private final String symbioteName;

        CapturedContainerItem(String symbioteName) {
            super(new Item.Properties().m_41487_(1));
            this.symbioteName = symbioteName;
        }

        @Override
        public Component m_7626_(ItemStack stack) {
            return Component.m_237113_(symbioteName + " Symbiote Container");
        }
    }

    private static final class ChocolateBarItem extends Item {
        ChocolateBarItem() {
            super(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(4).m_38758_(0.3F).m_38765_().m_38767_()));
        }

        @Override
        public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity consumer) {
            // super runs first and its stack is returned unchanged;
            // BondingManager.consumeChocolate runs afterwards, only when level.f_46443_ is false.
            ItemStack result = super.m_5922_(stack, level, consumer);
            if (!level.f_46443_) {
                BondingManager.consumeChocolate(consumer);
            }
            return result;
        }
    }
}
