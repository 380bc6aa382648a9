package com.my.target;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;

/**
 * Each call builds its own data source factory.
 */
public class MediaSources {

    /**
     * Creates an HLS media source for HLS URIs and a default one otherwise
     */
    public static @NonNull
    ci.u_2 createMediaSource(@NonNull Uri videoUri,@NonNull Context context) {
        vi.t_2 dataSourceFactory = new vi.t_2(context,
                wi.p0_2.f0(context, "myTarget"));

        // 2 is the HLS content type
        if (wi.p0_2.h0(videoUri) == 2) {
            gi.c_2 hlsDataSourceFactory = new gi.c_2(dataSourceFactory);

            return new HlsMediaSource.Factory(hlsDataSourceFactory).createMediaSource(ch.a1_2.b(videoUri));
        }

        // Every other content type goes through the default factory.
        return new ci.i0_2.b_2(dataSourceFactory).b(ch.a1_2.b(videoUri));

    }
}
