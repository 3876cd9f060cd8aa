// Stand-in for the game's ScorePlayerTeam: a team whose prefix and suffix wrap its members' names.
package net.minecraft.scoreboard;

public class ScorePlayerTeam extends Team {
    private final String prefix;
    private final String suffix;

    public ScorePlayerTeam(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public static String func_96667_a(Team team, String name) {
        if (!(team instanceof ScorePlayerTeam)) return name;
        ScorePlayerTeam t = (ScorePlayerTeam) team;
        return t.prefix + name + t.suffix;
    }
}
