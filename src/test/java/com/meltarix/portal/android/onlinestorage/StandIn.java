package com.meltarix.portal.android.onlinestorage;

import com.meltarix.portal.android.onlinestorage.config.EndpointSettings;

import java.nio.file.Paths;

import stubs.StubServer;

/** Starts the stand-in server of stubs/ once and points the app's endpoints at it through the setting. */
public final class StandIn {

    private static StubServer server;

    private StandIn() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0, Paths.get("stubs/server/data"), Paths.get("target/stub-server.log"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(EndpointSettings.SERVER_PROPERTY, server.baseUrl());
        }
        return server;
    }
}
