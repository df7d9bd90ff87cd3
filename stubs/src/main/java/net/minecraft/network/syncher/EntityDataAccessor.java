// Stand-in for Minecraft's EntityDataAccessor: an id in an entity class's synched data and its serializer.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    public int getId() { return id; }

    @Override
    public String toString() { return "<entity data: " + id + ">"; }
}
