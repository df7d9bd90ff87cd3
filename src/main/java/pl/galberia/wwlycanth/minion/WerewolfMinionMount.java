/*
 * Declares a getter and setter for whether an implementing mount is saddled.
 */
package pl.galberia.wwlycanth.minion;

public interface WerewolfMinionMount {
    boolean wwlycanth$isSaddled();

    void wwlycanth$setSaddled(boolean saddled);
}
