/*
 * Accepts file names that start with the pack name plus a dash and end in .apk. For example, pack
 * "base" accepts "base-1.apk" but not "base.apk".
 */
package app.oblanex.core;

import java.io.File;
import java.io.FilenameFilter;

public final class ApkFilenameFilter implements FilenameFilter {
    public final String packName;

    public ApkFilenameFilter(String packName) {
        this.packName = packName;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.startsWith(packName + "-") &&
                name.endsWith(".apk");
    }
}
