/*
 * Turns each service element of a plugin meta file into a ServiceMapping tagged with the plugin's
 * name and passes it to the registered listener, one call per valid element, in document order. A
 * missing file, malformed XML or a non-numeric version ends the parse of that file with a log
 * entry. Mappings delivered before the error stay delivered.
 */
package com.elrotec.framework.foundation;

import android.util.Xml;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.FileUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the service mappings of a plugin meta file: each element
 * {@code <service api="..." impl="..." name="..." version="..."/>} maps an api interface to the
 * plugin class implementing it; name (the service name) and version may be left out.
 */
class ServiceMappingFileParser implements MetaFileParser {
    private static final String TAG = "ServiceMappingFileParser";
    private static final String TAG_SERVICE = "service";

    /**
     * Set before parse is called; while it is null, mappings are parsed and then dropped.
     */
    private OnServiceMappingParseListener listener;

    void setOnServiceListener(OnServiceMappingParseListener listener) {
        this.listener = listener;
    }

    @Override
    public String name() {
        return TAG;
    }

    @Override
    public void parse(String metaFilePath, String pluginName) {
        InputStream input = null;
        try {
            input = new FileInputStream(metaFilePath);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(input, "UTF-8");
            // Walks every event to the end of the document, so service elements are found at any
            // depth and under any parent element.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !TAG_SERVICE.equals(parser.getName())) {
                    continue;
                }

                ServiceMapping mapping = new ServiceMapping();
                mapping.api = parser.getAttributeValue(null, "api");
                mapping.impl = parser.getAttributeValue(null, "impl");
                mapping.service = parser.getAttributeValue(null, "name");
                String version = parser.getAttributeValue(null, "version");
                // A missing version becomes 0, and surrounding spaces are trimmed, so " 3 " gives
                // 3. "v3" throws NumberFormatException, which stops the rest of the file.
                mapping.version = version == null ? 0 : Integer.parseInt(version.trim());
                mapping.pluginName = pluginName;

                // Only api and impl are required; an element lacking either is logged and skipped,
                // and the rest of the file is still read.
                if (mapping.api == null || mapping.impl == null) {
                    Logger.w(TAG, "Service mapping without api or impl in " + metaFilePath);
                    continue;
                }
                if (listener != null) {
                    listener.onParsed(mapping);
                }
            }
        } catch (IOException e) {
            Logger.e(TAG, "Read meta file failed: " + metaFilePath, e);
        } catch (XmlPullParserException e) {
            Logger.e(TAG, "Parse meta file failed: " + metaFilePath, e);
        } catch (NumberFormatException e) {
            Logger.e(TAG, "Invalid service version in meta file: " + metaFilePath, e);
        } finally {
            FileUtil.safeCloseStream(input);
        }
    }

    /**
     * One api to implementation mapping of a plugin.
     */
    static class ServiceMapping {
        String api;
        String impl;
        String service;
        int version;
        String pluginName;
    }

    interface OnServiceMappingParseListener {
        void onParsed(ServiceMapping mapping);
    }
}
