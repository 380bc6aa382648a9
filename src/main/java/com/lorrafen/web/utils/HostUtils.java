/*
 * Builds request URLs and hosts for the running app, choosing test or production variants from
 * AppInfo. getAppSlug maps the package name to a fixed project slug. getConfigHost turns that slug
 * into a per-app host, or uses a shared host when there is no slug; a force-production flag can
 * override test mode. getInitUrl puts that host under HTTPS with a fixed init path. The
 * cross-promo and personalization URLs only switch between two fixed URLs, and the class keeps no
 * state beyond its shared instance.
 */
package com.lorrafen.web.utils;

import android.content.Context;

import androidx.annotation.Keep;

import appinfo.AppInfo;

/**
 * Contains URL builder methods for web requests.
 */
public final class HostUtils {

    /**
     * Shared instance; the class has no other fields, so every result depends only on the Context
     * passed in.
     */
    public static final HostUtils instance = new HostUtils();

    /**
     * Scheme, host and path are concatenated; for the sudoku slug in production the result is the
     * api-sudoku-android host on the vendor domain followed by the init path.
     */
    public String getInitUrl(Context context) {
        final String host = getConfigHost(context);
        return "https://" + host + "/api/v1/init";
    }

    /**
     * Chosen only from isTestEnvironment; unlike getConfigHost, the force-production flag has no
     * effect here.
     */
    public String getLanviTecUrl(Context context) {
        if (AppInfo.isTestEnvironment(context)) {
            return "https://cross-promo-provider-test.vendor.example/api/v2/config";
        } else {
            return "https://cross-promo-provider.vendor.example/api/v2/config";
        }
    }

    /**
     * Each case compares the full package name exactly, and a package without a case yields null.
     * getConfigHost treats that null as a cue to use the shared config host.
     */
    public String getAppSlug(Context context) {
        final String packageName = context.getPackageName();
        String projectId = null;
        // A switch on a null String throws NullPointerException, so this check lets a null package
        // name fall through to return null.
        if (packageName != null) {
            // Slugs are fixed per case and do not always follow the package name; for example, the
            // color lines package maps to bubbledoku.
            switch (packageName) {
                case "com.lorrafen.sudoku.android":
                    projectId = "sudoku";
                    break;
                case "com.lorrafen.slide.puzzle":
                    projectId = "slidepuzzle";
                    break;
                case "com.agminstruments.drumpadmachine":
                    projectId = "dpm";
                    break;
                case "com.lorrafen.find.the.difference":
                    projectId = "differences";
                    break;
                case "com.lorrafen.test":
                    projectId = "sample";
                    break;
                case "com.lorrafen.gametemplate":
                    projectId = "utpl";
                    break;
                case "com.lorrafen.logic.number.game":
                    projectId = "logicnumbergame";
                    break;
                case "com.lorrafen.cube.sort.puzzle":
                    projectId = "sortsum";
                    break;
                case "com.lorrafen.block.puzzle.games":
                    projectId = "blockudoku";
                    break;
                case "com.lorrafen.art.puzzle":
                    projectId = "artpuzzle";
                    break;
                case "com.lorrafen.killer.sudoku.free":
                    projectId = "sudoku-killer";
                    break;
                case "com.lorrafen.jigsaw.puzzles":
                    projectId = "puzzles";
                    break;
                case "com.lorrafen.binary.puzzle":
                    projectId = "binarydots";
                    break;
                case "com.lorrafen.poly.art":
                    projectId = "polyart";
                    break;
                case "com.lorrafen.number.grid.puzzle":
                    projectId = "aquapuzzle";
                    break;
                case "com.lorrafen.cross.logic.puzzle":
                    projectId = "crosslogicpuzzle";
                    break;
                case "com.lorrafen.nonogram.color":
                    projectId = "nonogram-multicolor";
                    break;
                case "com.lorrafen.color.lines":
                    projectId = "bubbledoku";
                    break;
                case "com.lorrafen.word.search":
                    projectId = "wordsearch";
                    break;
                case "com.lorrafen.brain.test.easy.game":
                    projectId = "braingame";
                    break;
                case "com.lorrafen.chamy":
                    projectId = "chamy";
                    break;
                case "com.lorrafen.number.puzzle.game":
                    projectId = "seeds";
                    break;
                case "com.lorrafen.number.link.puzzle":
                    projectId = "pathpuzzle";
                    break;
                case "com.lorrafen.sort.puzzle":
                    projectId = "sortpuzzle";
                    break;
                case "com.lorrafen.nonogram":
                    projectId = "nonogram";
                    break;
                case "com.lorrafen.block.puzzle":
                    projectId = "blockugram";
                    break;
                case "com.lorrafen.dominoes.game":
                    projectId = "dominoesgame";
                    break;
                case "com.lorrafen.block.number.puzzle":
                    projectId = "blocknumberpuzzle";
                    break;
                case "com.lorrafen.pixel.art.build":
                    projectId = "pixelartbuild";
                    break;
                case "com.lorrafen.make.music":
                    projectId = "groovepad";
                    break;
                case "com.lorrafen.backgammon.board.games":
                    projectId = "backgammon";
                    break;
                case "com.lorrafen.spades":
                    projectId = "spades";
                    break;
                case "com.lorrafen.dice.board.game":
                    projectId = "diceboardgame";
                    break;
                case "com.lorrafen.link.numbers.game":
                    projectId = "linkdoku";
                    break;
                case "com.lorrafen.solitaire.klondike.free":
                    projectId = "solitaire";
                    break;
                case "com.lorrafen.spider.solitaire":
                    projectId = "spidersolitaire";
                    break;
                case "com.europosit.pixelcoloring":
                    projectId = "colorbox";
                    break;
            }
        }
        return projectId;
    }

    /**
     * The test host is used only when the test environment is on and
     * "com.lorrafen.ForceProdAdsConfigServer" is false, its default. Setting that flag forces
     * production hosts even in test.
     */
    public String getConfigHost(Context context) {
        final String appSlug = getAppSlug(context);

        // Read with a default of false, so test mode picks test hosts unless the flag is
        // explicitly set true.
        final boolean forceProd = AppInfo.getBoolean(context, "com.lorrafen.ForceProdAdsConfigServer", false);
        final String host;
        // Without a slug the shared host is used, and its test variant is picked only when test
        // mode is on and forceProd is false.
        if (appSlug == null) {
            host = ((AppInfo.isTestEnvironment(context) && !forceProd) ?
                    "config-api-test.vendor.example" :
                    "config-api.vendor.example"
            );
        } else {
            // The slug goes between "api-" and "-android", with "-test" before "-android" in test
            // mode; for example, slug dpm in test gives api-dpm-test-android on the vendor domain.
            host = ((AppInfo.isTestEnvironment(context) && !forceProd) ?
                    "api-" + appSlug + "-test" + "-android.vendor.example" :
                    "api-" + appSlug + "-android.vendor.example"
            );
        }
        return host;
    }

    /**
     * Builds url from predefined endpoint.
     *
     * @return {@link String}
     */
    @Keep
    public String getInterstitialMlUrl(Context context) {
        // Depends only on isTestEnvironment; @Keep keeps the code shrinker from removing or
        // renaming this method.
        return AppInfo.isTestEnvironment(context) ? "https://cfg-test.vendor.example/api/v1/personalization" : "https://cfg.vendor.example/api/v1/personalization";
    }
}
