// Stand-in for Forge's NetworkRegistry: builds the loopback channels (kept in standin.Net).
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

import standin.Net;

public final class NetworkRegistry {
    private NetworkRegistry() {}

    public static final class ChannelBuilder {
        private ResourceLocation name;
        private Supplier<String> version;
        private Predicate<String> clientAccepted;
        private Predicate<String> serverAccepted;

        public static ChannelBuilder named(ResourceLocation name) {
            ChannelBuilder b = new ChannelBuilder();
            b.name = name;
            return b;
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            this.version = version;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepted) {
            this.clientAccepted = accepted;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepted) {
            this.serverAccepted = accepted;
            return this;
        }

        public SimpleChannel simpleChannel() {
            String v = version.get();
            // both ends of the loopback run this same code, so each side must accept its own version
            if (!clientAccepted.test(v) || !serverAccepted.test(v)) {
                // Forge builds the channel without checking versions and compares them only when a
                // connection is made, while this stub checks both predicates here and throws if
                // either rejects the channel's own protocol.
                throw new IllegalStateException("channel " + name + " refuses its own protocol " + v);
            }
            SimpleChannel channel = new SimpleChannel(name, v);
            Net.CHANNELS.add(channel);
            return channel;
        }
    }
}
