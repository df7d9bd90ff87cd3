package pl.galberia.wwlycanth.client;

/**
 * Client-side control of the Lycanth and Lupus rigs.
 */
public interface LycanthRigController {
    void wwlycanth$syncLycanthRig();

    /**
     * The Lycanth rig and the Lupus rig are reported by separate queries.
     */
    boolean wwlycanth$isLycanthRigActive();

    boolean wwlycanth$isLupusRigActive();
}
