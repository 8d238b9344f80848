/*
 * Stand-in for the app's school server (part of com.raltadex.stubserver): the list of parts that
 * answer calls.
 */
package com.raltadex.stubserver.methods;

import com.raltadex.stubserver.Registry;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The calls one part of the app makes, answered: register each webcall method with
 * {@code r.action(name, handler)} and each other path with {@code r.path(suffix, handler)}.
 * A part adds its class (e.g. HomeMethods, PracticeMethods) to {@link #ALL}, one entry per line.
 */
public interface Methods {

    void register(Registry r);

    /** Every part's methods; the server registers them in this order. */
    List<Methods> ALL = Collections.unmodifiableList(Arrays.<Methods>asList(
            new LoginMethods(),
            new AccountMethods(),
            new TestMethods(),
            new DubbingMethods(),
            new DevicesMethods(),
            new HomeMethods(),
            new PicBookMethods(),
            new RenjiMethods(),
            new PpsMethods(),
            new AssistantMethods(),
            new PracticeMethods(),
            new ImMethods()
    ));
}
