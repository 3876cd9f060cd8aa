/*
 * Reads the stat lines of an item tooltip on Dexland and passes the parsed values to
 * MMStatsManager. Each local starts from the manager's current value, so a stat whose line is
 * absent keeps what was stored. Lines are stripped of formatting codes and lowercased for
 * matching, then sent by prefix to the number, colon-text or hours parsers. Nothing is written
 * unless at least one line carried a stats marker.
 */
package com.selrilix.bedrockchat.client;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.util.EnumChatFormatting;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class MMStatsTooltipReader {
    /**
     * Matches a digit run that may contain thousands commas, so "Kills: 1,234" yields "1,234"; it
     * must start with a digit, so a leading comma is never captured.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("([0-9][0-9,]*)");

    @SubscribeEvent
    public void onTooltip(ItemTooltipEvent event) {
        // Outside that server the tooltip is ignored entirely and the stored stats stay untouched.
        if (!DexlandChecker.isDexland()) {
            return;
        }

        if (event.toolTip == null || event.toolTip.isEmpty()) {
            return;
        }

        List<String> toolTip = event.toolTip;

        boolean isStatsTooltip = false;

        String nick = MMStatsManager.nick;
        String donate = MMStatsManager.donate;
        int kills = MMStatsManager.kills;
        int deaths = MMStatsManager.deaths;
        int games = MMStatsManager.games;
        int wins = MMStatsManager.wins;
        int playHours = MMStatsManager.playHours;
        int detectiveWins = MMStatsManager.detectiveWins;
        int murdererWins = MMStatsManager.murdererWins;
        int swordKills = MMStatsManager.swordKills;
        int thrownSwordKills = MMStatsManager.thrownSwordKills;

        for (String raw : toolTip) {
            String line = strip(raw);
            String clean = line.toLowerCase(Locale.ROOT);

            // A single marker line is enough to treat the whole tooltip as stats; matching here is
            // by substring, so the prefix chain below still decides which field each line feeds.
            if (clean.contains("ваша статистика")
                    || clean.contains("ник:")
                    || clean.contains("убийств")
                    || clean.contains("смертей")
                    || clean.contains("время игры")) {
                isStatsTooltip = true;
            }

            if (clean.startsWith("ник:")) {
                nick = afterColon(line);
            } else if (clean.startsWith("донат:")) {
                donate = afterColon(line);
            } else if (clean.startsWith("убийств")
                    && !clean.contains("мечом")
                    && !clean.contains("луком")
                    && !clean.contains("брош")) {
                kills = firstNumber(line);
            } else if (clean.startsWith("смертей")) {
                deaths = firstNumber(line);
            } else if (clean.startsWith("игр")) {
                games = firstNumber(line);
            } else if (clean.startsWith("всего побед")) {
                wins = firstNumber(line);
            } else if (clean.startsWith("время игры")) {
                playHours = parseHours(line);
            } else if (clean.startsWith("побед детективом")) {
                detectiveWins = firstNumber(line);
            } else if (clean.startsWith("побед убийцей")) {
                murdererWins = firstNumber(line);
            } else if (clean.startsWith("убийств мечом")) {
                swordKills = firstNumber(line);
            } else if (clean.startsWith("убийств брошенным мечом")) {
                thrownSwordKills = firstNumber(line);
            }
        }

        // Parsing has already run, but the results are dropped for tooltips without any marker.
        if (!isStatsTooltip) {
            return;
        }

        MMStatsManager.updateFromDexlandTooltip(
                nick,
                donate,
                kills,
                deaths,
                games,
                wins,
                playHours,
                detectiveWins,
                murdererWins,
                swordKills,
                thrownSwordKills
        );
    }

    private String strip(String s) {
        if (s == null) {
            return "";
        }

        return EnumChatFormatting.func_110646_a(s).trim();
    }

    private String afterColon(String s) {
        int i = s.indexOf(":");

        if (i == -1) {
            return "";
        }

        return s.substring(i + 1).trim();
    }

    /**
     * Returns the first digit group anywhere in the line, or 0 if there is none; for "Deaths: 12
     * (3 today)" that is 12.
     */
    private int firstNumber(String s) {
        Matcher matcher = NUMBER_PATTERN.matcher(s);

        if (!matcher.find()) {
            return 0;
        }

        return parseNumber(matcher.group(1));
    }

    /**
     * Commas are removed before parsing; a value beyond int range makes parseInt throw and yields
     * 0.
     */
    private int parseNumber(String s) {
        try {
            return Integer.parseInt(s.replace(",", "").trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Converts a duration to whole hours, so "2д 5ч" gives 2 * 24 + 5 = 53; a missing day or hour
     * part counts as 0.
     */
    private int parseHours(String s) {
        String clean = s.toLowerCase(Locale.ROOT);

        int days = findBefore(clean, "д");
        int hours = findBefore(clean, "ч");

        return days * 24 + hours;
    }

    /**
     * Uses the first occurrence of the marker and the last integer before it, so in "2д 5ч" the
     * hour marker yields 5, not 2; returns 0 when the marker or a number before it is absent.
     */
    private int findBefore(String text, String marker) {
        int markerIndex = text.indexOf(marker);

        if (markerIndex == -1) {
            return 0;
        }

        String before = text.substring(0, markerIndex);
        Matcher matcher = Pattern.compile("(\\d+)").matcher(before);

        int last = 0;

        while (matcher.find()) {
            last = parseNumber(matcher.group(1));
        }

        return last;
    }
}
