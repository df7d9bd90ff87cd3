// Stand-in for Minecraft's EntityDataSerializers: the serializer constants the mod and stand-in use.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() {};
}
