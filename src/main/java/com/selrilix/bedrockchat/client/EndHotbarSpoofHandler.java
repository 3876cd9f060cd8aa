/*
 * Keeps substitute copies of three kinds of stacks in the first nine slots of field_70462_a after
 * the real ones vanish: the one saved as savedBow, plus map and gold stacks. It also removes four
 * listed item kinds from those slots and relocates one arrow stack. Three Forge handlers drive it:
 * chat sets the role, death and reset flags and can open a 12-second end window, while every
 * client tick and every HOTBAR pre-render refresh the saved copies and call fixInventory, which
 * places or clears the substitutes. All state is static and shared with startFromResult, and each
 * substitute is tracked by a placed flag plus a slot so the finders can skip it and tell it from a
 * real stack. A death seen in chat or on the scoreboard wipes the saved copies, while resetAll (on
 * leaving, a large position jump or round-start messages) also clears the role and the death flag.
 */
package com.selrilix.bedrockchat.client;

import java.util.Collection;

import net.minecraft.client.Minecraft;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.scoreboard.Score;
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.util.EnumChatFormatting;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class EndHotbarSpoofHandler {

    /**
     * Captured once when the class loads; every method reads field_71439_g and field_71441_e
     * through it, and most return early when those are null.
     */
    private static final Minecraft mc = Minecraft.func_71410_x();

    /**
     * Zero-based indices into field_70462_a, used as the role-dependent arrow targets; SLOT_2 is
     * also the second place findRealBowSlotIgnoringFake looks.
     */
    private static final int SLOT_2 = 1;
    private static final int SLOT_3 = 2;

    private static final int ROLE_UNKNOWN = 0;
    private static final int ROLE_DETECTIVE = 1;
    private static final int ROLE_INNOCENT = 2;

    /**
     * Set from chat and from the scoreboard and read only by the arrow code; only resetAll puts it
     * back to unknown.
     */
    private static int role = ROLE_UNKNOWN;

    /**
     * playerDeadThisRound is set in several places but cleared only by resetAll, so once it is set
     * every handler keeps wiping items until a reset.
     */
    private static boolean hadBowThisRound = false;
    private static boolean endFixActive = false;
    private static boolean playerDeadThisRound = false;

    /**
     * Each substitute kind uses four fields: the last real stack seen and its slot, and whether a
     * substitute is now in the array and where. A slot of -1 means none, and the placed flag and
     * its slot are always changed together.
     */
    private static ItemStack savedBow = null;
    private static int savedBowSlot = -1;
    private static boolean fakeBowPlaced = false;
    private static int fakeBowSlot = -1;

    private static ItemStack savedMap = null;
    private static int savedMapSlot = -1;
    private static boolean fakeMapPlaced = false;
    private static int fakeMapSlot = -1;

    private static ItemStack savedGold = null;
    private static int savedGoldSlot = -1;
    private static boolean fakeGoldPlaced = false;
    private static int fakeGoldSlot = -1;

    /**
     * lastBowSeenTime is refreshed while a real bow is present and drives the 6000 ms grace
     * period; endFixUntil is the deadline of the end window.
     */
    private static long lastBowSeenTime = 0L;
    private static long endFixUntil = 0L;

    private static final long KEEP_BOW_AFTER_DISAPPEAR_MS = 6000L;
    private static final long END_FIX_TIME_MS = 12000L;

    /**
     * Position from the previous wasTeleported call; positionReady false makes the next call only
     * record a baseline.
     */
    private static double prevX = 0.0D;
    private static double prevY = 0.0D;
    private static double prevZ = 0.0D;
    private static boolean positionReady = false;
    /**
     * Compared against a squared distance so no square root is needed: a jump of more than 30
     * units in one tick counts.
     */
    private static final double TELEPORT_DISTANCE_SQ = 30.0D * 30.0D;

    /**
     * Death is refreshed first so a dead player gets the saved copies wiped instead of a window.
     * It returns early when nothing was ever saved; otherwise it opens the 12 s window and applies
     * at once rather than waiting for the next tick.
     */
    public static void startFromResult() {
        updateDeadStateFromScoreboard();

        if (playerDeadThisRound) {
            clearEndVisualItems();
            return;
        }

        if (!hadBowThisRound && savedMap == null && savedGold == null) {
            return;
        }

        endFixActive = true;
        endFixUntil = System.currentTimeMillis() + END_FIX_TIME_MS;
        fixInventory();
    }

    /**
     * LOWEST priority with receiveCanceled lets this see messages that other handlers have already
     * cancelled. The checks run in order and are not exclusive, so one message can set several
     * flags.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public void onChat(ClientChatReceivedEvent event) {
        if (event.message == null) {
            return;
        }

        // Formatting codes are stripped and the text lowercased, so every contains check below
        // ignores colour and case.
        String msg = EnumChatFormatting.func_110646_a(event.message.func_150254_d()).toLowerCase();

        // A death phrase sets the flag and wipes the saved copies; the flag then persists until
        // resetAll.
        if (msg.contains("вы проиграли")
                || msg.contains("поражение")
                || msg.contains("вы умерли")
                || msg.contains("вы погибли")
                || msg.contains("вас убил")) {
            playerDeadThisRound = true;
            clearEndVisualItems();
        }

        // A message holding both the detective and the civilian words ends up innocent, because
        // the second check runs later and overwrites.
        if (msg.contains("роль") && msg.contains("детектив")) {
            role = ROLE_DETECTIVE;
        }

        if (msg.contains("роль")
                && (msg.contains("мирный")
                || msg.contains("мирный житель")
                || msg.contains("гражданин"))) {
            role = ROLE_INNOCENT;
        }

        if (msg.contains("вы стали детективом")
                || msg.contains("ваша цель найти и застрелить")
                || msg.contains("детективом, это ваш шанс")) {
            role = ROLE_DETECTIVE;
        }

        // Picking up a bow never downgrades a detective; an unknown role becomes innocent.
        if ((msg.contains("вы подобрали лук")
                || msg.contains("подобрали лук")
                || msg.contains("взяли лук"))
                && role != ROLE_DETECTIVE) {
            role = ROLE_INNOCENT;
        }

        // End-of-round phrases only reopen the window, after a fresh death check; the substitutes
        // are placed by the next fixInventory call from the tick or render handler.
        if (msg.contains("победа за")
                || msg.contains("вам было выдан")
                || msg.contains("награда за победу")) {
            updateDeadStateFromScoreboard();

            if (!playerDeadThisRound && (hadBowThisRound || savedMap != null || savedGold != null)) {
                endFixActive = true;
                endFixUntil = System.currentTimeMillis() + END_FIX_TIME_MS;
            }
        }

        // Leaving phrases reset everything and return, so the round-start check below is not
        // reached for the same message.
        if (msg.contains("подключение к")
                || msg.contains("teleport")
                || msg.contains("телепорт")
                || msg.contains("перемещ")
                || msg.contains("lobby")
                || msg.contains("лобби")) {
            resetAll();
            return;
        }

        if (msg.contains("до начала")
                || msg.contains("игра начн")
                || msg.contains("убийца получит нож")
                || msg.contains("убийцы получат нож")) {
            resetAll();
        }
    }

    /**
     * Runs only in the END phase, so once per tick. Role and death are read before anything is
     * remembered, so a death wipes the copies before they could be refreshed. rememberBow and
     * rememberMapAndGold run before fixInventory so the saved copies match this tick's real
     * stacks.
     */
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // Without a player or world all state is dropped; positionReady also resets, so the next
        // valid tick only records a baseline.
        if (mc.field_71439_g == null || mc.field_71441_e == null) {
            resetAll();
            return;
        }

        if (wasTeleported()) {
            resetAll();
            return;
        }

        updateRoleFromScoreboard();
        updateDeadStateFromScoreboard();

        // While dead, the four listed item kinds and all substitutes are removed on every tick.
        if (playerDeadThisRound) {
            hideEndItems();
            clearEndVisualItems();
            mc.field_71439_g.field_71071_by.func_70296_d();
            return;
        }

        rememberBow();
        rememberMapAndGold();

        // fixInventory removes these items on the same tick via hideEndItems, so the deadline is
        // pushed to 12 s again only when they reappear in the slots.
        if (hasEndItems()) {
            endFixActive = true;
            endFixUntil = System.currentTimeMillis() + END_FIX_TIME_MS;
        }

        fixInventory();
    }

    /**
     * Runs on every frame the HOTBAR element is drawn, so substitutes are reapplied just before
     * drawing even if the slots changed since the last tick. Unlike the tick handler it skips the
     * teleport check, the role refresh and rememberBow.
     */
    @SubscribeEvent
    public void onRenderHotbar(RenderGameOverlayEvent.Pre event) {
        if (event.type != RenderGameOverlayEvent.ElementType.HOTBAR) {
            return;
        }

        if (mc.field_71439_g == null || mc.field_71441_e == null) {
            return;
        }

        updateDeadStateFromScoreboard();

        if (playerDeadThisRound) {
            hideEndItems();
            clearEndVisualItems();
            mc.field_71439_g.field_71071_by.func_70296_d();
            return;
        }

        rememberMapAndGold();

        if (hasEndItems()) {
            endFixActive = true;
            endFixUntil = System.currentTimeMillis() + END_FIX_TIME_MS;
        }

        fixInventory();
    }

    /**
     * Central routine shared by all three entry points. Its order matters: expire the window, drop
     * substitutes that a real stack elsewhere makes unneeded (re-targeting the saved slot), remove
     * the four listed kinds, move the arrow, and only then place or clear substitutes so the
     * placement sees the final slot contents.
     */
    private static void fixInventory() {
        if (mc.field_71439_g == null) {
            return;
        }

        updateDeadStateFromScoreboard();

        if (playerDeadThisRound) {
            hideEndItems();
            clearEndVisualItems();
            mc.field_71439_g.field_71071_by.func_70296_d();
            return;
        }

        long now = System.currentTimeMillis();

        // The window is expired lazily, here only; nothing else turns it off on a timer.
        if (endFixActive && now > endFixUntil) {
            endFixActive = false;
        }

        removeFakeBowIfRealBowExists();
        removeFakeMapIfRealMapExists();
        removeFakeGoldIfRealGoldExists();

        hideEndItems();
        moveArrowIfExists();

        // The bow is also kept for up to 6 seconds after it vanishes mid-round, not only inside
        // the end window. Outside both, any fake placed earlier is taken away again.
        if (endFixActive || shouldKeepBow()) {
            applyFakeBow();
        } else {
            clearFakeBowOnly();
        }

        if (endFixActive) {
            applyFakeMapAndGold();
        } else {
            clearFakeMapOnly();
            clearFakeGoldOnly();
        }

        mc.field_71439_g.field_71071_by.func_70296_d();
    }

    /**
     * Records the real bow's stack, slot and time. Nothing is refreshed while isUsingBow is true.
     * The finder skips the substitute slot, so when a substitute is out the real slot always
     * differs from it and the substitute is cleared before the new copy is saved.
     */
    private static void rememberBow() {
        if (mc.field_71439_g == null) {
            return;
        }

        if (playerDeadThisRound) {
            return;
        }

        if (isUsingBow()) {
            return;
        }

        int realBowSlot = findRealBowSlotIgnoringFake();

        if (realBowSlot == -1) {
            return;
        }

        if (fakeBowPlaced && fakeBowSlot != realBowSlot) {
            clearFakeBowOnly();
        }

        ItemStack bow = mc.field_71439_g.field_71071_by.field_70462_a[realBowSlot];

        if (bow != null && bow.func_77973_b() == Items.field_151031_f) {
            hadBowThisRound = true;
            savedBow = bow.func_77946_l();
            savedBowSlot = realBowSlot;
            lastBowSeenTime = System.currentTimeMillis();

            fakeBowPlaced = false;
            fakeBowSlot = -1;
        }
    }

    /**
     * True only when a copy is saved for slots 0 to 8, no real bow sits in those slots apart from
     * the substitute, and the bow was last seen at most 6000 ms ago. Example: last seen at 10000
     * ms gives true at 15999 and false at 16001; since rememberBow refreshes the time each tick,
     * the count starts when the bow vanishes.
     */
    private static boolean shouldKeepBow() {
        if (playerDeadThisRound) {
            return false;
        }

        if (!hadBowThisRound) {
            return false;
        }

        if (savedBow == null) {
            return false;
        }

        if (savedBowSlot < 0 || savedBowSlot > 8) {
            return false;
        }

        if (findRealBowSlotIgnoringFake() != -1) {
            return false;
        }

        return System.currentTimeMillis() - lastBowSeenTime <= KEEP_BOW_AFTER_DISAPPEAR_MS;
    }

    /**
     * If a real bow is back, it removes the substitute instead of placing one. A slot holding any
     * other stack is never overwritten; only an empty slot or the slot already holding this
     * substitute is written.
     */
    private static void applyFakeBow() {
        if (mc.field_71439_g == null) {
            return;
        }

        if (playerDeadThisRound) {
            return;
        }

        if (savedBow == null) {
            return;
        }

        if (savedBowSlot < 0 || savedBowSlot > 8) {
            return;
        }

        if (findRealBowSlotIgnoringFake() != -1) {
            clearFakeBowOnly();
            return;
        }

        ItemStack current = mc.field_71439_g.field_71071_by.field_70462_a[savedBowSlot];

        if (current != null && (!fakeBowPlaced || savedBowSlot != fakeBowSlot)) {
            return;
        }

        // A fresh copy on every call means savedBow itself never enters the array, so changes to
        // the placed stack do not alter the saved one.
        mc.field_71439_g.field_71071_by.field_70462_a[savedBowSlot] = savedBow.func_77946_l();
        fakeBowPlaced = true;
        fakeBowSlot = savedBowSlot;
    }

    /**
     * When a real bow shows up in a different slot while a substitute is out, the substitute goes
     * and the saved slot and copy follow the real one, so later placements target where the real
     * bow now is.
     */
    private static void removeFakeBowIfRealBowExists() {
        if (!fakeBowPlaced) {
            return;
        }

        int realBowSlot = findRealBowSlotIgnoringFake();

        if (realBowSlot == -1) {
            return;
        }

        if (realBowSlot == fakeBowSlot) {
            return;
        }

        clearFakeBowOnly();

        savedBowSlot = realBowSlot;

        ItemStack realBow = mc.field_71439_g.field_71071_by.field_70462_a[realBowSlot];
        if (realBow != null && realBow.func_77973_b() == Items.field_151031_f) {
            savedBow = realBow.func_77946_l();
            lastBowSeenTime = System.currentTimeMillis();
        }
    }

    /**
     * The slot is nulled only if it still holds the bow item, so a stack that has replaced the
     * substitute is left alone; the flags are cleared either way. With slot -1 nothing is placed,
     * so the early return leaves the flags as they are.
     */
    private static void clearFakeBowOnly() {
        if (mc.field_71439_g == null) {
            return;
        }

        if (fakeBowSlot < 0 || fakeBowSlot > 8) {
            return;
        }

        ItemStack stack = mc.field_71439_g.field_71071_by.field_70462_a[fakeBowSlot];

        if (stack != null && stack.func_77973_b() == Items.field_151031_f) {
            mc.field_71439_g.field_71071_by.field_70462_a[fakeBowSlot] = null;
        }

        fakeBowPlaced = false;
        fakeBowSlot = -1;
    }

    /**
     * Scans slots 0 to 8 without breaking, so the last match wins: maps in slots 3 and 7 leave
     * savedMapSlot at 7, whereas findRealMapSlotIgnoringFake returns the first match, 3.
     */
    private static void rememberMapAndGold() {
        if (mc.field_71439_g == null) {
            return;
        }

        if (playerDeadThisRound) {
            return;
        }

        for (int i = 0; i < 9; i++) {
            ItemStack stack = mc.field_71439_g.field_71071_by.field_70462_a[i];

            if (stack == null) {
                continue;
            }

            if (fakeMapPlaced && i == fakeMapSlot) {
                continue;
            }

            if (fakeGoldPlaced && i == fakeGoldSlot) {
                continue;
            }

            if (isMap(stack)) {
                savedMap = stack.func_77946_l();
                savedMapSlot = i;
            }

            if (isGold(stack)) {
                savedGold = stack.func_77946_l();
                savedGoldSlot = i;
            }
        }
    }

    /**
     * Removals run before placements so a real map or gold that moved is followed before anything
     * is written.
     */
    private static void applyFakeMapAndGold() {
        if (playerDeadThisRound) {
            return;
        }

        removeFakeMapIfRealMapExists();
        removeFakeGoldIfRealGoldExists();

        applyFakeMap();
        applyFakeGold();

        mc.field_71439_g.field_71071_by.func_70296_d();
    }

    /**
     * Same rules as applyFakeBow, for the saved map: a real map anywhere clears the substitute,
     * and an occupied foreign slot is never overwritten.
     */
    private static void applyFakeMap() {
        if (mc.field_71439_g == null) {
            return;
        }

        if (playerDeadThisRound) {
            return;
        }

        if (savedMap == null) {
            return;
        }

        if (savedMapSlot < 0 || savedMapSlot > 8) {
            return;
        }

        if (findRealMapSlotIgnoringFake() != -1) {
            clearFakeMapOnly();
            return;
        }

        ItemStack current = mc.field_71439_g.field_71071_by.field_70462_a[savedMapSlot];

        if (current != null && (!fakeMapPlaced || savedMapSlot != fakeMapSlot)) {
            return;
        }

        mc.field_71439_g.field_71071_by.field_70462_a[savedMapSlot] = savedMap.func_77946_l();
        fakeMapPlaced = true;
        fakeMapSlot = savedMapSlot;
    }

    /**
     * Same rules as applyFakeMap, for the saved gold stack.
     */
    private static void applyFakeGold() {
        if (mc.field_71439_g == null) {
            return;
        }

        if (playerDeadThisRound) {
            return;
        }

        if (savedGold == null) {
            return;
        }

        if (savedGoldSlot < 0 || savedGoldSlot > 8) {
            return;
        }

        if (findRealGoldSlotIgnoringFake() != -1) {
            clearFakeGoldOnly();
            return;
        }

        ItemStack current = mc.field_71439_g.field_71071_by.field_70462_a[savedGoldSlot];

        if (current != null && (!fakeGoldPlaced || savedGoldSlot != fakeGoldSlot)) {
            return;
        }

        mc.field_71439_g.field_71071_by.field_70462_a[savedGoldSlot] = savedGold.func_77946_l();
        fakeGoldPlaced = true;
        fakeGoldSlot = savedGoldSlot;
    }

    /**
     * Mirrors removeFakeBowIfRealBowExists but keeps no timestamp, since map and gold are shown
     * only inside the end window.
     */
    private static void removeFakeMapIfRealMapExists() {
        if (!fakeMapPlaced) {
            return;
        }

        int realMapSlot = findRealMapSlotIgnoringFake();

        if (realMapSlot == -1) {
            return;
        }

        if (realMapSlot == fakeMapSlot) {
            return;
        }

        clearFakeMapOnly();

        savedMapSlot = realMapSlot;

        ItemStack realMap = mc.field_71439_g.field_71071_by.field_70462_a[realMapSlot];
        if (realMap != null && isMap(realMap)) {
            savedMap = realMap.func_77946_l();
        }
    }

    private static void removeFakeGoldIfRealGoldExists() {
        if (!fakeGoldPlaced) {
            return;
        }

        int realGoldSlot = findRealGoldSlotIgnoringFake();

        if (realGoldSlot == -1) {
            return;
        }

        if (realGoldSlot == fakeGoldSlot) {
            return;
        }

        clearFakeGoldOnly();

        savedGoldSlot = realGoldSlot;

        ItemStack realGold = mc.field_71439_g.field_71071_by.field_70462_a[realGoldSlot];
        if (realGold != null && isGold(realGold)) {
            savedGold = realGold.func_77946_l();
        }
    }

    /**
     * Nulls the slot only when it still holds a map item; the flags are cleared regardless.
     */
    private static void clearFakeMapOnly() {
        if (mc.field_71439_g == null) {
            return;
        }

        if (fakeMapSlot < 0 || fakeMapSlot > 8) {
            return;
        }

        ItemStack stack = mc.field_71439_g.field_71071_by.field_70462_a[fakeMapSlot];

        if (stack != null && isMap(stack)) {
            mc.field_71439_g.field_71071_by.field_70462_a[fakeMapSlot] = null;
        }

        fakeMapPlaced = false;
        fakeMapSlot = -1;
    }

    private static void clearFakeGoldOnly() {
        if (mc.field_71439_g == null) {
            return;
        }

        if (fakeGoldSlot < 0 || fakeGoldSlot > 8) {
            return;
        }

        ItemStack stack = mc.field_71439_g.field_71071_by.field_70462_a[fakeGoldSlot];

        if (stack != null && isGold(stack)) {
            mc.field_71439_g.field_71071_by.field_70462_a[fakeGoldSlot] = null;
        }

        fakeGoldPlaced = false;
        fakeGoldSlot = -1;
    }

    /**
     * Returns the lowest slot from 0 to 8 holding either map item, skipping the substitute slot,
     * or -1.
     */
    private static int findRealMapSlotIgnoringFake() {
        if (mc.field_71439_g == null) {
            return -1;
        }

        for (int i = 0; i < 9; i++) {
            if (fakeMapPlaced && i == fakeMapSlot) {
                continue;
            }

            ItemStack stack = mc.field_71439_g.field_71071_by.field_70462_a[i];

            if (stack != null && isMap(stack)) {
                return i;
            }
        }

        return -1;
    }

    private static int findRealGoldSlotIgnoringFake() {
        if (mc.field_71439_g == null) {
            return -1;
        }

        for (int i = 0; i < 9; i++) {
            if (fakeGoldPlaced && i == fakeGoldSlot) {
                continue;
            }

            ItemStack stack = mc.field_71439_g.field_71071_by.field_70462_a[i];

            if (stack != null && isGold(stack)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Either of the two Items fields counts as a map; isGold below likewise accepts two.
     */
    private static boolean isMap(ItemStack stack) {
        if (stack == null) {
            return false;
        }

        return stack.func_77973_b() == Items.field_151098_aY || stack.func_77973_b() == Items.field_151148_bJ;
    }

    private static boolean isGold(ItemStack stack) {
        if (stack == null) {
            return false;
        }

        return stack.func_77973_b() == Items.field_151043_k || stack.func_77973_b() == Items.field_151074_bl;
    }

    /**
     * Acts only after a bow was seen this round. The source arrow can sit anywhere in the array,
     * while the target is SLOT_3 for a detective and SLOT_2 otherwise, including an unknown role.
     * Example: a detective with arrows at index 20 and an empty slot 2 gets a copy written into
     * slot 2 and index 20 nulled.
     */
    private static void moveArrowIfExists() {
        if (playerDeadThisRound) {
            return;
        }

        if (!hadBowThisRound) {
            return;
        }

        int arrowSlot = findArrowSlot();

        if (arrowSlot == -1) {
            clearOnlyOurArrowSlots();
            return;
        }

        int targetSlot = getArrowTargetSlot();

        if (targetSlot < 0 || targetSlot > 8) {
            return;
        }

        if (arrowSlot == targetSlot) {
            return;
        }

        ItemStack arrow = mc.field_71439_g.field_71071_by.field_70462_a[arrowSlot];

        if (arrow == null || arrow.func_77973_b() != Items.field_151032_g) {
            return;
        }

        ItemStack target = mc.field_71439_g.field_71071_by.field_70462_a[targetSlot];

        // A target holding a non-arrow stack blocks the move; a target already holding arrows is
        // replaced by the source copy, not merged.
        if (target != null && target.func_77973_b() != Items.field_151032_g) {
            return;
        }

        mc.field_71439_g.field_71071_by.field_70462_a[targetSlot] = arrow.func_77946_l();
        mc.field_71439_g.field_71071_by.field_70462_a[arrowSlot] = null;
    }

    private static int getArrowTargetSlot() {
        if (role == ROLE_DETECTIVE) {
            return SLOT_3;
        }

        return SLOT_2;
    }

    /**
     * Only the current role's target slot is touched; the other arrow slot is left as is.
     */
    private static void clearOnlyOurArrowSlots() {
        if (role == ROLE_DETECTIVE) {
            if (isArrow(SLOT_3)) {
                mc.field_71439_g.field_71071_by.field_70462_a[SLOT_3] = null;
            }
            return;
        }

        if (isArrow(SLOT_2)) {
            mc.field_71439_g.field_71071_by.field_70462_a[SLOT_2] = null;
        }
    }

    /**
     * Nulls every stack in slots 0 to 8 that is one of the four listed Items kinds; hasEndItems
     * tests the same four, so the two lists must stay in step.
     */
    private static void hideEndItems() {
        if (mc.field_71439_g == null) {
            return;
        }

        for (int i = 0; i < 9; i++) {
            ItemStack stack = mc.field_71439_g.field_71071_by.field_70462_a[i];

            if (stack == null) {
                continue;
            }

            if (stack.func_77973_b() == Items.field_151079_bi
                    || stack.func_77973_b() == Items.field_151064_bs
                    || stack.func_77973_b() == Items.field_151123_aH
                    || stack.func_77973_b() == Items.field_151059_bz) {
                mc.field_71439_g.field_71071_by.field_70462_a[i] = null;
            }
        }
    }

    private static boolean hasEndItems() {
        if (mc.field_71439_g == null) {
            return false;
        }

        for (int i = 0; i < 9; i++) {
            ItemStack stack = mc.field_71439_g.field_71071_by.field_70462_a[i];

            if (stack == null) {
                continue;
            }

            if (stack.func_77973_b() == Items.field_151079_bi
                    || stack.func_77973_b() == Items.field_151064_bs
                    || stack.func_77973_b() == Items.field_151123_aH
                    || stack.func_77973_b() == Items.field_151059_bz) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only when the held stack is the bow item and either func_71039_bw is true or
     * func_71052_bv is positive.
     */
    private static boolean isUsingBow() {
        if (mc.field_71439_g == null) {
            return false;
        }

        ItemStack held = mc.field_71439_g.func_70694_bm();

        if (held == null) {
            return false;
        }

        return held.func_77973_b() == Items.field_151031_f
                && (mc.field_71439_g.func_71039_bw() || mc.field_71439_g.func_71052_bv() > 0);
    }

    private static boolean isArrow(int slot) {
        if (mc.field_71439_g == null) {
            return false;
        }

        if (slot < 0 || slot > 8) {
            return false;
        }

        ItemStack stack = mc.field_71439_g.field_71071_by.field_70462_a[slot];

        return stack != null && stack.func_77973_b() == Items.field_151032_g;
    }

    /**
     * Search order is the index in field_70461_c (if 0 to 8), then SLOT_2, then the lowest slot,
     * skipping the substitute slot each time. Example: real bows in slots 0 and 1 with
     * field_70461_c at 4 and no bow there returns 1, not 0.
     */
    private static int findRealBowSlotIgnoringFake() {
        if (mc.field_71439_g == null) {
            return -1;
        }

        int current = mc.field_71439_g.field_71071_by.field_70461_c;

        if (current >= 0 && current <= 8) {
            ItemStack held = mc.field_71439_g.field_71071_by.field_70462_a[current];

            if (held != null && held.func_77973_b() == Items.field_151031_f) {
                if (!fakeBowPlaced || current != fakeBowSlot) {
                    return current;
                }
            }
        }

        ItemStack slot2 = mc.field_71439_g.field_71071_by.field_70462_a[SLOT_2];
        if (slot2 != null && slot2.func_77973_b() == Items.field_151031_f) {
            if (!fakeBowPlaced || SLOT_2 != fakeBowSlot) {
                return SLOT_2;
            }
        }

        for (int i = 0; i < 9; i++) {
            if (fakeBowPlaced && i == fakeBowSlot) {
                continue;
            }

            ItemStack stack = mc.field_71439_g.field_71071_by.field_70462_a[i];

            if (stack != null && stack.func_77973_b() == Items.field_151031_f) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Unlike the other finders this scans the whole array, not just slots 0 to 8, and returns the
     * first arrow.
     */
    private static int findArrowSlot() {
        if (mc.field_71439_g == null) {
            return -1;
        }

        for (int i = 0; i < mc.field_71439_g.field_71071_by.field_70462_a.length; i++) {
            ItemStack stack = mc.field_71439_g.field_71071_by.field_70462_a[i];

            if (stack != null && stack.func_77973_b() == Items.field_151032_g) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Reads the objective at index 1 and rebuilds each line with func_96667_a from the entry's
     * team and name. The first line naming a role wins and ends the scan; any exception is
     * swallowed, leaving the role unchanged.
     */
    private static void updateRoleFromScoreboard() {
        if (mc.field_71441_e == null) {
            return;
        }

        try {
            Scoreboard scoreboard = mc.field_71441_e.func_96441_U();
            ScoreObjective objective = scoreboard.func_96539_a(1);

            if (objective == null) {
                return;
            }

            Collection scores = scoreboard.func_96534_i(objective);

            for (Object obj : scores) {
                if (!(obj instanceof Score)) {
                    continue;
                }

                Score score = (Score) obj;
                String name = score.func_96653_e();

                if (name == null) {
                    continue;
                }

                String line = ScorePlayerTeam.func_96667_a(scoreboard.func_96509_i(name), name);
                String clean = EnumChatFormatting.func_110646_a(line).toLowerCase();

                if (clean.contains("роль") && clean.contains("детектив")) {
                    role = ROLE_DETECTIVE;
                    return;
                }

                if (clean.contains("роль")
                        && (clean.contains("мирный")
                        || clean.contains("мирный житель")
                        || clean.contains("гражданин"))) {
                    role = ROLE_INNOCENT;
                    return;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Lines mentioning the detective are skipped before the dead test. The first dead-status line
     * sets the flag and wipes the saved copies; this never sets the flag back to false.
     */
    private static void updateDeadStateFromScoreboard() {
        if (mc.field_71441_e == null) {
            return;
        }

        try {
            Scoreboard scoreboard = mc.field_71441_e.func_96441_U();
            ScoreObjective objective = scoreboard.func_96539_a(1);

            if (objective == null) {
                return;
            }

            Collection scores = scoreboard.func_96534_i(objective);

            for (Object obj : scores) {
                if (!(obj instanceof Score)) {
                    continue;
                }

                Score score = (Score) obj;
                String name = score.func_96653_e();

                if (name == null) {
                    continue;
                }

                String line = ScorePlayerTeam.func_96667_a(scoreboard.func_96509_i(name), name);
                String clean = EnumChatFormatting.func_110646_a(line).toLowerCase().trim();

                if (clean.contains("детектив")) {
                    continue;
                }

                if (isDeadStatusLine(clean)) {
                    playerDeadThisRound = true;
                    clearEndVisualItems();
                    return;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The detective word or the stem "жив" rejects a line first, so a line holding both a dead
     * word and "жив" is not dead. Then it accepts an exact dead word in one of four spellings,
     * "статус" with a dead stem, or "вы" with any of four stems. Example: "статус: мертв" is dead,
     * "статус: жив" is not.
     */
    private static boolean isDeadStatusLine(String clean) {
        if (clean == null) {
            return false;
        }

        clean = clean.toLowerCase().trim();

        if (clean.contains("детектив")) {
            return false;
        }

        if (clean.contains("жив")) {
            return false;
        }

        if (clean.equals("мёртв")
                || clean.equals("мертв")
                || clean.equals("мёртвый")
                || clean.equals("мертвый")) {
            return true;
        }

        if (clean.contains("статус") && (clean.contains("мёртв") || clean.contains("мертв"))) {
            return true;
        }

        if (clean.contains("вы")
                && (clean.contains("мёртв")
                || clean.contains("мертв")
                || clean.contains("умер")
                || clean.contains("погиб"))) {
            return true;
        }

        return false;
    }

    /**
     * Returns true with no player, which drives resetAll. The first call after positionReady is
     * cleared only records. Later calls compare against the previous position and always update
     * it, so only a single-tick jump counts. Example: (0,64,0) to (20,64,25) gives 400+625=1025 >
     * 900, true; to (20,64,20) gives 800, false.
     */
    private static boolean wasTeleported() {
        if (mc.field_71439_g == null) {
            return true;
        }

        if (!positionReady) {
            prevX = mc.field_71439_g.field_70165_t;
            prevY = mc.field_71439_g.field_70163_u;
            prevZ = mc.field_71439_g.field_70161_v;
            positionReady = true;
            return false;
        }

        double dx = mc.field_71439_g.field_70165_t - prevX;
        double dy = mc.field_71439_g.field_70163_u - prevY;
        double dz = mc.field_71439_g.field_70161_v - prevZ;

        double distSq = dx * dx + dy * dy + dz * dz;

        prevX = mc.field_71439_g.field_70165_t;
        prevY = mc.field_71439_g.field_70163_u;
        prevZ = mc.field_71439_g.field_70161_v;

        return distSq > TELEPORT_DISTANCE_SQ;
    }

    /**
     * Removes substitutes and forgets every saved copy, but keeps the role, playerDeadThisRound
     * and position tracking, so a death still blocks new copies afterwards.
     */
    private static void clearEndVisualItems() {
        clearFakeBowOnly();
        clearFakeMapOnly();
        clearFakeGoldOnly();

        endFixActive = false;
        endFixUntil = 0L;

        hadBowThisRound = false;
        savedBow = null;
        savedBowSlot = -1;

        savedMap = null;
        savedMapSlot = -1;

        savedGold = null;
        savedGoldSlot = -1;

        lastBowSeenTime = 0L;
    }

    /**
     * Full reset: besides everything clearEndVisualItems drops, it forgets the role, clears the
     * death flag and makes the next wasTeleported call record a new baseline.
     */
    private static void resetAll() {
        clearFakeBowOnly();
        clearFakeMapOnly();
        clearFakeGoldOnly();

        endFixActive = false;
        hadBowThisRound = false;
        playerDeadThisRound = false;

        savedBow = null;
        savedBowSlot = -1;

        savedMap = null;
        savedMapSlot = -1;

        savedGold = null;
        savedGoldSlot = -1;

        lastBowSeenTime = 0L;
        endFixUntil = 0L;

        role = ROLE_UNKNOWN;

        positionReady = false;
    }
}
