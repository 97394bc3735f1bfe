/*
 * Defines fixed external-storage directory paths as interface constants, built once when the type
 * is initialized. Most nest under rootPath or its copy folder, while the share-icon paths sit
 * beside it and lack the trailing slash that the others end with.
 */
package com.galravia.android.meet;

import android.os.Environment;

public abstract interface StoragePaths
{
    public static final String rootPath = Environment.getExternalStorageDirectory().getPath() + "/" + "liba/meet/";
    public static final String cropPath = rootPath + "crop/";
    public static final String downloadMusicPath = rootPath + "downloadMusic/";
    public static final String copyPath = rootPath + "copy/";
    public static final String musicPath = copyPath + "music/";
    public static final String photoPath = copyPath + "photo/";
    public static final String shareIconPath = Environment.getExternalStorageDirectory().getPath() + "/" + "liba/" + "shareIcon";
    public static final String otherShareIconPath = shareIconPath + "/otherShareIcon";
}
