package com.pellanex.sdk.jsbridge;

import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.jsbridge.handler.AudioPlayBridgeHandler;
import com.pellanex.sdk.jsbridge.handler.BackBridgeHandler;
import com.pellanex.sdk.jsbridge.handler.FeedBridgeHandler;
import com.pellanex.sdk.jsbridge.handler.FileProcessingBridgeHandler;
import com.pellanex.sdk.jsbridge.handler.PermissionBridgeHandler;
import com.pellanex.sdk.jsbridge.handler.PodcastBridgeHandler;
import com.pellanex.sdk.jsbridge.handler.TranslateBridgeHandler;
import com.pellanex.sdk.jsbridge.handler.TtsBridgeHandler;
import com.pellanex.sdk.jsbridge.handler.VoiceChatBridgeHandler;
import com.pellanex.sdk.jsbridge.tooling.EventSimulationBridgeHandler;
import com.pellanex.sdk.jsbridge.tooling.H5LogBridgeHandler;

/**
 * Installs fixed JSBridge handler groups so startup code does not
 * need to stitch handlers one by one.
 */
public final class StarburstBridgeInstaller {

    /**
     * Static helpers only, so this class is not instantiable.
     */
    private StarburstBridgeInstaller() {
    }

    /**
     * Installs the standard business-facing bridge handlers that depend on host capabilities.
     *
     * @param controller bridge controller receiving handler registrations
     * @param dependencies shared host capability container
     */
    public static void installCoreHandlers(
            JsBridgeController controller,
            BridgeHostDependencies dependencies
    ) {
        // A missing controller or dependency container makes this a silent no-op.
        if (controller == null || dependencies == null) {
            return;
        }

        // Generic TTS handler needs only the TTS capability.
        if (dependencies.getTtsPlayer() != null) {
            // Calling this twice creates new instances that addHandler does not recognize as
            // duplicates. The first registered handler keeps receiving the methods.
            controller.addHandler(new TtsBridgeHandler(
                    dependencies.getTtsPlayer()
            ));
        }
        // The permission host is passed even when null. Only context, TTS player and history
        // repository are required.
        if (dependencies.getContext() != null
                && dependencies.getTtsPlayer() != null
                && dependencies.getHistoryRepository() != null) {
            controller.addHandler(new TranslateBridgeHandler(
                    controller,
                    dependencies.getContext(),
                    dependencies.getPermissionHost(),
                    dependencies.getTtsPlayer(),
                    dependencies.getHistoryRepository()
            ));
        }

        // Back is optional and only registered when the host provides a back navigation delegate.
        if (dependencies.getBackNavigationDelegate() != null) {
            controller.addHandler(new BackBridgeHandler(dependencies.getBackNavigationDelegate()));
        }

        // Audio playback is optional and only registered when the host provides a player.
        if (dependencies.getAudioPlayer() != null) {
            controller.addHandler(new AudioPlayBridgeHandler(dependencies.getAudioPlayer()));
        }

        // Permission query/request is optional and only registered when the host provides a permission host.
        if (dependencies.getPermissionHost() != null) {
            controller.addHandler(new PermissionBridgeHandler(dependencies.getPermissionHost()));
        }
        // Same requirements as translate, with the voice chat repository in place of the translate
        // history.
        if (dependencies.getContext() != null
                && dependencies.getTtsPlayer() != null
                && dependencies.getVoiceChatHistoryRepository() != null) {
            controller.addHandler(new VoiceChatBridgeHandler(
                    controller,
                    dependencies.getContext(),
                    dependencies.getPermissionHost(),
                    dependencies.getTtsPlayer(),
                    dependencies.getVoiceChatHistoryRepository()
            ));
        }

        // File processing, feed and podcast handlers are always installed.
        controller.addHandler(new FileProcessingBridgeHandler(
                StarBurstSdk.getInstance().getClientApi().getFileProcessingManager(),
                controller,
                dependencies.getHistoryRepository()
        ));
        controller.addHandler(new FeedBridgeHandler());
        // Unlike translate and voice chat, this handler and the file-processing handler above are
        // built even when the TTS player or history repository is null. Both read managers from
        // StarBurstSdk's client API, so that API must be available at install time.
        controller.addHandler(new PodcastBridgeHandler(
                StarBurstSdk.getInstance().getClientApi().getPodcastManager(),
                controller,
                dependencies.getTtsPlayer()
        ));
    }

    /**
     * Installs fixed handlers only useful for debug or integration testing.
     *
     * @param controller bridge controller receiving handler registrations
     */
    public static void installToolingHandlers(JsBridgeController controller) {
        // A null controller makes this a silent no-op.
        if (controller == null) {
            return;
        }

        // Event simulation is test-only and kept off the core startup path.
        controller.addHandler(new EventSimulationBridgeHandler(controller));
        // Tooling handler for H5 logs.
        controller.addHandler(new H5LogBridgeHandler());
    }
}
