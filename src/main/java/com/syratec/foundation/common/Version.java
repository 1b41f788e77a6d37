package com.syratec.foundation.common;

import com.syratec.foundation.common.exceptions.F9RuntimeException;

/**
 * Dot-separated numeric version; each segment is parsed to an int and kept alongside the raw text.
 */
public class Version {
    private static final String VERSION_DELEMITER = "\\.";

    private final String rawVersion;
    private final int[] parts;

    public Version(String version) {
        if(version == null || version.isEmpty()) {
            throw new F9RuntimeException("Version must be specified.");
        }

        this.rawVersion = version;
        this.parts = parseVersion(version);
    }


    /**
     * Compares segment by segment over the longer of the two versions, a missing segment counting
     * as 0, so 1.2.0 vs 1.2 is equal.
     */
    public boolean isGreaterOrEquals(Version comparableVersion) {
        for (int i = 0; i < Math.max(comparableVersion.parts.length, this.parts.length); i++) {
            int comparablePart = i < comparableVersion.parts.length ? comparableVersion.parts[i] : 0;
            int thisPart = i < this.parts.length ? this.parts[i] : 0;
            if(comparablePart < thisPart) {
                return true;
            } else if(comparablePart > thisPart) {
                return false;
            }
        }

        return true;
    }

    /**
     * Strict negation of isGreaterOrEquals.
     */
    public boolean isLess(Version comparableVersion) {
        return !isGreaterOrEquals(comparableVersion);
    }

    public boolean isSameMajorRelease(Version version) {
        if (version == null) {
            return false;
        }

        // Iterate by minimum of the two lengths.  For example:
        // 1.2.3 to 1.2.3.4 will iterate by the first 3 only.
        // 1.2.3.4 to 1.2.3 will iterate by the first 3 only.
        for (int i = 0; i < Math.min(version.parts.length, this.parts.length); i++) {
            int versionPart = version.parts[i];
            int thisVersionPart = this.parts[i];

            // If either part is 0, then consider it same release.
            if (versionPart == 0 || thisVersionPart == 0) {
                continue;
            }

            // If values are the same for release part, then they are in the same group.
            // Risky that 1.2 to 1.2.3 is considered same release, when it is really not.
            // Requires versions to be provided in proper manner when parsing.
            if (versionPart != thisVersionPart) {
                return false;
            }
        }

        return true;
    }

    /**
     * Throws NumberFormatException on a non-numeric segment, for example "1.2a".
     */
    private static int[] parseVersion(String version) {
        String[] strParts = version.split(VERSION_DELEMITER);
        int[] parts = new int[strParts.length];

        for(int i = 0; i < strParts.length; i++) {
            parts[i] = Integer.parseInt(strParts[i]);
        }

        return parts;
    }

    public String getRawVersion() {
        return rawVersion;
    }

    @Override
    public String toString() {
        return "Version [" + rawVersion + "]";
    }
}
