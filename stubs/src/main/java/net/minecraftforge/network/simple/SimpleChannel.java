// Stand-in for Forge's SimpleChannel: indexed messages, each encoded to a FriendlyByteBuf, decoded and handled
// inside this JVM (client and integrated server), see standin.Net.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import standin.Net;

public class SimpleChannel {
    public record Message<M>(int index, Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    public final ResourceLocation name;
    public final String protocolVersion;
    /** Every registered message in registration order; a repeated index shows up twice. */
    public final List<Message<?>> messages = new ArrayList<>();

    public SimpleChannel(ResourceLocation name, String protocolVersion) {
        this.name = name;
        this.protocolVersion = protocolVersion;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, index, direction);
    }

    public <M> void sendToServer(M message) {
        // Forge sends this over the client's connection; this stub hands the message straight to
        // Net.deliver, with Net.serverPlayer as the sender.
        Net.deliver(find(message, NetworkDirection.PLAY_TO_SERVER), message, Net.serverPlayer);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // Forge supports many distributors, but this stub casts the target to ServerPlayer, so
        // only a target built from PacketDistributor.PLAYER works.
        Net.deliver(find(message, NetworkDirection.PLAY_TO_CLIENT), message, (ServerPlayer) target.target());
    }

    @SuppressWarnings("unchecked")
    private <M> Message<M> find(M message, NetworkDirection direction) {
        for (Message<?> m : messages) {
            if (m.type == message.getClass()) {
                if (m.direction != direction) {
                    throw new IllegalStateException(m.type.getName() + " is registered for " + m.direction);
                }
                return (Message<M>) m;
            }
        }
        throw new IllegalArgumentException("unregistered message " + message.getClass().getName() + " on " + name);
    }

    public static final class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerNetworkThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() { channel.messages.add(new Message<>(index, type, direction, encoder, decoder, consumer)); }
    }
}
