// Stand-in for the game's Score: an entry name and its points.
package net.minecraft.scoreboard;

public class Score {
    private final String playerName;
    private final int points;

    public Score(String playerName, int points) {
        this.playerName = playerName;
        this.points = points;
    }

    public String func_96653_e() {
        return playerName;
    }

    public int func_96652_c() {
        return points;
    }
}
