// Stand-in for the old ExoPlayer 2 API (<= 2.11, not served): TransPlayer's calls, played through android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class ConcatenatingMediaSource implements MediaSource {
    private final List<MediaSource> sources = new ArrayList<>();

    public void addMediaSources(List<MediaSource> mediaSources) {
        sources.addAll(mediaSources);
    }

    @Override
    public void collectUris(List<Uri> out) {
        for (MediaSource source : sources) {
            source.collectUris(out);
        }
    }
}
