package com.norlano.a.b.a.sound;

public final class R {
}
