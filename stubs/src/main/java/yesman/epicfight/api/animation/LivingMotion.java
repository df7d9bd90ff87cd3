// Stand-in for Epic Fight's LivingMotion: a kind of locomotion an animator maps to an animation.
package yesman.epicfight.api.animation;

public interface LivingMotion {
}
