// Stand-in for the game's Scoreboard: objectives in display slots, their scores and teams.
package net.minecraft.scoreboard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Scoreboard {
    private final ScoreObjective[] displaySlots = new ScoreObjective[3];
    private final Map<ScoreObjective, List<Score>> scores = new HashMap<ScoreObjective, List<Score>>();

    public ScoreObjective func_96539_a(int slot) {
        return displaySlots[slot];
    }

    public void func_96530_a(int slot, ScoreObjective objective) {
        displaySlots[slot] = objective;
    }

    public void addScore(ScoreObjective objective, String name, int points) {
        List<Score> list = scores.get(objective);
        if (list == null) scores.put(objective, list = new ArrayList<Score>());
        list.add(new Score(name, points));
    }

    /** The objective's scores, lowest first. */
    public Collection<Score> func_96534_i(ScoreObjective objective) {
        List<Score> list = new ArrayList<Score>();
        if (scores.containsKey(objective)) list.addAll(scores.get(objective));
        list.sort(Comparator.comparingInt(Score::func_96652_c));
        return list;
    }

    /** The host's sidebars put each whole line in its entry name, so no entry is in a team. */
    public ScorePlayerTeam func_96509_i(String name) {
        // Always null here; the game's Scoreboard returns the team the entry belongs to.
        return null;
    }
}
