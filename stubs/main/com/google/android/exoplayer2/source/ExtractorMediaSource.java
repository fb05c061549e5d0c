// Stand-in for the old ExoPlayer 2 API (<= 2.11, not served): TransPlayer's calls, played through android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.List;

public final class ExtractorMediaSource implements MediaSource {
    private final Uri uri;

    private ExtractorMediaSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void collectUris(List<Uri> out) {
        out.add(uri);
    }

    public static final class Factory {
        /**
         * The data source factory is ignored; clips are opened by URI alone.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}
