package android.app.wallpaper;

/**
 * Stand-in for an SDK 36 class that Robolectric's wallpaper shadow names in its signatures; on SDK
 * 35 it is missing, and WallpaperManager could not load without it.
 */
public final class WallpaperDescription {
}
