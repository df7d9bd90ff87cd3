/*
 * Accessor pair through which a player object reads and writes its survivalist-saddle flag.
 */
package pl.galberia.wwlycanth.player;

public interface SurvivalistPlayerMount {
    boolean wwlycanth$isSurvivalistSaddled();

    void wwlycanth$setSurvivalistSaddled(boolean saddled);
}
