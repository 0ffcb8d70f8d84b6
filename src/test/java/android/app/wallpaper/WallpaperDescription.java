package android.app.wallpaper;

/**
 * Stand-in for the API 36 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * method signatures: android-all 35 lacks it, and without it WallpaperManager cannot load at all.
 * Nothing calls it.
 */
public final class WallpaperDescription {
}
