/*
 * Describes one resource and derives its type, language, OS and numeric date from its file name.
 * Both factories fill in the key, URL or location, set the file name and then run parseFileName.
 * parseFileName takes the text after the last underscore as the date and splits the rest on "-"
 * into type, OS and language. Fields the name does not supply stay null, or 0 for the date, so
 * callers must check them.
 */
package com.huawei.musiclogic.tools.tip.resource;

import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.ambp.ability.log.Logger2;

/**
 * resource bean
 */
public class ResourceBean {

    /**
     * Resource type for global resources.
     */
    public enum ResourceType {
        /**
         * ClientConfig.
         */
        RES_CLIENTCONFIG,
        RES_RC,
        /**
         * local notify.
         */
        RES_LOCALNOTIFY
    }

    /**
     * Where a resource is stored.
     */
    public enum ResourceLocation {
        /**
         * location in asset path.
         */
        ASSERT,
        /**
         * location in SD card.
         */
        SDCARD
    }

    private ResourceType resourceType; // type parsed from the file name
    private ResourceLocation resourceLocation; // where the resource is stored
    private String resourceFileName; // file name, parsed for type, language, OS and date
    private long resourceDate;// date value extracted from the file name
    private String resourceLanguage; // language parsed from the file name
    private String resourceOS; // OS parsed from the file name
    private String key; // key of the resource
    private String url; // url of the resource

    /**
     * get resource type.
     * 
     * @return the resourceType
     */
    public ResourceType getResourceType() {
        return resourceType;
    }

    /**
     * set resource type.
     * 
     * @param resourceType
     *            the resourceType to set
     */
    public void setResourceType(ResourceType resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * @return the resourceLocation
     */
    public ResourceLocation getResourceLocation() {
        return resourceLocation;
    }

    /**
     * @param resourceLocation
     *            the resourceLocation to set
     */
    public void setResourceLocation(ResourceLocation resourceLocation) {
        this.resourceLocation = resourceLocation;
    }

    /**
     * @return the resourceFileName
     */
    public String getResourceFileName() {
        return resourceFileName;
    }

    /**
     * @param resourceFileName
     *            the resourceFileName to set
     */
    public void setResourceFileName(String resourceFileName) {
        this.resourceFileName = resourceFileName;
    }

    /**
     * get resourceDate.
     * 
     * @return the resourceDate
     */
    public long getResourceDate() {
        return resourceDate;
    }

    /**
     * @param resourceDate
     *            the resourceDate to set
     */
    public void setResourceDate(long resourceDate) {
        this.resourceDate = resourceDate;
    }

    /**
     * @return the resourceLanguage
     */
    public String getResourceLanguage() {
        return resourceLanguage;
    }

    /**
     * @param resourceLanguage
     *            the resourceLanguage to set
     */
    public void setResourceLanguage(String resourceLanguage) {
        this.resourceLanguage = resourceLanguage;
    }

    /**
     * @param resourceOS
     *            the resourceOS to set
     */
    public void setResourceOS(String resourceOS) {
        this.resourceOS = resourceOS;
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * @param key
     *            the key to set
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * get url.
     * 
     * @return the uri
     */
    public String getUrl() {
        return url;
    }

    /**
     * set url.
     * 
     * @param url
     *            the uri to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        return "ResourceBean [resourceType=" + resourceType + ", resourceLocation=" + resourceLocation + ", resourceFileName=" + resourceFileName + ", resourceDate=" + resourceDate
                + ", resourceLanguage=" + resourceLanguage + ", resourceOS=" + resourceOS + ", key=" + key + ", url=" + url + "]";
    }

    /**
     * get file name.
     * 
     * @param url
     *            url
     * @return file name
     */
    private String extractFileName(String url) {
        // Returns the text after the last slash. A null URL or one without a slash gives null, and
        // a trailing slash gives an empty name; both make parseFileName log and return without
        // setting anything.
        if (url == null) {
            return null;
        }
        int index = url.lastIndexOf("/");
        if (index < 0) {
            return null;
        }
        return url.substring(index + 1);
    }

    /**
     * Parse FilenName to other properties, and save to this bean.
     * 
     * @param bean
     *            bean to save the parse output to.
     */
    private static void parseFileName(ResourceBean bean) {
        if (bean == null || StringUtils.isEmpty(bean.getResourceFileName())) {
            Logger2.logDebug("ResourceBean", "parseFileName, resourceBean or filename is null");
            return;
        }
        String filename = bean.getResourceFileName();
        // Trace for "rc-android-en_123.json": the last underscore splits off "123.json", dropping
        // the extension gives date 123, and "rc-android-en" is left for type, OS and language.
        int index1 = filename.lastIndexOf("_");
        if (index1 >= 0) {
            String dateStr = filename.substring(index1 + 1);
            if (!StringUtils.isEmpty(dateStr)) {
                int index2 = dateStr.lastIndexOf(".");
                if (index2 >= 0) {
                    // Only the text from the last dot is removed, so "5.tar.gz" leaves "5.tar",
                    // which then fails to parse as a number.
                    dateStr = dateStr.substring(0, index2); // date
                }
                try {
                    bean.setResourceDate(Long.valueOf(dateStr));
                } catch (NumberFormatException nfe) {
                    // A bad date is logged and skipped, leaving the date at 0, and parsing of
                    // type, OS and language still goes on.
                    Logger2.logInfo("ResourceBean", "parseFileName, error occurs, invalid date: " + dateStr);
                }
            }
            // Without an underscore, the whole name, extension included, is split for type, OS and
            // language.
            filename = filename.substring(0, index1);
        }
        String[] filenames = filename.split("-");
        if (filenames.length > 0) {
            String type = filenames[0];
            if ("rc".equals(type)) {
                bean.setResourceType(ResourceType.RES_RC);
            } else if ("clientconfig".equals(type)) {
                bean.setResourceType(ResourceType.RES_CLIENTCONFIG);
            } else if ("localnotify".equals(type)) {
                bean.setResourceType(ResourceType.RES_LOCALNOTIFY);
            } else {
                Logger2.logWarn("ResourceBean", "parseFileName, invalid resource type.");
                // An unknown type stops parsing here, so language and OS stay unset even though a
                // date may already have been stored.
                return;
            }
            // With three or more parts the order is type, OS, language, as in "rc-android-en"; any
            // further parts are ignored.
            if (filenames.length > 2) {
                bean.setResourceLanguage(filenames[2]);
                bean.setResourceOS(filenames[1]);
            } else if (filenames.length > 1) {
                // With two parts, the second is taken as the OS only when it is one of the four
                // listed names, so "clientconfig-zh" sets language "zh" and leaves OS null.
                if ("android".equals(filenames[1]) || "ios".equals(filenames[1]) || "asha".equals(filenames[1]) || "blackberry".equals(filenames[1])) {
                    bean.setResourceOS(filenames[1]);
                } else {
                    bean.setResourceLanguage(filenames[1]);
                }
            }

        }
    }

    /**
     * Create Resource Bean via URL and key field .
     * 
     * @param key
     *            resource key
     * @param url
     *            resource path
     * @return Resource Bean.
     */
    public static ResourceBean fromKeyAndUrl(String key, String url) {
        ResourceBean bean = new ResourceBean();
        bean.setKey(key);
        bean.setUrl(url);
        // Beans built from a URL are always marked SDCARD, whatever the URL points to.
        bean.setResourceLocation(ResourceLocation.SDCARD);
        bean.setResourceFileName(bean.extractFileName(url));
        parseFileName(bean);
        return bean;
    }

    /**
     * Create ResourceBean from filename.
     * 
     * @param filename
     *            file name.
     * @param location
     *            location.
     * @return ResourceBean.
     */
    public static ResourceBean fromFileName(String filename, ResourceLocation location) {
        ResourceBean bean = new ResourceBean();
        // Unlike fromKeyAndUrl, this leaves key and URL null and uses the caller's location as
        // given.
        bean.setResourceLocation(location);
        bean.setResourceFileName(filename);
        parseFileName(bean);
        return bean;
    }

}
