/*
 * Compares a dotted three-part version string with the fixed version "0.9.6". checkAvailability
 * parses both strings with fetchVersionArray and compares them segment by segment. It returns true
 * when the given version is lower than or equal to "0.9.6", and false when it is higher or cannot
 * be parsed.
 */
package com.elrotec.framework.versionsafe;

import com.huawei.ambp.ability.utils.strings.StringUtils;

@AvailableAfterVersion("0.4.0")
public class VersionSafeTool {

    /**
     * 判断当前测试成功的版本比应用使用的最低版本新，则可动态检查特定类的加载
     *
     * @param checkedCaseVersion 单个测试用例对应的版本号
     * @return 返回真说明可以检查特定类的加载；返回假则反之
     * @see VersionSafeTool#fetchVersionArray(String)
     */
    public static boolean checkAvailability(String checkedCaseVersion) {
        // The fixed version that every checked version is compared against.
        int[] minSupportedVersionArray = fetchVersionArray("0.9.6");
        int[] checkedCaseVersionArray = fetchVersionArray(checkedCaseVersion);
        if (minSupportedVersionArray == null || checkedCaseVersionArray == null) return false;

        // Both arrays have exactly three entries here, since fetchVersionArray returns null for
        // any other count. Example: "0.9.5" returns true at the third segment (6 > 5), "1.0.0"
        // returns false at the first, and "0.9.6" falls through to true.
        for (int i = 0; i < minSupportedVersionArray.length; i++) {
            if (minSupportedVersionArray[i] > checkedCaseVersionArray[i]) return true;
            if (minSupportedVersionArray[i] < checkedCaseVersionArray[i]) return false;
        }

        return true;
    }

    /**
     * 将类似“1.2.3”的版本号转成整型数组
     *
     * @param versionName 类似“1.2.3”的版本号
     * @return 符合版本号要求的返回版本号数组，否则返回空
     * @see StringUtil#isNumber(String) StringUtil#isNumber(String)
     */
    private static int[] fetchVersionArray(String versionName) {
        String[] segments = versionName.split("\\.");
        int[] versionArray = null;
        if (segments.length == 3) {
            versionArray = new int[segments.length];
            for (int i = 0; i < segments.length; i++) {
                if (StringUtils.isNumeric(segments[i], false)) {
                    versionArray[i] = Integer.valueOf(segments[i]);
                } else {
                    return null;
                }
            }
        }

        return versionArray;
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private VersionSafeTool() {
    }
}
