/*
 * Keeps per-nick game statistics in memory, persists them to a properties file in the config
 * directory and derives levels from their exp. load fills statsMap from the file and save writes
 * all of it back; the tooltip update and onResultPanel are the two update paths, each changing one
 * profile and then saving the whole map. The public static fields mirror one profile, normally the
 * local player's, and are refreshed through syncStatic. Profiles are keyed by trimmed, lowercased
 * nick, and several lookups create an empty profile when none exists, which later saves then write
 * too.
 */
package com.selrilix.bedrockchat.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.Loader;

public class MMStatsManager {

    private static final Minecraft mc = Minecraft.func_71410_x();
    /**
     * Set by load, or lazily by save if save runs first.
     */
    private static File file;
    /**
     * Values are shared objects, so changes made to a returned Stats are written by the next save.
     */
    private static final Map<String, Stats> statsMap = new LinkedHashMap<>();

    // Данные текущего игрока.
    public static String nick = "";
    public static String donate = "";

    public static int kills = 0;
    public static int deaths = 0;
    public static int games = 0;
    public static int wins = 0;
    public static int playHours = 0;
    public static int detectiveWins = 0;
    public static int murdererWins = 0;
    public static int swordKills = 0;
    public static int thrownSwordKills = 0;
    public static int bowKills = 0;
    public static int localExp = 0;

    /**
     * Together with lastResultKey this suppresses repeated result panels; the initial key can
     * never match a built key, which always contains "|", so the first panel is always counted.
     */
    private static long lastResultTime = 0;
    private static String lastResultKey = "";

    public static class Stats {
        public String nick = "";
        public String donate = "";

        public int kills = 0;
        public int deaths = 0;
        public int games = 0;
        public int wins = 0;
        public int playHours = 0;

        public int detectiveWins = 0;
        public int murdererWins = 0;
        public int swordKills = 0;
        public int thrownSwordKills = 0;
        public int bowKills = 0;

        public int localExp = 0;
    }

    public static void load() {
        try {
            // Missing directories are created before any read or write.
            File configDir = new File(Loader.instance().getConfigDir(), "bedrockchat");

            if (!configDir.exists()) {
                configDir.mkdirs();
            }

            file = new File(configDir, "mm_stats.properties");

            // With no file yet, save creates it from whatever is in memory and nothing is read.
            if (!file.exists()) {
                save();
                return;
            }

            Properties p = new Properties();

            FileInputStream in = new FileInputStream(file);
            p.load(in);
            in.close();

            // Формат: players.<ник>.<поле>
            statsMap.clear();

            // The map is cleared only after the file was read, so a failed read keeps earlier
            // data. Keys split at the first dot after the prefix: players.steve.kills gives id
            // steve and field kills. Keys without that dot are skipped, while unknown field names
            // still register their id through getOrCreateById before being ignored.
            for (Object keyObj : p.keySet()) {
                String key = String.valueOf(keyObj);

                if (!key.startsWith("players.")) continue;

                String rest = key.substring("players.".length());
                int dot = rest.indexOf(".");

                if (dot == -1) continue;

                String id = rest.substring(0, dot);
                String field = rest.substring(dot + 1);
                // A profile's nick defaults to its id until a nick key for it is read.
                Stats st = getOrCreateById(id);

                if (field.equals("nick")) st.nick = p.getProperty(key, "");
                else if (field.equals("donate")) st.donate = p.getProperty(key, "");
                else if (field.equals("kills")) st.kills = getInt(p, key);
                else if (field.equals("deaths")) st.deaths = getInt(p, key);
                else if (field.equals("games")) st.games = getInt(p, key);
                else if (field.equals("wins")) st.wins = getInt(p, key);
                else if (field.equals("playHours")) st.playHours = getInt(p, key);
                else if (field.equals("detectiveWins")) st.detectiveWins = getInt(p, key);
                else if (field.equals("murdererWins")) st.murdererWins = getInt(p, key);
                else if (field.equals("swordKills")) st.swordKills = getInt(p, key);
                else if (field.equals("thrownSwordKills")) st.thrownSwordKills = getInt(p, key);
                else if (field.equals("bowKills")) st.bowKills = getInt(p, key);
                else if (field.equals("localExp")) st.localExp = getInt(p, key);
            }

            // Если записей игроков нет, читаем плоский формат одного игрока.
            if (statsMap.isEmpty()) {
                // The flat keys are read only when no players.* entry exists; save writes both
                // forms, so for files holding any player entry the flat copy is ignored. An empty
                // nick falls back to the local player's name, and if neither exists nothing is
                // loaded.
                String oldNick = p.getProperty("nick", "");

                if ((oldNick == null || oldNick.trim().isEmpty()) && mc.field_71439_g != null) {
                    oldNick = mc.field_71439_g.func_70005_c_();
                }

                if (oldNick != null && !oldNick.trim().isEmpty()) {
                    Stats st = getOrCreate(oldNick);

                    st.nick = oldNick;
                    st.donate = p.getProperty("donate", "");

                    st.kills = getInt(p, "kills");
                    st.deaths = getInt(p, "deaths");
                    st.games = getInt(p, "games");
                    st.wins = getInt(p, "wins");
                    st.playHours = getInt(p, "playHours");

                    st.detectiveWins = getInt(p, "detectiveWins");
                    st.murdererWins = getInt(p, "murdererWins");
                    st.swordKills = getInt(p, "swordKills");
                    st.thrownSwordKills = getInt(p, "thrownSwordKills");
                    st.bowKills = getInt(p, "bowKills");

                    st.localExp = getInt(p, "localExp");
                }
            }

            // Refreshes the static mirror from the local player's profile, creating that profile
            // if it is missing; any exception in load is swallowed, leaving the state as far as it
            // got.
            syncStatic(getCurrentProfile());

        } catch (Exception ignored) {
        }
    }

    public static void save() {
        try {
            if (file == null) {
                File configDir = new File(Loader.instance().getConfigDir(), "bedrockchat");

                if (!configDir.exists()) {
                    configDir.mkdirs();
                }

                file = new File(configDir, "mm_stats.properties");
            }

            Properties p = new Properties();

            for (Map.Entry<String, Stats> entry : statsMap.entrySet()) {
                String id = entry.getKey();
                Stats st = entry.getValue();
                // Every profile is written under players.<id>.<field>, and null strings are stored
                // as empty text.
                String base = "players." + id + ".";

                p.setProperty(base + "nick", safe(st.nick));
                p.setProperty(base + "donate", safe(st.donate));

                p.setProperty(base + "kills", String.valueOf(st.kills));
                p.setProperty(base + "deaths", String.valueOf(st.deaths));
                p.setProperty(base + "games", String.valueOf(st.games));
                p.setProperty(base + "wins", String.valueOf(st.wins));
                p.setProperty(base + "playHours", String.valueOf(st.playHours));

                p.setProperty(base + "detectiveWins", String.valueOf(st.detectiveWins));
                p.setProperty(base + "murdererWins", String.valueOf(st.murdererWins));
                p.setProperty(base + "swordKills", String.valueOf(st.swordKills));
                p.setProperty(base + "thrownSwordKills", String.valueOf(st.thrownSwordKills));
                p.setProperty(base + "bowKills", String.valueOf(st.bowKills));

                p.setProperty(base + "localExp", String.valueOf(st.localExp));
            }

            // Also writes the current profile under flat top-level keys, the ones load falls back
            // to; getCurrentProfile may add a new empty profile here, which the loop above has
            // already passed, so it appears only in the following save.
            Stats current = getCurrentProfile();

            if (current != null) {
                p.setProperty("nick", safe(current.nick));
                p.setProperty("donate", safe(current.donate));

                p.setProperty("kills", String.valueOf(current.kills));
                p.setProperty("deaths", String.valueOf(current.deaths));
                p.setProperty("games", String.valueOf(current.games));
                p.setProperty("wins", String.valueOf(current.wins));
                p.setProperty("playHours", String.valueOf(current.playHours));

                p.setProperty("detectiveWins", String.valueOf(current.detectiveWins));
                p.setProperty("murdererWins", String.valueOf(current.murdererWins));
                p.setProperty("swordKills", String.valueOf(current.swordKills));
                p.setProperty("thrownSwordKills", String.valueOf(current.thrownSwordKills));
                p.setProperty("bowKills", String.valueOf(current.bowKills));
                p.setProperty("localExp", String.valueOf(current.localExp));
            }

            FileOutputStream out = new FileOutputStream(file);
            p.store(out, "Murder Mystery local stats");
            out.close();

        } catch (Exception ignored) {
        }
    }

    public static void updateFromDexlandTooltip(
            String newNick,
            String newDonate,
            int newKills,
            int newDeaths,
            int newGames,
            int newWins,
            int newPlayHours,
            int newDetectiveWins,
            int newMurdererWins,
            int newSwordKills,
            int newThrownSwordKills
    ) {
        // Ignored unless the server check passes; a blank nick means the local player's own stats,
        // and with no player loaded the update is dropped.
        if (!DexlandChecker.isDexland()) return;

        if (newNick == null || newNick.trim().isEmpty()) {
            if (mc.field_71439_g == null) return;
            newNick = mc.field_71439_g.func_70005_c_();
        }

        // Overwrites the fields passed in; bowKills and localExp keep their current values.
        Stats st = getOrCreate(newNick);

        st.nick = newNick;
        st.donate = newDonate;

        st.kills = newKills;
        st.deaths = newDeaths;
        st.games = newGames;
        st.wins = newWins;
        st.playHours = newPlayHours;

        st.detectiveWins = newDetectiveWins;
        st.murdererWins = newMurdererWins;
        st.swordKills = newSwordKills;
        st.thrownSwordKills = newThrownSwordKills;

        // The static mirror follows only the local player, compared ignoring case, so viewing
        // another player's stats does not replace it.
        if (mc.field_71439_g != null && newNick.equalsIgnoreCase(mc.field_71439_g.func_70005_c_())) {
            syncStatic(st);
        }

        save();
    }

    public static void onResultPanel(String maniacKiller, int victoryExp, int maniacKillExp) {
        if (!DexlandChecker.isDexland()) return;
        if (mc.field_71439_g == null) return;

        String myName = mc.field_71439_g.func_70005_c_();

        if (myName == null || myName.isEmpty()) return;

        // The key combines name, killer and both exp values; the same key within 8000 ms is
        // dropped, so two identical panels 5 s apart count once, while panels 9 s apart, or with
        // any value changed, count twice.
        String key = myName + "|" + maniacKiller + "|" + victoryExp + "|" + maniacKillExp;
        long now = System.currentTimeMillis();

        // Одна и та же панель результатов в течение 8 секунд считается один раз.
        if (key.equals(lastResultKey)) {
            if (now - lastResultTime < 8000) return;
        }

        lastResultKey = key;
        lastResultTime = now;

        Stats st = getOrCreate(myName);
        st.nick = myName;

        // Non-positive exp values are skipped rather than subtracted.
        if (victoryExp > 0) {
            st.localExp += victoryExp;
        }

        // When the local player is the named killer, bowKills rises by one and the kill exp is
        // added; for example victoryExp 20 and maniacKillExp 10 raise localExp by 30.
        if (maniacKiller != null && maniacKiller.equalsIgnoreCase(myName)) {
            st.bowKills++;

            if (maniacKillExp > 0) {
                st.localExp += maniacKillExp;
            }
        }

        syncStatic(st);
        save();
    }

    /**
     * Blank nicks mean the current profile, which may be created here; other nicks are only looked
     * up, so an unknown nick returns null and the screen shows its hint.
     */
    public static Stats getProfile(String playerNick) {
        if (playerNick == null || playerNick.trim().isEmpty()) {
            return getCurrentProfile();
        }

        return statsMap.get(normalize(playerNick));
    }

    /**
     * Resolution order: the in-game player's name, then the last synced static nick, otherwise
     * null; the profile is created if it is missing.
     */
    public static Stats getCurrentProfile() {
        String name = "";

        if (mc.field_71439_g != null) {
            name = mc.field_71439_g.func_70005_c_();
        }

        if (name == null || name.trim().isEmpty()) {
            name = nick;
        }

        if (name == null || name.trim().isEmpty()) {
            return null;
        }

        return getOrCreate(name);
    }

    private static Stats getOrCreate(String playerNick) {
        String id = normalize(playerNick);
        Stats st = statsMap.get(id);

        if (st == null) {
            st = new Stats();
            st.nick = playerNick;
            statsMap.put(id, st);
        }

        return st;
    }

    /**
     * Unlike getOrCreate, the id is used exactly as given, without normalizing.
     */
    private static Stats getOrCreateById(String id) {
        Stats st = statsMap.get(id);

        if (st == null) {
            st = new Stats();
            st.nick = id;
            statsMap.put(id, st);
        }

        return st;
    }

    public static int getLevel() {
        return getLevel(getCurrentProfile());
    }

    public static int getLevel(String playerNick) {
        return getLevel(getProfile(playerNick));
    }

    /**
     * Each level spans 100 exp starting at level 1: 0 to 99 exp is level 1 and 250 exp is level 3.
     * A null profile counts as level 1 with 0 exp in the level.
     */
    public static int getLevel(Stats st) {
        if (st == null) return 1;
        return 1 + (st.localExp / 100);
    }

    public static int getExpInLevel() {
        return getExpInLevel(getCurrentProfile());
    }

    public static int getExpInLevel(String playerNick) {
        return getExpInLevel(getProfile(playerNick));
    }

    public static int getExpInLevel(Stats st) {
        if (st == null) return 0;
        return st.localExp % 100;
    }

    /**
     * The same step of 100 is written as a literal in getLevel and getExpInLevel, so all three
     * must change together.
     */
    public static int getExpToNextLevel() {
        return 100;
    }

    /**
     * Null strings become empty so readers of the static fields never see a null nick or donate.
     */
    private static void syncStatic(Stats st) {
        if (st == null) return;

        nick = safe(st.nick);
        donate = safe(st.donate);

        kills = st.kills;
        deaths = st.deaths;
        games = st.games;
        wins = st.wins;
        playHours = st.playHours;

        detectiveWins = st.detectiveWins;
        murdererWins = st.murdererWins;
        swordKills = st.swordKills;
        thrownSwordKills = st.thrownSwordKills;
        bowKills = st.bowKills;
        localExp = st.localExp;
    }

    /**
     * Trimming and lowercasing with Locale.ROOT makes " Steve " and "STEVE" share the key steve
     * whatever the system language is.
     */
    private static String normalize(String s) {
        if (s == null) return "";
        return s.trim().toLowerCase(Locale.ROOT);
    }

    private static String safe(String s) {
        return s == null ? "" : s;
    }

    /**
     * A missing key parses through the "0" default, and any unparseable value also yields 0.
     */
    private static int getInt(Properties p, String key) {
        try {
            return Integer.parseInt(p.getProperty(key, "0"));
        } catch (Exception e) {
            return 0;
        }
    }
}
