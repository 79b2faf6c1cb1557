// Stand-in for DataFixerUpper's Codec: turns a value into an NBT tag and back.
package com.mojang.serialization;

import java.util.function.Function;

import net.minecraft.nbt.Tag;

public interface Codec<A> {

    Tag encode(A value);

    A decode(Tag tag);

    /** A codec for S that goes through this one: to turns a decoded A into S, from turns S back into A. */
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> inner = this;
        return new Codec<>() {
            @Override
            public Tag encode(S value) {
                return inner.encode(from.apply(value));
            }

            @Override
            public S decode(Tag tag) {
                return to.apply(inner.decode(tag));
            }
        };
    }
}
