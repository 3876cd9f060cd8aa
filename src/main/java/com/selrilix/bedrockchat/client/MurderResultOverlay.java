/*
 * Collects the end-of-round lines of a Murder Mystery game from chat, hides them, and prints a
 * condensed summary panel in their place. onChat runs at highest priority, even for messages that
 * are already cancelled, and fills the shared fields; a win line starts a new result and a 10-tick
 * delay. The panel prints from onChat once all names and the reward are known and the delay is
 * over, or from onClientTick when the delay runs out, with placeholders for missing names.
 * Printing also notifies ShotTracker, EndHotbarSpoofHandler and MMStatsManager.
 */
package com.selrilix.bedrockchat.client;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class MurderResultOverlay {

	private final Minecraft mc = Minecraft.func_71410_x();

	/**
	 * These fields hold the result of the round being collected; resetResult clears all of them
	 * when a win line arrives.
	 */
	private String winner = "";
	private String murderer = "";
	private String detective = "";
	private String maniacKiller = "";

	private int victoryCoins = 0;
	private int victoryExp = 0;

	/**
	 * waitingResult gates both printers, printed limits the panel to once per win line, and
	 * printDelayTicks counts client ticks before the forced print.
	 */
	private boolean waitingResult = false;
	private boolean rewardReceived = false;
	private boolean printed = false;
	private int printDelayTicks = 0;

	/**
	 * This bonus is shown when the local player is the recorded maniac killer; the XP figure is
	 * also passed to MMStatsManager.
	 */
	private static final int MANIAC_KILL_COINS = 150;
	private static final int MANIAC_KILL_EXP = 10;

	private final Pattern winPattern = Pattern.compile(".*Победа\\s+за\\s*-\\s*(.+)", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	private final Pattern detectivePattern = Pattern.compile(".*Детектив\\s*-\\s*([^\\s]+).*", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	private final Pattern murdererPattern = Pattern.compile(".*Убийца\\s*-\\s*([^\\s(]+).*", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	private final Pattern maniacPattern = Pattern.compile(".*Маньяк\\s*-\\s*([^\\s(]+).*", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	/**
	 * Group 1 is coins and group 2 is experience; the lazy gap takes the first number that is
	 * followed by the experience word, so a line granting 50 coins and 5 experience gives 50 and
	 * 5.
	 */
	private final Pattern rewardPattern = Pattern.compile(".*Вам\\s+было\\s+выдан[ао]?\\s+(\\d+)\\s+монет.*?(\\d+)\\s+опыт.*", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

	@SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
	public void onChat(ClientChatReceivedEvent event) {
		if (event.message == null) {
			return;
		}

		String formatted = event.message.func_150254_d();
		String msg = EnumChatFormatting.func_110646_a(formatted).trim();

		if (msg.isEmpty()) {
			return;
		}

		boolean cancel = false;

		// The bare title line and separator-only lines are hidden at once, without touching the
		// collected result.
		if (msg.equalsIgnoreCase("Murder Mystery")) {
			event.setCanceled(true);
			return;
		}

		if (isOnlySeparator(msg)) {
			event.setCanceled(true);
			return;
		}

		Matcher winMatcher = winPattern.matcher(msg);

		if (winMatcher.matches()) {
			// A win line opens a new result, so detective or murderer lines that arrive before it
			// are discarded; the recent-shot check decides who is credited with killing the
			// maniac.
			resetResult();

			winner = cleanWinner(winMatcher.group(1));

			if (ShotTracker.wasRecentShot()) {
				maniacKiller = ShotTracker.getLastShooterName();
			} else {
				maniacKiller = "";
			}

			waitingResult = true;
			// Ten ticks give the role and reward lines time to arrive before the tick handler
			// forces a print.
			printDelayTicks = 10;
			cancel = true;
		}

		Matcher detectiveMatcher = detectivePattern.matcher(msg);

		if (detectiveMatcher.matches()) {
			detective = cleanName(detectiveMatcher.group(1));
			waitingResult = true;
			cancel = true;
		}

		Matcher murdererMatcher = murdererPattern.matcher(msg);

		if (murdererMatcher.matches()) {
			murderer = cleanName(murdererMatcher.group(1));
			waitingResult = true;
			cancel = true;
		}

		Matcher maniacMatcher = maniacPattern.matcher(msg);

		// The murderer and maniac lines fill the same field, so whichever arrives last wins.
		if (maniacMatcher.matches()) {
			murderer = cleanName(maniacMatcher.group(1));
			waitingResult = true;
			cancel = true;
		}

		Matcher rewardMatcher = rewardPattern.matcher(msg);

		if (rewardMatcher.matches()) {
			victoryCoins = parseIntSafe(rewardMatcher.group(1));
			victoryExp = parseIntSafe(rewardMatcher.group(2));
			rewardReceived = true;
			cancel = true;
		}

		if (msg.contains("Перезагрузка сервера")) {
			cancel = true;
		}

		// Only result lines are hidden and can trigger a print; tryPrintResult prints only once
		// printDelayTicks is zero, so right after a win line it always waits.
		if (cancel) {
			event.setCanceled(true);
			tryPrintResult();
		}
	}

	@SubscribeEvent
	public void onClientTick(TickEvent.ClientTickEvent event) {
		// Counts down once per tick in the END phase; after the delay reaches zero, the next tick
		// forces the panel out even if no reward line came, and coins and experience then show as
		// 0.
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		if (!waitingResult) {
			return;
		}

		if (printed) {
			return;
		}

		if (printDelayTicks > 0) {
			printDelayTicks--;
			return;
		}

		tryPrintResultForced();
	}

	private void tryPrintResult() {
		if (printed) {
			return;
		}

		if (!waitingResult) {
			return;
		}

		if (winner.isEmpty()) {
			return;
		}

		if (murderer.isEmpty()) {
			return;
		}

		if (detective.isEmpty()) {
			return;
		}

		if (printDelayTicks > 0) {
			return;
		}

		// Without the reward line the panel is left to the forced print from the tick handler.
		if (rewardReceived) {
			printPanelToChat();
			printed = true;
			ShotTracker.reset();
		}
	}

	private void tryPrintResultForced() {
		if (printed) {
			return;
		}

		if (!waitingResult) {
			return;
		}

		if (winner.isEmpty()) {
			return;
		}

		// Missing roles are filled in the fields themselves, so the panel shows this placeholder
		// rather than a dash.
		if (murderer.isEmpty()) {
			murderer = "неизвестно";
		}

		if (detective.isEmpty()) {
			detective = "неизвестно";
		}

		printPanelToChat();
		printed = true;
		ShotTracker.reset();
	}

	/**
	 * Plays a sound and notifies EndHotbarSpoofHandler and MMStatsManager before the lines go out;
	 * every line is added only to the local chat window through chat().
	 */
	private void printPanelToChat() {
		playXpSound();
		EndHotbarSpoofHandler.startFromResult();
		MMStatsManager.onResultPanel(maniacKiller, victoryExp, MANIAC_KILL_EXP);

		chat("§8----- §a§lИнформация§r §8-----");
		chat("");
		chat("§a⚑ §fПобеда за " + winner);
		chat("");
		chat("§a• §fМаньяк: §c§l" + emptyDash(murderer) + "§r");
		chat("§a• §fДетектив: §b§l" + emptyDash(detective) + "§r");

		if (!maniacKiller.isEmpty()) {
			chat("§a• §fУбийца маньяка: §e§l" + maniacKiller + "§r");
		} else {
			chat("§a• §fУбийца маньяка: §7неизвестно");
		}

		chat("");
		chat("§b- §fНаграда за победу: §a§l+" + victoryCoins + "$§r");

		// The extra reward line appears only when the recorded maniac killer's name equals the
		// player's name, ignoring case.
		if (hasManiacKillReward()) {
			chat("§b- §fНаграда за убийство маньяка: §a§l+" + MANIAC_KILL_COINS + "$ §b§l+" + MANIAC_KILL_EXP + "§r §7[EXP]");
		}

		chat("§b- §fОпыт: §b§l+" + victoryExp + "§r §7[EXP]");
	}

	private void playXpSound() {
		if (mc.field_71439_g == null) {
			return;
		}

		mc.field_71439_g.func_85030_a("random.orb", 1.0F, 1.0F);
	}

	private void chat(String text) {
		if (mc.field_71456_v == null) {
			return;
		}

		mc.field_71456_v.func_146158_b().func_146227_a(new ChatComponentText(text));
	}

	private boolean hasManiacKillReward() {
		if (mc.field_71439_g == null) {
			return false;
		}

		return !maniacKiller.isEmpty()
				&& maniacKiller.equalsIgnoreCase(mc.field_71439_g.func_70005_c_());
	}

	/**
	 * Clears everything, including printed, so the next win line can produce a fresh panel.
	 */
	private void resetResult() {
		winner = "";
		murderer = "";
		detective = "";
		maniacKiller = "";

		victoryCoins = 0;
		victoryExp = 0;

		waitingResult = false;
		rewardReceived = false;
		printed = false;
		printDelayTicks = 0;
	}

	/**
	 * Lowercases only the first character, so "Abc def" becomes "abc def"; toLowerCase here uses
	 * the default locale.
	 */
	private String cleanWinner(String s) {
		if (s == null) {
			return "";
		}

		s = s.trim();

		if (s.length() == 0) {
			return "";
		}

		return s.substring(0, 1).toLowerCase() + s.substring(1);
	}

	/**
	 * Drops everything from the first bracket on, so "Name(2)" becomes "Name"; the detective
	 * pattern can capture a bracket, while the others stop before one.
	 */
	private String cleanName(String s) {
		if (s == null) {
			return "";
		}

		s = s.trim();

		int bracket = s.indexOf("(");

		if (bracket >= 0) {
			s = s.substring(0, bracket).trim();
		}

		return s;
	}

	private String emptyDash(String s) {
		if (s == null || s.trim().isEmpty()) {
			return "-";
		}

		return s;
	}

	/**
	 * Returns 0 for a null or non-numeric string, and for a number too large for an int.
	 */
	private int parseIntSafe(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception ignored) {
			return 0;
		}
	}

	/**
	 * A line counts as a separator when it has at least 6 characters after stripping, at least 6
	 * of them dash, box, dot or whitespace characters, and at most one other; "------ x" counts 7
	 * and 1 and is hidden, while "-----" is too short.
	 */
	private boolean isOnlySeparator(String s) {
		if (s == null) {
			return false;
		}

		String t = EnumChatFormatting.func_110646_a(s).trim();

		if (t.length() < 6) {
			return false;
		}

		int separatorChars = 0;
		int otherChars = 0;

		for (int i = 0; i < t.length(); i++) {
			char c = t.charAt(i);

			if (c == '-' || c == '—' || c == '–' || c == '_' || c == '=' || c == '─' || c == '━' || c == '═' || c == '▬' || c == '▔' || c == '▁' || c == '▂' || c == '▃' || c == '▄' || c == '█' || c == '▓' || c == '▒' || c == '░' || c == '.' || c == '·' || c == ' ' || c == '\t') {
				separatorChars++;
			} else {
				otherChars++;
			}
		}

		return separatorChars >= 6 && otherChars <= 1;
	}
}
